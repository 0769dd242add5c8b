/*
 * Binds a paid-resource list cell: a cover image with optional stretch scaling, an author line, a
 * download button labelled from the item's state, and price badges chosen from the free and
 * discount flags. This one binder is the click listener for every button. Each button carries its
 * view model in its tag, so onClick can recover which item was pressed and pass it to the
 * OnCellButtonClickListener set by the owner. setFitXY only affects rows bound after it is called,
 * while the listener is read at click time.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ChargingResListItemViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.DownLoadItemView;

@Deprecated
public class ChargingResListViewBinder extends BaseViewBinder<ChargingResListItemViewModel> implements View.OnClickListener {

    private OnCellButtonClickListener cellButtonClickListener;
    /**
     * When true, onBind stretches covers with FIT_XY; when false, onBind leaves the scale type
     * untouched.
     */
    private boolean fitXY;


    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
    }

    @Override
    public void onBind(BaseViewHolder viewHolder, ChargingResListItemViewModel bindViewModel, int pos) {
        ImageView resCover = viewHolder.getView(R.id.fp_cover);
        if(fitXY){
            resCover.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageDisplayHelper.display(resCover, bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);

        TextView tvAuthorName = viewHolder.getView(R.id.tv_author_name);
        String authorName = bindViewModel.getAuthorName();
        // INVISIBLE rather than GONE keeps the row height the same whether or not an author
        // exists. The name is filled into the fp_author_name format string.
        if(TextUtils.isEmpty(authorName)) {
            tvAuthorName.setVisibility(View.INVISIBLE);
        } else {
            tvAuthorName.setVisibility(View.VISIBLE);
            tvAuthorName.setText(viewHolder.itemView.getContext().getString(R.string.fp_author_name, authorName));
        }

        DownLoadItemView downLoadItemView = viewHolder.getView(R.id.btn_download);
        downLoadItemView.setText(getButtonTitle(bindViewModel.getState()));
        downLoadItemView.setOnClickListener(this);
        // The tag holds the view model so that onClick, which is shared by all rows, knows which
        // item the button belongs to. The tag is rewritten on every bind, so a recycled button
        // points to its current item.
        downLoadItemView.setTag(bindViewModel);

        // Badge choice: a free item hides both badges, a discount shows only the discount badge,
        // and anything else shows only the charge badge. Free wins when both flags are set.
        if(bindViewModel.isFree()) {
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.INVISIBLE);
        } else if(bindViewModel.isDiscount()){
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iv_chargin).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_discount).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_online_charging_image_item;
    }

    @Override
    public void onClick(View v) {
        // A click on a view without a tag is ignored, and the event is dropped when no listener
        // has been set.
        if(v.getTag()!=null){
            ChargingResListItemViewModel viewModel = (ChargingResListItemViewModel)v.getTag();
            if(cellButtonClickListener != null){
                cellButtonClickListener.onCellButtonClick(viewModel);
            }
        }
    }

    /**
     * STATE_DOWNLOAD and STATE_APPLY map to their fixed labels; any other state yields an empty
     * string, which leaves the button blank.
     */
    private String getButtonTitle(int state){
        String title = "";
        switch (state){
            case ChargingResListItemViewModel.STATE_DOWNLOAD:
                title = "下载";
                break;
            case ChargingResListItemViewModel.STATE_APPLY:
                title = "应用";
                break;
        }
        return title;
    }

    public void setCellButtonClickListener(OnCellButtonClickListener cellButtonClickListener) {
        this.cellButtonClickListener = cellButtonClickListener;
    }

    public interface OnCellButtonClickListener{
        void onCellButtonClick(ChargingResListItemViewModel bindViewModel);
    }
}
