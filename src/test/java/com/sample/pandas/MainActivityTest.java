/*
 * Robolectric tests that drive MainActivity through its views as a user would: they click buttons,
 * run the paused main looper so delayed work happens, then read captions, drawable resource names,
 * prompt visibility, toasts, the wallpaper, the saved file and preference counters. Each test
 * starts with StartApp.launch or reloaded, and the static helpers below do the clicking, idling
 * and reading. The @Before method gives the device a playable sound and an audible ringer before
 * every test. Reload tests depend on the count of recreate calls, because the third reload brings
 * up the rating prompt.
 */
package com.sample.pandas;

import static com.sample.pandas.StartApp.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Order matters: arrows() reads the first four entries as left, double left, double right and
	 * right, and promptShown() expects all seven to hide while a prompt shows.
	 */
	static final int[] NAVIGATION={R.id.leftArrowButton, R.id.leftDoubleArrowButton, R.id.rightDoubleArrowButton,
		R.id.rightArrowButton, R.id.setWallpButton, R.id.saveSDButton, R.id.descriptionText};

	static void click(Activity activity, int id) { activity.findViewById(id).performClick(); }

	/**
	 * Runs main-looper tasks due within 90 ms, which is enough for a pressed button image to
	 * revert and for the wallpaper prompt to appear, as in right arrow showing "parrowr" and then
	 * "arrowr" after idle().
	 */
	static void idle() { ShadowLooper.idleMainLooper(90, TimeUnit.MILLISECONDS); }

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	static String text(Activity activity, int id) { return ((TextView)activity.findViewById(id)).getText().toString(); }

	static String image(Activity activity, int id) { return shown(activity.findViewById(id)); }

	/** Each arrow's image, then whether it is enabled: left, double left, double right, right. */
	static String[] arrows(Activity activity) {
		// Two slots per arrow, image then state, so a fresh start gives "parrowl", "disabled" in
		// slots 0 and 1.
		String[] state=new String[8];
		for (int i=0; i<4; i++) {
			state[2*i]=image(activity, NAVIGATION[i]);
			state[2*i+1]=activity.findViewById(NAVIGATION[i]).isEnabled() ? "enabled" : "disabled";
		}
		return state;
	}

	/** Moves to picture n with the right arrow, as a user would. */
	static void browseTo(Activity activity, int n) {
		// Captions begin " n/41", so for n=5 the text must start with " 5/", and a " 5/" later in
		// the caption is no match. n must be ahead of or at the current picture and at most 41,
		// since only the right arrow is pressed. idle() lets each press finish before the next.
		while (text(activity, R.id.descriptionText).indexOf(" "+n+"/")!=0) { click(activity, R.id.rightArrowButton); idle(); }
	}

	/** True when the prompt shows and the navigation is hidden; false for the reverse; fails for a mix. */
	static boolean promptShown(Activity activity) {
		boolean prompt=activity.findViewById(R.id.userDialogText).getVisibility()==View.VISIBLE;
		// The Yes and No buttons must match the prompt text's visibility, and the navigation must
		// show the opposite, otherwise assertEquals fails.
		for (int id: new int[]{R.id.yesButton, R.id.noButton}) assertEquals(prompt, activity.findViewById(id).getVisibility()==View.VISIBLE);
		for (int id: NAVIGATION) assertEquals(!prompt, activity.findViewById(id).getVisibility()==View.VISIBLE);
		return prompt;
	}

	/** The app started and then reloaded (recreated) the given number of times. */
	static ActivityController<MainActivity> reloaded(int times) {
		// setup() takes the activity to resumed, and each recreate() counts as one reload, so
		// reloaded(2) plus one more recreate makes the third reload.
		ActivityController<MainActivity> controller=Robolectric.buildActivity(MainActivity.class).setup();
		for (int i=0; i<times; i++) controller.recreate();
		return controller;
	}

	/**
	 * True when the wallpaper was last set from the drawable resId.
	 */
	static boolean wallpaperIs(Activity activity, int resId) { return WallpaperManager.getInstance(activity).hasResourceWallpaper(resId); }

	/** The host's part: the device has a notification sound, and its ringer is not silent. */
	@Before public void deviceWithASound() {
		// Every data source reports a 500 ms length and no preparation delay, so the app's sound
		// player can prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		AudioManager audio=(AudioManager)RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// A nonzero ring volume keeps the ringer audible, which the wallpaper test needs to see
		// the player STARTED.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	@Test public void startShowsTheFirstPictureFullScreen() throws Exception {
		Activity activity=StartApp.launch();
		assertTrue(activity instanceof MainActivity);
		assertEquals(" 1/41: Panda baby ", text(activity, R.id.descriptionText));
		assertEquals("img01", image(activity, R.id.mImageView));
		// At picture 1 both left arrows are disabled and show their "p" images.
		assertArrayEquals(new String[]{"parrowl", "disabled", "pdoublearrowl", "disabled", "doublearrowr", "enabled", "arrowr", "enabled"},
			arrows(activity));
		assertFalse(promptShown(activity));
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
	}

	@Test public void arrowsBrowseOneAtATime() throws Exception {
		Activity activity=StartApp.launch();
		click(activity, R.id.rightArrowButton);
		assertEquals(" 2/41: Pandas from Wolong ", text(activity, R.id.descriptionText));
		assertEquals("img02", image(activity, R.id.mImageView));
		// Right after the click, before idle(), the button still shows its pressed image.
		assertEquals("parrowr", image(activity, R.id.rightArrowButton));
		idle();
		assertEquals("arrowr", image(activity, R.id.rightArrowButton));
		click(activity, R.id.leftArrowButton);
		idle();
		assertEquals("img01", image(activity, R.id.mImageView));
		assertEquals("parrowl", image(activity, R.id.leftArrowButton));
	}

	@Test public void doubleArrowsJumpTen() throws Exception {
		Activity activity=StartApp.launch();
		click(activity, R.id.rightDoubleArrowButton);
		assertEquals("img11", image(activity, R.id.mImageView));
		idle();
		assertEquals("doublearrowr", image(activity, R.id.rightDoubleArrowButton));
		// From 31, one double-right step reaches 41 exactly, after which double right is disabled.
		browseTo(activity, 31);
		click(activity, R.id.rightDoubleArrowButton);
		assertEquals(" 41/41: Newborn baby pandas from Chengdu ", text(activity, R.id.descriptionText));
		idle();
		assertEquals("pdoublearrowr", image(activity, R.id.rightDoubleArrowButton));
		click(activity, R.id.leftDoubleArrowButton);
		assertEquals("img31", image(activity, R.id.mImageView));
	}

	/** Each arrow is enabled, with its active image, exactly where its step stays in 1..41; a press past a limit moves nothing. */
	@Test public void arrowsStopAtTheLimits() throws Exception {
		Activity activity=StartApp.launch();
		click(activity, R.id.leftArrowButton);
		click(activity, R.id.leftDoubleArrowButton);
		assertEquals("img01", image(activity, R.id.mImageView));
		for (int n=1; n<=41; n++) {
			browseTo(activity, n);
			// Double left needs n-10 >= 1 (n>10) and double right needs n+10 <= 41 (n<=31), so at
			// n=31 double right is still enabled but at n=32 it is not.
			assertArrayEquals("at "+n, new String[]{
				n>1 ? "arrowl" : "parrowl", n>1 ? "enabled" : "disabled",
				n>10 ? "doublearrowl" : "pdoublearrowl", n>10 ? "enabled" : "disabled",
				n<=31 ? "doublearrowr" : "pdoublearrowr", n<=31 ? "enabled" : "disabled",
				n<41 ? "arrowr" : "parrowr", n<41 ? "enabled" : "disabled"}, arrows(activity));
		}
		// At 41 these presses must leave img41 in place.
		click(activity, R.id.rightArrowButton);
		click(activity, R.id.rightDoubleArrowButton);
		assertEquals("img41", image(activity, R.id.mImageView));
	}

	@Test public void yesSetsThePictureAsWallpaperWithASound() throws Exception {
		List<ShadowMediaPlayer> players=new ArrayList<>();
		// Records every player created, so the last one is the sound played on Yes.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Activity activity=StartApp.launch();
		click(activity, R.id.rightArrowButton);
		click(activity, R.id.setWallpButton);
		assertEquals("psetwallpaper", image(activity, R.id.setWallpButton));
		// The prompt appears only once the looper has run.
		assertFalse(promptShown(activity));
		idle();
		assertEquals("setwallpaper", image(activity, R.id.setWallpButton));
		assertTrue(promptShown(activity));
		assertEquals(" Set picture \"Pandas from Wolong\" as wallpaper? ", text(activity, R.id.userDialogText));
		click(activity, R.id.yesButton);
		assertTrue(wallpaperIs(activity, R.drawable.img02));
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size()-1).getState());
		assertEquals(activity.getString(R.string.picture_setwp), ShadowToast.getTextOfLatestToast());
		assertFalse(promptShown(activity));
	}

	/** No on the wallpaper prompt sets nothing, and leaves the rating request for the third reload. */
	@Test public void noLeavesTheWallpaperAndKeepsTheRatingRequest() throws Exception {
		// Two reloads, so the wallpaper prompt here is answered before the third reload brings up
		// the rating prompt.
		ActivityController<MainActivity> controller=reloaded(2);
		Activity activity=controller.get();
		click(activity, R.id.setWallpButton); idle();
		click(activity, R.id.noButton);
		assertFalse(promptShown(activity));
		assertFalse(wallpaperIs(activity, R.drawable.img01));
		// No toast at all, so No gives no feedback.
		assertNull(ShadowToast.getLatestToast());
		assertTrue(promptShown(controller.recreate().get()));
	}

	@Test public void saveWritesTheCaptionNamedJpeg() throws Exception {
		Activity activity=StartApp.launch();
		// Picture 5's caption gives the file name "Panda on tree.jpg".
		browseTo(activity, 5);
		click(activity, R.id.saveSDButton);
		assertEquals("psavesd", image(activity, R.id.saveSDButton));
		idle();
		assertEquals("savesd", image(activity, R.id.saveSDButton));
		assertEquals(activity.getString(R.string.picture_saved), ShadowToast.getTextOfLatestToast());
		byte[] jpeg=Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Panda on tree.jpg").toPath());
		// The & 0xFF undoes byte sign extension: bytes -1 and -40 give 0xFF<<8|0xD8 = 0xFFD8.
		assertEquals("JPEG's start of image", 0xFFD8, (jpeg[0]&0xFF)<<8|(jpeg[1]&0xFF));
		Bitmap saved=BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Bitmap picture=BitmapFactory.decodeResource(activity.getResources(), R.drawable.img05);
		assertEquals(picture.getWidth(), saved.getWidth());
		// Compares the resource's corner pixel with the saved image's centre pixel.
		int expected=picture.getPixel(0, 0), actual=saved.getPixel(saved.getWidth()/2, saved.getHeight()/2);
		// Shifts 0, 8 and 16 check blue, green and red within 8 to allow for JPEG loss, and alpha
		// is not compared; for 0xFF336699 these are 0x99, 0x66, 0x33.
		for (int shift=0; shift<24; shift+=8) assertEquals((expected>>shift)&0xFF, (actual>>shift)&0xFF, 8);
	}

	@Test public void aFailedSaveShowsTheErrorAndGoesOn() throws Exception {
		Activity activity=StartApp.launch();
		File folder=Environment.getExternalStorageDirectory();
		// The folder must be empty before delete() can remove it, and without the folder the save
		// fails.
		for (File file: folder.listFiles()) file.delete();
		assertTrue(folder.delete());
		click(activity, R.id.saveSDButton);
		// The toast shows the exception text.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
		click(activity, R.id.rightArrowButton);
		assertEquals("img02", image(activity, R.id.mImageView));
	}

	@Test public void theThirdReloadAsksOnceForARating() throws Exception {
		ActivityController<MainActivity> controller=reloaded(2);
		assertFalse(promptShown(controller.get()));
		// Third reload, so the rating prompt shows with no button pressed.
		Activity activity=controller.recreate().get();
		assertTrue(promptShown(activity));
		assertTrue(text(activity, R.id.userDialogText).contains("\""+activity.getString(R.string.app_name)+"\""));
		click(activity, R.id.yesButton);
		Intent market=shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// Yes opens the store page of this package.
		assertEquals("market://details?id=com.sample.pandas", market.getDataString());
		assertFalse(promptShown(activity));
		activity=controller.recreate().get();
		// Answering is stored, so later reloads do not ask again.
		assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("userAsked", false));
		assertFalse(promptShown(activity));
	}

	/** Once the rating prompt is answered, Yes on the same activity means the wallpaper again. */
	@Test public void yesMeansWallpaperOnceTheRatingIsAnswered() throws Exception {
		// The rating prompt is up on the third reload, and No answers it.
		Activity activity=reloaded(3).get();
		click(activity, R.id.noButton);
		click(activity, R.id.setWallpButton); idle();
		click(activity, R.id.yesButton);
		// No intent is started, so Yes went to the wallpaper, not to rating.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(wallpaperIs(activity, R.drawable.img01));
	}

	@Test public void withNoAppToRateWithItSaysSo() throws Exception {
		// With activity checks on, startActivity throws ActivityNotFoundException when nothing
		// resolves the store intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity activity=reloaded(3).get();
		click(activity, R.id.yesButton);
		assertEquals(activity.getString(R.string.couldnt_rate), ShadowToast.getTextOfLatestToast());
		assertFalse(promptShown(activity));
	}

	@Test public void aRestartKeepsThePictureAndCountsAReload() throws Exception {
		ActivityController<MainActivity> controller=reloaded(0);
		browseTo(controller.get(), 7);
		Activity activity=controller.recreate().get();
		assertEquals(" 7/41: Pandas from Wolong ", text(activity, R.id.descriptionText));
		assertEquals("img07", image(activity, R.id.mImageView));
		// One recreate counts one reload.
		assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("appReloaded", 0));
	}
}
