/*
 * Gives every screen of the app two helpers that put a fragment into a container view through the
 * support fragment manager.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.base;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 应用内Activity的基类
 */
public class FPBaseActivity extends AppCompatActivity {

    /**
     * Adds the fragment into the container of the layout already set.
     */
    protected void addFragment(int containerId, Fragment fragment) {
        // commit only schedules the transaction, so the fragment is not attached when this
        // returns. add puts it on top of whatever the container already shows.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * Puts the fragment in place of whatever the container holds.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        // replace removes every fragment in that container first. The commit is scheduled in the
        // same way as in addFragment.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
