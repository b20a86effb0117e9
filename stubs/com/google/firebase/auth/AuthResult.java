// Stand-in for com.google.firebase.auth.AuthResult: outcome of a sign-in, carrying the user.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
