package com.google.android.gms.ads;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public abstract class b extends b_2 {
}
