/*
 * The base for fragments that show one paged list. onCreateView makes a PagingRecyclerView in
 * code, asks the subclass for its adapter, data source, placeholders and setup, and wires them in.
 * onViewCreated then either starts the first page or shows the sign-in tip. The created parts are
 * kept in fields so subclasses and hosts can reach them through the getters after onCreateView.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.EmptyView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.NotLoginTip;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

/**
 * A fragment that shows one paged list: subclasses give its adapter, data source, styling and placeholders.
 */
public abstract class FPBasePagingFragment<T> extends Fragment {
    private PagingRecyclerView<T> pagingRecyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private PagedDataSource<T> dataSource;
    private NotLoginTip notLoginTip;

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract void setupRecyclerView(PagingRecyclerView<T> recyclerView);

    /**
     * Null by default; the list gets no data source unless a subclass overrides this.
     */
    protected PagedDataSource<T> createDataSource() {
        return null;
    }

    protected EmptyView createEmptyView() {
        return null;
    }

    /**
     * Only lists that need a signed-in user give a tip.
     */
    protected NotLoginTip createNotLoginView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pagingRecyclerView = new PagingRecyclerView<>(inflater.getContext());
        // The adapter and data source are made before setupRecyclerView, so the subclass can read
        // them through the getters while it configures the list, before they are attached.
        adapter = createAdapter();
        dataSource = createDataSource();
        setupRecyclerView(pagingRecyclerView);
        pagingRecyclerView.setEmptyView(createEmptyView());
        // Kept so onViewCreated can tell whether this list needs a signed-in user.
        notLoginTip = createNotLoginView();
        pagingRecyclerView.setNotLoginTip(notLoginTip);
        pagingRecyclerView.setAdapter(adapter);
        pagingRecyclerView.setDataSource(dataSource);
        return pagingRecyclerView;
    }

    /**
     * The first page starts once the view is made, so a page listener that a subclass sets in
     * onCreateView hears it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A list that needs a signed-in user shows its tip instead of loading while nobody is.
        if (notLoginTip != null && !LoginHelper.isLoggedIn()) {
            pagingRecyclerView.showNotLogin(true);
        } else {
            // Loads the first page when the list needs no sign-in or when a user is signed in.
            pagingRecyclerView.refresh();
        }
    }

    /**
     * Null until onCreateView has run, as with the other getters.
     */
    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public PagedDataSource<T> getDataSource() {
        return dataSource;
    }

    public PagingRecyclerView<T> getPagingRecyclerView() {
        return pagingRecyclerView;
    }
}
