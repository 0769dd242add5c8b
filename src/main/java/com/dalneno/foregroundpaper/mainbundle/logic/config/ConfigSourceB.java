/*
 * Fetches the server's /config object and stores its couponPosterUrl string through PaperSettings.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.config;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.google.gson.JsonObject;

/**
 * The coupon centre's poster: the address the content server's config gives.
 */
public class ConfigSourceB implements ConfigManager.ConfigSource {
    private static final ConfigSourceB INSTANCE = new ConfigSourceB();

    public static ConfigSourceB getInstance() {
        return INSTANCE;
    }

    @Override
    public void load(Context context) {
        // ServerClient.get blocks and gives null on any failure; in that case the stored address
        // stays unchanged.
        JsonObject config = ServerClient.get("/config", JsonObject.class);
        if (config != null) {
            PaperSettings.setCouponPosterUrl(config.get("couponPosterUrl").getAsString());
        }
    }
}
