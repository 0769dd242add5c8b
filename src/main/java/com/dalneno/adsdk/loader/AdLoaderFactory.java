/*
 * Picks the AdLoader implementation; since the switch value is a constant, every call returns a
 * new MtgNativeLoader bound to the given context.
 */
package com.dalneno.adsdk.loader;

import android.content.Context;

public class AdLoaderFactory {

    public static AdLoader create(Context context) {
        AdLoader adLoader = null;
        // the ad channel is fixed to 3 (Mintegral)
        switch (3) {
            case 1:
            case 2:
                adLoader = new FacebookNativeLoader(context);
                break;
            case 3:
                adLoader = new MtgNativeLoader(context);
                break;
        }
        return adLoader;
    }
}
