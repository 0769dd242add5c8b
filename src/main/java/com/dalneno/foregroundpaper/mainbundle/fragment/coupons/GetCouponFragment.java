/*
 * Shows a paged list of unclaimed coupons, with a header and a footer, and lets the user claim a
 * coupon by tapping its row. The list stays hidden behind a cancelable loading dialog until the
 * data source reports its first finished page. Cancelling that dialog finishes the host activity.
 * The adapter, the data source, the list styling and the empty view are supplied through overrides
 * of the base paging fragment, and the data comes from the unclaimed-coupon paging source. A claim
 * runs the balance check on a background thread, then posts the success event and toast back to
 * the main thread.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.coupons;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.dialog.DialogHelper;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.UnclaimedCouponViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.UnclaimedCouponViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.mainbundle.views.coupon.CouponsFooter;
import com.dalneno.foregroundpaper.mainbundle.views.coupon.CouponsHeader;
import com.dalneno.foregroundpaper.media.NetworkUtils;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

public class GetCouponFragment extends FPBasePagingFragment<UnclaimedCoupon> {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // setupLoadingDialog runs after super.onCreateView has built the base view, because it
        // uses both the paging recycler view and the data source.
        setupLoadingDialog();
        return v;
    }

    private void setupLoadingDialog() {
        // The list stays invisible while the dialog shows; onLoadFinished is the only place that
        // makes it visible again.
        getPagingRecyclerView().setVisibility(View.INVISIBLE);
        final Dialog dialog = DialogHelper.showLoadingDialog(getActivity(), getString(R.string.fp_loading_data));
        dialog.setCancelable(true);
        // setCancelable(true) lets the user cancel the dialog, and a cancel finishes the whole
        // host activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            getActivity().finish();
        }
        });

        // show the list once the first page has been loaded
        getDataSource().setPageListener(new PagedDataSource.PageListener() {
            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {
                // The dialog and view changes are posted through ThreadUtils.runOnMainThread, so
                // they happen on the main thread no matter which thread reports the page.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss only while the dialog is still showing; a cancelled dialog is
                        // already gone.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        getPagingRecyclerView().setVisibility(View.VISIBLE);
                        // Removing the listener makes this a one-shot: later page loads, such as
                        // loading more or refreshing, no longer touch the dialog or the list's
                        // visibility.
                        getDataSource().setPageListener(null);
                    }
                });
            }
        });
    }

    @Override
    protected BaseQuickAdapter<UnclaimedCoupon, BaseViewHolder> createAdapter() {
        UnclaimedCouponViewBinder binder = new UnclaimedCouponViewBinder();
        QuickAdapter<UnclaimedCoupon, UnclaimedCouponViewModel> adapter
                = new QuickAdapter<UnclaimedCoupon, UnclaimedCouponViewModel>(binder) {
            @Override
            protected UnclaimedCouponViewModel toViewModel(UnclaimedCoupon dataModel) {
                return UnclaimedCouponViewModel.fromDataModel(dataModel);
            }
        };

        adapter.addHeaderView(new CouponsHeader(getContext()));
        adapter.addFooterView(new CouponsFooter(getContext()));
        // A tap on any row starts a claim for the item at that position.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                claimCoupon(position);
            }
        });

        return adapter;
    }

    @Override
    protected PagedDataSource<UnclaimedCoupon> createDataSource() {
        return new PagedDataSource<>(PagingSources.createUnclaimedCouponSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<UnclaimedCoupon> recyclerView) {
        ListStyler.applyListStyle(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_get_coupon_center_none_data);
    }

    private void claimCoupon(int position) {
        // The tap event is logged before any check, so it is counted even when the claim stops
        // early.
        EventLogger.onEvent(getContext(), 125001, "点击领取");

        final UnclaimedCoupon coupon = getAdapter().getItem(position);
        // When there is no item at this position, the tap ends quietly.
        if (null == coupon) {
            return;
        }

        // Without a network the claim stops with an error toast and starts no background work.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(R.string.fp_network_error);
            return;
        }

        if (!LoginHelper.isLoggedIn()) {
            ToastUtils.show(R.string.fp_get_coupon_center_not_login);
        }

        // checkBalance runs off the main thread. Only a true result posts the success event, which
        // is labelled with the coupon title, and the success toast. A false result shows nothing.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (PaymentHelper.checkBalance(getContext(), coupon.getCouponConfigId())) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventLogger.onEvent(getContext(), 125001, coupon.getTitle() + "领取成功");
                            ToastUtils.show(R.string.fp_get_coupon_center_success);
                        }
                    });
                }
            }
        });
    }


}
