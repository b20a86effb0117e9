// Stand-in for com.firebase.ui.auth.KickoffActivity (FirebaseUI's sign-in screen): with no identity provider to
// reach, it ends at once with RESULT_CANCELED and an error response naming the providers asked for.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(IdpResponse.EXTRA_ERROR,
                "No sign-in provider available for " + getIntent().getStringArrayListExtra("providers")));
        finish();
    }
}
