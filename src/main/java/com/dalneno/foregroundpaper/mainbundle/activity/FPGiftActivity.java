/*
 * A deprecated screen that shows a single GiftFragment. The static start method launches it from
 * any activity, the constructor builds the fragment, and onCreate sets the layout and places the
 * fragment in its container.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.GiftFragment;

/**
 * 送礼物界面
 *
 */
@Deprecated
public class FPGiftActivity extends FPBaseActivity {

    private GiftFragment giftFragment;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, FPGiftActivity.class);
        activity.startActivity(starter);
    }

    public FPGiftActivity() {
        giftFragment = new GiftFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_gift);
        // The fragment built in the constructor goes into the layout's paging container.
        replaceFragment(R.id.fp_paging_view_container, giftFragment);
    }

}
