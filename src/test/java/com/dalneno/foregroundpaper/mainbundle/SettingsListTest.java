package com.dalneno.foregroundpaper.mainbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPSettingActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.SelectAppFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.apps.AppInfo;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingSwitchFlipsItsValueAndShowsIt() {
        FPSettingActivity activity = Robolectric.buildActivity(FPSettingActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        View row = rowTitled(list, "叠加质感");
        CompoundButton switchView = (CompoundButton) row.findViewById(R.id.fp_switch_setting);
        assertTrue(PaperSettings.getSuperpositionEffect());
        assertTrue(switchView.isChecked());

        switchView.performClick();
        assertFalse(PaperSettings.getSuperpositionEffect());
        assertFalse(switchView.isChecked());

        // A row bound afresh reads the stored value.
        int position = list.getPositionForView(row);
        View rebound = list.getAdapter().getView(position, null, list);
        assertFalse(((CompoundButton) rebound.findViewById(R.id.fp_switch_setting)).isChecked());

        // A tap on the row itself flips it back.
        row.performClick();
        assertTrue(PaperSettings.getSuperpositionEffect());
        assertTrue(switchView.isChecked());
    }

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
        AppSelectController.init();
        SelectAppFragment fragment = new SelectAppFragment();
        fragment.setController(new AppSelectController(context));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Lets the list's background loads finish and their results reach the main thread. */
    static void settle() {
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
        installLauncherApp("com.example.chat", "聊天");
        installLauncherApp("com.example.video", "视频");
        SelectAppFragment fragment = showAppList();
        settle();

        RecyclerView list = fragment.getPagingRecyclerView().getRecyclerView();
        List<AppInfo> apps = fragment.getAdapter().getData();
        int chat = indexOf(apps, "com.example.chat");
        View row = list.getLayoutManager().findViewByPosition(chat);
        assertEquals("聊天", ((TextView) row.findViewById(R.id.fp_tv_app_name)).getText().toString());

        row.performClick();
        settle();
        assertTrue(apps.get(chat).isChecked());
        assertTrue(list.getLayoutManager().findViewByPosition(chat).findViewById(R.id.fp_checkbox).isSelected());

        // The selection is stored: a fresh start reads it back.
        AppSelectController.init();
        AppSelectController again = new AppSelectController(context);
        again.loadApps();
        assertTrue(again.getApps().get(indexOf(again.getApps(), "com.example.chat")).isChecked());
        assertFalse(again.getApps().get(indexOf(again.getApps(), "com.example.video")).isChecked());
    }

    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private int indexOf(List<AppInfo> apps, String packageName) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(packageName)) {
                return i;
            }
        }
        throw new AssertionError("not listed: " + packageName);
    }
}
