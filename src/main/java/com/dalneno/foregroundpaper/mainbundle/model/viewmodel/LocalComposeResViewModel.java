/*
 * Adds a badge drawable id to the inherited cover URL; it stays 0 until setTypeIconRes is called.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A local resource cell: its cover and the drawable of its type badge.
 */
public class LocalComposeResViewModel extends ResListItemViewModel {
    private int typeIconRes;

    public int getTypeIconRes() {
        return typeIconRes;
    }

    public void setTypeIconRes(int typeIconRes) {
        this.typeIconRes = typeIconRes;
    }
}
