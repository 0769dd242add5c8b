package com.dalneno.adsdk;

import java.util.List;

/**
 * How an AdLoader hands back what it loaded.
 */
public interface LoadCallback {
    void onAdLoaded(List<NativeAdWrapper> ads);

    void onLoadFailed(int errorCode);

    void onAdClicked();
}
