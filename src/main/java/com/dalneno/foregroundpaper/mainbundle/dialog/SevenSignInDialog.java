/*
 * Runs a seven-day sign-in. When the dialog is built, the cached sign-in record and the cached
 * gift decide a state, and that state picks the layout, the event logged on show and what the
 * buttons do. Signing in updates and caches the record. The seventh sign-in, or opening the dialog
 * once seven days are reached without a gift, loads a gift in the background behind a loading
 * dialog. A loaded gift is cached, and the dialog reopens with the reward layout, whose buttons
 * lead to the gift preview or the online theme list.
 */
package com.dalneno.foregroundpaper.mainbundle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalneno.foregroundpaper.app.AppContext;
import com.dalneno.foregroundpaper.analytics.EventLogger;
import com.dalneno.foregroundpaper.media.DebugSwitch;
import com.dalneno.foregroundpaper.media.ThreadUtils;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.online.FPOnlineWXThemeActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.preview.FPWXThemePreviewActivity;
import com.dalneno.foregroundpaper.mainbundle.dialog.base.ThemeDialog;
import com.dalneno.foregroundpaper.mainbundle.download.DateFormatUtil;
import com.dalneno.foregroundpaper.mainbundle.logic.cache.CacheManager;
import com.dalneno.foregroundpaper.mainbundle.logic.paging.GiftLoader;
import com.dalneno.foregroundpaper.mainbundle.logic.ToastUtils;
import com.dalneno.foregroundpaper.mainbundle.model.ModuleResource;
import com.dalneno.foregroundpaper.mainbundle.model.SignInInfo;
import com.dalneno.foregroundpaper.mainbundle.settings.PaperSettings;
import com.dalneno.foregroundpaper.mainbundle.views.DaysNumLayout;

@Deprecated
public class SevenSignInDialog extends ThemeDialog implements View.OnClickListener {

    private DaysNumLayout daysNumLayout;
    private TextView signInButton;
    private TextView giftNameText;

    /**
     * Created with the dialog, so it posts to the looper of the thread that builds the dialog; the
     * gift load result comes back through it.
     */
    private Handler handler = new Handler();
    /**
     * Both cache reads run as field initializers, before the constructor body chooses the state.
     */
    private SignInInfo signInInfo =
            CacheManager.getInstance().get("SevenSignInInfo", SignInInfo.class);
    private ModuleResource giftResource =
            CacheManager.getInstance().get("SevenSignInGift", ModuleResource.class);
    /**
     * 1 means not signed in today, 2 signed in today, 3 gift held, 4 seven days reached but no
     * gift yet.
     */
    private int state;

    private Dialog loadingDialog;

