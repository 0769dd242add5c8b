/*
 * Builds a consent dialog in code, with no layout file: a transparent full-window root centres a
 * white rounded card that holds a title, the notice text, two links and two buttons. Each link
 * opens FgActivity with a title and a flg extra and leaves the dialog showing. Each button
 * dismisses the dialog and then calls onQuit or onAgree on the listener. setListener has to be
 * called before show, because onCreate builds the views on first show and the button handlers call
 * the listener directly.
 */
package com.dalneno.foregroundpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every view is created in onCreate from the Context kept in context, which is also used for dp
 * conversion and for starting FgActivity.
 */
public class HhDialog extends Dialog {
    final Context context;
    public HhDialog(@NonNull Context context) {
        super(context);
        this.context =context;
    }


    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px, and at density
     * 2, 35 dp gives 70 px.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root fills the whole window (see setLayout at the end) and stays transparent, so
        // only the centred card is visible.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout llDialog = new LinearLayout(context);
        llDialog.setOrientation(LinearLayout.VERTICAL);

        // White fill with 10 dp corners; the card is a vertical stack, so its children appear in
        // the order they are added below.
        GradientDrawable gradientDrawableDialog = new GradientDrawable();
        gradientDrawableDialog.setColor(Color.WHITE);
        gradientDrawableDialog.setCornerRadius(dip2px(context, (float) 10.0 ));
        llDialog.setBackgroundDrawable(gradientDrawableDialog);

        // Full width minus 35 dp on each side, height from the content, centred both ways in the
        // root.
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogParams.leftMargin = dip2px(context, 35);
        dialogParams.rightMargin = dip2px(context, 35);
        rl.addView(llDialog, dialogParams);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("用户协议和隐私政策");
        tvTitle.setTextSize(16);
        // setPadding takes raw pixels, so these 10 px are not scaled by density, unlike the
        // dp-converted margins.
        tvTitle.setPadding(0,10,0,10);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layTitleParams.gravity= Gravity.CENTER;
        layTitleParams.topMargin=dip2px(context,15);
        layTitleParams.bottomMargin=dip2px(context,15);
        llDialog.addView(tvTitle, layTitleParams);

        TextView tvContent = new TextView(context);
        tvContent.setText("请您务必审慎阅读，并充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于：未来为您提供及时通训、内容分享等服务，我们需要您的手机设备信息、操作日志等个人信息。您可阅读《用户协议》和《隐私政策》了解详细信息。如您同意，请点击\"同意\"开始接受我们的服务。");
        tvContent.setTextSize(16);
        tvContent.setPadding(0,10,0,10);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setGravity(Gravity.LEFT);
        tvContent.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layContentParams.leftMargin=dip2px(context,15);
        layContentParams.rightMargin=dip2px(context,15);
        llDialog.addView(tvContent, layContentParams);

        LinearLayout llPolicy = new LinearLayout(context);
        llPolicy.setOrientation(LinearLayout.HORIZONTAL);
        llPolicy.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layPolicyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layPolicyParams.leftMargin=dip2px(context,15);
        layPolicyParams.topMargin=dip2px(context,25);
        layPolicyParams.rightMargin=dip2px(context,15);
        llDialog.addView(llPolicy, layPolicyParams);

