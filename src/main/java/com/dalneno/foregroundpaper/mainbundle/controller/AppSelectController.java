/*
 * Lists the launchable installed apps and keeps the package names the user chose in one
 * comma-separated preference. The chosen set is static: init loads it on first use, and every
 * instance shares it. loadApps fills this instance's app list, taking each app's checked state
 * from that set, then posts a copy of the list to the listener on the main thread. toggleSelection
 * flips one entry of that list, updates the shared set and writes it back at once, so no position
 * is valid until loadApps has run.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dalneno.foregroundpaper.mainbundle.logic.apps.AppInfo;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择应用：列出可启动的已安装应用，选中的包名保存在一个设置项里（逗号分隔）
 */
public class AppSelectController {

    public interface AppSelectListener {
        void showApps(List<AppInfo> apps);
    }

    private static final String KEY_SELECTED_APPS = "SelectedAppPackages";

    // The selected package names, read once by init() and shared by every controller.
    private static Set<String> selectedPackages;

    private final Context context;
    // Replaced whole by loadApps, so a list handed out by getApps never changes under its reader.
    private volatile List<AppInfo> apps = new ArrayList<>();
    private AppSelectListener listener;

    /**
     * 读出已选中的应用
     */
    public static void init() {
        // A LinkedHashSet keeps insertion order, so the names are written back in stored order,
        // with newly chosen ones at the end.
        selectedPackages = new LinkedHashSet<>();
        String stored = PrefsStore.getInstance().getString(KEY_SELECTED_APPS, "");
        if (!TextUtils.isEmpty(stored)) {
            // An empty preference leaves the set empty; otherwise each comma-separated piece
            // becomes one package name, and duplicates collapse in the set.
            selectedPackages.addAll(Arrays.asList(stored.split(",")));
        }
    }

    /**
     * The chosen package names; while any are chosen, the paper shows only over them.
     */
    public static Set<String> getSelectedPackages() {
        // KeepAlive starts the paper at every launch, so it can ask before AppInitializer ran (the gate
        // still closed).
        if (selectedPackages == null) {
            init();
        }
        return selectedPackages;
    }

    public AppSelectController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(AppSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the launchable apps from PackageManager, one entry per package, then hands the list
     * to the listener on the main thread.
     */
    public void loadApps() {
        // The 设置 tab can open before AppInitializer ran: a main screen shown before the privacy consent.
        if (selectedPackages == null) {
            init();
        }
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every launcher activity matches, so one package can appear several times here.
        List<ResolveInfo> infos = pm.queryIntentActivities(launcher, 0);

        List<AppInfo> loaded = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities is listed once.
            if (!seen.add(packageName)) {
                continue;
            }
            // The checked state is copied from the shared set at load time; after that, this entry
            // changes only through toggleSelection or another load.
            loaded.add(new AppInfo(packageName, info.loadLabel(pm).toString(), info.loadIcon(pm),
                    selectedPackages.contains(packageName)));
        }
        // The field is set only once the list is complete, so getApps and toggleSelection never
        // see a half-filled list.
        apps = loaded;

        if (listener != null) {
            final AppSelectListener target = listener;
            // The listener gets its own list, so it can't change the one kept here. The AppInfo
            // entries are shared, so a checked flip shows in both lists.
            final List<AppInfo> shown = new ArrayList<>(loaded);
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    target.showApps(shown);
                }
            });
        }
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    /**
     * Flips the app at position and saves the selection. A position outside the list changes
     * nothing and returns false.
     */
    public boolean toggleSelection(int position) {
        // The field is read once, so the bounds check and get use the same list even if loadApps
        // swaps it in between.
        List<AppInfo> current = apps;
        if (position < 0 || position >= current.size()) {
            return false;
        }
        AppInfo app = current.get(position);
        app.setChecked(!app.isChecked());
        if (app.isChecked()) {
            selectedPackages.add(app.getPackageName());
        } else {
            selectedPackages.remove(app.getPackageName());
        }
        // The whole set is rewritten each time: selecting b after a stores "a,b".
        PrefsStore.getInstance().putString(KEY_SELECTED_APPS, TextUtils.join(",", selectedPackages));
        return true;
    }
}
