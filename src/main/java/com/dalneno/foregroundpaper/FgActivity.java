package com.dalneno.foregroundpaper;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the user agreement ("flg" 2) or the privacy policy ("flg" 1), bundled as assets, under the
 * intent's "title".
 */
public class FgActivity extends FPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setText(readAsset(getIntent().getIntExtra("flg", 1) == 2 ? "fg/user_agreement.txt" : "fg/privacy_policy.txt"));
        text.setPadding(padding, 0, padding, padding);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(scroll);
        setContentView(root);
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
