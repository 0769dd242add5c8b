/*
 * Loads Mintegral native ads and reports them through a LoadCallback. load builds the handler's
 * property map from the placement ID, adds the requested count and turns video off, then attaches
 * an ad listener and a tracking listener before calling load. The ad listener turns each loaded
 * Campaign into a NativeAdWrapper around an MtgCampaignAd and forwards failures and clicks; the
 * tracking listener only writes redirection and download progress to the log.
 */
package com.dalneno.adsdk.loader;

import android.content.Context;
import android.util.Log;

import com.dalneno.adsdk.LoadCallback;
import com.dalneno.adsdk.NativeAdWrapper;
import com.dalneno.adsdk.mtg.MtgCampaignAd;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MtgNativeLoader implements AdLoader {

    /**
     * Used both to create the handler and to build each MtgCampaignAd wrapper.
     */
    private Context context;

    public MtgNativeLoader(Context context) {
        this.context = context;
    }

    @Override
    public void load(AdRequest request, final LoadCallback callback) {
        // The map starts from the handler's properties for the placement; ad_num carries the
        // request's count, 1 unless the two-argument AdRequest constructor set another.
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(request.getPlacementId());
        properties.put("ad_num", request.getAdNum());
        properties.put("videoSupport", false);

        MtgNativeHandler nativeHandler = new MtgNativeHandler(properties, context);

        nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> list, int i) {
                // A null list produces no callback at all, though the success message is still
                // logged; an empty list yields onAdLoaded with an empty list.
                if (list != null) {
                    List<NativeAdWrapper> toShowList = new ArrayList<>();
                    for (Campaign campaign : list) {
                        toShowList.add(new NativeAdWrapper(new MtgCampaignAd(context, campaign)));
                    }
                    callback.onAdLoaded(toShowList);
                }
                Log.e("pdw", "load mtg success");
            }

            @Override
            public void onAdLoadError(String s) {
                // The error text only goes to the log; the callback always receives -1.
                callback.onLoadFailed(-1);
                Log.e("pdw", "load mtg error:" + s);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                callback.onAdClicked();
                Log.e("pdw", "mtg is click:" + campaign.getAppName());
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            // Impressions are logged only and not forwarded to the callback.
            @Override
            public void onLoggingImpression(int i) {
                // MTG already had showed ad
                Log.e("pdw", "mtg ad is showed");
            }
        });
        nativeHandler.setTrackingListener(new NativeListener.NativeTrackingListener() {
            @Override
            public void onStartRedirection(Campaign campaign, String s) {
                Log.e("pdw", "onStartRedirection---");
            }

            @Override
            public void onRedirectionFailed(Campaign campaign, String s) {
                Log.e("pdw", "onRedirectionFailed---");
            }

            @Override
            public void onFinishRedirection(Campaign campaign, String s) {
                Log.e("pdw", "onFinishRedirection---" + s);
            }

            @Override
            public void onDownloadStart(Campaign campaign) {
                Log.e("pdw", "start---");
            }

            @Override
            public void onDownloadFinish(Campaign campaign) {
                Log.e("pdw", "finish---");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e("pdw", "progress----" + i);
            }

            @Override
            public boolean onInterceptDefaultLoadingDialog() {
                return false;
            }

            @Override
            public void onShowLoading(Campaign campaign) {

            }

            @Override
            public void onDismissLoading(Campaign campaign) {

            }
        });

        nativeHandler.load();
    }
}
