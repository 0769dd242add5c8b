package com.dalneno.foregroundpaper.mainbundle.activity.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.online.OnlineVideoFragment;

/**
 * 在线视频列表: the content server's videos, page by page.
 */
public class FPOnlineVideoActivity extends FPBaseActivity {

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FPOnlineVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_online_list);
        replaceFragment(R.id.fp_paging_view_container, new OnlineVideoFragment());
    }
}
