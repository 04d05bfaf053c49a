// Stand-in for the Google sign-in client: its intent stands for the account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

  public Intent getSignInIntent() {
    // An action-only intent; the real one targets a Play services activity.
    return new Intent(ACTION_SIGN_IN);
  }
}
