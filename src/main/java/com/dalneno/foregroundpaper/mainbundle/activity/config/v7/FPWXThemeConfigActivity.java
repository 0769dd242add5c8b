/*
 * Hosts the theme adjustment fragment and supplies it with a theme picture. Each intent, at
 * creation or through onNewIntent, may update moduleId. An intent with the update-path action and
 * an existing file has its path resolved by ThemeFileHelper and handed to the fragment, and an
 * event is logged. onResume reloads the local theme repository, and onWXThemeEnabled picks from
 * its items when the fragment turns the feature on.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config.v7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.FileUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustWXThemeFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalWXThemeRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.theme.ThemeFileHelper;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

import java.util.List;

public class FPWXThemeConfigActivity extends FPBaseActivity implements AdjustWXThemeFragment.WXThemeCallback {
    public static final String Param_ResId = "ResId";
    public static final String Param_ThemePathKey = "ThemePathKey";
    public static final String Action_UpdatePath = "UpdatePath";

    private AdjustWXThemeFragment themeFragment;
    private LocalWXThemeRepository themeRepo;
    private int moduleId;

    public static void startWithResId(Activity activity, int resId) {
        Intent intent = new Intent(activity, FPWXThemeConfigActivity.class);
        intent.putExtra(Param_ResId, resId);
        activity.startActivity(intent);
    }

    /**
     * Sends the module id under the same key as startWithResId, so readModuleId treats both
     * launches alike; only this launch sets the action that applyIntent acts on.
     */
    public static void startUpdatePath(Activity activity, String themePath, int moduleId){
        Intent intent = new Intent(activity, FPWXThemeConfigActivity.class);
        intent.setAction(Action_UpdatePath);
        intent.putExtra(Param_ResId, moduleId);
        intent.putExtra(Param_ThemePathKey, themePath);
        activity.startActivity(intent);
    }

    public FPWXThemeConfigActivity(){
        this.themeFragment = new AdjustWXThemeFragment();
        // Both are created in the constructor, so they exist before onCreate adds the fragment and
        // onResume loads the repository.
        this.themeRepo = new LocalWXThemeRepository(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_wxtheme_config);
        addFragment(R.id.fl_fragment_container, themeFragment);
        applyIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns this latest intent.
        setIntent(intent);
        applyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.themeRepo.load();
    }

    private void applyIntent(Intent intent){

        // The module id is read first so that the pick pushed below carries the id from this same
        // intent.
        readModuleId(intent);

        if(intent != null && !TextUtils.isEmpty(intent.getAction())
                && intent.getAction().equals(Action_UpdatePath)){
            String themePath = intent.getStringExtra(Param_ThemePathKey);
            // Nothing happens when the path is empty, the file is missing or the resolver returns
            // null.
            if(!TextUtils.isEmpty(themePath) && FileUtils.exists(themePath)){
                String realPath = ThemeFileHelper.resolveThemePath(this, 0, themePath);
                if (realPath != null) {
                    themeFragment.onPicked(PaperConfig.TYPE_WXTHEME, realPath, 23L, moduleId);
                    EventLogger.onEvent(this, 121003, "启用");
                }
            }
        }
    }

    private void readModuleId(Intent intent){
        int extraModuleId = intent.getIntExtra(FPWXThemeConfigActivity.Param_ResId, 0);
        // Zero is ignored, so an intent without the id keeps the earlier moduleId.
        if(extraModuleId != 0){
            this.moduleId = extraModuleId;
        }
    }

    @Override
    public void onWXThemeEnabled() {
        List<ModuleResource> list = this.themeRepo.getItems();
        // When there is no local theme, the switch is turned back off and a toast is shown instead
        // of a pick.
        if (list.isEmpty()) {
            ToastUtils.show("您还没有下载微信主题，本地至少有一个主题才能开启");
            themeFragment.setSwitchChecked(false);
        } else {
            ModuleResource theme = list.get(0);
            // A positive moduleId replaces the first-item default with the item that has that id.
            // With ids 4 and 9, a moduleId of 9 uses the second item, while a moduleId of 0 or an
            // id not in the list uses the first.
            if(moduleId > 0){
                for (ModuleResource item:list){
                    if(item.getModuleId() == moduleId){
                        theme = item;
                        break;
                    }
                }
            }
            // The theme's picture, resolved as startUpdatePath resolves it.
            themeFragment.onPicked(PaperConfig.TYPE_WXTHEME, ThemeFileHelper.resolveThemePath(this, 0, theme.getLocalPath()),
                    23L, theme.getModuleId());
        }
    }

}
