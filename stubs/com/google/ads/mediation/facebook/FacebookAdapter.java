// Stand-in for the Facebook mediation adapter: only its class is named in ad requests.
package com.google.ads.mediation.facebook;

/**
 * Empty here, unlike the real adapter, which serves ads.
 */
public class FacebookAdapter {}
