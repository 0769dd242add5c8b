package com.dalneno.adsdk.show;

import android.app.Activity;

import com.dalneno.adsdk.loader.AdRequest;

public class AdShowController {
    private AdRequest request;
    private AdPresenter presenter;

    public AdShowController(AdRequest request) {
        this.request = request;
    }

    /**
     * Builds a controller and starts loading at once, using the listener stored on the request.
     */
    public static AdShowController create(AdRequest request, Activity activity) {
        AdShowController showController = new AdShowController(request);
        showController.loadAd(activity);
        return showController;
    }

    /**
     * load ads by ad request
     */
    public void loadAd(AdListener listener, Activity activity) {
        // The presenter is created once, hearing this listener, and reused, so later calls only
        // reload it.
        if (presenter == null) {
            request.setListener(listener);
            createPresenter(activity);
        }
        if (presenter == null) {
            listener.onLoadFailed(-1, "unsupported ad category or type");
            return;
        }

        presenter.load();
    }

    /**
     * load ads by ad request
     */
    public void loadAd(Activity activity) {
        loadAd(request.getListener(), activity);
    }

    /**
     * check if ad could be shown
     */
    public boolean isReady() {
        return presenter != null && presenter.isReady();
    }

    /**
     * show ad with specific mute state
     */
    public void showAd(boolean muted) {
        if (presenter != null) {
            presenter.show(muted);
        }
    }

    /**
     * show ad with sound on by default
     */
    public void showAd() {
        showAd(false);
    }

    /**
     * create ad presenter by activity and ad request
     */
    private void createPresenter(Activity activity) {
        // Only category 1 creates a presenter: subType 1 for interstitial video and subType 2 for
        // reward video. Any other value leaves presenter null, and loadAd reports a failed load.
        switch (request.getCategory()) {
            case 1:
                if (request.getSubType() == 1) {
                    presenter = new InterstitialVideoPresenter(activity, request);
                    break;
                }
                if (request.getSubType() == 2) {
                    presenter = new RewardVideoPresenter(activity, request);
                }
                break;
        }
    }
}
