/*
 * Backs the settings ListView with a list of SettingItemModel entries and hands each cell to the
 * SettingViewModel, passing it the item, the recycled view, the position and the total count. The
 * items and the view model are set after construction, and both must be set before the list first
 * asks for its count or views.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingItemModel;
import com.dalneno.foregroundpaper.mainbundle.model.setting.SettingViewModel;

import java.util.List;

/**
 * 设置列表适配器
 *
 */
public class SettingAdapter extends BaseAdapter {
    private List<SettingItemModel> items;
    private Activity activity;
    private SettingViewModel viewModel;

    public SettingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<SettingItemModel> items) {
        this.items = items;
    }

    public void setViewModel(SettingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemViewType(int position){
        SettingItemModel item = items.get(position);
        // Header items get their own view type so their cells are recycled apart from the
        // rest. getViewTypeCount must stay 2.
        return (item.getItemType() != SettingItemModel.TYPE_HEADER) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items move.
        return i;
    }

    @Override
    public View getView(int i, View cellView, ViewGroup viewGroup) {
        // getItemAt yields null for an out-of-range position, and that null is then passed on to
        // bindCell.
        SettingItemModel item = getItemAt(i);
        return this.viewModel.bindCell(item, cellView, i, items.size());
    }

    private SettingItemModel getItemAt(int position) {
        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }
}
