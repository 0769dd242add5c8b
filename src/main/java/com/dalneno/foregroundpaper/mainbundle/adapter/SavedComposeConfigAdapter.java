/*
 * Lists saved ComposePaperConfig entries, one row per config showing its name; the constructor
 * passes null as the data list, so the items are supplied later.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.ComposePaperConfig;

/**
 * 已保存的拼图配置的适配器
 *
 */

public class SavedComposeConfigAdapter extends BaseQuickAdapter<ComposePaperConfig, BaseViewHolder> {

    public SavedComposeConfigAdapter() {
        super(R.layout.fp_view_config_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComposePaperConfig item) {
        bindConfig(helper, item);
    }

    protected void bindConfig(BaseViewHolder helper, ComposePaperConfig item) {
        // A null item leaves the row's name text unchanged, which on a recycled row means it still
        // shows the previous config's name.
        if(item != null){
            helper.setText(R.id.fp_tv_config_name, item.getName());
        }
    }
}
