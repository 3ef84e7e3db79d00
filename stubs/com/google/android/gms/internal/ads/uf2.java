package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.m;

/** Stand-in for the ads SDK (not served here; no ad is ever served): carries video callbacks. */
public final class uf2 {
    private final m.a_2 callbacks;

    public uf2(m.a_2 callbacks) {
        this.callbacks = callbacks;
    }
}
