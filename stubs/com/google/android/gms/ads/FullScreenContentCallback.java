// Stand-in for the Google Mobile Ads full-screen callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {}
}
