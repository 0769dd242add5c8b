package com.dalneno.foregroundpaper.share.config;

import android.content.Context;

/**
 * The app ids of the share targets. Sharing goes through the system share sheet, so the built ids
 * are only kept.
 */
public class ShareBuilder {
    private static ShareBuilder config;

    private String qqAppId;
    private String wechatAppId;
    private String weiboAppKey;
    private String weiboRedirectUrl;

    public ShareBuilder(Context context) {
    }

    public ShareBuilder setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    public ShareBuilder setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        return this;
    }

    public ShareBuilder setWeiboAuth(String appKey, String redirectUrl) {
        this.weiboAppKey = appKey;
        this.weiboRedirectUrl = redirectUrl;
        return this;
    }

    public void build() {
        config = this;
    }
}
