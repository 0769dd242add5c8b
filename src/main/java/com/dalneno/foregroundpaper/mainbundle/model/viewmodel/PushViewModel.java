/*
 * Copies the title, content and icon URL of a stored PushModel into a row model with no setters,
 * so it does not change after fromDataModel returns.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

import com.dalneno.database.model.PushModel;

/**
 * What a push message row shows.
 */
public class PushViewModel {

    private String title;
    private String content;
    private String iconUrl;

    /**
     * model must not be null; each field is copied as it is, nulls included.
     */
    public static PushViewModel fromDataModel(PushModel model) {
        PushViewModel viewModel = new PushViewModel();
        viewModel.title = model.getTitle();
        viewModel.content = model.getContent();
        viewModel.iconUrl = model.getIconUrl();
        return viewModel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
