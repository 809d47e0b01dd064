/*
 * Robolectric tests of the settings tab's rows and the bottom-sheet menu opened from the top bar
 * icon. The clock style is saved in the clock_view preferences, restored on the next launch, and
 * reset to digital when the stored value is unknown. The share and about checks start the same
 * action once from a settings row and once from the menu, then read back both started intents in
 * order. The support row starts a view intent, and the menu's close and exit buttons are checked
 * last.
 */
package com.dalvovo.uz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab's rows and the top bar's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Fails unless the icon opens a bottom sheet that is showing.
	 */
	private static Dialog openMenu(MainActivity activity) {
		activity.findViewById(R.id.imageview1).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof BottomSheetDialog && menu.isShowing());
		return menu;
	}

	@Test
	public void clockStyleIsSavedAndKept() {
		MainActivity activity = Host.launch();
		View panel = activity.findViewById(R.id.setting_clock_tools);
		assertEquals(View.GONE, panel.getVisibility());
		// linear18 toggles the clock panel: the first click shows it and the second hides it
		// again.
		activity.findViewById(R.id.linear18).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(R.id.setting_analog_clock).performClick();
		SharedPreferences clockView = activity.getSharedPreferences("clock_view", Context.MODE_PRIVATE);
		assertEquals("analog", clockView.getString("data", ""));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_analog_clock).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.header_clock).getVisibility());
		activity.findViewById(R.id.linear18).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		// A fresh launch reads the same preferences, so the saved analog choice must carry over.
		MainActivity restarted = Host.launch();
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.header_analog_clock).getVisibility());
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.imageview25).getVisibility());

		// commit writes synchronously, so the next launch reads the unknown value. It must write
		// digital back and show the digital clock.
		clockView.edit().putString("data", "sundial").commit();
		MainActivity fallback = Host.launch();
		assertEquals("digital", clockView.getString("data", ""));
		assertEquals(View.VISIBLE, fallback.findViewById(R.id.header_clock).getVisibility());
		assertEquals(View.GONE, fallback.findViewById(R.id.header_analog_clock).getVisibility());
	}

	@Test
	public void shareCopiesTheApkAndOffersIt() throws Exception {
		MainActivity activity = Host.launch();
		// the host's part: an installed app's sourceDir is its APK
		File apk = File.createTempFile("installed", ".apk");
		// The content matters only for the byte-for-byte comparison at the end.
		Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4, 42});
		activity.getApplicationContext().getApplicationInfo().sourceDir = apk.getPath();
		// The expected place of the copy inside the external cache.
		File copy = new File(activity.getExternalCacheDir(), "ExtractedApk/Example app.apk");

		// Sharing is triggered from the settings row and from the menu's b2 button, so two chooser
		// intents are queued and checked one after the other.
		activity.findViewById(R.id.linear19).performClick();
		openMenu(activity).findViewById(R.id.b2).performClick();
		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share app via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			// offered through the app's provider, with leave to read it, as apps can't open a file: URI here
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content", stream.getScheme());
			assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// Querying the content URI must report the copy's file name and a size equal to the
			// source file's.
			try (Cursor file = activity.getContentResolver().query(stream, null, null, null, null)) {
				assertTrue(file.moveToFirst());
				assertEquals(copy.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
				assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
			}
		}
		// After both shares the copy must match the source byte for byte.
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void supportOpensTheTelegramBot() {
		MainActivity activity = Host.launch();
		activity.findViewById(R.id.linear20).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://t.me/example_support_bot"), intent.getData());
	}

	@Test
	public void aboutOpensFromSettingsAndMenu() {
		MainActivity activity = Host.launch();
		// The settings row and the menu's b4 button each start the about screen. Each queued
		// intent is checked by launching the activity from it.
		activity.findViewById(R.id.linear21).performClick();
		openMenu(activity).findViewById(R.id.b4).performClick();
		for (int i = 0; i < 2; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(AboutAppActivity.class.getName(), intent.getComponent().getClassName());
			AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class, intent).setup().get();
			// The about layout's root is read as a TextView through the first child of the content
			// frame.
			View content = ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
			assertTrue(((TextView) content).getText().toString().contains("namoz vaqtlarini"));
		}
	}

	@Test
	public void menuClosesAndExits() {
		MainActivity activity = Host.launch();
		Dialog menu = openMenu(activity);
		// b1 only dismisses the menu. The idle lets the dismissal take effect, and the activity
		// must stay open.
		menu.findViewById(R.id.b1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isShowing());
		assertFalse(activity.isFinishing());
		// b3 must finish the activity.
		openMenu(activity).findViewById(R.id.b3).performClick();
		assertTrue(activity.isFinishing());
	}
}
