package com.google.android.gms.ads.r;

/** Stand-in for the ads SDK's initialisation status (not served here; no ad is ever served). */
public class b {
}
