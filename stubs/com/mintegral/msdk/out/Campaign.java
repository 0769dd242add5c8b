/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

public class Campaign {
    private final String appName;

    public Campaign(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
