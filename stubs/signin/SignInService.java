/*
 * Stand-in for the sign-in service: no registry serves its SDK, so this signs in one local account.
 * The account, an id and a name, is made on the first sign-in and kept in SharedPreferences with
 * whether it is signed in, so both stay across starts. A sign-out keeps the account for the next
 * sign-in. Nothing goes over the network.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SignInService {

    private static final String PREFS_NAME = "signin_service";
    private static final String KEY_ID = "account_id";
    private static final String KEY_NAME = "account_name";
    private static final String KEY_SIGNED_IN = "signed_in";

    private static SharedPreferences prefs;

    /**
     * Sets the service up with the application's storage; the other calls need it done first.
     */
    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Signs the local account in, making it on the first sign-in; true when this sign-in made it.
     */
    public static synchronized boolean signIn() {
        boolean made = !hasAccount();
        SharedPreferences.Editor editor = prefs.edit();
        if (made) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            editor.putString(KEY_ID, id);
            editor.putString(KEY_NAME, "用户" + id.substring(0, 6));
        }
        editor.putBoolean(KEY_SIGNED_IN, true).apply();
        return made;
    }

    public static synchronized void signOut() {
        prefs.edit().putBoolean(KEY_SIGNED_IN, false).apply();
    }

    /**
     * The signed-in account, or null when nobody is signed in.
     */
    public static synchronized Account getAccount() {
        if (!prefs.getBoolean(KEY_SIGNED_IN, false)) {
            return null;
        }
        return new Account(prefs.getString(KEY_ID, null), prefs.getString(KEY_NAME, null));
    }

    /**
     * Whether this device has an account, signed in or not.
     */
    public static synchronized boolean hasAccount() {
        return prefs.contains(KEY_ID);
    }

    public static class Account {
        private final String id;
        private final String name;

        Account(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
