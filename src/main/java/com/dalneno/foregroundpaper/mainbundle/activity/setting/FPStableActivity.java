/*
 * Shows a list screen driven by a StableListController: onCreate inflates the layout and binds the
 * controller to its ListView, and the static start launches the screen and records an analytics
 * event.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.StableListController;

/**
 * 常驻设置页
 *
 */
public class FPStableActivity extends FPBaseActivity {

    private StableListController listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_stable);
        listController = new StableListController(this);

        ListView listView = (ListView) findViewById(R.id.lv_listview);
        listController.bindListView(listView);
    }

    /**
     * A null activity returns early, so nothing is launched and no event is logged; otherwise the
     * event is logged right after the launch is requested, not when the screen appears.
     */
    public static void start(Activity activity) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, FPStableActivity.class);
        activity.startActivity(intent);

        //统计代码
        EventLogger.onEvent(activity, 119002);
    }

}
