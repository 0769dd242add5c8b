/*
 * Manual test screen for login, video adverts and paid video purchase, wired to buttons from
 * activity_loginpyatest. A single onClick serves every button by comparing the clicked view.
 * Logout, login refresh, pay and balance calls run through TaskRunner.runInBackground, while the
 * advert manager is driven on the UI thread. The activity is also the advert listener, and each
 * advert callback writes its event name to logTextView and to the log.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalneno.common.task.TaskRunner;
import com.dalneno.foregroundpaper.ad.VideoAdListener;
import com.dalneno.foregroundpaper.ad.VideoAdManager;
import com.dalneno.foregroundpaper.mainbundle.account.LoginHelper;
import com.dalneno.foregroundpaper.mainbundle.account.VideoPurchaseHelper;
import com.dalneno.foregroundpaper.mainbundle.model.Video;

public class LoginPayTest extends Activity implements View.OnClickListener,VideoAdListener{

    Button loginButton;
    Button logoutButton;
    Button queryButton;

    Button adButton;
    Button playAdButton;

    Button mainButton;

    Button payButton;
    Button payBalanceButton;
    Button getBalanceButton;

    TextView logTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginpyatest);

        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(this);

        logoutButton = (Button)findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);

        queryButton = (Button)findViewById(R.id.query);
        queryButton.setOnClickListener(this);

        logTextView = (TextView) findViewById(R.id.log);
        // init runs here on the calling thread before the refresh is queued, so the background
        // refresh always starts after it.
        LoginHelper.init(this);
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                LoginHelper.refreshLoginState(LoginPayTest.this);
            }
        });

        adButton = (Button)findViewById(R.id.ad);
        adButton.setOnClickListener(this);

        playAdButton = (Button)findViewById(R.id.play_ad);
        playAdButton.setOnClickListener(this);

        // Registers this activity as the advert listener; the onVideoAd callbacks below report
        // back through it.
        VideoAdManager.getInstance().init(this,this);

        mainButton = (Button)findViewById(R.id.main);
        mainButton.setOnClickListener(this);

        payBalanceButton = (Button)findViewById(R.id.paybybalance);
        payBalanceButton.setOnClickListener(this);

        getBalanceButton = (Button)findViewById(R.id.get_balance);
        getBalanceButton.setOnClickListener(this);

        payButton = (Button)findViewById(R.id.pay);
        payButton.setOnClickListener(this);
    }


    /**
     * The target is named by a string, so the class is resolved only at run time, and a wrong name
     * fails with ActivityNotFoundException on tap; overridePendingTransition comes right after
     * startActivity so the custom animations apply to this transition.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClassName(getBaseContext(),
                "com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity");
        this.startActivity(intent);
        overridePendingTransition(R.anim.anim_main_in, R.anim.anim_splash_out);
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; it is passed from the background tasks into the purchase helpers.
     */
    Handler handler = new Handler();
    @Override
    public void onClick(View view) {
        // Three separate if-chains; each button is a distinct view, so one click matches at most
        // one branch overall.
        if(view == loginButton){
            //登录
            LoginHelper.login(LoginPayTest.this, new LoginHelper.LoginListener(LoginPayTest.this));
        }else if(view == logoutButton){
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    LoginHelper.logout(LoginPayTest.this);
                }
            });

        }else if(view == queryButton){
            // Reads the login state on the UI thread and shows 已登录 (logged in) or 未登录 (not logged
            // in).
            if(LoginHelper.isLoggedIn()){
                logTextView.setText("已登录");
            }else{
                logTextView.setText("未登录");
            }
        }
        if(adButton == view){
            VideoAdManager.getInstance().load();
        }else if(view == playAdButton){
            Log.i(getClass().getName(),"视频是否准备就绪:"+VideoAdManager.getInstance().isReady());
            // A cached advert is played; otherwise a new load starts, and the user must tap again
            // once onVideoAdReady reports that it is ready, because nothing plays it
            // automatically.
            if(VideoAdManager.getInstance().isReady()){
                VideoAdManager.getInstance().play();
                logTextView.setText("缓存清除-请重新初始化");
            }else{
                VideoAdManager.getInstance().load();
                logTextView.setText("视频还没有缓存成功...");
            }
        }

        if(view == mainButton){
            openMainActivity();
        }else if(view == payButton){

            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Builds a fixed test video and pays for it off the UI thread; false and
                    // handler are passed unchanged.
                    Video v = new Video();
                    v.setResId(2918991);
                    v.setPrice(0.01f);
                    v.setResType(80026);
                    v.setResName("海贼");
                    VideoPurchaseHelper.pay(
                            LoginPayTest.this,
                            v,
                            false,
                            handler);
                }
            });
        }else if(view == payBalanceButton){

            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Each setter is called three times in a row; with plainly assigning setters,
                    // the video sent is the last group: id 884045, price 0.3, name 初恋.
                    Video v = new Video();
                    v.setResId(2010036);
                    v.setPrice(0.01f);
                    v.setResType(80026);
                    v.setResName("海贼王微信模板");
                    v.setResId(902104);
                    v.setPrice(50f);
                    v.setResType(80026);
                    v.setResName("闪钻蒙奇奇");
                    v.setResId(884045);
                    v.setPrice(0.3f);
                    v.setResType(80026);
                    v.setResName("初恋");
                    VideoPurchaseHelper.payByBalance(
                            LoginPayTest.this,
                            v,
                            false,
                            handler);
                }
            });

        }else if(view == getBalanceButton){
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    VideoPurchaseHelper.getBalance(
                            LoginPayTest.this,
                            handler);
                }
            });
        }


    }



    /**
     * The advert callbacks change logTextView, which Android allows only on the UI thread.
     */
    @Override
    public void onVideoAdReady() {
        logTextView.setText("onVideoAdReady");
        Log.e("VideoAdTest","onVideoAdReady");


    }

    @Override
    public void onVideoAdStart() {
        logTextView.setText("onVideoAdStart");
        Log.e("VideoAdTest","onVideoAdStart");

    }

    @Override
    public void onVideoAdFailed(String message) {
        // The failure message is appended to the text on screen but not to the log line.
        logTextView.setText("onVideoAdFailed"+message);
        Log.e("VideoAdTest","onVideoAdFailed");

    }

    @Override
    public void onVideoAdComplete() {
        logTextView.setText("onVideoAdComplete");
        Log.e("VideoAdTest","onVideoAdComplete");

    }

    @Override
    public void onVideoAdClose() {
        logTextView.setText("onVideoAdClose");
        Log.e("VideoAdTest","onVideoAdClose");

    }
}
