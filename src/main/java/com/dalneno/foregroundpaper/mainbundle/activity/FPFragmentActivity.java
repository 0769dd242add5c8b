/*
 * Hosts a fragment chosen by class name. start writes the fragment's class name into the intent,
 * and onCreate instantiates that class by reflection, passing the intent's extras as its
 * arguments, and places it over the whole content area. It is created only on a first launch.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;

/**
 * Shows one fragment, named by its class in the intent, as a screen of its own: the lists that
 * the main screen's tabs open.
 */
public class FPFragmentActivity extends FPBaseActivity {
    /**
     * The extras key for the fragment's fully qualified class name. The key also stays in the
     * extras that become the fragment's arguments.
     */
    public static final String KEY_FRAGMENT = "fragment";

    /**
     * Started from an Activity, so no new-task flag is needed.
     */
    public static void start(Activity activity, Class<? extends Fragment> fragment) {
        Intent intent = new Intent(activity, FPFragmentActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragment.getName());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored screen gets its fragment back from the fragment manager. The intent's extras
        // are the fragment's arguments.
        if (savedInstanceState == null) {
            // Fragment.instantiate finds the class by name and calls its public no-argument
            // constructor, so any fragment passed to start needs one. The fragment's view goes in
            // android.R.id.content, not in a layout of this screen.
            replaceFragment(android.R.id.content, Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getExtras()));
        }
    }
}
