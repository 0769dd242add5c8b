/*
 * Shows a PurchaseListFragment in the layout that the online list screens also use.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.online.PurchaseListFragment;

/**
 * 购买记录: the user's purchase records, page by page.
 */
public class FPPurchaseListActivity extends FPBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FPPurchaseListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This shared layout supplies the fp_paging_view_container that the list is placed in.
        setContentView(R.layout.fp_activity_online_list);
        // Unlike FPFragmentActivity, this runs on every create, so after a restore a new list
        // replaces the one the fragment manager brought back.
        replaceFragment(R.id.fp_paging_view_container, new PurchaseListFragment());
    }
}
