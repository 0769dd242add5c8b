/*
 * Exercises the seven-day sign-in dialog and the debug screen against a content server started
 * fresh for each test. setUp points the app at the server through the fp.server property,
 * initialises the database and push manager, and clears the cached sign-in record and gift. It
 * also fixes the server time so that today is 2020-05-01; tearDown clears the property and the
 * current activity again. The sign-in state is read back from CacheManager under
 * "SevenSignInInfo", the key the dialog writes.
 */
package com.dalneno.foregroundpaper.mainbundle;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.database.DatabaseManager;
import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.mainbundle.activity.FPDaddyActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.dialog.SevenSignInDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.SignInInfo;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.DebugSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DaddyAndSignInTest {

    private ContentServer server;
    private FPBaseActivity host;

    @Before
    public void setUp() throws IOException {
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.init(app);
        PushManager.init(app);
        // Storing null clears any record left by an earlier test, so each test starts with no
        // sign-in.
        CacheManager.getInstance().put("SevenSignInInfo", null);
        CacheManager.getInstance().put("SevenSignInGift", null);
        // The sign-in date comes from this server time, which is why lastDate is stored as
        // 2020-05-01.
        PaperSettings.setServerCurrentTime("2020-05-01 08:00:00");
        host = Robolectric.buildActivity(FPBaseActivity.class).setup().get();
        // Registered as the current activity for code that looks it up through AppContext.
        AppContext.setCurrentActivity(host);
    }

    @After
    public void tearDown() {
        AppContext.setCurrentActivity(null);
        System.clearProperty("fp.server");
        server.stop();
    }

    private static SignInInfo stored() {
        return CacheManager.getInstance().get("SevenSignInInfo", SignInInfo.class);
    }

    @Test
    public void signsInOnDayOneOnceADay() {
        SevenSignInDialog dialog = new SevenSignInDialog(host);
        dialog.show();
        TextView button = dialog.findViewById(R.id.btn_sign_in);
        assertEquals("立即签到", button.getText().toString());
        button.performClick();

        // The first sign-in counts day 1 and records the server date.
        assertEquals(1, stored().daysNum);
        assertEquals("2020-05-01", stored().lastDate);
        // Once the user has signed in, the button is disabled and its label changes.
        assertFalse(button.isClickable());
        assertEquals("今日已签到", button.getText().toString());
        ViewGroup days = dialog.findViewById(R.id.layout_days_num);
        // After day 1 only the first day's mark is selected.
        assertTrue(days.getChildAt(0).isSelected());
        assertFalse(days.getChildAt(1).isSelected());
        dialog.dismiss();

        // The same day a new dialog opens in the done state.
        SevenSignInDialog again = new SevenSignInDialog(host);
        again.show();
        TextView done = again.findViewById(R.id.btn_sign_in);
        assertFalse(done.isClickable());
        assertEquals("今日已签到", done.getText().toString());
    }

    @Test
    public void daySevenLoadsAndShowsTheGift() throws Exception {
        SignInInfo info = new SignInInfo();
        // Six days signed, the last one the day before the server date, so this tap makes seven
        // days in a row.
        info.daysNum = 6;
        info.lastDate = "2020-04-30";
        CacheManager.getInstance().put("SevenSignInInfo", info);

        final SevenSignInDialog dialog = new SevenSignInDialog(host);
        dialog.show();
        dialog.findViewById(R.id.btn_sign_in).performClick();
        // The gift is fetched from the content server in the background, so this waits until its
        // name view appears in the dialog.
        waitFor(() -> dialog.isShowing() && dialog.findViewById(R.id.tv_gift_name) != null);
        assertEquals("恭喜获得：七日签到主题", ((TextView) dialog.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals(7, stored().daysNum);
        // The fetched gift is cached under "SevenSignInGift"; 901 is the module id the content
        // server gives it.
        assertEquals(901, CacheManager.getInstance().get("SevenSignInGift", ModuleResource.class).getModuleId());
    }

    @Test
    public void debugScreenCopiesTokenSwitchesModeAndTakesPayPushes() throws Exception {
        FPDaddyActivity activity = Robolectric.buildActivity(FPDaddyActivity.class).setup().get();

        // Tapping the token copies the push token to the system clipboard.
        activity.findViewById(R.id.tv_token).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PushManager.getToken(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Whatever mode it starts in, one tap must flip it.
        boolean testMode = DebugSwitch.isEnabled();
        activity.findViewById(R.id.btn_pay_debug).performClick();
        assertEquals(!testMode, DebugSwitch.isEnabled());

        // Of the server's pay pushes only the one of resource type 100 is asked for.
        activity.findViewById(R.id.btn_pay_push).performClick();
        // Polls until the push request has come back and its models are stored.
        waitFor(() -> !PushManager.getPushModels().isEmpty());
        List<PushModel> pushes = PushManager.getPushModels();
        assertEquals(1, pushes.size());
        assertEquals("组合限时优惠", pushes.get(0).getTitle());
        assertEquals("fp://coupons", pushes.get(0).getUrlScheme());
        // Receiving the pay push also sets the new-pay-push flag at index 1.
        assertTrue(PaperSettings.getNewPayPush(1));
    }
}
