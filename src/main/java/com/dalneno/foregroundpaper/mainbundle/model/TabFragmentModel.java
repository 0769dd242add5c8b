/*
 * An immutable bundle that ties a tab's fragment to its button, a text description and an int id.
 * All four are set once in the constructor and only read afterwards.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * One tab: its page, the view that selects it, a description for logging and an id.
 */
public class TabFragmentModel {
    private final Fragment fragment;
    private final View tabButton;
    private final String description;
    private final int identify;

    public TabFragmentModel(Fragment fragment, View tabButton, String description, int identify) {
        this.fragment = fragment;
        this.tabButton = tabButton;
        this.description = description;
        this.identify = identify;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public View getTabButton() {
        return tabButton;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returned as given; nothing here checks that ids are unique across tabs.
     */
    public int getIdentify() {
        return identify;
    }
}
