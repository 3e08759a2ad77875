/*
 * Drives MainActivity under Robolectric through the same launcher intent a device uses, then
 * checks its playlist, playback chain, ads, exit dialog, share and store intents, banner lifecycle
 * and dp conversion. Each test opens a fresh activity with launch(). Helpers then play the outside
 * events: prepare() and the shadow player's completion act for the video framework, tap() clicks
 * list rows, and pressBack() with click() work the exit dialog. Expected titles and raw ids sit in
 * two parallel arrays indexed by title minus one, which assertPlaying() checks against the message
 * text and the video URI.
 */
package com.belredor.youraisemeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Titles 1 to 7 in the Play All order, with the raw ids they play. */
	static final String[] TITLES = { "Saxophone", "Violin", "Instrumental", "Trumpet", "Flute",
			"Fingerstyle", "Harp" };
	/**
	 * Must stay in step with TITLES: entry i is the raw id the i-th title plays, and assertPlaying
	 * appends it to the package's android.resource URI.
	 */
	static final int[] IDS = { 2131427332, 2131427334, 2131427331, 2131427333, 2131427328,
			2131427329, 2131427330 };

	/** Opens the activity that the manifest's launcher intent names, as Android's launcher does. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainActivity> launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Taking the class name from the launcher intent, not from MainActivity.class, makes every
		// test fail if the manifest stops naming this activity as its launcher.
		Class<MainActivity> main = (Class<MainActivity>) Class.forName(intent.getComponent()
				.getClassName());
		// setup() runs create, start and resume and makes the window visible, so each test begins
		// after the first resume; bannerFollowsTheLifecycle counts on that.
		return Robolectric.buildActivity(main, intent).setup();
	}

	/**
	 * title is 1-based: title 3 reads TITLES[2] and IDS[2], and both the shown text and the video
	 * URI must match.
	 */
	private static void assertPlaying(MainActivity activity, int title) {
		assertEquals("Title : You raise me up - " + TITLES[title - 1],
				((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("android.resource://com.belredor.youraisemeup/" + IDS[title - 1],
				shadowOf(video(activity)).getVideoURIString());
	}

	private static VideoView video(MainActivity activity) {
		return activity.findViewById(R.id.video_view1);
	}

	/** Hands the video view a prepared player, as the media framework does. */
	private static MediaPlayer prepare(MainActivity activity) {
		MediaPlayer player = new MediaPlayer();
		// Calls the listener the activity set on the VideoView with a new player, so a test can
		// then check looping and fire whatever completion listener is set on that player.
		shadowOf(video(activity)).getOnPreparedListener().onPrepared(player);
		return player;
	}

	private static void tap(MainActivity activity, int row) {
		ListView list = activity.findViewById(R.id.listView1);
		// Goes through the list's item-click path, so the activity's item listener runs as it
		// would for a real tap.
		shadowOf(list).performItemClick(row);
	}

	private static void assertShareChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share YOU RAISE ME UP MP3", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.youraisemeup",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static AlertDialog pressBack(MainActivity activity) {
		// Both halves of the key are sent; after the pair, the dialog must be up and the activity
		// must not be finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs tasks the button handler posted to the main looper, so a dismissal or a started
		// activity is visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithPlayAllAtTitleOne() throws Exception {
		MainActivity activity = launch().get();
		// The activity must set keep-screen-on on its window.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("Banner ad", ((AdView) activity.findViewById(R.id.ad_view)).getText());
		// Reads the private field mInterstitialAd, so renaming that field breaks this test and the
		// fifth-tap test.
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd"))
				.isLoaded());
		ListView list = activity.findViewById(R.id.listView1);
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList("Play All", "1. Saxophone", "2. Violin", "3. Instrumental",
				"4. Trumpet", "5. Flute", "6. Fingerstyle", "7. Harp"), rows);
		// The Play All row starts checked.
		assertEquals(0, list.getCheckedItemPosition());
		assertPlaying(activity, 1);
	}

	@Test
	public void playAllGoesOnFromEachTitleAndWrapsToTheFirst() throws Exception {
		MainActivity activity = launch().get();
		// Each of seven completions must move to the next title with looping off; after title 7
		// the chain must return to title 1.
		for (int title = 1; title <= 7; title++) {
			assertPlaying(activity, title);
			MediaPlayer player = prepare(activity);
			assertFalse(player.isLooping());
			shadowOf(player).invokeCompletionListener();
		}
		assertPlaying(activity, 1);
	}

	@Test
	public void pickedTitleLoopsAndRowZeroStartsTheChainAgain() throws Exception {
		MainActivity activity = launch().get();
		ListView list = activity.findViewById(R.id.listView1);
		for (int row = 1; row <= 7; row++) {
			tap(activity, row);
			assertEquals(row, list.getCheckedItemPosition());
			assertPlaying(activity, row);
			MediaPlayer player = prepare(activity);
			// A picked row loops, so the completion below must leave the same title playing.
			assertTrue(player.isLooping());
			shadowOf(player).invokeCompletionListener();
			assertPlaying(activity, row);
		}
		// Row 0 restores Play All: title 1 plays, and one completion moves on to title 2.
		tap(activity, 0);
		assertEquals(0, list.getCheckedItemPosition());
		assertPlaying(activity, 1);
		shadowOf(prepare(activity)).invokeCompletionListener();
		assertPlaying(activity, 2);
	}

	@Test
	public void interstitialShowsOnEveryFifthTapWithNoExitDialog() throws Exception {
		MainActivity activity = launch().get();
		InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
		for (int tapCount = 1; tapCount <= 10; tapCount++) {
			// tapCount % 8 walks rows 1 to 7, then rows 0, 1 and 2 for taps 8 to 10. Integer
			// division expects 0 toasts for taps 1 to 4, 1 for taps 5 to 9 and 2 at tap 10.
			tap(activity, tapCount % 8);
			assertEquals(tapCount / 5, ShadowToast.shownToastCount());
			// show() clears the loaded flag, so this holds after taps 5 and 10 only if a new
			// loadAd follows each showing.
			assertTrue(ad.isLoaded());
		}
		assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
		// Closing the interstitial must not open the exit dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backOpensTheExitDialogAndAnotherKeyDoesNot() throws Exception {
		MainActivity activity = launch().get();
		// A key other than back must leave no dialog at all.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		AlertDialog dialog = pressBack(activity);
		assertEquals("YOU RAISE ME UP MP3", shadowOf(dialog).getTitle());
		assertEquals("Do you want to EXIT or SHARE ?", shadowOf(dialog).getMessage());
		assertEquals(R.style.AlertDialogStyle,
				((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		// Back inside the dialog cancels it without finishing the activity.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		dialog = pressBack(activity);
		// The positive button shares and the negative button exits.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertShareChooser(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		click(pressBack(activity), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareButtonOpensTheChooser() throws Exception {
		MainActivity activity = launch().get();
		activity.findViewById(R.id.tv_share).performClick();
		assertShareChooser(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void otherAppsButtonSearchesTheStore() throws Exception {
		MainActivity activity = launch().get();
		ArrayList<View> found = new ArrayList<>();
		// The search matches shown text, not an id; get(0) throws if no view shows the label.
		activity.getWindow().getDecorView().findViewsWithText(found, "Other apps",
				View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=com.example", intent.getDataString());
	}

	/** Records what the screen asks of its banner. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowTextView {
		/**
		 * Names of the calls, in the order they arrive.
		 */
		final List<String> calls = new ArrayList<>();

		@Implementation
		protected void pause() {
			calls.add("pause");
		}

		@Implementation
		protected void resume() {
			calls.add("resume");
		}

		@Implementation
		protected void destroy() {
			calls.add("destroy");
		}
	}

	@Test
	@Config(shadows = ShadowAdView.class)
	public void bannerFollowsTheLifecycle() throws Exception {
		ActivityController<MainActivity> controller = launch();
		ShadowAdView banner = Shadow.extract(controller.get().findViewById(R.id.ad_view));
		// Expected list: resume from setup, then pause, resume, pause and destroy; stop() adds
		// nothing because no stop hook is recorded.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy"), banner.calls);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dpToPxScalesByDensityAndDropsTheFraction() throws Exception {
		MainActivity activity = launch().get();
		assertEquals(15, MainActivity.getPixelsFromDPs(activity, 10));
		assertEquals(4, MainActivity.getPixelsFromDPs(activity, 3));
	}
}
