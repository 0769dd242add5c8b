/*
 * Tab for the WX theme: an on/off switch plus a property adjust panel, both tied to a
 * WallpaperController for TYPE_WXTHEME. The switch shows whether PaperManager holds a WX theme
 * config, and it is resynced on resume and whenever the tab is shown. Turning it on notifies the
 * host through WXThemeCallback, and turning it off disables this controller's type. Loaded configs
 * go into the panel, and panel changes are applied through the controller. A picked file is saved
 * as a config and turns the switch on, and setSwitchChecked lets other code set the switch
 * directly.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.ControllerFactory;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.SwitchView;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

public class AdjustWXThemeFragment extends FPTabFragment
        implements AdjustController.AdjustListener,
        WallpaperController.WallpaperListener,
        WallpaperPicker.PickListener,
        SwitchView.SwitchListener {

    private WXThemeCallback listener;
    private SwitchView switchView;
    private WallpaperController wallpaperController;
    private AdjustController pannelController;

    /**
     * The switch and controllers are built and wired to this fragment once, before any view
     * exists; initViews attaches the views later.
     */
    public AdjustWXThemeFragment() {
        switchView = new SwitchView();
        wallpaperController =
                new WallpaperController(PaperConfig.TYPE_WXTHEME);
        wallpaperController.setWallpaperListener(this);
        pannelController = new AdjustController(ControllerFactory.createWXThemeItems());
        pannelController.setAdjustListener(this);
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The switch is on exactly when PaperManager holds a WX theme config.
        switchView.setChecked(PaperManager.getInstance().getWXThemeConfig() != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_adjust_wxtheme, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the controller's config and then resyncs the switch.
        wallpaperController.reload();
        switchView.setChecked(PaperManager.getInstance().getWXThemeConfig() != null);
    }

    private void initViews(View view) {
        View backgroundSwitch = view.findViewById(R.id.background_switch);
        switchView.attach(backgroundSwitch, R.string.fp_main_pannel_wxtheme_switch_title);
        switchView.setSwitchListener(this);

        PropertyAdjustPannel pannel =
                (PropertyAdjustPannel) view.findViewById(R.id.adjust_pannel);
        pannelController.bindPannel(pannel);

        // The panel starts with the controller's current config, and onConfigLoaded replaces it
        // later.
        pannelController.setPaperConfig(wallpaperController.getPaperConfig());
    }

    @Override
    public void onSwitchChanged(SwitchView switchView, boolean checked) {
        // Turning on only notifies the host, while turning off disables the WX theme config
        // through the controller.
        if (checked) {
            notifyEnabled();
            EventLogger.onEvent(AppContext.getContext(), 124008, "开启微信主题");
        } else {
            wallpaperController.disable(getContext());
            EventLogger.onEvent(AppContext.getContext(), 124008, "关闭微信主题");
        }
    }

    private void notifyEnabled() {
        listener.onWXThemeEnabled();
    }

    @Override
    public void onConfigLoaded(PaperConfig config) {
        pannelController.setPaperConfig(config);
    }

    @Override
    public void onConfigAdjusted(PaperConfig config) {
        // Each panel change is applied at once through the controller, using the current activity.
        wallpaperController.applyConfig(getActivity(), config);
    }

    @Override
    public void onPicked(int type, String path, long cvResType, long resId) {
        // The picked file becomes the config for the given type, saved with its resource type and
        // id; the switch then shows as on.
        PaperConfig config = wallpaperController.obtainConfig(type);
        config.setSrcPath(path, true);
        config.setCvResType(cvResType);
        config.setCvResId(resId);

        wallpaperController.saveConfig(AppContext.getContext(), config);

        switchView.setChecked(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not a WXThemeCallback throws a RuntimeException at once.
        if (context instanceof WXThemeCallback) {
            listener = (WXThemeCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement WXThemeCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the host is not kept after the fragment leaves it.
        listener = null;
    }

    /**
     * Public hook that sets the switch state directly, without reading PaperManager.
     */
    public void setSwitchChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public interface WXThemeCallback {
        void onWXThemeEnabled();
    }

}
