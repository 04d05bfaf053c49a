// Stand-in for the Google Mobile Ads request: with no ad service, nothing reads what it carries.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
  public static final class Builder {
    /**
     * Both arguments are ignored here; the real builder keeps the extras for that adapter's class.
     */
    public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
      return this;
    }

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
