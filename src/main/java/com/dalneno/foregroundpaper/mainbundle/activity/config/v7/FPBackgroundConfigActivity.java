/*
 * Hosts the background adjustment fragment and feeds it the resource to apply. The constructor
 * creates the fragment, the picker and the progress controller, and registers this activity as the
 * picker's state and pick listener. As a result, picker progress drives the progress dialog and
 * each pick is forwarded to the fragment. Every incoming intent, at creation or through
 * onNewIntent, updates resId and resType and may start an image or video pick. When the fragment
 * enables the background, a stored item matching resId is reused or the picker is started.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.config.v7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.controller.progress.ProgressController;
import com.dalneno.foregroundpaper.mainbundle.fragment.main.AdjustBackgroundFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalImageRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.local.LocalVideoRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;

import java.util.List;

/**
 *
 * 配置动态墙纸背景
 */
public class FPBackgroundConfigActivity extends FPBaseActivity implements WallpaperPicker.PickerStateListener, WallpaperPicker.PickListener, AdjustBackgroundFragment.BackgroundCallback {
    public static final String Pick_Action_Key = "action";
    public static final String Res_Type_Key = "resType";

    /**
     * Zero marks an unset resource id; readExtras and onBackgroundEnabled both treat a resId equal
     * to it as no selection.
     */
    private final int initialResId = 0;
    private int resId;
    /**
     * Decides which repository is loaded, read and applied: IMAGE selects the image repository,
     * and any other value selects the video repository.
     */
    private int resType;

    private LocalImageRepository wallpaperRepo;
    private LocalVideoRepository videoRepo;

    private WallpaperPicker pickController;
    private AdjustBackgroundFragment adjustFragment;
    private ProgressController progressController;

