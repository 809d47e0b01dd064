package com.dalvovo.uz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches MainActivity as Android does, here with Robolectric as the host, and
 * prints what the home screen shows once the server's times are in. Run with
 * mvn test -Dtest=StartApp (mvn test alone leaves it out); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws InterruptedException {
		MainActivity activity = Host.launch();
		// The result is ignored. If the times don't arrive within 20 seconds, the placeholders are
		// printed.
		Host.waitFor(() -> !Host.text(activity, R.id.xufton).equals("--:--"));
		int[] ids = {R.id.header_location_text, R.id.header_calendar_text, R.id.header_clock,
				R.id.textview16, R.id.bomdod, R.id.textview17, R.id.peshin, R.id.textview18, R.id.asr,
				R.id.textview19, R.id.shom, R.id.textview20, R.id.xufton};
		StringBuilder screen = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			// The three header fields each get a line. Each prayer label is followed by two
			// spaces, and its time ends the line.
			screen.append(Host.text(activity, ids[i])).append(i < 3 || i % 2 == 0 ? "\n" : "  ");
		}
		System.out.print(screen);
	}
}
