// Stand-in for the sign-in service's account class, which no registry here serves: it holds the
// parsed account JSON, and has only the parser that SignInAccountStore calls.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    /**
     * Holds the raw parsed JSON, unlike the real class, which stores separate account fields.
     */
    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    public static GoogleSignInAccount n(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
