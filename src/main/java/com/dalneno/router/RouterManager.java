package com.dalneno.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalneno.foregroundpaper.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPFragmentActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineImageActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineVideoActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineWXThemeActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.GetCouponFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's url schemes (fp://...) and the screens they open; RouterActivity receives the views of
 * such a url and opens its screen.
 */
public class RouterManager {
    private static final Map<String, Intent> ROUTES = new HashMap<>();

    public static void init(Application application) {
        ROUTES.put(application.getString(R.string.fp_coupons_center_url_scheme),
                new Intent(application, FPFragmentActivity.class)
                        .putExtra(FPFragmentActivity.KEY_FRAGMENT, GetCouponFragment.class.getName()));
        ROUTES.put("fp://wallpapers", new Intent(application, FPOnlineImageActivity.class));
        ROUTES.put("fp://videos", new Intent(application, FPOnlineVideoActivity.class));
        ROUTES.put("fp://wxthemes", new Intent(application, FPOnlineWXThemeActivity.class));
    }

    /**
     * Opens the screen of the url; false when no route has it.
     */
    public static boolean open(Context context, Uri uri) {
        Intent route = uri == null ? null : ROUTES.get(uri.getScheme() + "://" + uri.getAuthority());
        if (route == null) {
            return false;
        }
        // A new Intent is built from the stored one, so starting it never touches the table's
        // entry.
        context.startActivity(new Intent(route));
        return true;
    }
}
