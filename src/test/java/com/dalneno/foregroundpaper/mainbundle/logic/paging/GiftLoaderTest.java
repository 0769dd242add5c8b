/*
 * Runs the paging sources and GiftLoader against a local ContentServer. The server's base URL goes
 * into fp.server before each test and is cleared afterwards. PagedDataSource wraps a source built
 * by PagingSources, and loadNextPage returns its first page, whose resource ids are compared with
 * the server's data. Once the server is stopped, the loaders answer null or false rather than
 * throwing.
 */
package com.dalneno.foregroundpaper.mainbundle.logic.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalneno.foregroundpaper.mainbundle.account.PaymentHelper;
import com.dalneno.foregroundpaper.mainbundle.model.Video;
import com.dalneno.foregroundpaper.mainbundle.model.Wallpaper;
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
        // Port 0 takes a free port, and the property is set before any loader runs, so every
        // request goes to this server.
        server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so the property never outlives its server.
        System.clearProperty("fp.server");
        server.stop();
    }

    @Test
    public void filtersByTagAndByIds() {
        // category 1 holds tags 11 and 12
        PagedDataSource<Video> videos = new PagedDataSource<>(PagingSources.createTaggedVideoSource(context, 1));
        List<Integer> videoIds = new ArrayList<>();
        for (Video video : videos.loadNextPage()) {
            videoIds.add(video.getResId());
        }
        // Only videos 201, 202 and 204 fall under category 1's tags, and they come back in that
        // order.
        assertEquals(Arrays.asList(201, 202, 204), videoIds);

        PagedDataSource<Wallpaper> wallpapers = new PagedDataSource<>(
                PagingSources.createWallpaperIdSource(context, Arrays.asList(103, 110)));
        List<Wallpaper> byIds = wallpapers.loadNextPage();
        assertEquals(2, byIds.size());
        assertEquals(103, byIds.get(0).getResId());
        assertEquals(110, byIds.get(1).getResId());
    }

    @Test
    public void givesNullWhenTheServerIsGone() {
        // The server is stopped inside the test: getWallpapers with 0 and 20 must give null and
        // checkBalance must give false.
        server.stop();
        assertNull(GiftLoader.getWallpapers(context, 0, 20));
        assertFalse(PaymentHelper.checkBalance(context, 11));
    }
}
