// Stand-in for a Firebase auth credential: it carries the Google id token.
package com.google.firebase.auth;

public final class AuthCredential {
  final String idToken;

  AuthCredential(String idToken) {
    this.idToken = idToken;
  }
}
