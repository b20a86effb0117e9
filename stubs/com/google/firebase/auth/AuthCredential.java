// Stand-in for com.google.firebase.auth.AuthCredential: an email with either a password or a sign-in link.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;
    final String link;

    AuthCredential(String email, String password, String link) {
        this.email = email;
        this.password = password;
        this.link = link;
    }
}
