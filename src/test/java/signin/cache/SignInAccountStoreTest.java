/*
 * Checks that SignInAccountStore rebuilds a saved account from a shared-preferences file, in which
 * a default id key names the key holding the account's JSON, and gives null when either part is
 * missing or unreadable.
 */
package signin.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private mode; the test writes to the same file the store reads.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);

    // Robolectric gives each test a new application, so each test reads through a store of its own.
    private final SignInAccountStore store = new SignInAccountStore(context);

    @Test
    public void storedIdAndJsonGiveTheAccount() {
        // commit writes synchronously, so the store reads the values right after.
        prefs.edit().putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"a@example.org\"}").commit();
        assertNotNull(store.getSavedAccount());
    }

    @Test
    public void missingIdMissingJsonOrBrokenJsonGiveNull() {
        // Cleared: there is no id.
        prefs.edit().clear().commit();
        assertNull(store.getSavedAccount());
        // The id points at a key that does not exist.
        prefs.edit().putString("defaultGoogleSignInAccount", "7").commit();
        assertNull(store.getSavedAccount());
        // Unreadable JSON gives null rather than an exception.
        prefs.edit().putString("googleSignInAccount:7", "{not json").commit();
        assertNull(store.getSavedAccount());
    }
}
