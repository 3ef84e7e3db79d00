package com.google.android.gms.ads.formats;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public abstract class j extends UnifiedNativeAd {
}
