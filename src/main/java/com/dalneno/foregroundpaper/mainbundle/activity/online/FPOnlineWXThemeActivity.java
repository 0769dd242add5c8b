/*
 * Shows the online WeChat theme list: start opens this screen, and createList supplies the
 * OnlineWXThemeFragment that the base class places in its container.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.online;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.mainbundle.fragment.online.OnlineWXThemeFragment;

/**
 * 在线微信主题列表: the content server's WeChat theme modules, page by page.
 */
public class FPOnlineWXThemeActivity extends FPOnlineListActivity {

    public static void start(Context context) {
        // Uses the base start, which adds the new-task flag when the context is not an activity.
        start(context, FPOnlineWXThemeActivity.class);
    }

    @Override
    protected Fragment createList() {
        // A new fragment is made on every create of the screen.
        return new OnlineWXThemeFragment();
    }
}
