/*
 * Hands a PageLoader's items out one page at a time, remembering the next page number, how many
 * items have come in and whether any remain. Each loadNextPage brackets the load with the
 * listener's start and finish calls. It also passes itself to the loader, which may call setPage
 * while it loads.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview.data;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader.PageLoader;

import java.util.List;

/**
 * Pages through a loader: page 0 first, then the next one, until a page comes back null or empty.
 */
public class PagedDataSource<T> {
    public static final int PAGE_SIZE = 20;

    public interface PageListener {
        void onLoadStarted();

        void onLoadFinished();
    }

    private final PageLoader<T> loader;
    private int page;
    private int loadedCount;
    private boolean hasMore = true;
    private PageListener pageListener;

    public PagedDataSource(PageLoader<T> loader) {
        this.loader = loader;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * The page the next load asks for. A loader may move it while it loads.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Starts again from page 0.
     */
    public void reset() {
        page = 0;
        loadedCount = 0;
        hasMore = true;
    }

    /**
     * Loads the next page on the calling thread; null when there are no more.
     */
    public List<T> loadNextPage() {
        if (pageListener != null) {
            pageListener.onLoadStarted();
        }
        // page is bumped before the loader runs, so a setPage call from inside load chooses the
        // following page instead of being overwritten here.
        List<T> items = loader.load(this, page++, PAGE_SIZE);
        // An empty page is turned into null and ends paging. loadedCount grows only by non-empty
        // pages, so pages of 20 and then 7 give 27.
        hasMore = items != null && !items.isEmpty();
        if (hasMore) {
            loadedCount += items.size();
        } else {
            items = null;
        }
        if (pageListener != null) {
            pageListener.onLoadFinished();
        }
        return items;
    }
}
