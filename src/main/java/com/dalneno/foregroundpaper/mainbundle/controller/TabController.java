/*
 * Ties tab buttons to a ViewPager of fragments through a TabFragmentAdapter. Only the Builder
 * creates it. The constructor links the adapter's select and deselect callbacks to the buttons'
 * selected state and the change listeners, sets the adapter on the pager, then selects index 0. A
 * change listener given to the builder therefore hears the first tab, but one added later does
 * not. A reselected tab is reported only to the builder's reselect listener.
 */
package com.dalneno.foregroundpaper.mainbundle.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.adapter.TabFragmentAdapter;
import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;
import com.dalneno.foregroundpaper.mainbundle.views.FPViewpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab buttons over a pager of fragments: a click or a swipe changes the tab, the chosen button is
 * selected, and the listeners hear each change. The first tab is chosen when built.
 */
public class TabController {
    private final TabFragmentAdapter adapter;
    /**
     * Holds the builder's listener first, then any added through setOnTabChangeListener; they are
     * told in that order.
     */
    private final List<OnTabChangeListener> changeListeners = new ArrayList<>();

    public interface OnTabChangeListener {
        void onTabChanged(TabFragmentModel tab);
    }

    public interface OnTabReselectListener {
        void onTabReselected(TabFragmentModel tab);
    }

    private TabController(final Builder builder) {
        if (builder.changeListener != null) {
            changeListeners.add(builder.changeListener);
        }
        // Swiping can be turned off only on an FPViewpaper; a plain ViewPager keeps swiping
        // whatever the builder was told.
        if (builder.viewPager instanceof FPViewpaper) {
            ((FPViewpaper) builder.viewPager).setSwipeEnabled(builder.swipeEnabled);
        }
        adapter = new TabFragmentAdapter(builder.fragmentManager, builder.tabs, builder.viewPager);
        adapter.setChangeListener(new TabFragmentAdapter.OnTabChangeListener() {
            @Override
            public void onSelected(TabFragmentModel model) {
                model.getTabButton().setSelected(true);
                // Loops over a copy, so a listener that adds another during the callback doesn't
                // break the loop; the new one is first told on the next change.
                for (OnTabChangeListener listener : new ArrayList<>(changeListeners)) {
                    listener.onTabChanged(model);
                }
            }

            @Override
            public void onDeselected(TabFragmentModel model) {
                model.getTabButton().setSelected(false);
            }
        });
        adapter.setReselectListener(new TabFragmentAdapter.OnTabReselectListener() {
            @Override
            public void onReselected(TabFragmentModel model) {
                // With no reselect listener on the builder, a reselected tab does nothing.
                if (builder.reselectListener != null) {
                    builder.reselectListener.onTabReselected(model);
                }
            }
        });
        builder.viewPager.setAdapter(adapter);
        // Only the builder's listener is registered at this point, so listeners added later
        // through setOnTabChangeListener miss this first selection.
        adapter.selectIndex(0);
    }

    /**
     * Adds a listener beside the one given to the builder.
     */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        // Duplicates are not checked, so the same listener added twice is told twice.
        changeListeners.add(listener);
    }

    public void setCurrentTab(int index) {
        adapter.selectIndex(index);
    }

    public static class Builder {
        private ViewPager viewPager;
        private FragmentManager fragmentManager;
        private boolean swipeEnabled = true;
        private OnTabChangeListener changeListener;
        private OnTabReselectListener reselectListener;
        private final List<TabFragmentModel> tabs = new ArrayList<>();

        public Builder setViewPager(View viewPager) {
            // The cast happens here, so a view that is not a ViewPager fails at this call with a
            // ClassCastException, not at build.
            this.viewPager = (ViewPager) viewPager;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
            return this;
        }

        public Builder setOnTabChangeListener(OnTabChangeListener listener) {
            changeListener = listener;
            return this;
        }

        public Builder setOnTabReselectListener(OnTabReselectListener listener) {
            reselectListener = listener;
            return this;
        }

        /**
         * A tab without an id gets its position.
         */
        public Builder addTab(Fragment fragment, View tabButton, String description) {
            // The id is the current count: the third tab added this way gets id 2. Tabs added
            // earlier with their own id still count toward it.
            return addTab(fragment, tabButton, description, tabs.size());
        }

        public Builder addTab(Fragment fragment, View tabButton, String description, int id) {
            tabs.add(new TabFragmentModel(fragment, tabButton, description, id));
            return this;
        }

        public TabController build() {
            return new TabController(this);
        }
    }
}
