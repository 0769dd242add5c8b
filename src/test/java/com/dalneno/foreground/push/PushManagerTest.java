package com.dalneno.foreground.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dalneno.database.DatabaseManager;
import com.dalneno.database.model.PushModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private PushModel push(String title, String urlScheme, long time) {
        PushModel model = new PushModel();
        model.setTitle(title);
        model.setContent(title + "的内容");
        model.setUrlScheme(urlScheme);
        model.setTime(time);
        return model;
    }

    @Test
    public void storesListsOpensAndDeletesPushes() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseManager.init(app);
        PushManager.init(app);
        String token = PushManager.getToken();
        assertFalse(token.isEmpty());
        PushManager.init(app);
        assertEquals(token, PushManager.getToken());

        PushManager.addPush(push("旧消息", "https://example.com/old", 1000));
        PushManager.addPush(push("新消息", "fp://coupons", 2000));
        assertEquals(2, PushManager.getMessageCount());
        List<PushModel> list = PushManager.getPushModels();
        assertEquals(2, list.size());
        assertEquals("新消息", list.get(0).getTitle());
        assertEquals("旧消息", list.get(1).getTitle());

        PushModel older = list.get(1);
        PushManager.openPush(app, older, Intent.FLAG_ACTIVITY_NEW_TASK);
        assertTrue(older.isRead());
        assertEquals(1, PushManager.getMessageCount());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/old"), started.getData());

        PushManager.refreshMessages();
        assertEquals(0, PushManager.getMessageCount());
        assertTrue(PushManager.getPushModels().get(0).isRead());

        PushManager.deletePush(list.get(0));
        list = PushManager.getPushModels();
        assertEquals(1, list.size());
        assertEquals(older.getId(), list.get(0).getId());

        // Deleting a push that was never stored changes nothing.
        PushManager.deletePush(push("未保存", null, 3000));
        assertEquals(1, PushManager.getPushModels().size());
    }
}
