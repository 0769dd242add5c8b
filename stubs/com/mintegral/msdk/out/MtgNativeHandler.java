/*
 * Stand-in for the Mintegral ad SDK (no registry serves it): called members only. A load answers after
 * LOAD_MILLIS on the main thread, with success for any unit id asked and failure for an empty one; a show
 * reports shown, then closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MtgNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    public void load() {
        final String unitId = (String) properties.get("unit_id");
        Object num = properties.get("ad_num");
        final int adNum = num instanceof Integer ? (Integer) num : 1;
        MtgHandlers.load(unitId, new Runnable() {
            @Override
            public void run() {
                List<Campaign> campaigns = new ArrayList<>();
                for (int i = 1; i <= adNum; i++) {
                    campaigns.add(new Campaign(unitId + " #" + i));
                }
                adListener.onAdLoaded(campaigns, 0);
            }
        }, new MtgHandlers.Failure() {
            @Override
            public void onFail(String message) {
                adListener.onAdLoadError(message);
            }
        });
    }
}