    public SevenSignInDialog(Context context) {
        super(context);
        // A cached gift with a non-zero module id wins over any sign-in record. With no record at
        // all, the state is 1.
        if (giftResource != null && giftResource.getModuleId() != 0) {
            state = 3;
        } else {
            if (signInInfo != null) {
                if (signInInfo.daysNum == 7) {
                    state = 4;
                    return;
                }
                // Today is the server time up to its first space, compared as text with the stored
                // lastDate. With the debug switch on, the device time formatted by DateFormatUtil
                // is used instead.
                String today = PaperSettings.getServerCurrentTime().split(" ")[0];
                if(DebugSwitch.isEnabled()){
                     today = DateFormatUtil.formatDate(System.currentTimeMillis());
                }
                if (!TextUtils.isEmpty(today) && today.equals(signInInfo.lastDate)) {
                    state = 2;
                    return;
                }
            }
            state = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    private void setupContent() {
        // State 4 needs no layout here, because show() never reaches the dialog itself in that
        // state.
        switch (state) {
            case 1:
            case 2:
                setContentView(R.layout.fp_dialog_7_sign_in);
                setupSignInView();
                break;
            case 3:
                setContentView(R.layout.fp_dialog_7_sign_in_reward);
                setupGiftView();
                break;
        }
    }

    @Override
    public void show() {
        if (state == 1) {
            EventLogger.onEvent(getContext(), 123000, "签到");
        } else if (state == 2) {
            EventLogger.onEvent(getContext(), 123000, "已签到");
        } else if (state == 3) {
            EventLogger.onEvent(getContext(), 123000, "已领奖");
        } else if (state == 4) {
            // Instead of showing, state 4 goes straight to loading the gift. The dialog only
            // appears once the load succeeds and the state becomes 3.
            fetchGiftAndReward();
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_sign_in) {
            signIn();
        } else if (v.getId() == R.id.btn_check_gift) {
            dismiss();
            FPWXThemePreviewActivity.start(AppContext.getCurrentContext(), giftResource);
        } else if (v.getId() == R.id.btn_check_other) {
            dismiss();
            FPOnlineWXThemeActivity.start(AppContext.getCurrentContext());
        }
    }

    private void setupSignInView() {
        daysNumLayout = findViewById(R.id.layout_days_num);
        signInButton = findViewById(R.id.btn_sign_in);

        bindDaysNum();
        updateSignInButton();

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void setupGiftView() {
        giftNameText = findViewById(R.id.tv_gift_name);
        bindGiftName();

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_check_gift).setOnClickListener(this);
        findViewById(R.id.btn_check_other).setOnClickListener(this);
    }

    private void bindDaysNum() {
        if (signInInfo != null) {
            daysNumLayout.setDaysNum(signInInfo.daysNum);
        }
    }

    private void updateSignInButton() {
        // In state 2 the button is made unclickable and gets no listener, so a second sign-in on
        // the same day cannot start from it.
        if (state == 2) {
            signInButton.setText(R.string.fp_7_sign_in_dlg_btn_unable);
            signInButton.setTextColor(getContext().getResources().getColor(R.color.fp_yellow));
            signInButton.setBackgroundResource(R.drawable.fp_style_yellow_reverse);
            signInButton.setClickable(false);
        } else {
            signInButton.setText(R.string.fp_7_sign_in_dlg_btn_enable);
            signInButton.setTextColor(getContext().getResources().getColor(R.color.fp_light_black_text_3));
            signInButton.setBackgroundResource(R.drawable.fp_download_style_yellow);
            signInButton.setOnClickListener(this);
        }
    }

    private void bindGiftName() {
        if (giftResource != null) {
            giftNameText.setText(String.format(
                    getContext().getResources().getString(R.string.fp_7_sign_in_dlg_gift_name),
                    giftResource.getName()));
        }
    }

    private void showRewardFailure() {
        ToastUtils.show(R.string.fp_7_sign_in_dlg_reward_fail);
        dismiss();
    }

    private void signIn() {
        if (signInInfo == null) {
            signInInfo = new SignInInfo();
        }
        // A missing record starts at zero days, so the first sign-in makes daysNum 1; a record at
        // 6 becomes 7 and triggers the gift load below. Here lastDate always comes from server
        // time, even with the debug switch on.
        signInInfo.daysNum++;
        signInInfo.lastDate = PaperSettings.getServerCurrentTime().split(" ")[0];
        CacheManager.getInstance().put("SevenSignInInfo", signInInfo);
        EventLogger.onEvent(getContext(), 123001, String.valueOf(signInInfo.daysNum));

        // Moving to state 2 and rebinding the same views disables the button at once, without
        // rebuilding the layout.
        state = 2;
        bindDaysNum();
        updateSignInButton();
        ToastUtils.show(getContext().getString(R.string.fp_7_sign_in_success));

        if (signInInfo.daysNum == 7) {
            fetchGiftAndReward();
        }
    }

    private void fetchGiftAndReward() {
        // Closes this dialog first, so the loading dialog opened on the current context is the
        // only one shown during the load.
        dismiss();
        loadingDialog = DialogHelper.showLoading(AppContext.getCurrentContext(), R.string.fp_7_sign_in_dlg_reward_loading);
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; giftResource is then read in the runnable posted to
                // the handler.
                giftResource = GiftLoader.loadGift(getContext());
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (giftResource == null) {
                            EventLogger.onEvent(getContext(), 123002, "失败");
                            // On failure the state stays at 4 and no gift is cached, so the next
                            // dialog built from the cache starts the load again when shown.
                            state = 4;
                            showRewardFailure();
                        } else {
                            CacheManager.getInstance().put("SevenSignInGift", giftResource);
                            EventLogger.onEvent(getContext(), 123002, "成功");
                            state = 3;
                            // Rebuilds the content with the reward layout before showing again, so
                            // the gift name and both navigation buttons get bound.
                            setupContent();
                            show();
                        }
                    }
                });
            }
        });
    }
}
