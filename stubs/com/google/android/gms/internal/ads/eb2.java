package com.google.android.gms.internal.ads;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public interface eb2 {
}
