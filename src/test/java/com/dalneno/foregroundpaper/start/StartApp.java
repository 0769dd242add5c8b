/*
 * Runs as a single Robolectric test with MainApplication and native graphics, so drawing the decor
 * view yields real pixels for the PNG. start picks the first intent, launches it, then for about
 * three seconds of looper time keeps launching whatever the current activity starts. It ends by
 * printing and drawing the last activity and any dialog still showing. launch builds an activity
 * from an explicit intent, find maps a short name to a manifest entry, and print walks the view
 * tree for text.
 */
package com.dalneno.foregroundpaper.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalneno.foregroundpaper.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import contentserver.ContentServer;

/**
 * The start command (README): with the content server running, creates MainApplication and starts
 * the manifest's launcher activity, or the activity named by the system property start.activity,
 * follows the screens it starts, then prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(0);
        System.setProperty("fp.server", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity");
        // If the property is unset or empty, the package's launch intent is used. Otherwise find
        // resolves it, so "FPMainActivity" matches an entry ending in ".FPMainActivity".
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, find(app, name));
        Activity activity = launch(intent);
        // Android starts each screen asked for; three seconds of the app's time let loads answer.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The latest dialog may come from an earlier activity, so it is drawn only if it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(screen);
        // The bitmap takes the decor view's laid-out size, which must be non-zero for createBitmap
        // to succeed.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== " + dialog.getClass().getName());
            View window = dialog.getWindow().getDecorView();
            print(window);
            // a dialog's window sits in the middle of the screen
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        File file = new File("target", "start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file.getAbsolutePath());
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. asSubclass throws if the named class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The manifest's activity with that name, in full or after its last dot.
     */
    private static String find(Application app, String name) throws PackageManager.NameNotFoundException {
        // The first match wins, on the full name or on the part after a dot, so a partial name
        // such as "Main" does not match "FPMainActivity". No match throws.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                return info.name;
            }
        }
        throw new IllegalArgumentException("no activity " + name + " in the manifest");
    }

    private static void print(View view) {
        // Hidden views are skipped along with their children. A TextView with text is printed and
        // not walked further, and empty TextViews print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
