package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public final class an {
    private static final String TAG = "Ads";

    public static void b(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void d(String message) {
        Log.w(TAG, message);
    }
}
