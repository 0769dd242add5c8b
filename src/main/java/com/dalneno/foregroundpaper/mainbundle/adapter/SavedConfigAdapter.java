/*
 * Binds PaperConfig items into the config list row layout, writing each config's name into its
 * text view. The adapter starts with no data, and a null item leaves its row as it was inflated.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;

/**
 * Rows of saved papers, each showing the paper's name.
 */
public class SavedConfigAdapter extends BaseQuickAdapter<PaperConfig, BaseViewHolder> {

    public SavedConfigAdapter() {
        super(R.layout.fp_view_config_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperConfig item) {
        if (item != null) {
            helper.setText(R.id.fp_tv_config_name, item.getName());
        }
    }
}
