/*
 * Robolectric tests that launch MainActivity through Host and check the home tab. They cover the
 * times fetched for the stored region, choosing a region in the list and its confirmation dialog,
 * the header's date and clock, the no-connection banner and the app font. The chosen region is
 * kept in the location_data preferences under data (id) and name. Times arrive from a background
 * request, so tests poll with Host.waitFor, which idles the main looper between checks so that
 * posted results reach the views.
 */
package com.dalvovo.uz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

/** The home tab: the stored region's times from the server, choosing a region, the header, the banner and the font. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Ids of the five time views in the order bomdod, peshin, asr, shom, xufton, which showsTimes
	 * pairs by index with a times array.
	 */
	private static final int[] TIMES = {R.id.bomdod, R.id.peshin, R.id.asr, R.id.shom, R.id.xufton};
	// the stand-in's times for Тошкент (27) and Самарқанд (18)
	private static final String[] TASHKENT = {"05:58", "12:22", "15:18", "17:46", "19:08"};
	private static final String[] SAMARQAND = {"06:10", "12:35", "15:31", "18:00", "19:21"};

	/**
	 * Returns false at the first view whose text differs from the string at the same index.
	 * Callers must pass at least five strings, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private static boolean showsTimes(MainActivity activity, String... times) {
		for (int i = 0; i < TIMES.length; i++) {
			if (!Host.text(activity, TIMES[i]).equals(times[i])) {
				return false;
			}
		}
		return true;
	}

	/** Taps the region's row and answers its dialog with the given button. */
	private static void choose(ListView list, String regionId, int button) {
		for (int position = 0; position < list.getCount(); position++) {
			// The row's region_id prints with a decimal part, for example 18.0 for region 18, so
			// ".0" is appended before comparing. Every matching row is clicked, not only the
			// first.
			if (((Map<?, ?>) list.getItemAtPosition(position)).get("region_id").toString().equals(regionId + ".0")) {
				list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
			}
		}
		// The row click is expected to open a dialog, and the newest one is answered. Idling
		// afterwards runs whatever the button posted before the caller asserts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds each row fresh from the adapter and answers for the first row with that title. An
	 * unlisted name fails the test rather than returning false.
	 */
	private static boolean checked(ListView list, String regionName) {
		for (int position = 0; position < list.getCount(); position++) {
			View row = list.getAdapter().getView(position, null, list);
			if (((TextView) row.findViewById(R.id.textview1)).getText().toString().equals(regionName)) {
				return row.findViewById(R.id.check).getVisibility() == View.VISIBLE;
			}
		}
		throw new AssertionError(regionName + " is not listed");
	}

	@Test
	public void firstRunShowsTashkentAndItsTimes() throws InterruptedException {
		MainActivity activity = Host.launch();
		assertTrue(Host.waitFor(() -> showsTimes(activity, TASHKENT)));
		assertEquals("Тошкент", Host.text(activity, R.id.header_location_text));
		assertEquals("Тошкент", Host.text(activity, R.id.location_home_text));
	}

	@Test
	public void choosingARegionStoresItAndShowsItsTimes() throws Exception {
		MainActivity activity = Host.launch();
		SharedPreferences stored = activity.getSharedPreferences("location_data", Context.MODE_PRIVATE);
		ListView list = activity.findViewById(R.id.locations_list);
		assertEquals(91, list.getCount());
		assertTrue(checked(list, "Тошкент"));
		assertTrue(Host.waitFor(() -> showsTimes(activity, TASHKENT)));

		// Answering the negative button must keep the stored id at 27, the default, even though
		// the dialog named the tapped region.
		choose(list, "18", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Самарқанд", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("27", stored.getString("data", ""));

		// The positive button stores both id and name, moves the check mark and triggers a fetch
		// for the new region.
		choose(list, "18", DialogInterface.BUTTON_POSITIVE);
		assertEquals("18", stored.getString("data", ""));
		assertEquals("Самарқанд", stored.getString("name", ""));
		assertTrue(checked(list, "Самарқанд"));
		assertFalse(checked(list, "Тошкент"));
		assertTrue(Host.waitFor(() -> showsTimes(activity, SAMARQAND)));
		assertEquals("Самарқанд", Host.text(activity, R.id.location_home_text));

		// the server has no times for Ангрен (43) and answers 404 with {}: the shown times stay
		choose(list, "43", DialogInterface.BUTTON_POSITIVE);
		// The id is stored at once, before the request for its times has failed.
		assertEquals("43", stored.getString("data", ""));
		// Nothing is expected to change, so there is no condition to poll. A fixed wait lets the
		// 404 reply arrive, and the idle delivers it. The header still follows the stored name.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ангрен", Host.text(activity, R.id.header_location_text));
		assertTrue(showsTimes(activity, SAMARQAND));

		// nor do answers that are no JSON object, such as an error page or an empty body
		Field field = MainActivity.class.getDeclaredField("_get_api_request_listener");
		field.setAccessible(true);
		RequestNetwork.RequestListener listener = (RequestNetwork.RequestListener) field.get(activity);
		listener.onResponse("A", "<html><body>Application Error</body></html>", new HashMap<>());
		listener.onResponse("A", "", new HashMap<>());
		assertTrue(showsTimes(activity, SAMARQAND));
	}

	@Test
	public void headerShowsTodaysDateAndTime() throws InterruptedException {
		// what the header shows is set between these two moments, so it is the first's or the second's
		Date before = new Date();
		MainActivity activity = Host.launch();
		assertTrue(Host.waitFor(() -> !Host.text(activity, R.id.header_calendar_text).isEmpty()));
		String date = Host.text(activity, R.id.header_calendar_text);
		String clock = Host.text(activity, R.id.header_clock);
		Date after = new Date();
		// Both formats use the JVM's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
		// Accepting either moment covers a minute or day that rolls over during launch. The
		// message argument shows the actual text on failure.
		assertTrue(date, date.equals(dateFormat.format(before)) || date.equals(dateFormat.format(after)));
		assertTrue(clock, clock.equals(clockFormat.format(before)) || clock.equals(clockFormat.format(after)));
	}

	@Test
	public void headerStopsOnceTheActivityIsDestroyed() throws InterruptedException {
		// A controller is kept rather than using Host.launch, so the test can step the activity
		// through pause, stop and destroy.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView date = controller.get().findViewById(R.id.header_calendar_text);
		assertTrue(Host.waitFor(() -> date.length() > 0));
		controller.pause().stop().destroy();
		// The first sleep and idle flush anything already posted before the text is cleared. The
		// 1.5 s wait gives any header updater still running time to write again, so text that
		// stays empty means it stopped.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		date.setText("");
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", date.getText().toString());
	}

	@Test
	public void bannerShowsWhileNoConnectionCanBeMade() throws Exception {
		MainActivity activity = Host.launch();
		View banner = activity.findViewById(R.id.internet_status);
		int closedPort;
		// Port 0 asks the system for a free port, which is closed again when the try ends, so
		// connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		// Sending HTTPS through a proxy on that closed port makes the app's HTTPS connections
		// fail, which should bring up the banner.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(closedPort));
		try {
			assertTrue(Host.waitFor(() -> banner.getVisibility() == View.VISIBLE));
		}
		finally {
			// Cleared in finally so a failed wait leaves later tests with a working network. Once
			// the properties are cleared, the banner must hide on its own.
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
		assertTrue(Host.waitFor(() -> banner.getVisibility() == View.GONE));
	}

	@Test
	public void textViewsCarryTheAppFont() {
		MainActivity activity = Host.launch();
		// Robolectric's legacy typeface shadow records the asset path a font was created from as
		// its family name, which is what is compared here.
		for (int id : new int[] {R.id.textview1, R.id.textview16, R.id.bomdod, R.id.textview3}) {
			Typeface typeface = ((TextView) activity.findViewById(id)).getTypeface();
			assertEquals("fonts/google_font.ttf", ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName());
		}
		// A font asset that does not exist must be reported with a toast rather than thrown.
		activity._changeActivityFont("no_such_font");
		assertEquals("Error Loading Font", ShadowToast.getTextOfLatestToast());
	}
}
