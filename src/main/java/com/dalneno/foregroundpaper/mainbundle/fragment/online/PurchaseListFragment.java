/*
 * Lists the user's purchase records page by page, one row per record, drawn by PurchaseViewBinder.
 * toViewModel copies the title, pay time and coupon title across and formats the price with the
 * fp_download_price string. It also turns the resource type and the pay type into small icon ids
 * through typeIcon and payIcon. Records come from the purchase record source in PagingSources. The
 * list uses ListStyler.applyListStyle, where the resource lists use ListStyler.apply.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.online;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.adapter.base.QuickAdapter;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.PagingSources;
import com.dalneno.foregroundpaper.mainbundle.logic.resource.ResourceTypes;
import com.dalneno.foregroundpaper.mainbundle.model.PurchaseRecord;
import com.dalneno.foregroundpaper.mainbundle.model.viewbinder.PurchaseViewBinder;
import com.dalneno.foregroundpaper.mainbundle.model.viewmodel.PurchaseViewModel;
import com.dalneno.foregroundpaper.mainbundle.views.EmptyPlaceholderView;
import com.dalneno.foregroundpaper.mainbundle.views.ListStyler;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

/**
 * The user's purchase records, page by page, one row each.
 */
public class PurchaseListFragment extends FPBasePagingFragment<PurchaseRecord> {

    @Override
    protected BaseQuickAdapter<PurchaseRecord, BaseViewHolder> createAdapter() {
        // A QuickAdapter with its own view model type, not the ResListAdapter of the resource
        // lists, since a row carries text fields as well as icons.
        return new QuickAdapter<PurchaseRecord, PurchaseViewModel>(new PurchaseViewBinder()) {
            @Override
            protected PurchaseViewModel toViewModel(PurchaseRecord record) {
                PurchaseViewModel viewModel = new PurchaseViewModel();
                viewModel.setTitle(record.getTitle());
                viewModel.setPayTime(record.getPayTime());
                // getString resolves through the fragment's context, so building a row while the
                // fragment is detached throws. The price is passed to the format string's
                // placeholder as it is.
                viewModel.setPrice(String.format(getString(R.string.fp_download_price), record.getPrice()));
                // Either helper returns 0 when it has no icon for the value.
                viewModel.setIconResType(typeIcon(record.getResType()));
                viewModel.setIconPayType(payIcon(record.getPayType()));
                viewModel.setCouponTitle(record.getCouponTitle());
                return viewModel;
            }
        };
    }

    @Override
    protected PagedDataSource<PurchaseRecord> createDataSource() {
        return new PagedDataSource<>(PagingSources.createPurchaseRecordSource(getContext()));
    }

    @Override
    protected void setupRecyclerView(PagingRecyclerView<PurchaseRecord> recyclerView) {
        ListStyler.applyListStyle(getActivity(), recyclerView.getRecyclerView());
    }

    @Override
    protected EmptyView createEmptyView() {
        return new EmptyPlaceholderView(R.drawable.fp_pic_nothing, R.string.fp_purchase_list_nothing);
    }

    /**
     * The small icon of the bought resource's type; 0 (no icon) for an unknown type.
     */
    private static int typeIcon(int resType) {
        // The checks run in this order and the first match wins, so a type accepted by more than
        // one ResourceTypes test gets the earlier icon.
        if (ResourceTypes.isImage(resType)) {
            return R.drawable.fp_type_icon_wp_small;
        } else if (ResourceTypes.isVideo(resType)) {
            return R.drawable.fp_type_icon_video_small;
        } else if (ResourceTypes.isWXTheme(resType)) {
            return R.drawable.fp_type_icon_wxtheme_small;
        } else if (ResourceTypes.isCombine(resType)) {
            return R.drawable.fp_type_icon_combine_small;
        }
        return 0;
    }

    /**
     * payType 1 is Alipay, 2 WeChat Pay; 0 (no icon) for another.
     */
    private static int payIcon(int payType) {
        // Any other payType, including 0 or a negative value, falls through to 0.
        if (payType == 1) {
            return R.drawable.fp_ic_pay_alipay;
        } else if (payType == 2) {
            return R.drawable.fp_ic_pay_wechat;
        }
        return 0;
    }
}
