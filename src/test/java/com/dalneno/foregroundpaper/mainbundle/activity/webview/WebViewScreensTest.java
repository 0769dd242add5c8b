/*
 * Robolectric tests that drive the in-app web pages through their static starters. Each test asks
 * a caller activity to start the screen and takes the recorded intent from the caller's shadow. It
 * then builds the screen from that intent and checks the web view, toolbar and buttons through
 * Robolectric shadows. The ad test also runs a loopback HTTP server that serves a small fixed
 * payload, so a download really completes; the teardown stops that shared server after every test.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.download.AdApkDownloader;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dian91.ad.AdvertSDKManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    /**
     * Payload served by the local server and compared byte for byte with the saved file; its
     * length is also passed to the download listener as the content length.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 'a', 'p', 'k'};

    private Application app;
    private Activity caller;
    private HttpServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A real activity is needed as the caller because started intents are recorded on its
        // shadow, where getNextStartedActivity reads them.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Only the ad download test creates a server, so in the other tests the field stays null;
        // stop(0) closes it without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void opensPageFromStringResourcesAndReloadsIt() {
        // Both arguments are resource ids, so the expected title and URL below are resolved from
        // the application's strings.
        FPWebViewActivity.startWithResIds(caller, R.string.app_name, R.string.fp_coupons_center_list_icon_url);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FPWebViewActivity.class.getName(), started.getComponent().getClassName());

        // setup runs create, start and resume, so the layout exists and the first loadUrl has
        // happened before the views are looked up.
        FPWebViewActivity activity = Robolectric.buildActivity(FPWebViewActivity.class, started).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.fp_simple_web_view);
        assertEquals(app.getString(R.string.fp_coupons_center_list_icon_url), shadowOf(webView).getLastLoadedUrl());
        Toolbar toolBar = (Toolbar) activity.findViewById(R.id.fp_tool_bar);
        assertEquals(app.getString(R.string.app_name), toolBar.getTitle().toString());

        // The reload button must call WebView.reload exactly once; the shadow counts the call, and
        // no page is fetched.
        activity.findViewById(R.id.fp_tv_reload).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void emptyUrlOpensNothing() {
        // An empty URL must start nothing, so the caller records no intent and
        // getNextStartedActivity returns null.
        FPWebViewActivity.start(caller, "标题", "");
        assertNull(shadowOf(caller).getNextStartedActivity());

        // Started anyway without a URL, the screen sets up no web view.
        Intent intent = new Intent(app, FPWebViewActivity.class).putExtra("Title", "标题");
        FPWebViewActivity activity = Robolectric.buildActivity(FPWebViewActivity.class, intent).setup().get();
        assertNull(activity.findViewById(R.id.fp_simple_web_view));
    }

    @Test
    public void adPageDownloadOffWifiAsksFirstThenSavesAndInstalls() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The declared length equals the payload size, so the client reads exactly these
                // bytes before the body is closed.
                exchange.sendResponseHeaders(200, APK.length);
                OutputStream body = exchange.getResponseBody();
                body.write(APK);
                body.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // On mobile data, not wifi.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // These arguments describe a connected mobile network, and the dialog text checked below
        // shows the screen asks before downloading on it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        AdvertSDKManager.AdvertInfo advert = new AdvertSDKManager.AdvertInfo();
        advert.id = 31;
        advert.name = "广告";
        // With ACTION_WEB, handleClick must open the ad page screen instead of downloading, and it
        // returns true to say it took the click.
        advert.actionType = AdvertSDKManager.AdvertInfo.ACTION_WEB;
        advert.actionUrl = base + "/ad.html";
        assertTrue(AdApkDownloader.handleClick(caller, advert));
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(FPAdWebViewActivity.class.getName(), started.getComponent().getClassName());

        FPAdWebViewActivity activity = Robolectric.buildActivity(FPAdWebViewActivity.class, started).setup().get();
        // The ad's id must survive the trip through the intent, because the saved file name is
        // built from it: id 31 gives apk/31.apk under the storage root.
        assertEquals(31, activity.adInfo.id);
        WebView webView = (WebView) activity.findViewById(R.id.fp_simple_web_view);
        assertEquals(advert.actionUrl, shadowOf(webView).getLastLoadedUrl());

        // Calling the download listener the activity registered starts the same path a download
        // link on the page would; the URL points at the local server.
        shadowOf(webView).getDownloadListener().onDownloadStart(base + "/ad.apk", "agent", "",
                "application/vnd.android.package-archive", APK.length);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.fp_download_wifi_not_enable),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        File apk = new File(PaperStorage.getStorageRoot(), "apk/31.apk");
        // Nothing is fetched before the user agrees, so the file must not exist yet.
        assertFalse(apk.exists());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued main-thread work lets the click take effect, including finishing the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // Downloaded on a background thread, then the installer is opened on the main thread.
        Intent install = null;
        // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round
        // so the posted install step can run and record its intent on the application's shadow.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must hold exactly the served bytes, and the install intent must point at
        // a file with that same name.
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertTrue(install.getData().getPath().endsWith("31.apk"));
    }
}
