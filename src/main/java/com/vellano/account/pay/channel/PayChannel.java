/*
 * Integer constants only; the class holds no state and no behaviour.
 */
package com.vellano.account.pay.channel;

/**
 * The pay channels, as the billing service numbers them (and purchase records show them: 1 Alipay,
 * 2 WeChat Pay).
 */
public class PayChannel {
    public static final int ALIPAY = 1;
    public static final int WEIXIN = 2;
}
