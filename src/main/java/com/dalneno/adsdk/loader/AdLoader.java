/*
 * Contract for starting an ad load whose outcome arrives through a LoadCallback.
 */
package com.dalneno.adsdk.loader;

import com.dalneno.adsdk.LoadCallback;

public interface AdLoader {
    void load(AdRequest request, LoadCallback callback);
}
