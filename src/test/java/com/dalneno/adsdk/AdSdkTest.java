/*
 * Drives the ad SDK's native loader and its video show controller under Robolectric. Every
 * listener callback is recorded as a string in events, so each test can compare the whole order of
 * callbacks at once. Loads and plays are posted to the main looper, so each step is followed by
 * idle(), which moves the fake clock on by a second and runs whatever falls due. JUnit makes a
 * fresh instance for each test, so events starts empty; tests that run several scenarios clear it
 * between them.
 */
package com.dalneno.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalneno.adsdk.loader.AdLoaderFactory;
import com.dalneno.adsdk.loader.AdRequest;
import com.dalneno.adsdk.show.AdListener;
import com.dalneno.adsdk.show.AdShowController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Shared by the native callback and every video listener; its toString form, such as "[loaded,
     * ready]", is what the assertions compare.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * One virtual second is enough for a load, the ready signal and an auto-shown play to run;
     * tasks due later stay queued.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void nativeLoadWrapsEachCampaignAndReportsFailure() {
        final List<NativeAdWrapper> loaded = new ArrayList<>();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onAdLoaded(List<NativeAdWrapper> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onLoadFailed(int errorCode) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        };
        // The count of 3 in the request comes back as three wrapped ads passed to onAdLoaded.
        AdLoaderFactory.create(RuntimeEnvironment.getApplication()).load(new AdRequest("unit-7", 3), callback);
        idle();
        assertEquals(3, loaded.size());

        // The same callback is reused. An empty placement must end in onLoadFailed with -1 and add
        // nothing to loaded, which is why the size is still 3.
        AdLoaderFactory.create(RuntimeEnvironment.getApplication()).load(new AdRequest(""), callback);
        idle();
        assertEquals(3, loaded.size());
        assertEquals("[failed -1]", events.toString());
    }

    /**
     * In these tests category 1 with subType 1 is an interstitial and subType 2 a reward video,
     * and autoShow decides whether the ad plays as soon as it is ready. onAdClose's name and
     * amount go into the string, so an interstitial's close reads "close true  0.0" with an empty
     * name, and a reward's reads "close true 1 1.0".
     */
    private AdRequest videoRequest(String placement, int subType, boolean autoShow) {
        return new AdRequest(placement).setCategory(1).setSubType(subType).setAutoShow(autoShow)
                .setListener(new AdListener() {
                    public void onLoadSuccess() { events.add("loaded"); }
                    public void onAdReady() { events.add("ready"); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdClose(boolean complete, String name, float amount) {
                        events.add("close " + complete + " " + name + " " + amount);
                    }
                    public void onAdClick() { events.add("click"); }
                    public void onLoadFailed(int code, String message) { events.add("failed " + code + " " + message); }
                    public void onShowFail(String message) { events.add("show failed"); }
                });
    }

    @Test
    public void interstitialVideoShowsByItselfOrWhenAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With autoShow on, one idle covers load, ready, show and close with no further call from
        // the test.
        AdShowController.create(videoRequest("inter", 1, true), activity);
        idle();
        assertEquals("[loaded, ready, show, close true  0.0]", events.toString());

        events.clear();
        AdShowController controller = AdShowController.create(videoRequest("inter", 1, false), activity);
        // Nothing is loaded until the looper runs, so the controller is not ready right after
        // create.
        assertFalse(controller.isReady());
        idle();
        assertTrue(controller.isReady());
        controller.showAd(true);
        idle();
        assertEquals("[loaded, ready, show, close true  0.0]", events.toString());
    }

    @Test
    public void rewardVideoShowsWhenReadyAndReportsFailedLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdShowController controller = AdShowController.create(videoRequest("reward", 2, false), activity);
        // A show asked for before the ad is ready is dropped, not queued: after idling, only
        // loaded and ready appear.
        controller.showAd();
        idle();
        assertEquals("[loaded, ready]", events.toString());
        controller.showAd();
        idle();
        // closing starts the next load at once
        assertEquals("[loaded, ready, show, close true 1 1.0, loaded, ready]", events.toString());

        events.clear();
        // An empty placement fails the load with code -1 and a message, and nothing is shown.
        AdShowController.create(videoRequest("", 2, true), activity);
        idle();
        assertEquals("[failed -1 unit id is empty]", events.toString());

        // an auto-shown video plays once: the reload after its close waits
        events.clear();
        AdShowController.create(videoRequest("reward", 2, true), activity);
        // The second idle gives the reload time to play, and the single show in the list proves
        // that it does not.
        idle();
        idle();
        assertEquals("[loaded, ready, show, close true 1 1.0, loaded, ready]", events.toString());
    }

    @Test
    public void loadHearsThePassedListenerAndFailsForAnUnknownType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the listener is borrowed. The controller's own request carries no listener, so
        // every recorded event shows that loadAd reports to the listener passed in.
        AdListener listener = videoRequest("", 0, false).getListener();
        AdShowController controller = new AdShowController(new AdRequest("inter").setCategory(1).setSubType(1).setAutoShow(false));
        controller.loadAd(listener, activity);
        idle();
        assertEquals("[loaded, ready]", events.toString());

        events.clear();
        controller = new AdShowController(new AdRequest("inter"));
        controller.loadAd(listener, activity);
        // With no category or subtype set nothing becomes ready, and the failure has reached the
        // listener by the time the looper has run after showAd.
        assertFalse(controller.isReady());
        controller.showAd();
        idle();
        assertEquals("[failed -1 unsupported ad category or type]", events.toString());
    }
}
