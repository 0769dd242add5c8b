/*
 * Lists AppInfo entries for selection: each row shows the app's icon and name, and its checkbox is
 * marked selected when the item is checked; rows animate in as they appear.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.logic.apps.AppInfo;

/**
 * 选择应用的adapter
 *
 */

public class SelectAppAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    public SelectAppAdapter() {
        super(R.layout.fp_view_select_app_item, null);
        openLoadAnimation();
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        bindApp(helper, item);
    }

    protected void bindApp(BaseViewHolder helper, AppInfo item) {
        helper.setImageDrawable(R.id.fp_iv_app_icon, item.getIcon());
        helper.setText(R.id.fp_tv_app_name, item.getName());
        // Sets the view's selected state rather than a checked flag.
        helper.getView(R.id.fp_checkbox).setSelected(item.isChecked());
    }
}
