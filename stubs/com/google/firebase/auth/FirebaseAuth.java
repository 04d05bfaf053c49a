// Stand-in for Firebase auth. No Firebase service exists here: a credential signs in when its id
// token is one that the Google sign-in stand-in handed out; any other token fails.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  private FirebaseUser currentUser;

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  /**
   * Completes at once on the caller's thread; the real sign-in asks the Firebase service and
   * completes later.
   */
  public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
    GoogleSignInAccount account = GoogleSignIn.accountsByIdToken.get(credential.idToken);
    if (account == null) {
      return Tasks.forException(new IllegalArgumentException("Unknown id token"));
    }
    currentUser = new FirebaseUser(account.getId(), account.getDisplayName(), account.getEmail(),
        account.getPhotoUrl());
    return Tasks.forResult(currentUser);
  }

  public void signOut() {
    currentUser = null;
  }
}
