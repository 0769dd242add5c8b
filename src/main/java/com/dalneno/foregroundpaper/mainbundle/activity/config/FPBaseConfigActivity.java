/*
 * Joins three things for one paper slot: the WallpaperController, which loads and applies the
 * slot's config, the AdjustController, which drives the property panel, and a grid of quick
 * actions. Config flows from the controller to the panel through the WallpaperListener, and panel
 * edits flow back through applyConfig. The controller is created lazily and reloaded on every
 * resume. The panel is wired only when a subclass calls bindAdjustPannel, and configs loaded
 * before then are not forwarded.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.adapter.imagetext.ImageTextBinder;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustController;
import com.dalneno.foregroundpaper.mainbundle.controller.adjust.AdjustItem;
import com.dalneno.foregroundpaper.mainbundle.controller.fastentry.FastEntryCallback;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that edits the paper of one slot: subclasses build the config from their inputs, this
 * class applies it, keeps the adjust panel on the config in force and shows the grid of quick
 * actions.
 */
public abstract class FPBaseConfigActivity extends FPBaseActivity {
    /**
     * The slot this screen edits. It is fixed by the subclass constructor and used for the
     * WallpaperController.
     */
    private final int type;
    /**
     * Null until the first getConfigController call. Reach it only through that method.
     */
    private WallpaperController configController;
    /**
     * Null until bindAdjustPannel runs; each call replaces it.
     */
    private AdjustController adjustController;

    /**
     * The system creates activities through a no-argument constructor, so each subclass passes its
     * own fixed slot type up to here.
     */
    public FPBaseConfigActivity(int type) {
        this.type = type;
    }

    /**
     * Made on first use, once the application is there to read the papers from. Whatever config
     * it loads, applies or drops is shown on the adjust panel.
     */
    protected WallpaperController getConfigController() {
        // Lazy creation means onCreate code and onResume both get the same single controller.
        if (configController == null) {
            configController = new WallpaperController(type);
            configController.setWallpaperListener(new WallpaperController.WallpaperListener() {
                @Override
                public void onConfigLoaded(PaperConfig config) {
                    // Loads that finish before bindAdjustPannel has run are dropped. That is why
                    // bindAdjustPannel pushes the current config itself.
                    if (adjustController != null) {
                        adjustController.setPaperConfig(config);
                    }
                }
            });
        }
        return configController;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The paper may have changed elsewhere while this screen was away.
        getConfigController().reload();
    }

    /**
     * A new config of the type that keeps the alpha and text size of the slot's current paper.
     */
    protected PaperConfig createConfig(int type) {
        // The config has the type passed in, not necessarily this screen's slot type, and the
        // alpha and text size are read from that same type's current paper.
        PaperConfig config = new PaperConfig(type);
        PaperConfig current = PaperManager.getInstance().getConfig(type);
        // With no current paper the new config keeps PaperConfig's own defaults. With one whose
        // alpha is 0.6 and text size 14, the new config starts with 0.6 and 14.
        if (current != null) {
            config.setAlpha(current.getAlpha());
            config.setTextSize(current.getTextSize());
        }
        return config;
    }

    /**
     * Live preview of a config just built from the inputs: it becomes the slot's paper and the
     * adjust panel's config, but is not kept among the saved configs.
     */
    protected void updateConfig(PaperConfig config) {
        // The config is applied first, so the reload that follows reads it back and the listener
        // hands it to the adjust panel.
        getConfigController().applyConfig(this, config);
        getConfigController().reload();
    }

    /**
     * Applies a config the adjust panel changed; the panel keeps it.
     */
    public void applyConfig(PaperConfig config) {
        // No reload follows, because the panel already holds this config and pushing it back would
        // only repeat the same values.
        getConfigController().applyConfig(this, config);
    }

    /**
     * Not called in this class. Subclasses build a config from their inputs and pass it to
     * updateConfig.
     */
    protected abstract PaperConfig buildConfig();

    protected void bindAdjustPannel(List<AdjustItem> items, PropertyAdjustPannel pannel) {
        // Each call makes a new controller, and the listener then forwards only to the newest one.
        adjustController = new AdjustController(items);
        // Every edit on the panel is applied to the slot at once.
        adjustController.setAdjustListener(new AdjustController.AdjustListener() {
            @Override
            public void onConfigAdjusted(PaperConfig config) {
                applyConfig(config);
            }
        });
        adjustController.bindPannel(pannel);
        // The panel starts from the controller's config as it is now, because loads that finished
        // earlier never reached it.
        adjustController.setPaperConfig(getConfigController().getPaperConfig());
    }

    /**
     * One cell per type the callback names, in its order; a tap hands the cell's type back.
     */
    protected void bindFastEntryGrid(GridView gridView, final FastEntryCallback callback) {
        // The types are read once and the models are built in the same order, so index i of types
        // and of models is the same cell. For types [3, 1], cell 0 is type 3.
        final List<Integer> types = callback.getItemTypes();
        final List<ImageTextViewModel> models = new ArrayList<>();
        for (int itemType : types) {
            models.add(callback.createItemModel(itemType));
        }

        // The model list is fixed once the adapter is set; the callback is not asked again for a
        // new list.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public Object getItem(int position) {
                return models.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only rebound, so inflation happens just for rows
                // the grid has not created yet.
                View view = convertView;
                if (view == null) {
                    // Inflating with parent and false gives the item its layout params from the
                    // grid without attaching it; the grid attaches the returned view itself.
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fp_view_fast_entry_item, parent, false);
                }
                // The item layout must contain ImageTextBinder's default image and text ids,
                // because these lookups depend on them.
                ImageTextBinder.bindImage((ImageView) view.findViewById(ImageTextBinder.DefaultImageViewResID),
                        models.get(position));
                ImageTextBinder.bindText((TextView) view.findViewById(ImageTextBinder.DefaultTextViewResID),
                        models.get(position));
                return view;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps back to the type list, so the callback gets the type and never the
                // model.
                callback.onItemClick(types.get(position));
            }
        });
    }
}
