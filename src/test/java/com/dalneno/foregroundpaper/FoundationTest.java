/*
 * Checks the app's low-level helpers against the Android state they read or write. PaperSettings
 * is checked against the "paper_settings" shared preferences, CacheManager by a typed round trip,
 * ChannelChecker against the manifest's CHANNEL meta-data, and DateFormatUtil against the date
 * part of the server's time form. The settings test reads defaults first, so it relies on the
 * fresh application Robolectric builds for each test.
 */
package com.dalneno.foregroundpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalneno.foregroundpaper.mainbundle.download.DateFormatUtil;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.media.ChannelChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsKeepTheirValuesUnderTheirKeys() {
        // Defaults before any setter runs: superposition on, video volume off, last version
        // Integer.MAX_VALUE, an empty server time and no pay-push flag.
        assertTrue(PaperSettings.getSuperpositionEffect());
        assertFalse(PaperSettings.getVideoPaperVolume());
        assertEquals(Integer.MAX_VALUE, PaperSettings.getLastVersion());
        assertEquals("", PaperSettings.getServerCurrentTime());
        assertFalse(PaperSettings.getNewPayPush(3));

        PaperSettings.setSuperpositionEffect(false);
        PaperSettings.setLastVersion(121);
        PaperSettings.setDailyTaskExecuteTime(42L);
        PaperSettings.setServerCurrentTime("2020-05-01 08:00:00");
        PaperSettings.setNewPayPush(3, true);

        // Reading the preferences file directly pins both the file name and the key names, so a
        // renamed key fails here. Pay-push flags are stored one per index under "newPayPush" plus
        // the index: setting 3 writes "newPayPush3" and leaves index 4 unset.
        SharedPreferences stored = context.getSharedPreferences("paper_settings", Context.MODE_PRIVATE);
        assertFalse(stored.getBoolean("SuperpositionEffectKEY", true));
        assertEquals(121, stored.getInt("lastVersion", 0));
        assertTrue(stored.getBoolean("newPayPush3", false));
        assertFalse(PaperSettings.getNewPayPush(4));
        assertEquals(42L, PaperSettings.getDailyTaskExecuteTime());
        assertEquals("2020-05-01 08:00:00", PaperSettings.getServerCurrentTime());
    }

    /**
     * Mirrors the sign-in record stored under "SevenSignInInfo", so the cache must rebuild a plain
     * class, list field included, from its stored form.
     */
    static class Progress {
        int daysNum;
        String lastDate;
        List<String> gifts;
    }

    @Test
    public void cacheKeepsTypedValues() {
        CacheManager cache = CacheManager.getInstance();
        // A key that was never stored gives null, not an empty object.
        assertNull(cache.get("SevenSignInInfo", Progress.class));

        Progress progress = new Progress();
        progress.daysNum = 3;
        progress.lastDate = "2020-05-01";
        progress.gifts = Arrays.asList("a", "b");
        cache.put("SevenSignInInfo", progress);
        // A plain Boolean sits in the same cache under its own key, beside the object.
        cache.put("SharedApp", Boolean.TRUE);

        Progress back = cache.get("SevenSignInInfo", Progress.class);
        assertEquals(3, back.daysNum);
        assertEquals("2020-05-01", back.lastDate);
        assertEquals(Arrays.asList("a", "b"), back.gifts);
        assertTrue(cache.get("SharedApp", Boolean.class));
    }

    @Test
    public void channelComesFromTheManifest() {
        assertTrue(ChannelChecker.isMainChannel(context));
        assertFalse(ChannelChecker.isWeixinChannel(context));

        // The mutable package info is the one the package manager hands out later. Edits to its
        // meta-data are therefore seen by the next ChannelChecker call, which must read the
        // manifest on each call rather than keep an earlier result.
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString("CHANNEL", "weixin");
        assertTrue(ChannelChecker.isWeixinChannel(context));
        assertFalse(ChannelChecker.isMainChannel(context));
        // With no CHANNEL key the app counts as neither the main nor the debug channel.
        metaData.remove("CHANNEL");
        assertFalse(ChannelChecker.isMainChannel(context));
        assertFalse(ChannelChecker.isDebugChannel(context));
    }

    @Test
    public void localDateHasTheServerDateForm() {
        Calendar day = Calendar.getInstance();
        // 23:59 local time is the edge case: formatting in any zone other than the default could
        // roll over to the next day.
        day.set(2020, Calendar.MAY, 1, 23, 59, 0);
        String serverTime = "2020-05-01 23:59:00";
        // The expected text is the part of the server time before the space, "2020-05-01".
        assertEquals(serverTime.split(" ")[0], DateFormatUtil.formatDate(day.getTimeInMillis()));
    }
}
