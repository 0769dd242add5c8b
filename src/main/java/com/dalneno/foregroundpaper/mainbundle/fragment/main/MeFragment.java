/*
 * Shows the user's sign-in state and sends taps on the tab's entries to their screens.
 * onCreateView makes this fragment the click listener of every id in ENTRIES and keeps the sign-in
 * entry as loginView. showLoginState sets that entry's label from LoginHelper; it runs at
 * creation, each time the tab is shown, and after a logout or a login result. Taps on the local,
 * gift and coupon entries start a screen, while the sign-in entry falls through to toggleLogin.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.activity.FPFragmentActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPGiftActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalComposeResFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalImageFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalVideoFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.LocalWXThemeFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPTabFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.GetCouponFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.InvalidCouponsFragment;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.ValidCouponsFragment;

/**
 * 我的 tab: the sign-in state with a login / logout button, and entries for the local lists, the
 * gifts and the coupon lists, each on a screen of its own.
 */
public class MeFragment extends FPTabFragment implements View.OnClickListener {
    /**
     * Every entry that gets this fragment as its click listener. An id added here without its own
     * case in onClick will toggle the sign-in, since the default branch handles it.
     */
    private static final int[] ENTRIES = {R.id.fp_tabs_login, R.id.fp_tabs_local_image, R.id.fp_tabs_local_video,
            R.id.fp_tabs_local_wxtheme, R.id.fp_tabs_local_compose, R.id.fp_tabs_gift,
            R.id.fp_tabs_valid_coupons, R.id.fp_tabs_invalid_coupons, R.id.fp_tabs_get_coupon};

    /**
     * The sign-in entry, whose text switches between the login and logout strings. It is set in
     * onCreateView, so showLoginState must not run before the view is created.
     */
    private TextView loginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fp_fragment_me_tab, container, false);
        for (int id : ENTRIES) {
            // Each id must exist in the inflated layout, because a null from findViewById would
            // throw here.
            view.findViewById(id).setOnClickListener(this);
        }
        loginView = (TextView) view.findViewById(R.id.fp_tabs_login);
        showLoginState();
        return view;
    }

    /**
     * The sign-in may have changed elsewhere (the sign-in dialog, the coupon lists).
     */
    @Override
    public void onTabShown() {
        showLoginState();
    }

    private void showLoginState() {
        loginView.setText(LoginHelper.isLoggedIn() ? R.string.fp_tabs_logout : R.string.fp_tabs_login);
    }

    @Override
    public void onClick(View v) {
        // Every entry id except fp_tabs_login has its own case, so only the sign-in entry reaches
        // the default branch.
        switch (v.getId()) {
            case R.id.fp_tabs_local_image:
                FPFragmentActivity.start(getActivity(), LocalImageFragment.class);
                break;
            case R.id.fp_tabs_local_video:
                FPFragmentActivity.start(getActivity(), LocalVideoFragment.class);
                break;
            case R.id.fp_tabs_local_wxtheme:
                FPFragmentActivity.start(getActivity(), LocalWXThemeFragment.class);
                break;
            case R.id.fp_tabs_local_compose:
                FPFragmentActivity.start(getActivity(), LocalComposeResFragment.class);
                break;
            case R.id.fp_tabs_gift:
                FPGiftActivity.start(getActivity());
                break;
            case R.id.fp_tabs_valid_coupons:
                FPFragmentActivity.start(getActivity(), ValidCouponsFragment.class);
                break;
            case R.id.fp_tabs_invalid_coupons:
                FPFragmentActivity.start(getActivity(), InvalidCouponsFragment.class);
                break;
            case R.id.fp_tabs_get_coupon:
                FPFragmentActivity.start(getActivity(), GetCouponFragment.class);
                break;
            default:
                toggleLogin();
                break;
        }
    }

    private void toggleLogin() {
        // A logout takes effect at once, so the label is refreshed right away. A login finishes
        // later, so its label is refreshed from the listener's result instead.
        if (LoginHelper.isLoggedIn()) {
            LoginHelper.logout(getContext());
            showLoginState();
        } else {
            LoginHelper.login(getContext(), new LoginHelper.LoginListener(getContext()) {
                @Override
                public void onLoginResult(int code, int icode) {
                    // Keeps the base listener's handling of the result before the label is
                    // updated.
                    super.onLoginResult(code, icode);
                    showLoginState();
                }
            });
        }
    }
}
