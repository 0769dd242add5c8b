/*
 * A developer debug screen whose buttons act independently of one another. One copies the push
 * token to the clipboard, one flips DebugSwitch, one sends a pay push request, and one opens the
 * template config screen on a QQ folder seeded from bundled assets. All four listeners are
 * attached in onCreate. The only state they touch is DebugSwitch and that storage folder.
 * FPMainActivity opens this screen when the nav logo is long-pressed.
 */
package com.dalneno.foregroundpaper.mainbundle.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalneno.foreground.push.PushManager;
import com.dalneno.foregroundpaper.media.DebugSwitch;
import com.dalneno.foregroundpaper.media.FileUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.base.FPBaseActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.config.FPTemplateConfigActivity;
import com.dalneno.foregroundpaper.mainbundle.controller.pay.push.PayPushTask;
import com.dalneno.foregroundpaper.mainbundle.logic.PaperStorage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发调试设置界面
 *
 */
public class FPDaddyActivity extends FPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_activity_debug);
        // Only a non-empty token is copied, under a null clip label, and the toast repeats it. A
        // null or empty token from PushManager skips the clipboard and shows the failure toast.
        findViewById(R.id.tv_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = PushManager.getToken();
                if (!TextUtils.isEmpty(token)) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, token));
                    Toast.makeText(FPDaddyActivity.this, "复制成功，Token:" + token, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FPDaddyActivity.this, "Token负责失败", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btn_pay_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is the negation of the current one, so each tap alternates on and
                // off. The toast tells the user the change only applies after restarting the app.
                boolean enable = !DebugSwitch.isEnabled();
                DebugSwitch.setEnabled(enable);
                String toast = enable ? "测试模式已开启，请重启应用生效" : "测试模式已关闭，请重启应用生效";
                Toast.makeText(FPDaddyActivity.this, toast, Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.btn_pay_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a one-element list holding "100" through PayPushTask.Request. Nothing here
                // waits for the result or shows it.
                List<String> list = new ArrayList<>();
                list.add("100");
                new PayPushTask.Request(list).execute();
            }
        });

        findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String root = PaperStorage.getStorageRoot() + "QQ" + File.separator;
                // Assets are copied only when the folder is missing. An existing folder is used as
                // it is, even if it is empty or only partly filled, so deleting it is the way to
                // reseed it.
                boolean shouldCopy = !FileUtils.exists(root);
                if (shouldCopy) {
                    FileUtils.createDir(root);
                    try {
                        // Each entry under the qq asset directory is copied into root under its
                        // own name. A null or empty listing leaves the new folder empty.
                        String[] files = getAssets().list("qq");
                        if (files != null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                String file = "qq" + File.separator + files[i];
                                FileUtils.copyAsset(FPDaddyActivity.this, file, root, files[i]);
                            }
                        }
                    } catch (IOException e) {
                        // A listing or copy failure is only printed. The config screen below still
                        // opens on whatever the folder holds.
                        e.printStackTrace();
                    }
                }
                // Reached in every case, whether or not anything was copied, with the folder path
                // ending in a separator.
                FPTemplateConfigActivity.start(FPDaddyActivity.this,root);
            }
        });

        // Shown on every creation of the screen, including recreation.
        Toast.makeText(this, "hey guy, welcome", Toast.LENGTH_SHORT).show();

    }


}
