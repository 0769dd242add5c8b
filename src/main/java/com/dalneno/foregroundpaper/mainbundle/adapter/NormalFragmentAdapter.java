/*
 * Pages through a fixed list of fragments: getItem and getCount read the list passed to the
 * constructor, which is kept as is, and getFragments returns that same list, so changes made to it
 * show up in the pager.
 */
package com.dalneno.foregroundpaper.mainbundle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class NormalFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> fragments;

    public NormalFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public List<T> getFragments() {
        return fragments;
    }
}
