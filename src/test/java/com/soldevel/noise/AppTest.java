/*
 * Robolectric tests of the sound app: the application's start, MainActivity's paged grid of sound
 * cells, playback through SoundManager's MediaPlayer, the loop and rate buttons, the rating prompt
 * with RateGuideActivity's buttons, and InterstitialManager's interstitial flow. Tests that need
 * the screen call start, which launches the manifest's launcher activity and finds the ViewPager;
 * cell, tap and player then reach cells and private state. The static reflection and log helpers
 * are shared with CommonsTest, and resetSingletons runs after every test here and there, because
 * singletons would otherwise survive into the next test.
 */
package com.soldevel.noise;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ads.commons.AppUtils;
import com.ads.commons.InterstitialManager;
import com.ads.commons.PrefsHelper;
import com.ads.commons.RemoteConfig;
import com.androidpagecontrol.PageControl;
import com.ht.commons.rate.RateGuideActivity;
import com.mopub.mobileads.MoPubInterstitial;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Both are set by start and stay null in tests that never call it.
     */
    MainActivity activity;
    ViewPager pager;

    /** Robolectric keeps one sandbox for many tests: the app's singletons must not outlive one. */
    @After
    public void resetSingletons() throws Exception {
        // SoundManager's instance is reachable from this package; the other three singletons live
        // in com.ads.commons and are cleared by reflection.
        SoundManager.instance = null;
        for (Class<?> type : new Class<?>[]{RemoteConfig.class, InterstitialManager.class, PrefsHelper.class}) {
            setField(type, "instance", null);
        }
    }

    /** A field of an object, or a static one where the owner is a class. */
    static Field declared(Object owner, String name) throws Exception {
        // A Class owner means a static field of that class, any other owner a field declared on
        // its runtime class; getDeclaredField finds only fields declared on that exact class, not
        // inherited ones.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        // Lifts the access check so private fields can be read and written.
        field.setAccessible(true);
        return field;
    }

    public static Object field(Object owner, String name) throws Exception {
        // For a static field get ignores the object passed, so passing the Class itself works.
        return declared(owner, name).get(owner);
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner, value);
    }

    public static boolean logged(String tag, String text) {
        // The tag must match exactly, but text only has to appear somewhere inside a message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    static void idle(Duration duration) {
        // Advances the main looper's clock by duration and runs every task that falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    void start() throws Exception {
        // Start.launch runs the full setup lifecycle; the cast holds only while MainActivity is
        // the launcher activity.
        activity = (MainActivity) Start.launch();
        pager = activity.findViewById(R.id.view_pager);
    }

    SoundCellView cell(int page, int index) {
        // page indexes the pager's child views and index the cells of that page's PagerView.
        return ((PagerView) pager.getChildAt(page)).cells.get(index);
    }

    void tap(int index) {
        // Always taps on the first page, by clicking the cell's picture.
        cell(0, index).soundImage.performClick();
    }

    MediaPlayer player() throws Exception {
        // SoundManager's private player, null while nothing plays, as the stop tests assert.
        return (MediaPlayer) field(SoundManager.getInstance(), "player");
    }

    Intent playStopAndSeeWhatStarts() {
        // Two taps on the first cell start and then stop its sound; the activity the stop launched
        // is returned, or null when none started.
        tap(0);
        tap(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartLogsInitialisesAndPadsTheSounds() {
        // This test launches no activity, so these lines come from the application's start alone.
        assertTrue(logged("FlurryAgent", "build YOUR_FLURRY_API_KEY"));
        assertTrue(logged("Fabric", "com.crashlytics.android.Crashlytics"));
        assertTrue(logged("com.soldevel.noise:", "Application has initialized"));
        assertTrue(logged("FirebaseAnalytics", "App_Launched"));
        assertTrue(logged("MoPub", "initializeSdk banner-unit-1"));
        // The application's start writes the config file 1.1 into the files dir.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "1.1").exists());
        List<SoundItem> sounds = SoundManager.getInstance().sounds;
        // Eleven named sounds, slots 0 to 10, padded with nulls to 18, which fill two pages of
        // nine.
        assertEquals(18, sounds.size());
        assertEquals("White Noise", sounds.get(10).name);
        assertNull(sounds.get(11));
    }

    @Test
    public void mainScreenShowsPagesOfNineAndHidesEmptyCells() throws Exception {
        start();
        List<?> names = RemoteConfig.getInstance().getList("Data", "Sounds");
        for (int i = 0; i < 9; i++) {
            // First-page cells show config names 0 to 8 in order.
            assertEquals(names.get(i), cell(0, i).nameView.getText().toString());
        }
        assertEquals(R.drawable.sound_rain, shadowOf(cell(0, 0).soundImage.getDrawable()).getCreatedFromResId());
        // 18 slots over pages of nine give 2 pages.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(names.get(9), cell(1, 0).nameView.getText().toString());
        // Page 2 cell 1 is slot 10, the last named sound, so it shows; cells 2 to 8 hold null
        // slots and are invisible, which keeps their space in the grid.
        assertEquals(View.VISIBLE, cell(1, 1).getVisibility());
        assertEquals(View.INVISIBLE, cell(1, 2).getVisibility());
        assertEquals(View.INVISIBLE, cell(1, 8).getVisibility());
        PageControl pageControl = activity.findViewById(R.id.page_control);
        // After the page change the selected page's dot turns dark gray and the others light gray.
        assertEquals(Color.DKGRAY, ((ColorDrawable) pageControl.getChildAt(1).getBackground()).getColor());
        assertEquals(Color.LTGRAY, ((ColorDrawable) pageControl.getChildAt(0).getBackground()).getColor());
        // Starting the screen loads a banner with the config's unit and reports it loaded.
        assertTrue(logged("MoPubView", "loadAd banner-unit-1"));
        assertTrue(logged("FirebaseAnalytics", "MoPub_Banner_Loaded"));
        assertTrue(activity.findViewById(R.id.loop_button).isShown());
        assertTrue(activity.findViewById(R.id.rate_button).isShown());
    }

    @Test
    public void tappingAPicturePlaysItsSoundAndAnotherSwitches() throws Exception {
        start();
        tap(0);
        MediaPlayer player = player();
        assertEquals(R.raw.sound_rain, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        // Playback loops unless setLooping(false) was called, as the stop test does.
        assertTrue(player.isLooping());
        assertEquals(View.VISIBLE, cell(0, 0).pauseImage.getVisibility());
        assertTrue(logged("FirebaseAnalytics", "Sound_Played Bundle[{name=Rain}]"));
        tap(1);
        // Tapping another cell hides the first cell's pause image and plays the second sound.
        assertEquals(View.GONE, cell(0, 0).pauseImage.getVisibility());
        assertEquals(View.VISIBLE, cell(0, 1).pauseImage.getVisibility());
        assertEquals(R.raw.sound_oceanwaves, shadowOf(player()).getSourceResId());

        cell(0, 2).setSound(new SoundItem("Rain Storm")); // a config name with no bundled sound
        tap(2);
        // No bundled sound means no player is created and nothing is marked playing.
        assertNull(player());
        assertNull(SoundManager.getInstance().playingSound);
        assertEquals(View.GONE, cell(0, 2).pauseImage.getVisibility());
    }

    @Test
    public void stopsOnTapEndOfPlayAndBackKey() throws Exception {
        start();
        tap(0);
        // A second tap on the playing cell stops it and releases the player.
        tap(0);
        assertNull(player());
        assertNull(SoundManager.getInstance().playingSound);
        assertEquals(View.GONE, cell(0, 0).pauseImage.getVisibility());
        // Each stop by tap adds one use, the count the rating prompt compares with five.
        assertEquals(1, AppUtils.getUseCount());

        // With looping off the track can end; invokeCompletionListener fakes that end.
        SoundManager.getInstance().setLooping(false);
        tap(1);
        shadowOf(player()).invokeCompletionListener();
        assertNull(SoundManager.getInstance().playingSound);
        assertEquals(View.GONE, cell(0, 1).pauseImage.getVisibility());

        tap(2);
        // Back stops playback as well as finishing the activity.
        activity.onBackPressed();
        assertNull(player());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loopButtonFlipsLoopingAndItsBackground() throws Exception {
        start();
        tap(0);
        View loop = activity.findViewById(R.id.loop_button);
        // Each click flips looping on the current player and swaps the button's selector
        // background.
        loop.performClick();
        assertFalse(player().isLooping());
        assertEquals(R.drawable.loop_off_selector, shadowOf(loop.getBackground()).getCreatedFromResId());
        loop.performClick();
        assertTrue(player().isLooping());
        assertEquals(R.drawable.loop_on_selector, shadowOf(loop.getBackground()).getCreatedFromResId());
    }

    @Test
    public void rateButtonOpensTheStorePage() throws Exception {
        start();
        activity.findViewById(R.id.rate_button).performClick();
        // A market: URI for the app's own package.
        assertEquals("market://details?id=com.soldevel.noise", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptOnlyAfterMoreThanFiveStopsAndOnce() throws Exception {
        start();
        // Four uses, so the next stop makes five, not yet more than five.
        for (int i = 0; i < 4; i++) {
            AppUtils.incrementUseCount();
        }
        assertNull(playStopAndSeeWhatStarts());
        // Sixth use: the rating screen starts and the app counts as rated at once, before any
        // choice on that screen.
        Intent prompt = playStopAndSeeWhatStarts();
        assertEquals(RateGuideActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(AppUtils.hasRated());
        // Once rated, no later stop prompts again.
        assertNull(playStopAndSeeWhatStarts());
    }

    RateGuideActivity ratingScreen(Intent prompt, int... buttons) {
        // Built from the prompt's intent, which carries the mail extras that the Bad button reads.
        RateGuideActivity screen = Robolectric.buildActivity(RateGuideActivity.class, prompt).setup().get();
        for (int button : buttons) {
            // findViewById sees the layout current at each click, so good_button's swap to the
            // final layout brings rate_ok_button and later_button into reach.
            screen.findViewById(button).performClick();
        }
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void ratingScreenMailsClosesOrOpensTheStore() throws Exception {
        start();
        // Five uses plus the stop make six, more than five, so the prompt starts.
        for (int i = 0; i < 5; i++) {
            AppUtils.incrementUseCount();
        }
        Intent prompt = playStopAndSeeWhatStarts();
        Intent mail = shadowOf(ratingScreen(prompt, R.id.bad_button)).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Android Noise", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Sound Box Feedback", mail.getStringExtra(Intent.EXTRA_TEXT));
        // OK only closes, starting nothing.
        assertNull(shadowOf(ratingScreen(prompt, R.id.ok_button)).getNextStartedActivity());
        // Good shows the final screen; its rate button opens the store, while Later only closes.
        Intent store = shadowOf(ratingScreen(prompt, R.id.good_button, R.id.rate_ok_button)).getNextStartedActivity();
        assertEquals("market://details?id=com.soldevel.noise", store.getDataString());
        assertNull(shadowOf(ratingScreen(prompt, R.id.good_button, R.id.later_button)).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsAfterTheProgressHudAndTheNextOneLoads() throws Exception {
        start();
        InterstitialManager ads = InterstitialManager.getInstance();
        // An ad is already ready after start alone.
        assertTrue(ads.isReady());
        // showAd returns true at once, but the ad itself waits behind the progress dialog.
        assertTrue(ads.showAd("InterstitialShowProbability", true));
        Dialog hud = ShadowDialog.getLatestDialog();
        // The dialog's content holds one box; its second child is the label, after the spinner.
        ViewGroup box = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Showing ads...", ((TextView) box.getChildAt(1)).getText().toString());
        // No show is reported while the dialog is still up.
        assertFalse(logged("FirebaseAnalytics", "Interstitial_Shown_"));
        // One second of main-looper time lets the delayed show run and the dialog close.
        idle(Duration.ofMillis(1000));
        assertFalse(hud.isShowing());
        assertTrue(logged("FirebaseAnalytics", "Interstitial_Shown_InterstitialShowProbability"));
        assertTrue(logged("FirebaseAnalytics", "MoPub_Interstitial_Dismissed"));
        // Each show adds one to interstitial_shown_count.
        assertEquals(1, PrefsHelper.getInstance().getInt("interstitial_shown_count", 0));
        // Dismissal starts the next load, which completes while the looper runs.
        assertTrue(ads.isReady());
    }

    @Test
    public void showAdWhenNotReadyLoadsAndReturnsFalse() throws Exception {
        start();
        InterstitialManager ads = InterstitialManager.getInstance();
        ((MoPubInterstitial) field(ads, "interstitial")).destroy();
        // destroy cleared ready, so showAd only starts a load and opens no dialog.
        assertFalse(ads.showAd("InterstitialShowProbability", true));
        assertNull(ShadowDialog.getLatestDialog());
        // Running the due main-looper tasks delivers the posted load, so an ad is ready again.
        idle(Duration.ZERO);
        assertTrue(ads.isReady());
    }

    @Test
    public void shouldShowAppliesTheFlagTheChanceAndTheInterval() throws Exception {
        // Reaches RemoteConfig's live config map so values change without a refresh; the Data map
        // must accept put for this to work.
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) ((Map<?, ?>) field(RemoteConfig.getInstance(), "config")).get("Data");
        InterstitialManager ads = InterstitialManager.getInstance();
        data.put("InterstitialShowProbability", 100);
        // lastShownTime is static, so it is set through the class; a show right now falls inside
        // the interval.
        setField(InterstitialManager.class, "lastShownTime", System.currentTimeMillis());
        assertFalse(ads.shouldShow("InterstitialShowProbability"));
        // 61 seconds ago is past the asset's 60-second InterstitialShowInterval.
        setField(InterstitialManager.class, "lastShownTime", System.currentTimeMillis() - 61_000);
        assertTrue(ads.shouldShow("InterstitialShowProbability"));
        data.put("InterstitialShowProbability", 0);
        // Probability 0 turns showing down even past the interval.
        assertFalse(ads.shouldShow("InterstitialShowProbability"));
        data.put("InterstitialShowProbability", 100);
        // Setting this boolean preference turns showing off even when chance and interval allow
        // it.
        PrefsHelper.getInstance().putBoolean("xqxvsdf", true);
        assertFalse(ads.shouldShow("InterstitialShowProbability"));
    }
}
