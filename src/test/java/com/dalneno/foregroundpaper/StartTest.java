/*
 * Runs the app's start path under its real MainApplication. This covers the first-launch consent
 * dialog and the splash screen's choice between main screen, reward result and advert. It also
 * covers the advert's countdown, close and click, and the count of screens in front. One content
 * server, started for the whole class and found by the app through the fp.server system property,
 * serves the files and config the app fetches. Adverts added to AdvertSDKManager stay for the
 * whole class, so later tests rely on the one d_ adds. Background loads need real sleeps and
 * posted main-thread work needs the looper idled, which settle() does in turn.
 */
package com.dalneno.foregroundpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.AppInitializer;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.webview.FPAdWebViewActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.LoginGate;
import com.dalneno.foregroundpaper.mainbundle.receiver.CallingStateReceiver;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dian91.ad.AdvertSDKManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The start: consent, splash and its advert. The stand-in's adverts are static, so the jobs
 * without an advert run first (methods by name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    /**
     * Static because it is started once in startServer and stopped once in stopServer, around all
     * the tests.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started on port 0, so every file URL is built from getBaseUrl rather than a fixed port.
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void a_firstLaunchAsksConsent_quitCloses_agreeGoesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // On a first launch, the latest dialog is the consent dialog the splash shows.
        assertTrue(consent instanceof HhDialog && consent.isShowing());
        // Quitting must finish the splash, leave the gate closed and start nothing.
        click(consent.getWindow().getDecorView(), "退出");
        assertTrue(splash.isFinishing());
        assertFalse(LoginGate.isOpen(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Because quitting did not open the gate, a new splash shows the dialog again. Agreeing
        // opens the gate, registers the call-state receiver and moves on to the main screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        assertTrue(LoginGate.isOpen(splash));
        boolean listening = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            listening |= wrapper.broadcastReceiver instanceof CallingStateReceiver;
        }
        assertTrue(listening);
        assertStarted(splash, FPMainActivity.class);
    }

    @Test
    public void b_launchWithoutAdvertOpensMainScreen() throws Exception {
        // Opening the gate up front skips the consent dialog.
        LoginGate.open(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStarted(splash, FPMainActivity.class);
        assertTrue(splash.isFinishing());
        // the coupon centre's poster is the one the content server's config names
        Waits.waitFor(() -> (server.getBaseUrl() + "/files/coupon_poster.png").equals(PaperSettings.getCouponPosterUrl()));
    }

    @Test
    public void c_rewardWithoutAdvertAnswers0() {
        LoginGate.open(RuntimeEnvironment.getApplication());
        // The "Reward" action asks the splash for a result instead of the main screen; with no
        // advert it answers 0 and starts nothing.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent("Reward")).setup().get();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.fp_close_ad).getVisibility());
        // Up to 100 rounds of about 20 ms each give the advert lookup time to fail and the splash
        // time to finish.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            settle();
        }
        assertTrue(splash.isFinishing());
        assertEquals(0, shadowOf(splash).getResultCode());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void d_advertCountsDown_closeSkips_clickReportsAndOpens() {
        // An advert whose picture and web target are both files on the content server, filed under
        // slot "0".
        AdvertSDKManager.AdvertInfo advert = new AdvertSDKManager.AdvertInfo();
        advert.id = 7;
        advert.picUrl = server.getBaseUrl() + "/files/ad_7.png";
        advert.actionType = AdvertSDKManager.AdvertInfo.ACTION_WEB;
        advert.actionUrl = server.getBaseUrl() + "/files/ad_7.png";
        AdvertSDKManager.add("0", advert);
        LoginGate.open(RuntimeEnvironment.getApplication());

        SplashActivity splash = showAdvert(new Intent());
        TextView label = (TextView) splash.findViewById(R.id.countdown_tv);
        // The countdown starts at 4s and drops by one for each virtual second.
        assertEquals("4s", label.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3s", label.getText().toString());
        // The advert's id is recorded as shown once it is displayed.
        assertTrue(AdvertSDKManager.getShownIds().contains(7));
        splash.findViewById(R.id.fp_close_ad).performClick();
        assertStarted(splash, FPMainActivity.class);
        assertTrue(splash.isFinishing());

        splash = showAdvert(new Intent());
        // A tap on the advert itself records the click and opens its web target.
        splash.findViewById(R.id.fp_loading_container).performClick();
        assertEquals("[7]", AdvertSDKManager.getClickedIds().toString());
        // the latest first
        assertEquals(FPAdWebViewActivity.class.getName() + FPMainActivity.class.getName(),
                started(splash).getComponent().getClassName() + started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void e_rewardAdvertHasNoCloseAndAnswers1() {
        LoginGate.open(RuntimeEnvironment.getApplication());
        SplashActivity splash = showAdvert(new Intent("Reward"));
        // A reward advert has no close button and counts down 12 seconds instead of 4.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.fp_close_ad).getVisibility());
        assertEquals("12s", ((TextView) splash.findViewById(R.id.countdown_tv)).getText().toString());
        // the label ticks each second, 12s down to 0s, which ends the splash
        for (int second = 0; second < 12; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(splash.isFinishing());
        // Watching the whole advert answers 1 and starts no screen.
        assertEquals(1, shadowOf(splash).getResultCode());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void f_rewardWithARejectedAdvertAnswers0WhenItsTimerEnds() {
        // the advert that d_ added and e_ showed now has no picture
        AdvertSDKManager.loadAdverts(RuntimeEnvironment.getApplication(), "0", 0, 0).get(0).picUrl = "";
        final TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now runs on this virtual clock, which moves only when
        // advanced, so no real wait can end the splash.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            LoginGate.open(RuntimeEnvironment.getApplication());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent("Reward")).setup().get();
            for (int i = 0; i < 10; i++) {
                settle();
            }
            // Ten settle rounds pass without the timer firing, showing that the splash waits on
            // the Rx timer and not on the looper.
            assertFalse(splash.isFinishing());
            // Moving the virtual clock past the timer's delay lets it fire, and the splash then
            // finishes with result 0.
            clock.advanceTimeBy(2000001, TimeUnit.MILLISECONDS);
            settle();
            assertTrue(splash.isFinishing());
            assertEquals(0, shadowOf(splash).getResultCode());
        } finally {
            // Restores the default schedulers even when an assertion fails, so later tests see
            // real time.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void g_aScreenPausedAndResumedWithoutAStopCountsOnceInFront() throws Exception {
        LoginGate.open(RuntimeEnvironment.getApplication());
        AppInitializer.init(RuntimeEnvironment.getApplication());
        // Reads the private static activityCallbacks field and its activeCount by name, so
        // renaming either one breaks this test.
        Field field = AppInitializer.class.getDeclaredField("activityCallbacks");
        field.setAccessible(true);
        Object callbacks = field.get(null);
        Field count = callbacks.getClass().getDeclaredField("activeCount");
        count.setAccessible(true);
        int before = count.getInt(callbacks);
        // a translucent screen on top pauses it without stopping it
        Robolectric.buildActivity(Activity.class).setup().pause().resume().pause().stop();
        assertEquals(before, count.getInt(callbacks));
    }

    /**
     * Polls up to 100 settle rounds until the advert container is visible, which happens only
     * after the advert has loaded on a background thread.
     */
    private static SplashActivity showAdvert(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        View container = splash.findViewById(R.id.fp_loading_container);
        for (int i = 0; i < 100 && container.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, container.getVisibility());
        return splash;
    }

    private static void assertStarted(SplashActivity splash, Class<?> screen) {
        assertEquals(screen.getName(), started(splash).getComponent().getClassName());
    }

    private static Intent started(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one. It
        // returns null until the splash starts something, hence the polling.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            settle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        return started;
    }

    // The adverts load on a background thread and answer on the main one.
    private static void settle() {
        // Sleeps first so a background thread can post its result, then runs everything due on the
        // main looper.
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk of the view tree that clicks every TextView whose text equals the given
     * text; it does not stop at the first match.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
