/*
 * Feeds a grid of quick actions: getItemTypes lists the cells, createItemModel builds each cell's
 * image and text for a type, and onItemClick handles a tap on that type.
 */
package com.dalneno.foregroundpaper.mainbundle.controller.fastentry;

import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.List;

/**
 * What a config screen's grid of quick actions shows and does: one cell per type.
 */
public interface FastEntryCallback {
    List<Integer> getItemTypes();

    ImageTextViewModel createItemModel(int type);

    void onItemClick(int type);
}
