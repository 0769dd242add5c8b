/*
 * Immutable holder for the balance that PayApi.getPayAccount parses from the service's Balance
 * field.
 */
package com.vellano.account.pay.bean;

/**
 * The signed-in user's account with the billing service.
 */
public class PayAccount {
    private final float balance;

    public PayAccount(float balance) {
        this.balance = balance;
    }

    /**
     * What the user can still spend, in yuan.
     */
    public float getBalance() {
        return balance;
    }
}
