/*
 * Shows the push message list: start launches this activity, and onCreate inflates its layout,
 * places one PushListFragment into the paging container and logs an entry event to the analytics
 * logger.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.PushListFragment;

/**
 * 推送信息列表
 *
 */
public class FPPushListActivity extends FPBaseActivity {

    private PushListFragment pushListFragment = new PushListFragment();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FPPushListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_push_list);
        // The container id must exist in the layout set just above, so setContentView has to run
        // first.
        addFragment(R.id.fp_paging_view_container, pushListFragment);

        //统计代码
        EventLogger.onEvent(this, 122000, "信息列表进入");

    }
}
