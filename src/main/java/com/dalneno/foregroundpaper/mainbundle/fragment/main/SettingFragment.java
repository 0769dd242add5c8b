/*
 * Builds the settings tab: two entries that open the settings and stable-running screens, and a
 * child SelectAppFragment in the tab's child container. The child gets an AppSelectController,
 * built from the inflater's context, before the transaction adds it.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPSettingActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.setting.FPStableActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.AppSelectController;
import com.dalneno.foregroundpaper.mainbundle.fragment.SelectAppFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;

/**
 * 设置 tab: entries for the settings and the stable-running settings, over the list of apps to
 * select.
 */
public class SettingFragment extends FPTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_setting_tab, container, false);
        view.findViewById(R.id.fp_tabs_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FPSettingActivity.class));
            }
        });
        view.findViewById(R.id.fp_tabs_stable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FPStableActivity.start(getActivity());
            }
        });
        // The list needs its controller before it loads.
        SelectAppFragment apps = new SelectAppFragment();
        apps.setController(new AppSelectController(inflater.getContext()));
        // replace rather than add, so a view created again swaps in a fresh list instead of
        // stacking a second one in the container. Going through the child fragment manager ties
        // the list to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.fp_tabs_child_container, apps).commit();
        return view;
    }
}
