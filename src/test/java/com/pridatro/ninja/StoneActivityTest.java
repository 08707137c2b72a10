/*
 * Drives the main stage through Robolectric. Each test launches it from the package's launcher
 * intent, sometimes after seeding the saved count in shared preferences. It then taps views and
 * checks the count text, drawables, sounds, music state, dialogs and started activities. The ad
 * classes used here post their loads one second later on the main looper, so loadAds idles the
 * looper that long before any step that needs a loaded ad. The count lives in the same preference
 * file and key that the tests write, so a count saved by one launch is what the next launch shows.
 */
package com.pridatro.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StoneActivityTest {
    /**
     * Application context, used by the helpers for the package manager and the count_data
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerMedia() {
        // The host's setup: Robolectric's MediaPlayer prepares only sources it has media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Starts what the manifest's launcher intent names, as the launcher does. */
    private ActivityController<StoneActivity> launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails every test here if the manifest's launcher activity is anything other than
        // StoneActivity.
        assertEquals(StoneActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and the
        // music has started when this returns.
        return Robolectric.buildActivity(StoneActivity.class, intent).setup();
    }

    private void save(int count) {
        // commit() writes synchronously, so the value is stored before launch() runs; every test
        // calls this before launching, since the activity reads the count as it starts.
        context.getSharedPreferences("count_data", Context.MODE_PRIVATE).edit().putInt("hpcount", count).commit();
    }

    private static void watchVideo(StoneActivity activity) {
        // Taps the deathblow button and confirms its dialog; if no video has loaded, nothing
        // changes, as the last test shows.
        activity.findViewById(R.id.waza).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
    }

    private static void loadAds() {
        // Runs every task posted to the main looper within the next second, which is when the
        // banner, interstitial and rewarded-video loads arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String count(StoneActivity activity) {
        return ((TextView) activity.findViewById(R.id.hptext)).getText().toString();
    }

    private static int picture(StoneActivity activity, int id) {
        // Gives the drawable resource id the image was created from, so tests compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the dialog's dismissal and any posted work finish before the
        // caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean played(StoneActivity activity, int sound) {
        // The shadow records plays by raw resource id and keeps them until clearPlayed.
        return shadowOf(activity.soundPool).wasResourcePlayed(sound);
    }

    private static boolean playing(MediaPlayer player) {
        // Only STARTED counts, so a paused, stopped or released player is not playing.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void launcherStartsTheStage() {
        StoneActivity activity = launch().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(playing(activity.bgmPlayer) && activity.bgmPlayer.isLooping());
        // With no saved count, the stage starts at 30000.
        assertEquals("30000", count(activity));
        View waza = activity.findViewById(R.id.waza);
        // Disabled at first because the rewarded video's load has not arrived yet.
        assertFalse(waza.isEnabled());
        loadAds();
        assertTrue(waza.isEnabled());
        assertEquals("Test ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void strikeTakesOneAndAlternatesPoseVoiceAndStone() {
        // From 29981 the first tap gives 29980 with pose sam1 and voice ha2; the second tap gives
        // pose sam2 and voice ha1, and at 29979 the stone shows stone1.
        save(29981);
        StoneActivity activity = launch().get();
        View stone = activity.findViewById(R.id.stone);
        stone.performClick();
        assertEquals("29980", count(activity));
        assertEquals(R.drawable.sam1, picture(activity, R.id.sam));
        assertTrue(played(activity, R.raw.ha2) && !played(activity, R.raw.ha1));
        stone.performClick();
        assertEquals(R.drawable.sam2, picture(activity, R.id.sam));
        assertTrue(played(activity, R.raw.ha1));
        assertEquals(R.drawable.stone1, picture(activity, R.id.stone));
    }

    @Test
    public void theTapBelowZeroOpensTheEnding() {
        // From 1 the first tap reaches 0 and stays; only the next tap starts LastActivity, so the
        // ending opens below zero, not at zero.
        save(1);
        StoneActivity activity = launch().get();
        View stone = activity.findViewById(R.id.stone);
        stone.performClick();
        assertEquals("0", count(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        stone.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LastActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingSavesTheCountAndTheNextStartRestoresIt() {
        ActivityController<StoneActivity> controller = launch();
        StoneActivity activity = controller.get();
        loadAds();
        watchVideo(activity);
        controller.pause();
        assertFalse(playing(activity.bgmPlayer));
        // The video takes 350, so 30000 becomes 29650, and pausing alone already stores it.
        assertEquals(29650, context.getSharedPreferences("count_data", Context.MODE_PRIVATE).getInt("hpcount", 0));
        controller.stop().restart().start().resume();
        assertTrue(playing(activity.bgmPlayer));
        controller.pause().stop().destroy();
        // After destroy the music player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.bgmPlayer).getState());
        StoneActivity next = launch().get();
        assertEquals("29650", count(next));
        // At 29650 the restored stone shows stone3, so the picture follows the restored count.
        assertEquals(R.drawable.stone3, picture(next, R.id.stone));
    }

    @Test
    public void backShowsPauseAndAnInterstitialOnlyWhenLoaded() throws Exception {
        StoneActivity activity = launch().get();
        // The interstitial is private and reached by reflection, so renaming mInterstitialAd
        // breaks this test.
        Field field = StoneActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // True means back was consumed, here by showing the pause dialog.
        assertTrue(activity.dispatchKeyEvent(back));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pause", shadowOf(dialog).getTitle().toString());
        assertFalse(click(dialog, AlertDialog.BUTTON_NEGATIVE).isShowing());
        // The negative button only closes the dialog; the task stays in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        loadAds();
        assertTrue(interstitial.isLoaded());
        // With an ad loaded, back shows it at once, which uses it up; it is loaded again a second
        // later, so closing the ad requests a new one.
        activity.dispatchKeyEvent(back);
        assertFalse(interstitial.isLoaded());
        loadAds();
        assertTrue(interstitial.isLoaded());
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The pause dialog's positive button moves the task to the back.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void deathblowPlaysTheVideoAndTakes350() {
        StoneActivity activity = launch().get();
        View waza = activity.findViewById(R.id.waza);
        loadAds();
        waza.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deathblow", shadowOf(dialog).getTitle().toString());
        // Cancelling the deathblow dialog plays no sound.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(played(activity, R.raw.mizukiri));
        watchVideo(activity);
        assertTrue(played(activity, R.raw.mizukiri));
        // After the video, one tap takes 29650 to 29649, so the 350 was taken and taps still take
        // one.
        activity.findViewById(R.id.stone).performClick();
        assertEquals("29649", count(activity));

        // The next video is still loading: "watch" does nothing until it has come in.
        shadowOf(activity.soundPool).clearPlayed();
        watchVideo(activity);
        assertFalse(played(activity, R.raw.mizukiri));
        loadAds();
        // Once the new video has arrived, the same steps play the sound again.
        watchVideo(activity);
        assertTrue(played(activity, R.raw.mizukiri));
    }
}
