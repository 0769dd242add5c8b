/*
 * Base for presenters that load and show one kind of video ad for an AdRequest; the activity is
 * held weakly, so a presenter does not keep it alive.
 */
package com.dalneno.adsdk.show;

import android.app.Activity;

import com.dalneno.adsdk.loader.AdRequest;

import java.lang.ref.WeakReference;

public abstract class AdPresenter {
    protected WeakReference<Activity> activityRef;
    protected AdRequest request;

    AdPresenter(Activity activity, AdRequest request) {
        this.activityRef = new WeakReference<>(activity);
        this.request = request;
    }

    public abstract void load();

    public abstract void show(boolean muted);

    public abstract boolean isReady();
}
