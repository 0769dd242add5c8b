package com.dalneno.foregroundpaper.mainbundle.views;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.media.DisplayUtils;

/**
 * The layouts of the app's lists: resources in a grid of three, whose cells take the screen's shape; the
 * other lists one row under another.
 */
public class ListStyler {
    private static final int COLUMNS = 3;

    public static void apply(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
    }

    /**
     * Sizes a grid cell: a third of the screen wide, as tall as the screen's shape makes it.
     */
    public static void apply(BaseViewHolder helper) {
        int[] screen = DisplayUtils.getScreenSize(helper.itemView.getContext());
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        if (params != null) {
            params.width = screen[0] / COLUMNS;
            params.height = params.width * screen[1] / screen[0];
            helper.itemView.setLayoutParams(params);
        }
    }

    public static void applyListStyle(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public static void setupConfigList(Context context, RecyclerView recyclerView) {
        applyListStyle(context, recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    public static void setupPushList(Context context, RecyclerView recyclerView) {
        applyListStyle(context, recyclerView);
    }

    public static void setupAppList(Context context, RecyclerView recyclerView) {
        setupConfigList(context, recyclerView);
    }
}
