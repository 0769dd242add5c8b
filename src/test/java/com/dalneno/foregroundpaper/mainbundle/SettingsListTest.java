/*
 * Checks two settings screens through their views. In the settings list, the launcher-wallpaper
 * switch must store its value and keep it when a row is bound again. With it on, a picture
 * background must also become the system wallpaper. The app list must show launcher apps and
 * toggle one on a tap. The choice feeds PaperFloatView, which shows the floating paper only over
 * chosen apps, or over every app when none is chosen.
 */
package com.dalneno.foregroundpaper.mainbundle;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPSettingActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.SelectAppFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.logic.apps.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatView;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingSwitchFlipsItsValueAndShowsIt() throws Exception {
        FPSettingActivity activity = Robolectric.buildActivity(FPSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        // A ListView creates row views only when laid out, so laying it out at 480 by 4000 pixels
        // makes every row a child that rowTitled can search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Two headers and the three switches that take effect.
        assertEquals(5, list.getAdapter().getCount());
        // The launcher-wallpaper row, found by its visible title.
        View row = rowTitled(list, "同时设置桌面壁纸");
        CompoundButton switchView = (CompoundButton) row.findViewById(R.id.fp_switch_setting);
        assertFalse(switchView.isChecked());

        // Clicking the switch stores the new value at once, without a looper run.
        switchView.performClick();
        assertTrue(PaperSettings.getLauncherWallpaperEnabled());
        assertTrue(switchView.isChecked());

        // A row bound afresh reads the stored value.
        int position = list.getPositionForView(row);
        // Passing no convertView forces the adapter to build a new row, whose checked state can
        // then come only from the stored setting.
        View rebound = list.getAdapter().getView(position, null, list);
        assertTrue(((CompoundButton) rebound.findViewById(R.id.fp_switch_setting)).isChecked());

        // A picture background now becomes the system wallpaper too.
        WallpaperManager wallpapers = WallpaperManager.getInstance(context);
        // The system wallpaper id before the change; setting a new wallpaper gives a different id.
        int before = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        File png = new File(PaperStorage.getImageDir(), "8.png");
        // A 4 by 4 transparent PNG written with the JVM's ImageIO is enough for a picture
        // background.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Opening the background config screen with this pick action and file path applies the
        // picture. With the setting on, that must also set the system wallpaper, which the test
        // waits for.
        Robolectric.buildActivity(FPBackgroundConfigActivity.class, new Intent()
                .putExtra(FPBackgroundConfigActivity.Pick_Action_Key, 1002).putExtra("WallpaperPath", png.getPath())).setup();
        waitFor(() -> wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before);

        // A tap on the row itself flips it back.
        row.performClick();
        assertFalse(PaperSettings.getLauncherWallpaperEnabled());
        assertFalse(switchView.isChecked());
    }

    /**
     * Searches only the rows currently attached as children, and fails the test if none of them
     * has the title.
     */
    private View rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.fp_tv_setting_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row titled " + title);
    }

    private SelectAppFragment showAppList() {
        // Called before each new controller, here and again where the test simulates a fresh
        // start.
        AppSelectController.init();
        SelectAppFragment fragment = new SelectAppFragment();
        fragment.setController(new AppSelectController(context));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist once this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the list's background loads finish and their results reach the main thread. */
    static void settle() {
        // Twenty rounds of idling then a 10 ms sleep, about 200 ms in all, so background results
        // get posted and run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void appListShowsAppsAndATapTogglesOne() {
        // Two launcher apps: one to choose and one to leave out.
        installLauncherApp("com.example.chat", "聊天");
        installLauncherApp("com.example.video", "视频");
        SelectAppFragment fragment = showAppList();
        // The app list loads in the background; settling lets the adapter fill.
        settle();

        RecyclerView list = fragment.getPagingRecyclerView().getRecyclerView();
        List<AppInfo> apps = fragment.getAdapter().getData();
        // The list order of the apps is looked up, not assumed.
        int chat = indexOf(apps, "com.example.chat");
        View row = list.getLayoutManager().findViewByPosition(chat);
        assertEquals("聊天", ((TextView) row.findViewById(R.id.fp_tv_app_name)).getText().toString());

        // The tap checks the app in the data list and selects the row's checkbox.
        row.performClick();
        settle();
        assertTrue(apps.get(chat).isChecked());
        assertTrue(list.getLayoutManager().findViewByPosition(chat).findViewById(R.id.fp_checkbox).isSelected());

        // The paper shows over the chosen app only.
        ServiceController<PaperFloatService> service = Robolectric.buildService(PaperFloatService.class).create();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View paper = windows.get(windows.size() - 1);
        // updateForActivity is given the class name of the activity in front: the paper hides for
        // an app that is not chosen and shows for the chosen one.
        PaperFloatView.updateForActivity("com.example.video.MainActivity");
        assertEquals(View.GONE, paper.getVisibility());
        PaperFloatView.updateForActivity("com.example.chat.MainActivity");
        assertEquals(View.VISIBLE, paper.getVisibility());

        // The selection is stored: a fresh start reads it back.
        AppSelectController.init();
        AppSelectController again = new AppSelectController(context);
        again.loadApps();
        assertTrue(again.getApps().get(indexOf(again.getApps(), "com.example.chat")).isChecked());
        assertFalse(again.getApps().get(indexOf(again.getApps(), "com.example.video")).isChecked());

        // With none chosen, it shows over every app.
        list.getLayoutManager().findViewByPosition(chat).performClick();
        PaperFloatView.updateForActivity("com.example.video.MainActivity");
        assertEquals(View.VISIBLE, paper.getVisibility());
        service.destroy();
    }

    /**
     * Registers a fake installed app whose main activity answers the MAIN and LAUNCHER intent, so
     * a query for launcher apps finds it under the given label.
     */
    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the label directly, so the row shows this text with no string
        // resource.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        // The activity name is the package plus ".MainActivity", the same name the test later
        // passes to updateForActivity.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /**
     * Position of an app in the loaded list by package name; the test fails when the app is
     * missing.
     */
    private int indexOf(List<AppInfo> apps, String packageName) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + packageName);
    }
}
