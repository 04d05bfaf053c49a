// Stand-in for Google sign-in. No sign-in service exists here: the account picker's result Intent
// carries the chosen account as the extras "id", "idToken", "displayName", "email" and "photoUrl"
// (a person or a test fills them). A result with no account fails with an ApiException. The
// accounts handed out are kept by id token, for the Firebase stand-in to sign in with.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public final class GoogleSignIn {
  /** The sign-in was cancelled: no account came back. */
  private static final int SIGN_IN_CANCELLED = 12501;

  public static final Map<String, GoogleSignInAccount> accountsByIdToken = new HashMap<>();

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient();
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    // Any result without an "id" extra fails with 12501, even with RESULT_OK. The real method
    // instead reads the account that Play services puts into the result.
    if (data == null || data.getStringExtra("id") == null) {
      return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
    String photo = data.getStringExtra("photoUrl");
    GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra("id"),
        data.getStringExtra("idToken"), data.getStringExtra("displayName"),
        data.getStringExtra("email"), photo == null ? null : Uri.parse(photo));
    accountsByIdToken.put(account.getIdToken(), account);
    return Tasks.forResult(account);
  }
}
