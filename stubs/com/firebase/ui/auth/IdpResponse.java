// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI): the outcome KickoffActivity returns.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_ERROR = "extra_idp_response_error";

    private IdpResponse() {
    }

    /** Null when the flow returned no response (backed out). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_ERROR)) return null;
        return new IdpResponse();
    }
}
