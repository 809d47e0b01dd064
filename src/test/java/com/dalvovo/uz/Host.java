package com.dalvovo.uz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Launches MainActivity as Robolectric, the app's host here, does, and waits a bounded time for what it shows. */
final class Host {

	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds or 20 seconds have passed, and says which. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 50 ms give the 20-second bound. The looper is idled after each sleep so
		// posted updates reach the views.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
