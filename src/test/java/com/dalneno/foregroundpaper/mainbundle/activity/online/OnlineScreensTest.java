/*
 * Exercises the online screens against a local ContentServer: the wallpaper and video lists with
 * their previews, the gift list, the coupon centre and the purchase list. A fresh server is
 * started before each test and stopped after it, with its base URL published in the fp.server
 * system property in between. Lists are reached through listOf. Assertions check page sizes, item
 * ids, started intents, button texts and toasts. The paid-video test walks through the payment
 * centre and its action screen, passing each result back with receiveResult, since nothing routes
 * results between separately built activities.
 */
package com.dalneno.foregroundpaper.mainbundle.activity.online;

import static com.dalneno.foregroundpaper.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.fragment.coupons.GetCouponFragment;
import com.dalneno.foregroundpaper.mainbundle.activity.FPGiftActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPPurchaseListActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.v7.FPBackgroundConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPVideoPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWallpaperPreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PurchaseRecord;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.vellano.account.pay.PaymentActionActivity;
import com.vellano.account.pay.PaymentCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineScreensTest {

    /**
     * Set in startServer and stopped in stopServer, so every test gets its own server.
     */
    private ContentServer server;

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later code reads a URL for a
        // stopped server.
        System.clearProperty("fp.server");
        server.stop();
    }

    /**
     * Unchecked cast: T must match the item type the activity's list really holds, otherwise a
     * ClassCastException comes only when items are read.
     */
    @SuppressWarnings("unchecked")
    private static <T> FPBasePagingFragment<T> listOf(FragmentActivity activity) {
        // Looks the paging fragment up in fp_paging_view_container. It is null if the activity put
        // none there.
        return (FPBasePagingFragment<T>) activity.getSupportFragmentManager().findFragmentById(R.id.fp_paging_view_container);
    }

    @Test
    public void onlineWallpapersPageInAndSaveFromThePreview() throws Exception {
        FPOnlineImageActivity activity = Robolectric.buildActivity(FPOnlineImageActivity.class).setup().get();
        final FPBasePagingFragment<Wallpaper> list = listOf(activity);
        // The first page holds 20 items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getData().size() == 20);

        // Scrolled to the end, the last cell asks for the next page.
        final RecyclerView recyclerView = list.getPagingRecyclerView().getRecyclerView();
        // Showing position 19, the last loaded cell, requests the next page. Five more arrive, 25
        // in all, and the last one has resource id 125.
        recyclerView.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getData().size() == 25);
        assertEquals(125, list.getAdapter().getData().get(24).getResId());

        // A tap opens the wallpaper's preview.
        recyclerView.scrollToPosition(0);
        // After scrolling back, the holder for position 0 may not be bound yet, so it is waited
        // for before the click.
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(0) != null);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent previewIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FPWallpaperPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        // Its button saves the picture locally, then the background config screen applies it.
        final FPWallpaperPreviewActivity preview =
                Robolectric.buildActivity(FPWallpaperPreviewActivity.class, previewIntent).setup().get();
        // Before anything is saved, the button shows the download-and-apply label.
        assertEquals("下载并应用", ((TextView) preview.findViewById(R.id.btn_apply)).getText().toString());
        preview.findViewById(R.id.btn_apply).performClick();
        // One-element array, so the lambda can store the intent it finds.
        final Intent[] configIntent = new Intent[1];
        waitFor(() -> {
            configIntent[0] = shadowOf(preview).getNextStartedActivity();
            return configIntent[0] != null;
        });
        assertEquals(FPBackgroundConfigActivity.class.getName(), configIntent[0].getComponent().getClassName());
        // The config screen gets action 1002, resource id 101 and a non-empty 101.png in the image
        // directory.
        assertEquals(1002, configIntent[0].getIntExtra(FPBackgroundConfigActivity.Pick_Action_Key, 0));
        assertEquals(101, configIntent[0].getIntExtra("CvResId", 0));
        File saved = new File(configIntent[0].getStringExtra("WallpaperPath"));
        assertEquals(new File(PaperStorage.getImageDir(), "101.png"), saved);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aPaidVideoIsNotAppliedOnTheUnpaidAnswerAFreeOneIs() throws Exception {
        LoginHelper.login(RuntimeEnvironment.getApplication(), new LoginHelper.LoginListener(RuntimeEnvironment.getApplication()));
        FPOnlineVideoActivity activity = Robolectric.buildActivity(FPOnlineVideoActivity.class).setup().get();
        final FPBasePagingFragment<Video> list = listOf(activity);
        final RecyclerView recyclerView = list.getPagingRecyclerView().getRecyclerView();
        // Waits until the third cell, the paid video 203, is bound.
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(2) != null);
        final Intent[] started = new Intent[1];

        // 203 costs ¥3 and is not among the purchase records: its button opens the payment centre,
        // where the billing service answers unpaid.
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        final FPVideoPreviewActivity paid = Robolectric.buildActivity(FPVideoPreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        paid.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> (started[0] = shadowOf(paid).getNextStartedActivity()) != null);
        final PaymentCenterActivity centre = Robolectric.buildActivity(PaymentCenterActivity.class, started[0]).setup().get();
        GridView channels = centre.findViewById(com.dian91.account.R.id.account_info_gridview);
        // Clicking the first payment channel in the centre's grid starts PaymentActionActivity.
        channels.getAdapter().getView(0, null, channels).performClick();
        waitFor(() -> (started[0] = shadowOf(centre).getNextStartedActivity()) != null);
        final PaymentActionActivity action = Robolectric.buildActivity(PaymentActionActivity.class, started[0]).setup().get();
        // The action screen finishes by itself with the unpaid answer. Its result code and intent
        // are then passed to the centre with receiveResult.
        waitFor(action::isFinishing);
        shadowOf(centre).receiveResult(started[0], shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        // A real-time pause followed by idling lets any reaction to the unpaid answer run before
        // the test checks that nothing started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // neither saved nor applied
        assertNull(shadowOf(paid).getNextStartedActivity());
        assertEquals("下载并应用", ((TextView) paid.findViewById(R.id.btn_apply)).getText().toString());

        // 201 is free: saved and applied at once, and its button then reads 应用.
        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        final FPVideoPreviewActivity free = Robolectric.buildActivity(FPVideoPreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // For the free video, the click alone saves and starts the background-config screen, with
        // no payment step in between.
        free.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> (started[0] = shadowOf(free).getNextStartedActivity()) != null);
        assertEquals(FPBackgroundConfigActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("应用", ((TextView) free.findViewById(R.id.btn_apply)).getText().toString());
    }

    @Test
    public void giftScreenListsTheFreeModules() throws Exception {
        LoginHelper.login(RuntimeEnvironment.getApplication(), new LoginHelper.LoginListener(RuntimeEnvironment.getApplication()));
        FPGiftActivity activity = Robolectric.buildActivity(FPGiftActivity.class).setup().get();
        final FPBasePagingFragment<ModuleResource> list = listOf(activity);
        // Two free modules, ids 301 then 304 in that order.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getData().size() == 2);
        List<ModuleResource> gifts = list.getAdapter().getData();
        assertEquals(301, gifts.get(0).getModuleId());
        assertEquals(304, gifts.get(1).getModuleId());
    }

    @Test
    public void theCouponCentreShowsOnceLoadedAndClaimsOnlyOnline() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GetCouponFragment fragment = new GetCouponFragment();
        // commitNow attaches the fragment at once, so its paging view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView recyclerView = fragment.getPagingRecyclerView().getRecyclerView();
        // the coupon centre's header comes first
        waitFor(() -> fragment.getAdapter().getData().size() == 3 && recyclerView.findViewHolderForAdapterPosition(1) != null);
        // the first page closes the loading dialog and shows the list
        waitFor(() -> fragment.getPagingRecyclerView().getVisibility() == View.VISIBLE);
        // The latest dialog, the loading one, is no longer showing once the list is visible.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Coupons owned before the claim, so the checks below compare against this count plus one.
        int owned = PaymentHelper.getCoupons(activity).size();

        // Position 1 is the first coupon after the header.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.fp_get_coupon_center_success), ShadowToast.getTextOfLatestToast());
        assertEquals(owned + 1, PaymentHelper.getCoupons(activity).size());
        // the claim is the newest coupon-get time
        assertTrue(PaymentHelper.getPayAccount(activity).compareTo("2024-05-01 10:00:00") > 0);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the claim on position 2 must give the network-error toast and
        // leave the coupon count unchanged.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.fp_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(owned + 1, PaymentHelper.getCoupons(activity).size());
    }

    @Test
    public void purchaseListShowsThePurchaseRecords() throws Exception {
        FPPurchaseListActivity activity = Robolectric.buildActivity(FPPurchaseListActivity.class).setup().get();
        final FPBasePagingFragment<PurchaseRecord> list = listOf(activity);
        final RecyclerView recyclerView = list.getPagingRecyclerView().getRecyclerView();
        waitFor(() -> {
            // Row 1 is read next, so it must be bound as well as the three items loaded.
            return list.getAdapter().getData().size() == 3
            && recyclerView.findViewHolderForAdapterPosition(1) != null;
        });
        RecyclerView.ViewHolder row = recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("极简白", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        // The price is shown with two decimals, and the coupon amount with none.
        assertEquals("¥3.00", ((TextView) row.itemView.findViewById(R.id.tv_price)).getText().toString());
        TextView coupon = row.itemView.findViewById(R.id.tv_coupon);
        assertNotNull(coupon);
        assertEquals("使用优惠券：¥2", coupon.getText().toString());
    }
}
