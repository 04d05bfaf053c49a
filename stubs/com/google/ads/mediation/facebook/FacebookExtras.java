// Stand-in for the Facebook mediation adapter's extras: an empty bundle.
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookExtras {
  public Bundle build() {
    // Always empty here; the real builder puts its native-banner setting in the Bundle.
    return new Bundle();
  }
}
