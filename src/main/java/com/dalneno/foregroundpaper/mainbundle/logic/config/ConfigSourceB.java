package com.dalneno.foregroundpaper.mainbundle.logic.config;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.ServerClient;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

/**
 * The coupon centre's poster, a picture of the content server.
 */
public class ConfigSourceB implements ConfigManager.ConfigSource {
    private static final ConfigSourceB INSTANCE = new ConfigSourceB();

    public static ConfigSourceB getInstance() {
        return INSTANCE;
    }

    @Override
    public void load(Context context) {
        PaperSettings.setCouponPosterUrl(ServerClient.getBaseUrl() + context.getString(R.string.fp_coupon_poster_path));
    }
}
