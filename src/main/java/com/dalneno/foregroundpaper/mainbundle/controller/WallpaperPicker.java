/*
 * Turns a user's choice into a local file path and hands it to PickListener. The choice can be a
 * content or file URI, an album pick, a bundled default image, or an online image or video passed
 * in an intent. Each successful route shows a progress tip through PickerStateListener and
 * resolves the path on a background thread with ImagePathResolver or VideoPathResolver.
 * deliverImage or deliverVideo then waits 500 ms and either shows an error toast or calls
 * onPicked, calling onFinished in both cases. Video routes may first show VoiceModeDialog, which
 * stores the sound choice in PaperSettings and posts true on EventBus before the pick continues.
 * Images are delivered with cvResType 5 and videos with 21; local, default and online picks are
 * told apart by the id they pass.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dalneno.foregroundpaper.media.FileUtils;
import com.dalneno.foregroundpaper.media.StartupHelper;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.media.UriUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.dialog.VoiceModeDialog;
import com.dalneno.foregroundpaper.mainbundle.logic.DefaultImageRepository;
import com.dalneno.foregroundpaper.mainbundle.logic.resolver.ImagePathResolver;
import com.dalneno.foregroundpaper.mainbundle.logic.resolver.VideoPathResolver;
import com.dalneno.foregroundpaper.mainbundle.model.DefaultImage;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * <p>壁纸选择器</p>
 *
 */
public class WallpaperPicker {
    public static final int ACTION_PICK_ALBUM = 1000;
    public static final int ACTION_PICK_ONLINE_IMAGE = ACTION_PICK_ALBUM + 1;
    public static final int ACTION_PICK_LOCAL_IMAGE = ACTION_PICK_ALBUM + 2;
    public static final int ACTION_PICK_ONLINE_VIDEO = ACTION_PICK_ALBUM + 3;
    public static final int ACTION_PICK_LOCAL_VIDEO = ACTION_PICK_ALBUM + 4;

    /**
     * Intent extra keys that handleOnlineImage and pickOnlineVideo read for the online path and
     * its id.
     */
    public static final String IntentKeyCvResId = "CvResId";
    public static final String IntentKeyWallpaperPath = "WallpaperPath";

    private PickListener pickListener;
    private PickerStateListener stateListener;
    /**
     * Stops loadDefaultImage from starting a second fetch while one is pending. It is cleared only
     * inside onLoaded, so if that callback never runs, later calls do nothing.
     */
    private boolean busy = false;

    /**
     * A null uri is ignored. Any uri that UriUtils does not report as an image is treated as a
     * video.
     */
    public void handleUri(final Context context, final Uri uri) {
        if (uri == null) {
            return;
        }
        if (UriUtils.isImageUri(context, uri)) {
            pickLocalImage(context, uri);
        } else {
            // The dialog appears only while the select prompt is enabled and video sound is off.
            // The video pick then waits until a mode is chosen.
            if (PaperSettings.getShowVoiceModeSelect() && !PaperSettings.getVideoPaperVolume()) {
                VoiceModeDialog dialog = new VoiceModeDialog(context);
                dialog.setListener(new VoiceModeDialog.VoiceModeListener() {
                    @Override
                    public void onModeSelected(boolean clearVolume) {
                        PaperSettings.setShowVoiceModeSelect(false);
                        // Choosing to clear the volume stores volume false, and vice versa. The
                        // prompt flag is turned off, so the dialog is not shown again.
                        PaperSettings.setVideoPaperVolume(!clearVolume);
                        EventBus.getDefault().post(true);
                        pickLocalVideo(context, uri);
                    }
                });
                dialog.show();
            } else {
                pickLocalVideo(context, uri);
            }
        }
    }

    /**
     * Opens the album for one picture; the picked file goes on to handleUri, and nothing happens
     * when the album is left without a pick.
     */
    public void startPick(final Activity activity) {
        AlbumPicker.pickImage(activity, new AlbumPicker.PickCallback() {
            @Override
            public void onPicked(List<AlbumPicker.AlbumItem> albumItems) {
                if (albumItems != null) {
                    // Only the first item is used, matching the album's single-choice mode. The
                    // path is wrapped as a file URI so that handleUri can classify it.
                    handleUri(activity, Uri.fromFile(new File(albumItems.get(0).getPath())));
                }
            }
        });
    }

