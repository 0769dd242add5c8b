/*
 * Adds an author name, a button state, and free and discount flags to ResListItemViewModel. These
 * are plain fields with no checks between them.
 */
package com.dalneno.foregroundpaper.mainbundle.model.viewmodel;

/**
 * A paid-resource cell: cover, author, price badge and the button state (0 download, 1 apply).
 */
public class ChargingResListItemViewModel extends ResListItemViewModel {
    public static final int STATE_DOWNLOAD = 0;
    public static final int STATE_APPLY = 1;

    private String authorName;
    /**
     * Defaults to 0, which is STATE_DOWNLOAD; setState accepts any int, not just the two
     * constants.
     */
    private int state;
    private boolean free;
    /**
     * free and discount are independent flags, and both are false on a new object.
     */
    private boolean discount;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscount(boolean discount) {
        this.discount = discount;
    }
}
