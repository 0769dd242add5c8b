package com.dalneno.foreground.push;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalneno.database.DatabaseManager;
import com.dalneno.database.model.PushModel;
import com.dalneno.event.base.Subscription;
import com.push.client.PushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Push messages: registration with the push service, and the messages stored in DatabaseManager's
 * push table.
 */
public class PushManager {

    /**
     * How often a scheduled refresh runs while started.
     */
    private static final long REFRESH_INTERVAL = 30000;

    public static void init(Context context) {
        PushClient.register(context.getApplicationContext());
    }

    /**
     * The device token from the push service.
     */
    public static String getToken() {
        return PushClient.getToken();
    }

    /**
     * Stores a new unread message and gives the model its id. A model without a time gets the
     * current one.
     */
    public static void addPush(PushModel model) {
        if (model.getTime() == 0) {
            model.setTime(System.currentTimeMillis());
        }
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.COLUMN_TITLE, model.getTitle());
        values.put(DatabaseManager.COLUMN_CONTENT, model.getContent());
        values.put(DatabaseManager.COLUMN_ICON_URL, model.getIconUrl());
        values.put(DatabaseManager.COLUMN_URL_SCHEME, model.getUrlScheme());
        values.put(DatabaseManager.COLUMN_READ, 0);
        values.put(DatabaseManager.COLUMN_TIME, model.getTime());
        long id = DatabaseManager.getDatabase().insert(DatabaseManager.TABLE_PUSH, null, values);
        model.setId(id);
    }

    /**
     * All stored messages, newest first.
     */
    public static List<PushModel> getPushModels() {
        List<PushModel> models = new ArrayList<>();
        Cursor cursor = DatabaseManager.getDatabase().query(DatabaseManager.TABLE_PUSH, null, null, null,
                null, null, DatabaseManager.COLUMN_TIME + " DESC, " + DatabaseManager.COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                PushModel model = new PushModel();
                model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ID)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_TITLE)));
                model.setContent(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_CONTENT)));
                model.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_ICON_URL)));
                model.setUrlScheme(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_URL_SCHEME)));
                model.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(DatabaseManager.COLUMN_TIME)));
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The number of unread messages.
     */
    public static long getMessageCount() {
        return DatabaseUtils.queryNumEntries(DatabaseManager.getDatabase(), DatabaseManager.TABLE_PUSH,
                DatabaseManager.COLUMN_READ + " = ?", new String[]{"0"});
    }

    /**
     * Marks every message read, which clears the unread count.
     */
    public static void refreshMessages() {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.COLUMN_READ, 1);
        DatabaseManager.getDatabase().update(DatabaseManager.TABLE_PUSH, values,
                DatabaseManager.COLUMN_READ + " = ?", new String[]{"0"});
    }

    /**
     * Marks the message read and views its link, if it has one, with the given intent flags.
     */
    public static void openPush(Context context, PushModel model, int flags) {
        ContentValues values = new ContentValues();
        values.put(DatabaseManager.COLUMN_READ, 1);
        DatabaseManager.getDatabase().update(DatabaseManager.TABLE_PUSH, values,
                DatabaseManager.COLUMN_ID + " = ?", new String[]{String.valueOf(model.getId())});
        if (!TextUtils.isEmpty(model.getUrlScheme())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrlScheme()));
            intent.addFlags(flags);
            context.startActivity(intent);
        }
    }

    /**
     * Deletes the stored message. A message that is not stored changes nothing.
     */
    public static void deletePush(PushModel model) {
        DatabaseManager.getDatabase().delete(DatabaseManager.TABLE_PUSH,
                DatabaseManager.COLUMN_ID + " = ?", new String[]{String.valueOf(model.getId())});
    }

    /**
     * A refresh that, once started, runs the task on the main thread every REFRESH_INTERVAL
     * until stopped.
     */
    public static Subscription schedule(final Runnable task) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Subscription() {
            private final Runnable repeat = new Runnable() {
                @Override
                public void run() {
                    task.run();
                    handler.postDelayed(this, REFRESH_INTERVAL);
                }
            };

            @Override
            public void start() {
                // Removing first keeps a second start from doubling the refresh.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, REFRESH_INTERVAL);
            }

            @Override
            public void stop() {
                handler.removeCallbacks(repeat);
            }
        };
    }
}
