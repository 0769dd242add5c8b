/*
 * Builds entry rows that open system settings screens for this app and binds them to a list
 * through a SettingAdapter. The rows are rebuilt on every bind, so the Android version and the
 * package name are read each time.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.ListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SettingAdapter;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 常驻设置引导：每项打开让前景纸稳定运行所需的系统设置页
 */
public class StableListController {
    private final Activity activity;

    public StableListController(Activity activity) {
        this.activity = activity;
    }

    public void bindListView(ListView listView) {
        SettingAdapter adapter = new SettingAdapter(activity);
        adapter.setItems(buildItems());
        adapter.setViewModel(new SettingViewModel(activity));
        listView.setAdapter(adapter);
    }

    private List<SettingItemModel> buildItems() {
        // The package: URI names this app, so the overlay and app details screens open on its own
        // page; the battery optimization screen is opened without it.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        List<SettingItemModel> list = new ArrayList<>();
        list.add(SettingItemModel.header(R.string.fp_stable_group));
        // Both system screens below exist from Android 6.0 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            list.add(SettingItemModel.entry(R.string.fp_stable_overlay, R.string.fp_stable_overlay_desc,
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri)));
            list.add(SettingItemModel.entry(R.string.fp_stable_battery, R.string.fp_stable_battery_desc,
                    new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)));
        }
        // The autostart row opens the app details screen and is shown on every Android version,
        // since no version check guards it.
        list.add(SettingItemModel.entry(R.string.fp_stable_autostart, R.string.fp_stable_autostart_desc,
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)));
        // Locking the app in recent tasks has no settings screen: the row only tells how.
        list.add(SettingItemModel.entry(R.string.fp_stable_lock, R.string.fp_stable_lock_desc, null));
        return list;
    }
}
