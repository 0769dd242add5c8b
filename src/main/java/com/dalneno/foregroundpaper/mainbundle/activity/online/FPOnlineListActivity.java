/*
 * Base for the online list screens. A subclass gives its list fragment through createList and a
 * start method that names the subclass. onCreate sets the shared list layout and replaces its
 * container with that fragment.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;

/**
 * A screen of one online list, paged in from the content server.
 */
public abstract class FPOnlineListActivity extends FPBaseActivity {

    /**
     * A context that is not an activity starts the screen in a new task.
     */
    static void start(Context context, Class<? extends FPOnlineListActivity> screen) {
        // The intent names the concrete screen class, so one helper serves every subclass.
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called on every onCreate, including after a restore, and should return a new fragment each
     * time.
     */
    protected abstract Fragment createList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_online_list);
        // Because replace runs on every create, a restored screen gets a new list in place of the
        // one the fragment manager brought back.
        replaceFragment(R.id.fp_paging_view_container, createList());
    }
}