        TextView tvAgreement = new TextView(context);
        // Sends title 用户协议 (user agreement) with flg 2, while the privacy link sends flg 1. The
        // dialog is not dismissed, so it is still showing when the user comes back.
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FgActivity.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("flg",2);
                context.startActivity(intent);
            }
        });
        tvAgreement.setText("《用户协议》");
        tvAgreement.setTextSize(14);
        tvAgreement.setGravity(Gravity.CENTER);
        tvAgreement.setTextColor(Color.BLUE);
        // Width 0 with weight 1 on both links splits the row's spare width evenly, after the
        // privacy link's 25 dp left margin is taken out.
        LinearLayout.LayoutParams layAgreementParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        layAgreementParams.weight=1;
        llPolicy.addView(tvAgreement, layAgreementParams);

        TextView tvPrivacy = new TextView(context);
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FgActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("flg",1);
                context.startActivity(intent);
            }
        });
        tvPrivacy.setText("《隐私政策》");
        tvPrivacy.setTextSize(14);
        tvPrivacy.setGravity(Gravity.CENTER);
        tvPrivacy.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams layPrivacyParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
        layPrivacyParams.leftMargin=dip2px(context,25);
        layPrivacyParams.weight=1;
        llPolicy.addView(tvPrivacy, layPrivacyParams);

        LinearLayout llButton = new LinearLayout(context);
        llButton.setOrientation(LinearLayout.HORIZONTAL);
        llButton.setBackgroundColor(Color.WHITE);
        // The row has a fixed height of 40 dp, and each button inside it is 35 dp high.
        LinearLayout.LayoutParams layButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(context,40));
        layButtonParams.bottomMargin=dip2px(context,30);
        layButtonParams.topMargin=dip2px(context,25);
        layButtonParams.leftMargin=dip2px(context,15);
        layButtonParams.rightMargin=dip2px(context,15);
        llDialog.addView(llButton, layButtonParams);

        Button btnNo = new Button(context);
        // Dismisses first and then calls the listener; SplashActivity's onQuit finishes the
        // activity.
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                listener.onQuit();
            }
        });
        btnNo.setText("退出");
        btnNo.setTextSize(12);
        btnNo.setGravity(Gravity.CENTER);
        btnNo.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawableNo = new GradientDrawable();
        gradientDrawableNo.setColor(Color.rgb(23, 203, 160));
        gradientDrawableNo.setCornerRadius(dip2px(context, (float) 20.0 ));
        btnNo.setBackgroundDrawable(gradientDrawableNo);
        // Equal weights again; this 25 dp right margin plus Agree's 25 dp left margin puts the
        // buttons 50 dp apart.
        LinearLayout.LayoutParams layBtnNoParams = new LinearLayout.LayoutParams(0,dip2px(context,35));
        layBtnNoParams.weight=1;
        layBtnNoParams.rightMargin=dip2px(context,25);
        llButton.addView(btnNo, layBtnNoParams);

        Button btnYes = new Button(context);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                listener.onAgree();
            }
        });
        btnYes.setText("同意");
        btnYes.setTextSize(12);
        btnYes.setGravity(Gravity.CENTER);
        btnYes.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawableYes = new GradientDrawable();
        gradientDrawableYes.setColor(Color.rgb(23, 203, 160));
        gradientDrawableYes.setCornerRadius(dip2px(context, (float) 20.0 ));
        btnYes.setBackgroundDrawable(gradientDrawableYes);
        LinearLayout.LayoutParams layBtnYesParams = new LinearLayout.LayoutParams(0,dip2px(context,35));
        layBtnYesParams.weight=1;
        layBtnYesParams.leftMargin=dip2px(context,25);
        llButton.addView(btnYes, layBtnYesParams);


        // The content view is the transparent root, not the card, so the card's margins and
        // centring are measured against the full-window size set below.
        setContentView(rl);
        // Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable, and the
        // setCancelable(false) that follows turns that off again, which blocks the back key as
        // well, so the two buttons are the only way out.
        setCanceledOnTouchOutside(true);
        setCancelable(false);//按其他地方对话框不会消失


        // A transparent window background and a full-screen window let the root's 35 dp margins
        // set the card width instead of the default dialog frame.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Receives the button choice; both button handlers call it directly, so it must be set before
     * the dialog is shown.
     */
    DialogListener listener;

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the dialog has dismissed itself: onQuit from the 退出 (quit) button and onAgree
     * from the 同意 (agree) button.
     */
    interface DialogListener {
        void onQuit();

        void onAgree();
    }

}
