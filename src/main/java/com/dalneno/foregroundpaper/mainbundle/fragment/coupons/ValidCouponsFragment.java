/*
 * Lists coupons in one of two modes, chosen from the fragment arguments. FROM_PAY applies when a
 * selected coupon id of zero or more is passed; otherwise the list is FROM_NORMAL display only. In
 * FROM_PAY mode each row's view model gets the selected id and the available id list. Tapping a
 * usable row toggles the selection, notifies the adapter of a full change and stores the choice in
 * PaperSettings. The available ids also feed the sorted coupon paging source, and after any pause
 * the list refreshes on the next resume.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.coupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.CouponViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.CouponViewModel;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.mainbundle.views.NotLoginView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

public class ValidCouponsFragment extends FPBasePagingFragment<Coupon> {

    /**
     * onPause sets this flag and onResume consumes it, so the first resume after creation does not
     * refresh.
     */
    private boolean reloadOnResume;

    // FROM_PAY: coupons can be selected, FROM_NORMAL: display only
    private int selectionMode;
    /**
     * Id of the chosen coupon. It is -1 when the arguments lack the key and 0 after the user
     * clears the selection; selectionMode is not recomputed when this changes.
     */
    private int selectedCouponId;
    /**
     * Ids of the coupons usable for the current payment, taken from the arguments. It stays null
     * when there are no arguments or the key is absent.
     */
    private List<Integer> availableCouponIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fields are filled before super.onCreateView runs, and createAdapter and
        // createDataSource read them. With no arguments they keep Java defaults (0, 0, null).
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedCouponId = bundle.getInt("key_selected_coupon_id", -1);
            availableCouponIds = bundle.getIntegerArrayList("key_available_coupon_ids");
            // Example: key_selected_coupon_id 5 gives FROM_PAY, and a missing key gives -1, which
            // gives FROM_NORMAL. An id of 0 also gives FROM_PAY.
            selectionMode = selectedCouponId >= 0 ? CouponViewBinder.FROM_PAY : CouponViewBinder.FROM_NORMAL;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseQuickAdapter<Coupon, BaseViewHolder> createAdapter() {
        CouponViewBinder binder = new CouponViewBinder(selectionMode);
        QuickAdapter<Coupon, CouponViewModel> adapter = new QuickAdapter<Coupon, CouponViewModel>(binder) {
            @Override
            protected CouponViewModel toViewModel(Coupon dataModel) {
                return selectionMode == CouponViewBinder.FROM_PAY
                        ? CouponViewModel.fromDataModel(dataModel, selectedCouponId, availableCouponIds)
                        : CouponViewModel.fromDataModel(dataModel);
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onCouponClicked(position);
            }
        });

        return adapter;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: opening another screen and coming back causes exactly one refresh. The flag is
        // cleared, so a later resume without a pause does not refresh again.
        if (reloadOnResume) {
            reloadOnResume = false;
            getPagingRecyclerView().refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reloadOnResume = true;
    }

    @Override
    protected PagedDataSource<Coupon> createDataSource() {
        return new PagedDataSource<>(PagingSources.createCouponSourceSorted(getContext(), availableCouponIds));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<Coupon> recyclerView) {
        ListStyler.applyListStyle(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_coupons_none_data);
    }

    @Override
    protected NotLoginTip createNotLoginView() {
        return new NotLoginView(R.drawable.fp_pic_nothing, R.string.fp_coupons_not_login_tip);
    }

    private void onCouponClicked(int position) {
        Coupon coupon = getAdapter().getItem(position);
        // Taps outside selection mode, or on coupons that cannot be selected or cannot pay for this
        // item (the rows shown as unusable), change nothing.
        if (coupon == null || selectionMode != CouponViewBinder.FROM_PAY
                || !CouponViewModel.fromDataModel(coupon, selectedCouponId, availableCouponIds).isAvailable()) {
            return;
        }

        // clicking the selected coupon again clears the selection
        if (selectedCouponId == coupon.getCouponId()) {
            selectedCouponId = 0;
        } else {
            selectedCouponId = coupon.getCouponId();
        }

        // All rows are notified, so both the previously selected row and the newly selected row
        // bind again against the updated selectedCouponId.
        getAdapter().notifyDataSetChanged();
        // The choice is stored on every change, including 0 when the selection is cleared.
        PaperSettings.setSelectedCouponForPay(selectedCouponId);
    }

}
