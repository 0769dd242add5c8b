/*
 * Plays the reward-video flow of the login-and-pay test screen through its buttons. After each
 * step it checks the text the screen writes to its log view, and at the end the callbacks logged
 * under the VideoAdTest tag. Background work needs real sleeps to run, and its results need the
 * main looper idled before they show.
 */
package com.dalneno.foregroundpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTestScreenTest {
    private LoginPayTest activity;
    private TextView log;

    @Before
    public void openScreen() {
        // setup() runs create, start and resume, so the log view exists once it returns.
        activity = Robolectric.buildActivity(LoginPayTest.class).setup().get();
        log = (TextView) activity.findViewById(R.id.log);
        // onCreate reads the sign-in state on a background thread
        settle();
    }

    @Test
    public void loadThenPlayARewardVideo() {
        // Drops earlier log lines, so only this test's callbacks are compared.
        ShadowLog.clear();
        click(R.id.ad);
        // The Mintegral stand-in answers a load after 500 ms.
        idleFor(500);
        assertEquals("onVideoAdReady", log.getText().toString());

        click(R.id.play_ad);
        // Before the looper runs, the log already holds the message written by the play tap
        // itself.
        assertEquals("缓存清除-请重新初始化", log.getText().toString());
        // Running all due tasks plays the video from start through close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onVideoAdClose", log.getText().toString());
        List<String> heard = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VideoAdTest")) {
            heard.add(item.msg);
        }
        assertEquals("[onVideoAdReady, onVideoAdStart, onVideoAdComplete, onVideoAdClose]", heard.toString());

        // The played video is used up; a tap now loads the next one, which can be played later.
        click(R.id.play_ad);
        // The tap writes its message at once and starts a new load, which is ready 500 ms later.
        assertEquals("视频还没有缓存成功...", log.getText().toString());
        idleFor(500);
        assertEquals("onVideoAdReady", log.getText().toString());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * About 200 ms of real time in 20 slices, idling the main looper between sleeps so results
     * posted by a background thread get run.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
