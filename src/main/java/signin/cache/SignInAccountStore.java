/*
 * Reads a saved sign-in account back out of a private SharedPreferences file. getInstance hands
 * out one shared store built on the application context. getSavedAccount makes two lookups through
 * getString: first the default account id, then the JSON stored under a key built from that id.
 * Every preference read holds prefsLock.
 */
package signin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInAccountStore {
    private static final Lock instanceLock = new ReentrantLock();
    private static SignInAccountStore instance;
    private final Lock prefsLock = new ReentrantLock();
    private final SharedPreferences prefs;

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Only the first caller's context is used; later calls return the same store whatever context
     * they pass. instanceLock makes the null check and the creation one atomic step across
     * threads.
     */
    public static SignInAccountStore getInstance(Context context) {
        Objects.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null)
                instance = new SignInAccountStore(context.getApplicationContext());
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * With "googleSignInAccount" and "42" the result is "googleSignInAccount:42". The builder is
     * presized to exactly that length.
     */
    private static final String makeKey(String accountType, String accountId) {
        return new StringBuilder(accountType.length() + 1 + String.valueOf(accountId).length()).append(accountType).append(":").append(accountId).toString();
    }

    /**
     * Returns null when no default id is saved, when no JSON is stored under its key, or when
     * GoogleSignInAccount.n throws JSONException.
     */
    public GoogleSignInAccount getSavedAccount() {
        String accountId = getString("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(accountId))
            return null;

        String accountJson = getString(makeKey("googleSignInAccount", accountId));
        if (accountJson != null) {
            try {
                return GoogleSignInAccount.n(accountJson);
            } catch (JSONException e) {
            }
        }
        return null;
    }

    protected final String getString(String key) {
        prefsLock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            prefsLock.unlock();
        }
    }
}
