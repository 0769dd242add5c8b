/*
 * Loads Facebook native ads for a placement, choosing between a single NativeAd and a
 * NativeAdsManager by the requested count. Both paths attach a listener and then start loading
 * with MediaCacheFlag.ALL, so media is cached along with the ad.
 */
package com.dalneno.adsdk.loader;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdsManager;
import com.dalneno.adsdk.LoadCallback;

public class FacebookNativeLoader implements AdLoader {

    private Context context;

    FacebookNativeLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(AdRequest request, LoadCallback callback) {
        // Exactly 1 takes the single-ad path; any other count, including 0 or a negative value,
        // goes to NativeAdsManager.
        if (request.getAdNum() == 1) {
            loadSingleAd(request, callback);
        } else {
            loadAds(request, callback);
        }
    }

    private void loadAds(AdRequest request, LoadCallback callback) {
        // The manager asks for request.getAdNum() ads in one batch, e.g. a count of 3 requests
        // three ads from the same placement.
        NativeAdsManager adsManager = new NativeAdsManager(context, request.getPlacementId(), request.getAdNum());

        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });

        // Loading starts only after the listener is attached.
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void loadSingleAd(AdRequest request, LoadCallback callback) {
        NativeAd nativeAd = new NativeAd(context, request.getPlacementId());

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // As in loadAds, the listener is attached before loading starts.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }
}
