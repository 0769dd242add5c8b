/*
 * Drives the main tab screens under Robolectric. Each test opens one list fragment inside
 * FPFragmentActivity through host. Then row pumps the main looper until the wanted row exists, and
 * the assertions read adapter data, row views or the intents the screen starts. The coupon test
 * points the app at a local ContentServer through the fp.server system property and signs in
 * first. The other tests work from a file written into PaperStorage's image directory or from
 * configs saved through WallpaperController. Login, saved configs and the property are
 * process-wide, so each test sets what it needs before it opens its screen.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.activity.FPFragmentActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPGiftActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalImageFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.InvalidCouponsFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The Robolectric application, used as the context for login, logout and saving configs, and
     * to look up the expected label strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the fragment class on the host screen that the tabs open lists on. */
    private static FragmentActivity host(Class<? extends Fragment> fragment) {
        // The fragment is named by class name under KEY_FRAGMENT, and setup() takes the activity
        // through create and resume, so the fragment is already attached at android.R.id.content
        // when the tests look it up there.
        Intent intent = new Intent().putExtra(FPFragmentActivity.KEY_FRAGMENT, fragment.getName());
        return Robolectric.buildActivity(FPFragmentActivity.class, intent).setup().get();
    }

    /** Lets the list's background loads finish until the row at position is laid out. */
    private static RecyclerView.ViewHolder row(FPBasePagingFragment<?> list, int position) throws InterruptedException {
        RecyclerView recyclerView = list.getPagingRecyclerView().getRecyclerView();
        // At most 300 rounds of a 10 ms sleep followed by idling the main looper, about three
        // seconds in all. The sleep gives background loads time to finish and the idle runs what
        // they post back. After the limit the holder can still be null, and the caller then fails
        // on it.
        for (int i = 0; i < 300 && recyclerView.findViewHolderForAdapterPosition(position) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theInvalidCouponsAreTheExpiredAndUsedOnes() throws Exception {
        // Port 0 lets the server take a free port, and its base URL must be in fp.server before
        // login and before the fragment loads, so both reach this server.
        ContentServer server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        try {
            LoginHelper.login(app, new LoginHelper.LoginListener(app));
            FragmentActivity activity = host(InvalidCouponsFragment.class);
            InvalidCouponsFragment list = (InvalidCouponsFragment) activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            // Waiting for the row at position 1 means at least two items have been loaded and laid
            // out before the size is checked.
            row(list, 1);
            assertEquals(2, list.getAdapter().getData().size());
            for (Coupon coupon : list.getAdapter().getData()) {
                // Every listed coupon must have status 0 or 1, and no other status.
                assertTrue(coupon.getStatus() == 0 || coupon.getStatus() == 1);
            }
        } finally {
            // Clearing the property and stopping the server in finally runs even when an assertion
            // fails, so later tests never read a stale server URL.
            System.clearProperty("fp.server");
            server.stop();
        }
    }

    @Test
    public void aTappedLocalImageGoesToTheMainScreen() throws Exception {
        // The file holds a single byte. The test only needs it to exist under the image directory
        // with a numeric name, and mkdirs covers a fresh directory tree.
        File image = new File(PaperStorage.getImageDir(), "7.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(1);
        }
        FragmentActivity activity = host(LocalImageFragment.class);
        LocalImageFragment list = (LocalImageFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Clicking the first row must start FPMainActivity, which is read back from the activity's
        // shadow.
        row(list, 0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FPMainActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing Pick_Action_Key extra fail the check against 1002.
        assertEquals(1002, started.getIntExtra(FPMainActivity.Pick_Action_Key, 0));
        // The main screen receives the file's absolute path under "WallpaperPath".
        assertEquals(image.getAbsolutePath(), started.getStringExtra("WallpaperPath"));
    }

    /**
     * Reads the config name shown in the first row of a paging list, waiting through row first.
     * The cast assumes the child fragment is an FPBasePagingFragment.
     */
    private static String name(Fragment list) throws InterruptedException {
        return ((TextView) row((FPBasePagingFragment<?>) list, 0).itemView.findViewById(R.id.fp_tv_config_name)).getText().toString();
    }

    @Test
    public void effectTabListsSavedPapersAndKeepsTheActiveOnesAsOneSet() throws Exception {
        // The manager is reloaded before the two configs are saved: an image with source
        // /sdcard/21.jpg and a text config, which the tab's lists then show.
        PaperManager.getInstance().reload();
        PaperConfig picture = new PaperConfig(PaperConfig.TYPE_IMAGE);
        picture.setSrcPath("/sdcard/21.jpg", true);
        new WallpaperController(PaperConfig.TYPE_IMAGE).saveConfig(app, picture);
        PaperConfig text = new PaperConfig(PaperConfig.TYPE_TEXT);
        text.setText("早安");
        new WallpaperController(PaperConfig.TYPE_TEXT).saveConfig(app, text);
        FragmentActivity activity = host(EffectFragment.class);
        // The effect screen keeps its lists as child fragments, so they are found through its
        // child FragmentManager rather than the activity's.
        FragmentManager lists = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager();
        // The first row shows the text config, the later of the two saves.
        assertEquals("早安", name(lists.findFragmentById(R.id.fp_tabs_saved_configs)));

        // The save-compose click places a list at fp_tabs_child_container, and waitFor polls until
        // that list has data.
        activity.findViewById(R.id.fp_tabs_save_compose).performClick();
        FPBasePagingFragment<?> sets = (FPBasePagingFragment<?>) lists.findFragmentById(R.id.fp_tabs_child_container);
        waitFor(() -> !sets.getAdapter().getData().isEmpty());
        // The set's name joins the image's file name and the text with " + ", image first.
        assertEquals("21.jpg + 早安", name(sets));
    }

    @Test
    public void meTabOpensItsScreensAndSignsInAndOut() {
        // Signing out first makes the screen start with the login label whatever earlier tests
        // did.
        LoginHelper.logout(app);
        FragmentActivity activity = host(MeFragment.class);
        TextView login = (TextView) activity.findViewById(R.id.fp_tabs_login);
        assertEquals(app.getString(R.string.fp_tabs_login), login.getText().toString());

        // The local-image entry reuses the same hosting path as host: FPFragmentActivity with
        // LocalImageFragment's class name under KEY_FRAGMENT.
        activity.findViewById(R.id.fp_tabs_local_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FPFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LocalImageFragment.class.getName(), started.getStringExtra(FPFragmentActivity.KEY_FRAGMENT));
        activity.findViewById(R.id.fp_tabs_gift).performClick();
        assertEquals(FPGiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The same view toggles the session. The first click signs in and switches its label to
        // the logout string, and the second signs out and restores the login label.
        login.performClick();
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals(app.getString(R.string.fp_tabs_logout), login.getText().toString());
        login.performClick();
        assertEquals(app.getString(R.string.fp_tabs_login), login.getText().toString());
    }
}
