/*
 * Builds the wallpaper tab: an album entry that hands the choice to the host activity, and a
 * DefaultImageFragment in the child container. The host must implement WallpaperCallback, because
 * the album click casts getActivity() to it. refresh swaps in a new grid only while the tab's view
 * exists.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.controller.WallpaperPicker;
import com.dalneno.foregroundpaper.mainbundle.fragment.DefaultImageFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;

/**
 * 壁纸 tab: a button that picks a picture from the album, over the grid of default images.
 */
public class WallpaperFragment_V7 extends FPTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_wallpaper_tab, container, false);
        view.findViewById(R.id.fp_tabs_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WallpaperCallback) getActivity()).onChooseWallpaper();
            }
        });
        showDefaultImages();
        return view;
    }

    /**
     * Reloads the default images, with a new grid in place of the old one.
     */
    public void refresh() {
        // Without a view the child container is absent, so a call before onCreateView or after the
        // view is destroyed does nothing.
        if (getView() != null) {
            showDefaultImages();
        }
    }

    private void showDefaultImages() {
        // A new DefaultImageFragment on every call, replacing whatever grid the container already
        // holds.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fp_tabs_child_container, new DefaultImageFragment()).commit();
    }

    /**
     * Implemented by the host activity, which also hears the default image grid (its
     * OnImageSelectedListener) and the picker's progress and result.
     */
    public interface WallpaperCallback extends DefaultImageFragment.OnImageSelectedListener,
            WallpaperPicker.PickListener, WallpaperPicker.PickerStateListener {
        void onChooseWallpaper();
    }
}
