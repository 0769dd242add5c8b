package com.vellano.account.login.util;

import android.content.Context;

import signin.SignInService;

/**
 * The payment SDK's view of the signed-in user, as the app's sign-in
 * (mainbundle.account.LoginHelper) keeps it.
 */
public class LoginHelper {

    /**
     * Readies the sign-in for a screen of the SDK.
     */
    public static void setup(Context context) {
        com.dalneno.foregroundpaper.mainbundle.account.LoginHelper.init(context);
    }

    /**
     * The id orders are made for, null when nobody is signed in. The app's sign-in knows who is
     * signed in; the account itself is the sign-in service's.
     */
    public static String getUserId(Context context) {
        if (!com.dalneno.foregroundpaper.mainbundle.account.LoginHelper.checkLogin(context)) {
            return null;
        }
        SignInService.Account account = SignInService.getAccount();
        return account == null ? null : account.getId();
    }
}
