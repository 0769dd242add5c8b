/*
 * Shows the online wallpaper list: start opens this screen, and createList supplies the
 * OnlineImageFragment that the base class places in its container.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.online;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.mainbundle.fragment.online.OnlineImageFragment;

/**
 * 在线壁纸列表: the content server's wallpapers, page by page.
 */
public class FPOnlineImageActivity extends FPOnlineListActivity {

    /**
     * Uses the base start, so the new-task rule for a context that is not an activity applies here
     * too.
     */
    public static void start(Context context) {
        start(context, FPOnlineImageActivity.class);
    }

    @Override
    protected Fragment createList() {
        // A new fragment is made on every create of the screen.
        return new OnlineImageFragment();
    }
}
