/*
 * Robolectric tests for the paged list screens: pushes, saved configs, local compose resources,
 * local images and local themes, plus one direct test of PagingRecyclerView with a
 * PagedDataSource. Each test seeds a store: the database through PushManager, saved configs
 * through WallpaperController, or files under PaperStorage. It then shows a fragment in a fresh
 * AppCompatActivity or opens the push list activity, and lets the loads settle. Finally it taps or
 * long-presses rows and checks the adapter, the stores and any confirmation dialog.
 */
package com.dalneno.foregroundpaper.mainbundle.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalneno.database.DatabaseManager;
import com.dalneno.database.model.PushModel;
import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.push.FPPushListActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.config.SavedConfigController;
import com.dalneno.foregroundpaper.mainbundle.controller.wallpaper.WallpaperController;
import com.dalneno.foregroundpaper.mainbundle.fragment.base.FPBasePagingFragment;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperManager;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.PagingRecyclerView;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.PagedDataSource;
import com.dalneno.foregroundpaper.view.pagingrecyclerview.data.loader.PageDataLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * JUnit builds a new instance for each test, so this field always holds the current test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStores() {
        // The database must be initialised before any push is stored or read.
        DatabaseManager.init(app);
        // Each test has its own preferences; the manager must read them again.
        PaperManager.getInstance().reload();
    }

    /** Lets the list's background loads finish and their results reach the main thread. */
    private static void settle() {
        // Twenty rounds of idling followed by a 10 ms sleep: the sleep gives worker threads time,
        // and the idle delivers what they posted. A load slower than about 200 ms would not be
        // seen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Looks a row up by adapter position through the layout manager, so the row must be laid out;
     * a missing row fails with its position in the message.
     */
    private static View row(FPBasePagingFragment<?> fragment, int position) {
        RecyclerView list = fragment.getPagingRecyclerView().getRecyclerView();
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row at " + position, row);
        return row;
    }

    /**
     * Presses the AlertDialog's positive button, then settles so that background deletions reach
     * the list before the checks.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static <F extends Fragment> F show(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before settling begins.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    /**
     * Stores a push whose content is the title plus a fixed suffix; tests compare the returned
     * model's getId with the rows shown.
     */
    private PushModel push(String title, String urlScheme, long time) {
        PushModel model = new PushModel();
        model.setTitle(title);
        model.setContent(title + "的内容");
        model.setUrlScheme(urlScheme);
        model.setTime(time);
        PushManager.addPush(model);
        return model;
    }

    private PushListFragment openPushList(FPPushListActivity activity) {
        settle();
        // The fragment lives in the activity's paging container and is looked up after settling,
        // so its first page has already loaded.
        return (PushListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fp_paging_view_container);
    }

    @Test
    public void pushListOpensAndDeletesPushesNewestFirst() {
        // Times 1000 and 2000 fix the order: the newer push must be row 0 even though it was
        // stored second.
        PushModel old = push("旧消息", "https://example.com/old", 1000);
        PushModel recent = push("新消息", "fp://coupons", 2000);
        FPPushListActivity activity = Robolectric.buildActivity(FPPushListActivity.class).setup().get();
        PushListFragment fragment = openPushList(activity);

        List<PushModel> shown = fragment.getAdapter().getData();
        assertEquals(2, shown.size());
        assertEquals(recent.getId(), shown.get(0).getId());
        assertEquals(old.getId(), shown.get(1).getId());
        assertEquals("新消息", ((TextView) row(fragment, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("旧消息的内容", ((TextView) row(fragment, 1).findViewById(R.id.tv_content)).getText().toString());

        // A tap views the push's link and marks it read.
        row(fragment, 1).findViewById(R.id.ll_root).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/old"), started.getData());
        // With one of the two pushes now read, getMessageCount must report 1.
        assertEquals(1, PushManager.getMessageCount());

        // A long press asks first; confirming removes the row and the stored push.
        assertTrue(row(fragment, 0).findViewById(R.id.ll_root).performLongClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        confirm(dialog);
        // The newer push was deleted, so the older one is the only row left and the only push
        // stored.
        assertEquals(1, fragment.getAdapter().getData().size());
        assertEquals(old.getId(), fragment.getAdapter().getData().get(0).getId());
        List<PushModel> stored = PushManager.getPushModels();
        assertEquals(1, stored.size());
        assertEquals(old.getId(), stored.get(0).getId());
    }

    @Test
    public void emptyPushListShowsThePlaceholder() {
        FPPushListActivity activity = Robolectric.buildActivity(FPPushListActivity.class).setup().get();
        PushListFragment fragment = openPushList(activity);
        assertTrue(fragment.getAdapter().getData().isEmpty());
        // Child 1 of the paging view is read as the empty placeholder; the test depends on that
        // child order.
        View placeholder = fragment.getPagingRecyclerView().getChildAt(1);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void emptyLocalComposeListSaysSo() {
        LocalComposeResFragment fragment = show(new LocalComposeResFragment());
        ViewGroup placeholder = (ViewGroup) fragment.getPagingRecyclerView().getChildAt(1);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // Child 1 of the placeholder is the text view; the expected string is the local list's
        // empty message.
        assertEquals("还没有本地资源", ((TextView) placeholder.getChildAt(1)).getText().toString());
    }

    @Test
    public void savedConfigsListApplyAndDelete() {
        PaperConfig picture = new PaperConfig(PaperConfig.TYPE_IMAGE);
        picture.setSrcPath(new File(PaperStorage.getImageDir(), "21.jpg").getAbsolutePath(), true);
        // Each config is saved through the controller for its own type; removeAll then clears the
        // active papers, so applying a config can be observed.
        new WallpaperController(PaperConfig.TYPE_IMAGE).saveConfig(app, picture);
        PaperConfig text = new PaperConfig(PaperConfig.TYPE_TEXT);
        text.setText("早安");
        new WallpaperController(PaperConfig.TYPE_TEXT).saveConfig(app, text);
        PaperManager.getInstance().removeAll();

        SavedConfigFragment fragment = show(new SavedConfigFragment());
        List<PaperConfig> shown = fragment.getAdapter().getData();
        // The text config comes first as row 0, named by its text, and the picture second, named
        // by its file name.
        assertEquals(2, shown.size());
        assertEquals("早安", ((TextView) row(fragment, 0).findViewById(R.id.fp_tv_config_name)).getText().toString());
        assertEquals("21.jpg", ((TextView) row(fragment, 1).findViewById(R.id.fp_tv_config_name)).getText().toString());

        // A tap makes the saved picture the active background.
        row(fragment, 1).performClick();
        PaperConfig background = PaperManager.getInstance().getBackgroundConfig();
        assertNotNull(background);
        assertEquals(picture.getSrcPath(), background.getSrcPath());
        assertNull(PaperManager.getInstance().getTextConfig());

        // A long press offers the options; the second deletes the entry.
        assertTrue(row(fragment, 0).performLongClick());
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 picks the second option of the list dialog, which deletes the entry.
        options.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals(1, fragment.getAdapter().getData().size());
        assertEquals("21.jpg", fragment.getAdapter().getData().get(0).getName());
        // A fresh SavedConfigController reads the store, so the removal must be persisted, not
        // only dropped from the adapter.
        List<PaperConfig> stored = new SavedConfigController().getConfigs();
        assertEquals(1, stored.size());
        assertEquals(picture.getSrcPath(), stored.get(0).getSrcPath());
        // Deleting does not apply.
        assertNull(PaperManager.getInstance().getTextConfig());
    }

    @Test
    public void localImagesAddedWhileAwayAreShownOnReturnAndAPressDeletesTheRowShown() throws IOException {
        File dir = new File(PaperStorage.getImageDir());
        dir.mkdirs();
        File older = new File(dir, "7.png");
        new FileOutputStream(older).close();
        // The old modification time makes 7.png the older file; the list puts it at row 1, below
        // the newer file.
        older.setLastModified(1000);
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        LocalImageFragment fragment = new LocalImageFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        // The screen is stopped before 8.png is added, so the second file can only appear if the
        // list is read again on return.
        screen.pause().stop();

        File newer = new File(dir, "8.png");
        new FileOutputStream(newer).close();
        screen.restart().resume();
        settle();
        assertEquals(2, fragment.getPagingRecyclerView().getRecyclerView().getChildCount());
        // Row 1 is the older file, so confirming must delete 7.png and leave 8.png in place.
        assertTrue(row(fragment, 1).performLongClick());
        confirm(ShadowDialog.getLatestDialog());
        assertTrue(newer.exists());
        assertFalse(older.exists());
    }

    @Test
    public void rowsHandedInBeforeTheFirstPageAskForNoOtherPage() throws InterruptedException {
        // release holds the first page's load until the test lets it go; secondAsk is counted down
        // if any later page is ever requested.
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch secondAsk = new CountDownLatch(1);
        // The same list object is handed to the adapter and returned as the first page, so after
        // the load exactly one row must show, not two.
        final List<String> rows = new ArrayList<>(Collections.singletonList("row"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PagingRecyclerView<String> list = new PagingRecyclerView<>(activity);
        activity.setContentView(list);
        list.getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        list.setAdapter(adapter);
        list.setDataSource(new PagedDataSource<>(new PageDataLoader<String>() {
            @Override
            protected List<String> loadPage(PagedDataSource<String> source, int page, int pageSize) {
                // Any page after the first counts as an unwanted request; returning null ends it.
                if (page > 0) {
                    secondAsk.countDown();
                    return null;
                }
                try {
                    // The wait is bounded at five seconds, so a broken test cannot hang.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return rows;
            }
        }));

        // As a local list's onResume does: its rows go in while the first page still loads.
        list.refresh();
        adapter.setNewData(rows);
        settle();
        // Half a second passes with the first page held back, and no page after it may be
        // requested in that time.
        assertFalse(secondAsk.await(500, TimeUnit.MILLISECONDS));
        release.countDown();
        settle();
        // After the first page completes with the same rows, the adapter still holds a single row.
        assertEquals(1, adapter.getData().size());
    }

    @Test
    public void localThemeListDeletesTheFileAndAStaleDeleteIsHarmless() throws IOException {
        File dir = new File(PaperStorage.getThemeDir(0));
        dir.mkdirs();
        // One single-byte theme file is placed in theme directory 0, so the list must show exactly
        // one row.
        File theme = new File(dir, "31.png");
        try (FileOutputStream out = new FileOutputStream(theme)) {
            out.write(1);
        }

        LocalWXThemeFragment fragment = show(new LocalWXThemeFragment());
        List<ModuleResource> shown = fragment.getAdapter().getData();
        assertEquals(1, shown.size());
        // The row's local path must be the file's absolute path, which is the file the delete
        // removes.
        assertEquals(theme.getAbsolutePath(), shown.get(0).getLocalPath());

        // Two long presses on the same row leave two confirmations open.
        View row = row(fragment, 0);
        assertTrue(row.performLongClick());
        // The latest dialog is captured after each press, so each confirmation can be pressed
        // separately.
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(row.performLongClick());
        Dialog second = ShadowDialog.getLatestDialog();

        confirm(first);
        // Confirming the first dialog deletes the file, empties the list and makes the placeholder
        // at child 1 visible.
        assertFalse(theme.exists());
        assertTrue(fragment.getAdapter().getData().isEmpty());
        assertEquals(View.VISIBLE, fragment.getPagingRecyclerView().getChildAt(1).getVisibility());

        // The second one now points past the empty list: nothing happens.
        confirm(second);
        assertTrue(fragment.getAdapter().getData().isEmpty());
        // The second confirmation removes nothing more: the list stays empty and the directory
        // holds no files.
        assertEquals(0, dir.list().length);
    }
}
