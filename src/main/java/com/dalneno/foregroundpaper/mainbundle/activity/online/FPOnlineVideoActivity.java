/*
 * Shows the online video list: start opens this screen, and createList supplies the
 * OnlineVideoFragment that the base class places in its container.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.online;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.mainbundle.fragment.online.OnlineVideoFragment;

/**
 * 在线视频列表: the content server's videos, page by page.
 */
public class FPOnlineVideoActivity extends FPOnlineListActivity {

    public static void start(Context context) {
        // Uses the base start, which adds the new-task flag when the context is not an activity.
        start(context, FPOnlineVideoActivity.class);
    }

    @Override
    protected Fragment createList() {
        // A new fragment is made on every create of the screen.
        return new OnlineVideoFragment();
    }
}
