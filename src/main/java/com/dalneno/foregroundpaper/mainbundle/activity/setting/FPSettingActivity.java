/*
 * Shows the settings screen: onCreate inflates the layout, builds a SettingListController bound to
 * this activity and hands it the layout's ListView, leaving what the list shows to the controller.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.SettingListController;

/**
 * 设置页
 *
 */
public class FPSettingActivity extends FPBaseActivity {

    private SettingListController listController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_setting);
        listController = new SettingListController(this);

        // This lookup must come after setContentView, because before that the view does not exist
        // yet.
        ListView listView = (ListView) findViewById(R.id.lv_listview);
        listController.bindListView(listView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
