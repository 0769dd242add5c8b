package com.dalneno.foregroundpaper.mainbundle.account;

import android.content.Context;
import android.widget.Toast;

import com.dalneno.foregroundpaper.mainbundle.R;

import signin.SignInService;

/**
 * The user's sign-in, over the sign-in service (one local account). The signed-in state is held
 * here, so isLoggedIn needs no context; refreshLoginState and checkLogin read it again from the
 * service, and login and logout change both (one at a time, as callers run them on any thread).
 */
public class LoginHelper {
    /**
     * The code of a sign-in that succeeded.
     */
    public static final int CODE_SUCCESS = 0;

    private static volatile SignInService.Account account;

    /**
     * Sets the sign-in service up. The held state is not read here: refreshLoginState does that.
     */
    public static void init(Context context) {
        SignInService.init(context);
    }

    /**
     * Signs the user in and tells the listener: code CODE_SUCCESS, and icode 1 when this sign-in
     * made the account, 0 when it already existed.
     */
    public static void login(Context context, LoginListener listener) {
        boolean made;
        synchronized (LoginHelper.class) {
            init(context);
            made = SignInService.signIn();
            account = SignInService.getAccount();
        }
        listener.onLoginResult(CODE_SUCCESS, made ? 1 : 0);
    }

    public static synchronized void logout(Context context) {
        init(context);
        SignInService.signOut();
        account = null;
    }

    public static boolean isLoggedIn() {
        return account != null;
    }

    /**
     * Reads the signed-in account from the service again.
     */
    public static synchronized void refreshLoginState(Context context) {
        init(context);
        account = SignInService.getAccount();
    }

    /**
     * Refreshes the state and tells whether the user is signed in.
     */
    public static boolean checkLogin(Context context) {
        refreshLoginState(context);
        return isLoggedIn();
    }

    /**
     * The id orders are made for, null when nobody is signed in.
     */
    public static String getUserId(Context context) {
        refreshLoginState(context);
        SignInService.Account signedIn = account;
        return signedIn == null ? null : signedIn.getId();
    }

    /**
     * Whether this device has an account, even one that is signed out now.
     */
    public static boolean isAccountBound(Context context) {
        init(context);
        return SignInService.hasAccount();
    }

    /**
     * Hears a sign-in's outcome; by default tells the user of a success in a toast. Callers override
     * onLoginResult and call super to keep the toast.
     */
    public static class LoginListener {
        protected final Context context;

        public LoginListener(Context context) {
            this.context = context;
        }

        public void onLoginResult(int code, int icode) {
            if (code == CODE_SUCCESS) {
                Toast.makeText(context, R.string.fp_login_success, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
