package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad listener (not served here; no ad is ever served). */
public abstract class b_2 {
    public void a() {
    }

    public void d() {
    }
}
