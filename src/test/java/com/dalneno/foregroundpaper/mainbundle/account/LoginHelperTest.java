package com.dalneno.foregroundpaper.mainbundle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void aLoggedOutAccountStaysBoundAndALoginReusesIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginHelper.checkLogin(context));
        assertFalse(LoginHelper.isAccountBound(context));

        final int[] heard = new int[2];
        LoginHelper.login(context, new LoginHelper.LoginListener(context) {
            @Override
            public void onLoginResult(int code, int icode) {
                heard[0] = code;
                heard[1] = icode;
            }
        });
        assertEquals(LoginHelper.CODE_SUCCESS, heard[0]);
        assertEquals(1, heard[1]);
        assertTrue(LoginHelper.checkLogin(context));

        LoginHelper.logout(context);
        assertTrue(LoginHelper.isAccountBound(context));
        assertFalse(LoginHelper.checkLogin(context));

        // The second login signs the same account in again rather than making one.
        LoginHelper.login(context, new LoginHelper.LoginListener(context) {
            @Override
            public void onLoginResult(int code, int icode) {
                heard[0] = code;
                heard[1] = icode;
            }
        });
        assertEquals(LoginHelper.CODE_SUCCESS, heard[0]);
        assertEquals(0, heard[1]);
        assertTrue(LoginHelper.isLoggedIn());
    }
}
