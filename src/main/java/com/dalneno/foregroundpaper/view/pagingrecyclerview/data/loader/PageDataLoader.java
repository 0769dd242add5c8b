/*
 * Adapts PageLoader to a subclass hook: load hands its three arguments unchanged to the abstract
 * loadPage, which a subclass writes to fetch one page.
 */
package com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader;

import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import java.util.List;

public abstract class PageDataLoader<T> implements PageLoader<T> {

    protected abstract List<T> loadPage(PagedDataSource<T> source, int page, int pageSize);

    @Override
    public List<T> load(PagedDataSource<T> source, int page, int pageSize) {
        return loadPage(source, page, pageSize);
    }
}
