package com.dalneno.adsdk.mtg;

import android.content.Context;

import com.mintegral.msdk.out.Campaign;

/**
 * A native ad made from one Mintegral campaign.
 */
public class MtgCampaignAd {
    private final Campaign campaign;

    public MtgCampaignAd(Context context, Campaign campaign) {
        this.campaign = campaign;
    }

    public String getTitle() {
        return campaign.getAppName();
    }
}