    /**
     * Carries a pick action, a file path and a resource id but no resource type; handleIntent sets
     * the type from the action. CLEAR_TOP drops activities above an existing instance of this
     * screen, and onNewIntent handles an instance that receives the intent.
     */
    public static void startWithPath(Activity activity,int action,String path ,int resId) {
        Intent intent = new Intent(activity, FPBackgroundConfigActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Pick_Action_Key,action);
        intent.putExtra("WallpaperPath",path);
        intent.putExtra("CvResId",resId);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen on a stored resource without a pick action, so handleIntent only updates
     * resId and resType.
     */
    public static void startWithResId(Activity activity,int resId,int type) {
        Intent intent = new Intent(activity, FPBackgroundConfigActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CvResId",resId);
        intent.putExtra(Res_Type_Key,type);
        activity.startActivity(intent);
    }

    public FPBackgroundConfigActivity(){
        // The collaborators are built in the constructor, before onCreate, so the listener wiring
        // is in place when the first intent is handled.
        adjustFragment = AdjustBackgroundFragment.newInstance(1);
        pickController = new WallpaperPicker();
        progressController = new ProgressController(this);
        pickController.setStateListener(this);
        pickController.setPickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_background_config);
        addFragment(R.id.fl_fragment_container,adjustFragment);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored before it is handled because handleIntent and clearActionExtra read
        // getIntent rather than the argument.
        setIntent(intent);
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only the repository that matches resType, which isCurrentListEmpty and
        // applySelectedItem read later.
        reloadData();
    }

    @Override
    public void onPicked(int type,String filePath,long cvResType,long resId) {
        adjustFragment.onPicked(type,filePath,cvResType,resId);
    }

    @Override
    public void onFinished() {
        if(progressController!=null){
            progressController.dismiss();
        }
    }

    @Override
    public void onProgress(int tipResId) {
        if(progressController!=null){
            progressController.showMessage(tipResId);
        }
    }

    /**
     * 点背景
     * 空列表情况下跳转系统选择
     * 非空用历史数据
     */
    @Override
    public void onBackgroundEnabled() {
        // Reuse needs both a non-empty list for the current type and a resId set by an intent.
        // Otherwise the picker starts, for example on a first visit while resId is still 0.
        if(!isCurrentListEmpty() && resId != initialResId){
            applySelectedItem();
        }else {
            pickController.startPick(this);
        }
    }

    private void handleIntent(){
        Intent intent = getIntent();
        readExtras(intent);

        // Online and local picks are handled as image or video picks. Any other value,
        // including 0, picks nothing and keeps the current resType.
        int action = intent.getIntExtra(Pick_Action_Key,0);
        switch (action){
            case WallpaperPicker.ACTION_PICK_ONLINE_IMAGE:
            case WallpaperPicker.ACTION_PICK_LOCAL_IMAGE:
                pickController.handleOnlineImage(this,intent);
                resType = ResourceTypes.IMAGE;
                break;

            case WallpaperPicker.ACTION_PICK_ONLINE_VIDEO:
            case WallpaperPicker.ACTION_PICK_LOCAL_VIDEO:
                pickController.handleOnlineVideo(this,intent);
                resType = 80026;
                break;
        }

        // Resetting the action to 0 means a later handleIntent on the same stored intent updates
        // the extras but starts no second pick.
        clearActionExtra();
    }

    private void clearActionExtra(){
        Intent intent = getIntent();
        intent.putExtra(FPBackgroundConfigActivity.Pick_Action_Key, 0);
    }

    private void readExtras(Intent intent){
        // Zero values are ignored, so an intent without the extra keeps the earlier value:
        // startWithPath with resId 0 leaves a previous resId of 7 in place.
        int extraResId = intent.getIntExtra("CvResId",initialResId);
        if(extraResId != 0){
            resId = extraResId;
        }
        int extraType = intent.getIntExtra(Res_Type_Key,0);
        if(extraType != 0){
            resType = extraType;
        }
    }

    private boolean isCurrentListEmpty(){
        boolean isEmpty = false;
        // Every resType other than IMAGE, including the default 0, is treated as video.
        if(resType == ResourceTypes.IMAGE){
            List<Wallpaper> list = getWallpaperRepo().getItems();
            isEmpty = list == null || list.isEmpty();
        }else {
            List<Video> list = getVideoRepo().getItems();
            isEmpty = list == null || list.isEmpty();
        }
        return isEmpty;
    }

    private void applySelectedItem(){
        if(resType == ResourceTypes.IMAGE){
            List<Wallpaper> list = getWallpaperRepo().getItems();
            // Falls back to the first item when no item has resId. With ids 3 and 7, a resId of 7
            // picks the second item and a resId of 9 picks the first. The list must be non-empty,
            // which onBackgroundEnabled checks beforehand.
            Wallpaper paper = list.get(0);
            for (Wallpaper item:list){
                if(item.getResId() == resId){
                    paper = item;
                    break;
                }
            }
            adjustFragment.onPicked(PaperConfig.TYPE_IMAGE,paper.getLocalPath(),
                    5L ,paper.getResId());
        }else {
            List<Video> list = getVideoRepo().getItems();
            // The same selection as for images, run on the video repository.
            Video video = list.get(0);
            for (Video item:list){
                if(item.getResId() == resId){
                    video = item;
                    break;
                }
            }
            adjustFragment.onPicked(PaperConfig.TYPE_VIDEO,video.getLocalPath(),
                    21L ,video.getResId());
        }
    }

    private void reloadData(){
        if(resType == ResourceTypes.IMAGE){
            getWallpaperRepo().load();
        }else {
            getVideoRepo().load();
        }
    }

    private LocalImageRepository getWallpaperRepo() {
        // Repositories are created on first use, so only a type that is actually loaded or read
        // gets one.
        if (wallpaperRepo == null) {
            wallpaperRepo = new LocalImageRepository();
        }
        return wallpaperRepo;
    }

    private LocalVideoRepository getVideoRepo() {
        if (videoRepo == null) {
            videoRepo = new LocalVideoRepository();
        }
        return videoRepo;
    }

}
