/*
 * Shows a paged list of coupons for display only: the coupon view binder runs in FROM_NORMAL mode
 * and no item click listener is set. Data comes from the plain coupon paging source. The fragment
 * also supplies list styling, an empty placeholder and a not-logged-in tip through the base paging
 * fragment's overrides.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.coupons;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.CouponViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.CouponViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.mainbundle.views.NotLoginView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

public class InvalidCouponsFragment extends FPBasePagingFragment<Coupon> {

    @Override
    protected BaseQuickAdapter<Coupon, BaseViewHolder> createAdapter() {
        // Coupons are only displayed, not selectable
        CouponViewBinder binder = new CouponViewBinder(CouponViewBinder.FROM_NORMAL);
        // Each Coupon goes through the single-argument fromDataModel, which is given no selected
        // id or available ids.
        QuickAdapter<Coupon, CouponViewModel> adapter = new QuickAdapter<Coupon, CouponViewModel>(binder) {
            @Override
            protected CouponViewModel toViewModel(Coupon dataModel) {
                return CouponViewModel.fromDataModel(dataModel);
            }
        };

        return adapter;
    }

    @Override
    protected PagedDataSource<Coupon> createDataSource() {
        // Uses the unsorted coupon source; ValidCouponsFragment uses the sorted source keyed by
        // the available coupon ids instead.
        return new PagedDataSource<>(PagingSources.createCouponSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Coupon> recyclerView) {
        ListStyler.applyListStyle(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        // Empty placeholder for the invalid list, using the same image as the other coupon lists
        // but its own text.
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_coupons_none_invalid_data);
    }

    @Override
    protected NotLoginTip createNotLoginView() {
        // The not-logged-in tip uses the same image and text as ValidCouponsFragment.
        return new NotLoginView(R.drawable.fp_pic_nothing, R.string.fp_coupons_not_login_tip);
    }

}
