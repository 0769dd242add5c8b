/*
 * Binds a resource card shared by three lists, with the list chosen once at construction by
 * position. The general list shows price and type icon on the button, the online list shows only
 * the price, and the local list shows a type icon, an apply label and a click that opens the
 * matching config screen. onBind loads the cover, then either hides the button or fills it for the
 * position. onLocalDownloadClick picks the config activity from the resource type.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewbinder;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.image.display.ImageDisplayHelper;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPWXThemeConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.ResourceCardViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.DownLoadItemView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 资源列表通用Binder
 */
public class ResourceCardViewBinder extends BaseViewBinder<ResourceCardViewModel> {

    /**
     * These are the values for the constructor; any other value leaves the button visible but
     * unfilled by the switch.
     */
    public static final int POSITION_GENERAL_LIST = 0;
    public static final int POSITION_ONLINE_LIST = 1;
    public static final int POSITION_LOCAL_LIST = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Position{}

    /**
     * Fixed for the binder's life, so one instance serves one kind of list.
     */
    @Position
    private int position;
    /**
     * Read during onBind: when true, covers are stretched with FIT_XY; when false, the scale type
     * is left unchanged.
     */
    private boolean fitXY;

    public ResourceCardViewBinder(@Position int position){
        this.position = position;
    }

    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
    }

    @Override
    public void onBind(BaseViewHolder viewHolder, final ResourceCardViewModel bindViewModel, int pos) {
        ImageView resCover = viewHolder.getView(R.id.fp_cover);
        DownLoadItemView downLoadItemView = viewHolder.getView(R.id.btn_download);

        if(fitXY){
            resCover.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        ImageDisplayHelper.display(resCover, bindViewModel.getIconUrl(), R.drawable.fp_list_cell_default);

        // INVISIBLE keeps the button's space when it is hidden, so cards line up whether or not
        // they show it. Visibility is set in both branches because cells are recycled.
        if(!bindViewModel.isHiddenBtn()) {
            downLoadItemView.setVisibility(View.VISIBLE);
            switch (position) {
                case POSITION_GENERAL_LIST:
                    downLoadItemView.setPrice(bindViewModel.isFree(), bindViewModel.getPrice(), bindViewModel.getPromotionPrice());
                    downLoadItemView.setIcon(getImageIcon(bindViewModel.getResType()));
                    break;
                case POSITION_ONLINE_LIST:
                    downLoadItemView.setPrice(bindViewModel.isFree(), bindViewModel.getPrice(), bindViewModel.getPromotionPrice());
                    break;
                case POSITION_LOCAL_LIST:
                    downLoadItemView.setIcon(getImageIcon(bindViewModel.getResType()));
                    // The label reads applying while isApplying is true and apply otherwise. The
                    // click listener is created on each bind and captures this card's view model.
                    downLoadItemView.setText(bindViewModel.isApplying() ? R.string.fp_applying : R.string.fp_apply);
                    downLoadItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onLocalDownloadClick(bindViewModel);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            downLoadItemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fp_view_online_card_image_item;
    }

    /**
     * The checks run video, WX theme, image, combine, in that order, and the first match returns
     * its small type icon. For example, a video type returns fp_type_icon_video_small even if a
     * later check would also match. A type that matches none falls back to the download icon.
     */
    private int getImageIcon(int resType){
        int iconId = R.drawable.icon_download;
        if(ResourceTypes.isVideo(resType)){
            iconId = R.drawable.fp_type_icon_video_small;
        } else if(ResourceTypes.isWXTheme(resType)){
            iconId = R.drawable.fp_type_icon_wxtheme_small;
        } else if(ResourceTypes.isImage(resType)){
            iconId = R.drawable.fp_type_icon_wp_small;
        } else if(ResourceTypes.isCombine(resType)){
            iconId = R.drawable.fp_type_icon_combine_small;
        }

        return iconId;
    }

    /**
     * 应用本地资源
     */
    private void onLocalDownloadClick(ResourceCardViewModel bindViewModel) {
        // A null model does nothing, and so does a type other than video, WX theme or image, such
        // as combine. Every branch passes the stored local path and resource id and starts the
        // screen from AppContext.getTopActivity.
        if(bindViewModel != null) {
            // Video and image share one config page and differ only in the pick action passed:
            // online video or online image.
            if(ResourceTypes.isVideo(bindViewModel.getResType())) {
                //视频配置
                FPBackgroundConfigActivity.startWithPath(AppContext.getTopActivity(), WallpaperPicker.ACTION_PICK_ONLINE_VIDEO,
                        bindViewModel.getLocalPath(), bindViewModel.getResId());
            } else if(ResourceTypes.isWXTheme(bindViewModel.getResType())) {
                //微信主题配置
                FPWXThemeConfigActivity.startUpdatePath(AppContext.getTopActivity(), bindViewModel.getLocalPath(), bindViewModel.getResId());
            } else if(ResourceTypes.isImage(bindViewModel.getResType())) {
                //图片配置
                FPBackgroundConfigActivity.startWithPath(AppContext.getTopActivity(), WallpaperPicker.ACTION_PICK_ONLINE_IMAGE,
                        bindViewModel.getLocalPath(), bindViewModel.getResId());
            }
        }
    }
}
