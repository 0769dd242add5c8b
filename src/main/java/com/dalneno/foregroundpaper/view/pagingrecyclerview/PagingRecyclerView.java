package com.dalneno.foregroundpaper.view.pagingrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

/**
 * A RecyclerView that pages its adapter's items in from a data source: the first page on refresh(), the next
 * whenever the adapter asks for more, each loaded off the main thread. Shows the empty view when a loaded list
 * has no items, and the not-logged-in tip instead of the list when told to.
 */
public class PagingRecyclerView<T> extends FrameLayout {
    private final RecyclerView recyclerView;
    private BaseQuickAdapter<T, ?> adapter;
    private PagedDataSource<T> dataSource;
    private View emptyView;
    private View notLoginView;
    private boolean loaded;
    private boolean firstPagePending;
    private int generation;

    public PagingRecyclerView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseQuickAdapter<T, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Rows handed to the adapter before the first page comes must not ask for the
                // next one: the two loads could both read page 0 and show it twice.
                if (!firstPagePending) {
                    loadNextPage(false);
                }
            }
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    public void setDataSource(PagedDataSource<T> dataSource) {
        this.dataSource = dataSource;
    }

    public void setEmptyView(EmptyView empty) {
        if (empty != null) {
            emptyView = empty.createView(getContext());
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }
    }

    public void setNotLoginTip(NotLoginTip tip) {
        if (tip != null) {
            notLoginView = tip.createView(getContext());
            notLoginView.setVisibility(GONE);
            addView(notLoginView);
        }
    }

    /**
     * Shows the not-logged-in tip in place of the list, or the list again.
     */
    public void showNotLogin(boolean show) {
        if (notLoginView != null) {
            notLoginView.setVisibility(show ? VISIBLE : GONE);
            recyclerView.setVisibility(show ? GONE : VISIBLE);
            if (show && emptyView != null) {
                emptyView.setVisibility(GONE);
            }
        }
    }

    /**
     * Loads the list again from its first page.
     */
    public void refresh() {
        generation++;
        firstPagePending = true;
        dataSource.reset();
        loadNextPage(true);
    }

    private void loadNextPage(final boolean first) {
        final int loadGeneration = generation;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<T> items = dataSource.loadNextPage();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // a refresh started meanwhile makes this page stale
                        if (loadGeneration == generation) {
                            onPageLoaded(first, items);
                        }
                    }
                });
            }
        });
    }

    private void onPageLoaded(boolean first, List<T> items) {
        loaded = true;
        if (first) {
            firstPagePending = false;
            adapter.setNewData(items);
        } else if (items != null) {
            adapter.addData(items);
        }
        if (dataSource.hasMore()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null && loaded && (notLoginView == null || notLoginView.getVisibility() != VISIBLE)) {
            emptyView.setVisibility(adapter.getData().isEmpty() ? VISIBLE : GONE);
        }
    }
}
