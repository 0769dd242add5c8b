package com.dalneno.foregroundpaper.mainbundle.logic.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PurchaseRecord;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.Coupon;
import com.dalneno.foregroundpaper.mainbundle.model.coupon.UnclaimedCoupon;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class GiftLoaderTest {

    private ContentServer server;
    private Context context;

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty("fp.server");
        server.stop();
    }

    @Test
    public void pagesOnlineWallpapers() {
        PagedDataSource<Wallpaper> source = new PagedDataSource<>(PagingSources.createWallpaperListSource(context));
        List<Wallpaper> first = source.loadNextPage();
        assertEquals(20, first.size());
        assertEquals(101, first.get(0).getResId());
        assertTrue(first.get(0).getIconUrl().startsWith(server.getBaseUrl() + "/files/"));
        List<Wallpaper> second = source.loadNextPage();
        assertEquals(5, second.size());
        assertEquals(121, second.get(0).getResId());
        assertNull(source.loadNextPage());
        assertFalse(source.hasMore());
    }

    @Test
    public void filtersByTagAndByIds() {
        // category 1 holds tags 11 and 12
        PagedDataSource<Video> videos = new PagedDataSource<>(PagingSources.createTaggedVideoSource(context, 1));
        List<Integer> videoIds = new ArrayList<>();
        for (Video video : videos.loadNextPage()) {
            videoIds.add(video.getResId());
        }
        assertEquals(Arrays.asList(201, 202, 204), videoIds);

        PagedDataSource<Wallpaper> wallpapers = new PagedDataSource<>(
                PagingSources.createWallpaperIdSource(context, Arrays.asList(103, 110)));
        List<Wallpaper> byIds = wallpapers.loadNextPage();
        assertEquals(2, byIds.size());
        assertEquals(103, byIds.get(0).getResId());
        assertEquals(110, byIds.get(1).getResId());
    }

    @Test
    public void freeGiftsAreMarkedFree() {
        PagedDataSource<ModuleResource> source = new PagedDataSource<>(PagingSources.createFreeModuleSource(context));
        List<ModuleResource> gifts = source.loadNextPage();
        assertEquals(2, gifts.size());
        for (ModuleResource gift : gifts) {
            assertEquals(1, gift.getFree());
        }
        assertNull(source.loadNextPage());
        assertEquals(901, GiftLoader.loadGift(context).getModuleId());
    }

    @Test
    public void claimingMovesTheCouponToTheOwnedList() {
        List<UnclaimedCoupon> unclaimed = PaymentHelper.getUnclaimedCoupons(context, 1, 20);
        assertEquals(3, unclaimed.size());
        UnclaimedCoupon claimed = unclaimed.get(0);
        // the valid ones
        assertEquals(1, PaymentHelper.getCoupons(context).size());

        assertTrue(PaymentHelper.checkBalance(context, claimed.getCouponConfigId()));

        assertEquals(2, PaymentHelper.getUnclaimedCoupons(context, 1, 20).size());
        List<Coupon> owned = PaymentHelper.getCoupons(context);
        assertEquals(2, owned.size());
        Coupon coupon = owned.get(1);
        assertEquals(claimed.getTitle(), coupon.getTitle());
        assertTrue(coupon.isSelectable());
        // the claim is the newest coupon-get time
        assertTrue(PaymentHelper.getPayAccount(context).compareTo("2024-05-01 10:00:00") > 0);
        // a coupon already claimed can't be claimed again
        assertFalse(PaymentHelper.checkBalance(context, claimed.getCouponConfigId()));
    }

    @Test
    public void pagesPurchaseRecords() {
        PagedDataSource<PurchaseRecord> source = new PagedDataSource<>(PagingSources.createPurchaseRecordSource(context));
        List<PurchaseRecord> records = source.loadNextPage();
        assertEquals(3, records.size());
        assertEquals("深海鱼群", records.get(0).getTitle());
        assertEquals("¥2", records.get(1).getCouponTitle());
        assertNull(source.loadNextPage());
    }

    @Test
    public void givesNullWhenTheServerIsGone() {
        server.stop();
        assertNull(GiftLoader.getWallpapers(context, 0, 20));
        assertFalse(PaymentHelper.checkBalance(context, 11));
    }
}
