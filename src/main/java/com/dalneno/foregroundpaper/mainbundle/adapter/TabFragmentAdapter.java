/*
 * Keeps a ViewPager and a row of tab buttons in step: each TabFragmentModel supplies a fragment
 * for the pager and a button tagged with its model. A button tap or selectIndex moves the pager
 * and records the current model, while a swipe reaches the same state through onPageSelected.
 * Change listeners hear the new tab selected before the old one is deselected, and tapping the
 * current tab fires the reselect listener instead.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.model.TabFragmentModel;

import java.util.List;

/**
 * 用于tab对应fragment管理
 *
 */

public class TabFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private List<TabFragmentModel> models;
    private ViewPager viewPager;

    private View.OnClickListener tabClickListener;

    /**
     * Null until the first selection, because the constructor selects nothing.
     */
    private TabFragmentModel currentModel;

    private OnTabReselectListener reselectListener;
    private OnTabChangeListener tabChangeListener;

    public interface OnTabReselectListener{
        void onReselected(TabFragmentModel model);
    }

    public interface OnTabChangeListener{
        void onSelected(TabFragmentModel model);
        void onDeselected(TabFragmentModel model);
    }

    public TabFragmentAdapter(FragmentManager fm, List<TabFragmentModel> models ,ViewPager viewPager) {
        super(fm);
        this.models = models;
        this.viewPager = viewPager;
        // Registered before any selection happens, so swipes always update currentModel.
        this.viewPager.addOnPageChangeListener(this);

        initTabs();
    }

    @Override
    public Fragment getItem(int position) {
        return getModel(position).getFragment();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    private TabFragmentModel getModel(int position){
        return models.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentModel(getModel(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initTabs() {
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag set in initTabs is how a tap finds its model.
                TabFragmentModel model = (TabFragmentModel) view.getTag();
                selectModel(model);
            }
        };

        for (TabFragmentModel model : models) {
            model.getTabButton().setTag(model);
            model.getTabButton().setOnClickListener(tabClickListener);
        }
    }

    public void selectModel(TabFragmentModel model) {
        int index = indexOfModel(model);
        // A model that is not in the list (indexOf returns -1) is ignored.
        if (index != -1) {
            switchTo(index, model);
        }
    }

    public void selectIndex(int position) {
        if (position >= 0 && position < models.size()) {
            switchTo(position, models.get(position));
        }
    }

    private void switchTo(int index, TabFragmentModel model) {
        // Compared by reference. setCurrentItem makes the pager call onPageSelected, which already
        // updates currentModel, so the following setCurrentModel finds no change and does not
        // notify twice; when the pager already shows that page, as for index 0 before any
        // selection, no page callback fires and this call does the work.
        if (this.currentModel != model) {
            viewPager.setCurrentItem(index, true);
            setCurrentModel(model);
        }else if(reselectListener != null){
            reselectListener.onReselected(currentModel);
        }
    }

    /**
     * 获取model在models中的index
     */
    private int indexOfModel(TabFragmentModel model) {
        return models.indexOf(model);
    }

    /**
     * 设置当前选中的model
     */
    private void setCurrentModel(TabFragmentModel model) {
        // Example: going from tab A to tab B calls onSelected(B) and then onDeselected(A); with no
        // change listener set, the model is still stored.
        if ((tabChangeListener != null) && this.currentModel != model){
            if (model != null){
                tabChangeListener.onSelected(model);
            }

            if(this.currentModel != null){
                tabChangeListener.onDeselected(this.currentModel);
            }
        }

        this.currentModel = model;
    }

    /**
     * set tab reselect listener
     */
    public void setReselectListener(OnTabReselectListener reselectListener) {
        this.reselectListener = reselectListener;
    }

    /**
     * set tab change listener
     */
    public void setChangeListener(OnTabChangeListener tabChangeListener){
        this.tabChangeListener = tabChangeListener;
    }
}
