/*
 * Robolectric tests of the bottom navigation and the tasbeh counter. Each navigation item must
 * show only its own tab and leave the other items at 0.7 alpha. Each counter tap raises the shown
 * count, vibrates and plays the touch sound through a new MediaPlayer, and the background frame
 * turns. Players must be released once their sound ends. The sound and vibration toggles swap
 * their icons and stop those effects, and a reset button sets the count back to zero.
 */
package com.dalvovo.uz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The bottom navigation and the tasbeh counter. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void eachItemShowsItsTabAlone() {
		MainActivity activity = Host.launch();
		int[] items = {R.id.home, R.id.locations, R.id.tasbeh, R.id.settings};
		int[] tabs = {R.id.tab_home, R.id.tab_locations, R.id.tab_tasbeh, R.id.tab_settings};
		// Going from last to first means every click switches away from the tab that the previous
		// click chose.
		for (int chosen = items.length - 1; chosen >= 0; chosen--) {
			activity.findViewById(items[chosen]).performClick();
			for (int i = 0; i < items.length; i++) {
				assertEquals(i == chosen ? View.VISIBLE : View.GONE, activity.findViewById(tabs[i]).getVisibility());
				assertEquals(i == chosen ? 1f : 0.7f, activity.findViewById(items[i]).getAlpha(), 0.001f);
			}
		}
	}

	@Test
	public void tasbehCountsTurnsVibratesAndSounds() throws InterruptedException {
		// the host's part: Robolectric plays only media it has been told of
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dalvovo.uz/" + R.raw.touch_tasbeh), new ShadowMediaPlayer.MediaInfo(60000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer the app creates is captured, so the list's size counts the sounds
		// started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity activity = Host.launch();
		View counter = activity.findViewById(R.id.counter);
		View frame = activity.findViewById(R.id.bg_frame);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		counter.performClick();
		counter.performClick();
		assertEquals("2", Host.text(activity, R.id.textview21));
		// Each tap vibrates for 60 ms. Two taps create two players, and the later one must be
		// playing the touch sound.
		assertEquals(60, shadowOf(vibrator).getMilliseconds());
		assertEquals(2, players.size());
		assertEquals(R.raw.touch_tasbeh, players.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		// The rotation is animated, so it is polled until it reaches 4 degrees.
		assertTrue(Host.waitFor(() -> frame.getRotation() == 4f));
		// each player is let go once its sound has played
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

		ImageView sound = activity.findViewById(R.id.imageview14);
		ImageView vibration = activity.findViewById(R.id.imageview15);
		sound.performClick();
		vibration.performClick();
		assertEquals(R.drawable.volume_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.vibrate_off, shadowOf(vibration.getDrawable()).getCreatedFromResId());
		// Cancelling first means isVibrating can be true only if the next tap vibrates.
		vibrator.cancel();
		counter.performClick();
		assertEquals("3", Host.text(activity, R.id.textview21));
		assertFalse(shadowOf(vibrator).isVibrating());
		// Still two players: with the sound off, no new player is made.
		assertEquals(2, players.size());

		sound.performClick();
		assertEquals(R.drawable.volume_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
		// imageview13 resets the count.
		activity.findViewById(R.id.imageview13).performClick();
		assertEquals("0", Host.text(activity, R.id.textview21));
	}
}
