package com.dalneno.foregroundpaper.mainbundle.activity.base;

/**
 * 主界面的基类
 */
public class FPBaseMainActivity extends FPBaseActivity {
}
