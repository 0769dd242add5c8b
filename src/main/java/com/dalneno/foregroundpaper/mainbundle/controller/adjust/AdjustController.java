/*
 * Links a list of AdjustItems to a PropertyAdjustPannel, where bar i belongs to item i, so the two
 * orders must match. bindPannel and setPaperConfig may come in either order. Both end in
 * showConfig, which does nothing until a panel is bound.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.adjust;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.views.adjustpannel.PropertyAdjustPannel;

import java.util.List;

/**
 * Shows a paper's adjust items on a PropertyAdjustPannel. A bar the user moves writes its one
 * property into the config, and the listener gets the config. Without a config the bars are
 * disabled.
 */
public class AdjustController {
    private final List<AdjustItem> items;
    private PropertyAdjustPannel pannel;
    private PaperConfig config;
    private AdjustListener listener;

    public interface AdjustListener {
        void onConfigAdjusted(PaperConfig config);
    }

    public AdjustController(List<AdjustItem> items) {
        this.items = items;
    }

    /**
     * Fills the panel with one bar per item and shows the config held.
     */
    public void bindPannel(PropertyAdjustPannel pannel) {
        this.pannel = pannel;
        pannel.clearProperties();
        for (AdjustItem item : items) {
            pannel.addProperty(item.getTitleRes(), item.getMin(), item.getMax());
        }
        pannel.setOnPropertyChangeListener(new PropertyAdjustPannel.OnPropertyChangeListener() {
            @Override
            public void onPropertyChanged(int index, int value) {
                // A move while no config is held is ignored: the bar moves, but nothing is written
                // and the listener is not told.
                if (config == null) {
                    return;
                }
                // Writes straight into the held config, so the listener gets the same object that
                // was passed to setPaperConfig, now changed.
                items.get(index).setValue(config, value);
                if (listener != null) {
                    listener.onConfigAdjusted(config);
                }
            }
        });
        showConfig();
    }

    /**
     * config may be null: the slot has no paper, and the bars are disabled.
     */
    public void setPaperConfig(PaperConfig config) {
        this.config = config;
        showConfig();
    }

    public void setAdjustListener(AdjustListener listener) {
        this.listener = listener;
    }

    private void showConfig() {
        if (pannel == null) {
            return;
        }
        pannel.setEnabled(config != null);
        if (config != null) {
            for (int i = 0; i < items.size(); i++) {
                pannel.setValue(i, items.get(i).getValue(config));
            }
        }
    }
}
