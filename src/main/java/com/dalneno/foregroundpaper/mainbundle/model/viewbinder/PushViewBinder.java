/*
 * Binds a push message row: an icon loaded from a URL, the title and content, click and long-click
 * hooks on the root, and a divider whose visibility is decided from the row position. setLayoutId
 * swaps the layout, but only for layoutId calls made after it.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.media.DividerUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.PushViewModel;

public class PushViewBinder extends BaseViewBinder<PushViewModel> {

    /**
     * Zero, the default, means no override, and layoutId then falls back to the standard push item
     * layout.
     */
    int layoutId;
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public void onBind(BaseViewHolder viewHolder, final PushViewModel bindViewModel, int pos) {

        // Registering ll_root as a child view routes its clicks and long clicks to the adapter's
        // item-child listeners, where the owning screen handles them.
        ImageDisplayHelper.display((ImageView) viewHolder.getView(R.id.iv_icon), bindViewModel.getIconUrl());
        //绑定数据
        viewHolder.setText(R.id.tv_title, bindViewModel.getTitle())
                .setText(R.id.tv_content, bindViewModel.getContent())
                .addOnLongClickListener(R.id.ll_root)//启用长按事件
                .addOnClickListener(R.id.ll_root);

        DividerUtils.setDividerVisibility(pos, viewHolder.getView(R.id.v_devider));
    }

    @Override
    public int layoutId() {
        return (layoutId == 0) ? R.layout.fp_view_push_list_item : layoutId;
    }

}
