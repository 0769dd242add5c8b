package com.dalneno.foregroundpaper.base.channel;

import com.vellano.account.pay.api.PayApi;

/**
 * Sets the payment SDK's channel and source, which every order carries.
 */
public class PayChannelBuilder {

    public PayChannelBuilder setChannel(String channel) {
        PayApi.channel = channel;
        return this;
    }

    public PayChannelBuilder setSource(String source) {
        PayApi.source = source;
        return this;
    }
}
