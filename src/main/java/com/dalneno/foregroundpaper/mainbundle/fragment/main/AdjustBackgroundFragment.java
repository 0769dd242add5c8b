/*
 * Tab for the image wallpaper: an on/off switch plus a property adjust panel, both tied to a
 * WallpaperController for TYPE_IMAGE. The constructor builds the controllers and registers this
 * fragment as their listener. Loaded configs go into the panel, and panel adjustments go back to
 * the controller to be applied. The KEY_SWITCH_USE_FOR argument decides whether the switch covers
 * all papers or only the background. Turning the switch on notifies the host activity, which must
 * implement BackgroundCallback; turning it off disables through the controller. A picked wallpaper
 * is saved as a config and turns the switch on.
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

import java.util.List;

public class AdjustBackgroundFragment extends FPTabFragment
        implements AdjustController.AdjustListener,
        WallpaperController.WallpaperListener,
        WallpaperPicker.PickListener,
        SwitchView.SwitchListener {

    /**
     * Argument key that holds SWITCH_FOR_ALL or SWITCH_FOR_BACKGROUND; newInstance sets it.
     */
    public static final String KEY_SWITCH_USE_FOR = "SWITCH_USE_FOR";


    /**
     * Host activity: set in onAttach and cleared to null in onDetach.
     */
    private BackgroundCallback listener;
    private SwitchView switchView;
    private WallpaperController wallpaperController;
    private AdjustController pannelController;

    public static final int SWITCH_FOR_ALL = 0;
    public static final int SWITCH_FOR_BACKGROUND = 1;

    /**
     * The switch and controllers exist before any view, so their listeners are registered once per
     * fragment instance. initViews attaches the views to them later.
     */
    public AdjustBackgroundFragment() {
        switchView = new SwitchView();
        wallpaperController = new WallpaperController(PaperConfig.TYPE_IMAGE);
        wallpaperController.setWallpaperListener(this);
        pannelController = new AdjustController(ControllerFactory.createBackgroundItems());
        pannelController.setAdjustListener(this);
    }

    public static AdjustBackgroundFragment newInstance(int switchFor) {
        Bundle args = new Bundle();
        args.putInt(KEY_SWITCH_USE_FOR, switchFor);
        AdjustBackgroundFragment fragment = new AdjustBackgroundFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Missing arguments or a missing key count as SWITCH_FOR_ALL. Any other stored value, such as
     * SWITCH_FOR_BACKGROUND, means background only.
     */
    private boolean isSwitchForAll() {
        return getArguments() == null
                || getArguments().getInt(KEY_SWITCH_USE_FOR, SWITCH_FOR_ALL) == SWITCH_FOR_ALL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_adjust_background, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the controller's config and then resyncs the switch with the stored
        // state.
        wallpaperController.reload();
        refreshSwitch();
    }

    @Override
    public void onTabShown() {
        super.onTabShown();
        // The switch is also resynced whenever the tab is shown, not only on resume.
        refreshSwitch();
    }

    private void refreshSwitch() {
        switchView.setChecked(hasAvailablePapers());
    }

    /**
     * Covering all papers, the switch is on when at least one active config exists; a null or
     * empty list means off. Covering the background only, it is on when a background config
     * exists.
     */
    private boolean hasAvailablePapers() {
        if (isSwitchForAll()) {
            List<PaperConfig> configs = PaperManager.getInstance().getActiveConfigs();
            return configs != null && !configs.isEmpty();
        } else {
            return PaperManager.getInstance().getBackgroundConfig() != null;
        }
    }

    private void initViews(View view) {
        View backgroundSwitch = view.findViewById(R.id.background_switch);
        switchView.attach(backgroundSwitch, R.string.fp_main_pannel_bg_switch_title);
        switchView.setSwitchListener(this);

        PropertyAdjustPannel pannel =
                (PropertyAdjustPannel) view.findViewById(R.id.adjust_pannel);
        pannelController.bindPannel(pannel);

        // The panel starts with the config the controller holds right now; onConfigLoaded replaces
        // it later.
        pannelController.setPaperConfig(wallpaperController.getPaperConfig());
    }

    @Override
    public void onSwitchChanged(SwitchView switchView, boolean checked) {
        String eventLabel;
        if (isSwitchForAll()) {
            eventLabel = "总开关";
        } else {
            eventLabel = "透明壁纸";
        }

        // Turning on only notifies the host and writes no config here; turning off disables
        // straight away.
        if (checked) {
            notifyEnabled();
            EventLogger.onEvent(AppContext.getContext(), 124008, "开启" + eventLabel);
        } else {
            applySwitchState();
            EventLogger.onEvent(AppContext.getContext(), 124008, "关闭" + eventLabel);
        }
    }

    private void notifyEnabled() {
        // listener is null once the fragment is detached, so the call is skipped then.
        if (null != listener) {
            listener.onBackgroundEnabled();
        }
    }

    private void applySwitchState() {
        Context context = getContext();

        // The all-papers switch calls disableAll; the background-only switch calls disable.
        if (isSwitchForAll()) {
            wallpaperController.disableAll(context);
        } else {
            wallpaperController.disable(context);
        }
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

        // Attaching to a context that is not a BackgroundCallback throws a RuntimeException at
        // once.
        if (context instanceof BackgroundCallback) {
            listener = (BackgroundCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement BackgroundCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface BackgroundCallback {
        void onBackgroundEnabled();
    }

}
