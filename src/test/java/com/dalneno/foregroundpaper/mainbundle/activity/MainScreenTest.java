/*
 * Drives FPMainActivity under Robolectric and checks what the user sees: tab selection and pager
 * page, the purchase-record icon, the sign-in label, the adjust panel, the unread-message badge,
 * the share-to-unlock flow, and how picked pictures become the background config. Each test builds
 * the activity with setup(), clicks views found by id, then reads their visibility, text or
 * selection. Results are also read from shared objects: PaperManager, CacheManager, PushManager
 * and the active entry of the paper_configs preferences. Later work is reached either by idling
 * the main looper or by passing a condition to waitFor.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.database.DatabaseManager;
import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.activity.push.FPPushListActivity;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Fixed bytes that write puts into every test picture. The background-config test compares the
     * copied file to them byte for byte, so changing them changes that expectation too.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 13};
    /**
     * Robolectric's application for the current test. It is used for strings, preferences, the
     * cache directory and the login calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Initialises the database against this test's application before every test, ahead of any
        // activity build or push insert.
        DatabaseManager.init(app);
    }


    /**
     * Creates the parent directories, overwrites the file with the PNG bytes and returns the same
     * File, so a caller can write and keep it in one expression. The result of mkdirs is ignored,
     * so a directory that cannot be made shows up as an exception from the stream.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    @Test
    public void tabsSwitchAndThePurchaseRecordShowsOnMineOnly() {
        // setup() runs create, start and resume and lays the activity out, so every view looked up
        // below already exists.
        FPMainActivity activity = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fp_fragment_viewpager);
        View payRecord = activity.findViewById(R.id.iv_pay_record);
        View mine = activity.findViewById(R.id.fp_tv_mine);
        // On first show the wallpaper tab is selected and the purchase-record icon is hidden.
        assertTrue(activity.findViewById(R.id.fp_tv_wallpaper).isSelected());
        assertEquals(View.GONE, payRecord.getVisibility());

        mine.performClick();
        // The mine tab maps to pager page 2, and the setting tab below maps to page 3.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(mine.isSelected());
        assertFalse(activity.findViewById(R.id.fp_tv_wallpaper).isSelected());
        assertEquals(View.VISIBLE, payRecord.getVisibility());
        payRecord.performClick();
        // getNextStartedActivity takes the intent the icon click recorded, which names
        // FPPurchaseListActivity.
        assertEquals(FPPurchaseListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.fp_tv_setting).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, payRecord.getVisibility());
        // A swipe reaches the same listener.
        pager.setCurrentItem(2);
        // Setting the page directly, with no tab click, still selects mine and shows the icon
        // again.
        assertTrue(mine.isSelected());
        assertEquals(View.VISIBLE, payRecord.getVisibility());
    }

    @Test
    public void mineTabShowsASignInMadeWhileItWasAway() {
        // Starts signed out, so the mine tab first renders the signed-out label.
        LoginHelper.logout(app);
        FPMainActivity activity = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        activity.findViewById(R.id.fp_tv_mine).performClick();
        // This same TextView object is read again after signing in, so the final check shows it
        // was updated in place.
        TextView login = (TextView) activity.findViewById(R.id.fp_tabs_login);
        activity.findViewById(R.id.fp_tv_setting).performClick();
        // Sign-in happens while the setting tab is current, so the mine page is away when the
        // login state changes.
        LoginHelper.login(app, new LoginHelper.LoginListener(app));
        activity.findViewById(R.id.fp_tv_mine).performClick();
        // Going back to mine must show the logout string, meaning the tab refreshed its label on
        // return.
        assertEquals(app.getString(R.string.fp_tabs_logout), login.getText().toString());
    }

    @Test
    public void adjustPanelOpensAndClosesOnATap() {
        FPMainActivity activity = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        View adjust = activity.findViewById(R.id.fp_tv_adjust);
        adjust.performClick();
        // Advancing the main looper by one second runs the posted and delayed work of opening the
        // panel before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View touchLayout = activity.findViewById(R.id.touch_layout);
        assertEquals(View.VISIBLE, touchLayout.getVisibility());
        assertTrue(adjust.isSelected());
        assertTrue(activity.findViewById(R.id.iv_tab_bar_dividing_line).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fp_pannel_ad).getVisibility());
        // A translationY of 0 means the panel sits at its resting, open position.
        assertEquals(0f, activity.findViewById(R.id.fl_main_pannel).getTranslationY(), 0f);

        // A tap on the overlay closes the panel, and the overlay ends INVISIBLE, not GONE.
        touchLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(adjust.isSelected());
        assertEquals(View.INVISIBLE, touchLayout.getVisibility());
    }

    @Test
    public void messageBadgeCountsUnreadPushesAndClearsOnOpen() throws Exception {
        // Two pushes are stored before the activity exists, so the badge has to count pushes
        // already present at start.
        for (String title : new String[]{"一", "二"}) {
            PushModel model = new PushModel();
            model.setTitle(title);
            PushManager.addPush(model);
        }
        final FPMainActivity activity = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        final TextView count = (TextView) activity.findViewById(R.id.tv_message_count);
        // The badge is filled after setup returns, so its visibility goes through waitFor before
        // the count "2" is read.
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());

        activity.findViewById(R.id.iv_message).performClick();
        // The click hides the badge at once. The stored count reaching 0 is checked separately
        // afterwards.
        assertEquals(View.INVISIBLE, count.getVisibility());
        assertEquals(FPPushListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> PushManager.getMessageCount() == 0);
    }

    @Test
    public void shareCancelThenSuccessUnlocksTheEffect() {
        FPMainActivity activity = Robolectric.buildActivity(FPMainActivity.class).setup().get();
        activity.findViewById(R.id.fp_tv_effect).performClick();
        // Idling lets the effect tab's content settle before its locked label is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView effect = (TextView) activity.findViewById(R.id.fp_tabs_text_effect);
        assertEquals(app.getString(R.string.fp_tabs_text_effect_locked), effect.getText().toString());

        // Runs the share flow twice over the same dialog and chooser path: first cancelled, then
        // OK.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            effect.performClick();
            // A click on the locked label shows a dialog, and its positive button starts the share
            // chooser for a result.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, which holds the
            // share text.
            Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(app.getString(R.string.fp_share_text), send.getStringExtra(Intent.EXTRA_TEXT));

            // Hands the chooser result back to the activity. Whatever the result code, the dialog
            // ends dismissed.
            shadowOf(activity).receiveResult(chooser.intent, result, null);
            assertFalse(dialog.isShowing());
            if (result == Activity.RESULT_CANCELED) {
                assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
                // A cancel leaves the SharedApp cache entry null, so the effect is still locked
                // for the second pass.
                assertNull(CacheManager.getInstance().get("SharedApp", Boolean.class));
            }
        }
        // After the OK pass come the success toast (its leading spaces are part of the text),
        // SharedApp set to true and the unlocked label.
        assertEquals("  分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheManager.getInstance().get("SharedApp", Boolean.class));
        assertEquals(app.getString(R.string.fp_tabs_text_effect), effect.getText().toString());
    }

    @Test
    public void pickedPicturesReachTheBackgroundConfig() throws Exception {
        // A plain Activity is the caller, and startWithAction records its launch intent on that
        // activity's shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final File online = write(new File(app.getCacheDir(), "online.png"));
        // Action 1001 with a file in the cache directory and resource id 9. The main screen is
        // then built from exactly that recorded intent.
        FPMainActivity.startWithAction(caller, 1001, online.getPath(), 9L);
        Intent launch = shadowOf(caller).getNextStartedActivity();
        ActivityController<FPMainActivity> controller = Robolectric.buildActivity(FPMainActivity.class, launch).setup();
        // The config only counts once its source path lies in PaperStorage's image directory,
        // which shows the picture was copied there rather than used where it was.
        waitFor(() -> {
            PaperConfig config = PaperManager.getInstance().getBackgroundConfig();
            return config != null && config.getSrcPath() != null
                    && new File(config.getSrcPath()).getParentFile().equals(new File(PaperStorage.getImageDir()));
        });
        File copy = new File(PaperManager.getInstance().getBackgroundConfig().getSrcPath());
        // The copy holds exactly the bytes that write put into the original.
        assertArrayEquals(PNG, Files.readAllBytes(copy.toPath()));
        // Resource id 9, passed to startWithAction, is kept in the active config text stored in
        // paper_configs.
        assertTrue(app.getSharedPreferences("paper_configs", 0).getString("active", "").contains("\"cvResId\":9"));

        // A local picture comes to the running screen as a new intent.
        final File local = write(new File(PaperStorage.getImageDir(), "local.png"));
        // Action 1002 with a file already in the image directory goes to the running activity
        // through newIntent, not a fresh launch.
        FPMainActivity.startWithAction(controller.get(), 1002, local.getPath(), 0L);
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        // This time the config path equals the local file's own path, so no copy was made.
        waitFor(() -> local.getPath().equals(PaperManager.getInstance().getBackgroundConfig().getSrcPath()));
    }

    @Test
    public void effectTabShowsAPaperSavedOnTheMainScreenAsSoonAsItIsShown() throws Exception {
        ActivityController<FPMainActivity> controller = Robolectric.buildActivity(FPMainActivity.class).setup();
        final File picked = write(new File(PaperStorage.getImageDir(), "picked.png"));
        // Same newIntent route as above, taken while the effect tab has never been shown.
        FPMainActivity.startWithAction(controller.get(), 1002, picked.getPath(), 0L);
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        waitFor(() -> {
            PaperConfig config = PaperManager.getInstance().getBackgroundConfig();
            return config != null && picked.getPath().equals(config.getSrcPath());
        });

        // The effect tab is opened after the save, and its saved-configs list must already hold a
        // row named after the file.
        controller.get().findViewById(R.id.fp_tv_effect).performClick();
        final ViewGroup saved = (ViewGroup) controller.get().findViewById(R.id.fp_tabs_saved_configs);
        waitFor(() -> {
            // findViewById searches the list's children, so this finds the first config-name row.
            // It is null until any row exists.
            TextView name = (TextView) saved.findViewById(R.id.fp_tv_config_name);
            return name != null && "picked.png".equals(name.getText().toString());
        });
    }
}