    /**
     * The tip is shown on the calling thread before background work starts, and the fixed id -1001
     * marks a local image.
     */
    private void pickLocalImage(final Context context, final Uri uri) {
        notifyProgress(R.string.fp_opt_image_placeholder);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String localImagePath = ImagePathResolver.resolve(context, uri);
                deliverImage(context, localImagePath, 5L, -1001L);
            }
        });
    }

    private void pickLocalVideo(final Context context, final Uri uri) {
        notifyProgress(R.string.fp_opt_video_placeholder);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String localVideoPath = VideoPathResolver.resolve(context, uri);
                // The fixed id -1002 marks a local video, and 21 is the video cvResType.
                deliverVideo(context, localVideoPath, 21L, -1002L);
            }
        });
    }

    /**
     * A null activity returns before any tip is shown, so onProgress and onFinished stay paired.
     * The image is resolved from its local path and delivered with id -1003.
     */
    public void pickDefaultImage(final Activity activity, final DefaultImage defaultImage) {
        if (activity == null) {
            return;
        }

        notifyProgress(R.string.fp_opt_image_placeholder);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String localImagePath = ImagePathResolver.resolve(activity, defaultImage.getLocalPath());

                deliverImage(activity, localImagePath, 5L, -1003L);
            }
        });
    }

    /**
     * A null intent or an invalid path only shows a toast. No onProgress is sent, so no onFinished
     * follows either.
     */
    public void handleOnlineImage(final Context context, Intent intent) {
        if (intent == null) {
            Toast.makeText(context, R.string.fp_select_online_error, Toast.LENGTH_SHORT).show();
            return;
        }

        final String online = intent.getStringExtra(IntentKeyWallpaperPath);
        // CvResId is an int on every launch path (FPMainActivity.startWithAction and
        // FPBackgroundConfigActivity.startWithPath).
        final long cvId = intent.getIntExtra(IntentKeyCvResId, 0);
        if (!StartupHelper.isValidPath(online)) {
            Toast.makeText(context, R.string.fp_select_online_error, Toast.LENGTH_SHORT).show();
        } else {
            notifyProgress(R.string.fp_opt_image_placeholder);
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    String localPath = ImagePathResolver.resolve(context, online);
                    deliverImage(context, localPath, 5L, cvId);
                }
            });
        }
    }

    /**
     * A null intent still goes through the dialog check; pickOnlineVideo then shows the error
     * toast.
     */
    public void handleOnlineVideo(final Context context, final Intent intent) {
        if (PaperSettings.getShowVoiceModeSelect() && !PaperSettings.getVideoPaperVolume()) {
            VoiceModeDialog dialog = new VoiceModeDialog(context);
            dialog.setListener(new VoiceModeDialog.VoiceModeListener() {
                @Override
                public void onModeSelected(boolean clearVolume) {
                    PaperSettings.setShowVoiceModeSelect(false);
                    PaperSettings.setVideoPaperVolume(!clearVolume);
                    EventBus.getDefault().post(true);
                    pickOnlineVideo(context, intent);
                }
            });
            dialog.show();
        } else {
            pickOnlineVideo(context, intent);
        }
    }

    /**
     * Like handleOnlineImage, a failure here shows a toast without any onProgress or onFinished.
     * This path resolves through VideoPathResolver's overload that takes only the online string.
     */
    private void pickOnlineVideo(final Context context, final Intent intent) {
        if (intent == null) {
            Toast.makeText(context, R.string.fp_select_online_video_error, Toast.LENGTH_SHORT).show();
        } else {
            final String online = intent.getStringExtra(IntentKeyWallpaperPath);
            // CvResId is an int, as handleOnlineImage reads it.
            final long cvId = intent.getIntExtra(IntentKeyCvResId, 0);
            if (!StartupHelper.isValidPath(online)) {
                Toast.makeText(context, R.string.fp_select_online_video_error, Toast.LENGTH_SHORT).show();
            } else {
                notifyProgress(R.string.fp_opt_video_placeholder);
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        String localVideoPath = VideoPathResolver.resolve(online);
                        deliverVideo(context, localVideoPath, 21L, cvId);
                    }
                });
            }
        }
    }

    // Hands the resolved image to the pick listener after a short delay
    private void deliverImage(final Context context, final String localImagePath, final long cvResType, final long cvId) {
        // Both the failure and the success branch call notifyFinished, which closes the onProgress
        // sent earlier on the same route.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null path means resolution failed. Without a pick listener, a good path is
                // dropped silently, but the finish notice is still sent.
                if (localImagePath == null) {
                    Toast.makeText(context, R.string.fp_select_album_image_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (pickListener != null) {
                        pickListener.onPicked(PaperConfig.TYPE_IMAGE, localImagePath, cvResType, cvId);
                    }
                }
                notifyFinished();
            }
        }, 500);
    }

    // Hands the resolved video to the pick listener after a short delay
    private void deliverVideo(final Context context, final String localVideoPath, final long cvResType, final long cvId) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A zero-byte file counts as a failure, just like a null path.
                if (localVideoPath == null || FileUtils.getFileSize(localVideoPath) == 0) {
                    Toast.makeText(context, R.string.fp_select_album_video_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (pickListener != null) {
                        pickListener.onPicked(PaperConfig.TYPE_VIDEO, localVideoPath, cvResType, cvId);
                    }
                }
                notifyFinished();
            }
        }, 500);
    }

    public void setPickListener(PickListener listener) {
        pickListener = listener;
    }

    public void setStateListener(PickerStateListener listener) {
        stateListener = listener;
    }

    /**
     * Both notify helpers do nothing while no state listener is set.
     */
    private void notifyFinished() {
        if (stateListener != null) {
            stateListener.onFinished();
        }
    }

    private void notifyProgress(int tipResId) {
        if (stateListener != null) {
            stateListener.onProgress(tipResId);
        }
    }

    /**
     * Fetches with argument 0, then loads a fresh repository and picks its image at index 0.
     */
    public void loadDefaultImage(final Activity activity) {
        if (!busy) {
            busy = true;
            DefaultImageRepository.fetch(activity, 0, new DefaultImageRepository.DataLoadCallback() {
                @Override
                public void onLoaded() {
                    DefaultImageRepository repository = new DefaultImageRepository();
                    repository.load();
                    DefaultImage defaultImage = repository.getImage(0);
                    pickDefaultImage(activity, defaultImage);

                    // pickDefaultImage only schedules background work, so busy is cleared before
                    // that image is delivered, and a new load can start meanwhile.
                    busy = false;
                }
            });
        }
    }

    /**
     * onProgress receives a string resource id for the tip. onFinished follows every delivery
     * attempt, whether it succeeded or failed.
     */
    public interface PickerStateListener {
        void onProgress(int tipResId);

        void onFinished();
    }

    public interface PickListener {
        /**
         * From this class, type is PaperConfig.TYPE_IMAGE for images and TYPE_VIDEO for videos;
         * cvResId is negative for local and default picks.
         */
        void onPicked(int type, String path, long cvResType, long cvResId);
    }
}
