/*
 * Turns the sign-in gift fetched from the server into the seven-day sign-in switch in
 * PaperSettings.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.config;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.logic.paging.GiftLoader;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;

/**
 * The seven-day sign-in switch: open while the server offers a sign-in gift.
 */
public class ConfigSourceA implements ConfigManager.ConfigSource {
    private static final ConfigSourceA INSTANCE = new ConfigSourceA();

    public static ConfigSourceA getInstance() {
        return INSTANCE;
    }

    @Override
    public void load(Context context) {
        ModuleResource gift = GiftLoader.loadGift(context);
        // A failed request gives null and leaves the switch as it was; a gift with module id 0
        // closes the switch.
        if (gift != null) {
            PaperSettings.setSevenSignInSwitchOpen(gift.getModuleId() != 0);
        }
    }
}
