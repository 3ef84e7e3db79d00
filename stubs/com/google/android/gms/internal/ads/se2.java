package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.t.a_2;

/**
 * Stand-in for the ads SDK's interstitial manager (not served here): it never loads an ad, so
 * b() is always false and c() shows nothing.
 */
public final class se2 {
    public se2(Context context) {
    }

    public Bundle a() {
        return new Bundle();
    }

    public void a(b_2 adListener) {
    }

    public void a(eb2 adListener) {
    }

    public void a(d request) {
    }

    public void a(a_2 videoOptions) {
    }

    public void a(com.google.android.gms.ads.t.d eventListener) {
    }

    public void a(String adUnitId) {
    }

    public void a(boolean immersive) {
    }

    public void b(boolean muted) {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
