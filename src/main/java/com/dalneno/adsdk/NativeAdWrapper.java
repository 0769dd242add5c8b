package com.dalneno.adsdk;

import com.dalneno.adsdk.mtg.MtgCampaignAd;

/**
 * One loaded native ad, whichever network it came from.
 */
public class NativeAdWrapper {
    private final MtgCampaignAd ad;

    public NativeAdWrapper(MtgCampaignAd ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.getTitle();
    }
}
