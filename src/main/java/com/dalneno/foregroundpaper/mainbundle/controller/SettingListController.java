/*
 * Builds the settings screen's rows, which are group headers and switches. Each switch reads and
 * writes one PaperSettings value through a SwitchValue. The row list is static, built once by init
 * and shared by every controller. bindListView builds the list if needed, then hands it to a new
 * SettingAdapter together with a SettingViewModel for the activity.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.widget.ListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.SettingAdapter;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表：PaperSettings里用户可开关的设置项，按分组排列
 */
public class SettingListController {

    // Built once by init(); the items only describe where each value lives, so every screen
    // shares them.
    private static List<SettingItemModel> items;

    private final Activity activity;

    public static void init() {
        List<SettingItemModel> list = new ArrayList<>();
        list.add(SettingItemModel.header(R.string.fp_setting_group_show));
        // Each SwitchValue asks PaperSettings on every get instead of keeping a copy, so the
        // shared list always shows current values.
        list.add(SettingItemModel.switchItem(R.string.fp_setting_only_wechat_qq, new SettingItemModel.SwitchValue() {
            @Override
            public boolean get() {
                return PaperSettings.getOnlyShowInWechatQq();
            }

            @Override
            public void set(boolean enabled) {
                PaperSettings.setOnlyShowInWechatQq(enabled);
            }
        }));

        list.add(SettingItemModel.header(R.string.fp_setting_group_paper));
        list.add(SettingItemModel.switchItem(R.string.fp_setting_launcher_wallpaper, new SettingItemModel.SwitchValue() {
            @Override
            public boolean get() {
                return PaperSettings.getLauncherWallpaperEnabled();
            }

            @Override
            public void set(boolean enabled) {
                PaperSettings.setLauncherWallpaperEnabled(enabled);
            }
        }));
        list.add(SettingItemModel.switchItem(R.string.fp_setting_video_volume, new SettingItemModel.SwitchValue() {
            @Override
            public boolean get() {
                return PaperSettings.getVideoPaperVolume();
            }

            @Override
            public void set(boolean enabled) {
                PaperSettings.setVideoPaperVolume(enabled);
            }
        }));
        // Assigned only after every row is added, so a non-null items is always the full list.
        items = list;
    }

    public SettingListController(Activity activity) {
        this.activity = activity;
    }

    public void bindListView(ListView listView) {
        // The screen can open before AppInitializer ran (the gate still closed), e.g. FPSettingActivity
        // started by itself.
        if (items == null) {
            init();
        }
        // A new adapter is made for each bind, but every adapter is given the same shared items
        // list.
        SettingAdapter adapter = new SettingAdapter(activity);
        adapter.setItems(items);
        adapter.setViewModel(new SettingViewModel(activity));
        listView.setAdapter(adapter);
    }
}
