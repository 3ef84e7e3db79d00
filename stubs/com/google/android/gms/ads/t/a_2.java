package com.google.android.gms.ads.t;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public class a_2 {
}
