/*
 * Binds each list item to a row by turning it into an image-and-text view model through the
 * subclass's getViewModel, then filling the row's image and text views through ImageTextBinder.
 * The two child view ids are fixed per adapter at construction, defaulting to ImageTextBinder's
 * ids, and are looked up again on each bind. Rows can also carry a bottom divider whose visibility
 * depends on the item's position in the whole data list.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter.imagetext;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ImageTextViewModel;

import java.util.List;

public abstract class ImageTextRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Ids of the image and text child views, looked up in every row; they never change after
     * construction.
     */
    private int imageViewResId;
    private int textViewResId;

    public ImageTextRecyclerAdapter(int layoutResId) {
        this(layoutResId, ImageTextBinder.DefaultImageViewResID,
                ImageTextBinder.DefaultTextViewResID);
    }

    public ImageTextRecyclerAdapter(int layoutResId, int imageViewResId,
            int textViewResId) {
        super(layoutResId);
        this.imageViewResId = imageViewResId;
        this.textViewResId = textViewResId;
    }

    /**
     * Returning null leaves the row untouched: no image or text binding and no divider change.
     */
    protected abstract ImageTextViewModel getViewModel(T data);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        ImageTextViewModel imageTextViewModel = getViewModel(item);

        if (imageTextViewModel != null) {
            ImageView imageView = getImageView(helper);
            TextView textView = getTextView(helper);

            ImageTextBinder.bindImage(imageView, imageTextViewModel);
            ImageTextBinder.bindText(textView, imageTextViewModel);

            ///控制末尾的Item（偶数个时最后两个，奇数个时最后一个）不显示底部线
            View bottom = helper.getView(R.id.fp_cell_line_bottom);
            List<T> dataList = getData();
            // Visibility is set both ways because rows are recycled. An item that indexOf cannot
            // find gives -1, so it keeps its divider. With six items, indices 4 and 5 lose it;
            // with five, only index 4 does.
            if(bottom != null && !dataList.isEmpty()){
                boolean show = true;
                if(dataList.size()%2 == 0){
                    if(dataList.indexOf(item) >= dataList.size() - 2){
                        show = false;
                    }
                }else{
                    if(dataList.indexOf(item) >= dataList.size() - 1){
                        show = false;
                    }
                }
                bottom.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public ImageView getImageView(BaseViewHolder helper) {
        return helper.getView(imageViewResId);
    }

    public TextView getTextView(BaseViewHolder helper) {
        return helper.getView(textViewResId);
    }
}
