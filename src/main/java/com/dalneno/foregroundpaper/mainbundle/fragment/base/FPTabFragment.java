/*
 * The base for tab pages: the tab controller calls onTabSelected, which forwards to the
 * overridable onTabShown only when the fragment is attached and has its views.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.base;

import android.support.v4.app.Fragment;

/**
 * A fragment shown as one page of a tab pager. The tab controller tells it when its tab is chosen;
 * once its views exist it then hears onTabShown, where it brings what it shows up to date.
 */
public class FPTabFragment extends Fragment {

    /**
     * Called when this fragment's tab becomes the current one. A fragment whose views do not
     * exist yet is skipped: it shows fresh state when its views are made.
     */
    public void onTabSelected() {
        // Both checks are needed, because a fragment can be added before its view exists, for
        // example while onCreateView has not yet run.
        if (isAdded() && getView() != null) {
            onTabShown();
        }
    }

    /**
     * The tab's page is on screen with its views in place. Subclasses refresh here.
     */
    public void onTabShown() {
    }
}
