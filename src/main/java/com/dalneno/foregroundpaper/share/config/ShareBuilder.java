package com.dalneno.foregroundpaper.share.config;

import android.content.Context;

/**
 * The app ids of the share targets. Sharing goes through the system share sheet, which needs no
 * ids, so the built ids are not kept.
 */
public class ShareBuilder {

    public ShareBuilder(Context context) {
    }

    public ShareBuilder setQqAppId(String qqAppId) {
        return this;
    }

    public ShareBuilder setWechatAppId(String wechatAppId) {
        return this;
    }

    public ShareBuilder setWeiboAuth(String appKey, String redirectUrl) {
        return this;
    }

    public void build() {
    }
}
