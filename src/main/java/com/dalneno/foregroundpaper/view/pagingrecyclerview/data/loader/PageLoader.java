package com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

/**
 * Gives a data source its pages. Runs off the main thread.
 */
public interface PageLoader<T> {
    /**
     * The items of page (from 0), at most pageSize of them; null or empty when there are no more.
     */
    List<T> load(PagedDataSource<T> source, int page, int pageSize);
}
