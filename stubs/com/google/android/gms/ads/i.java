package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's start-up (not served here): initialisation completes at once. */
public class i {
    public static void a(Context context, com.google.android.gms.ads.r.c listener) {
        // Calls back synchronously, unlike the SDK.
        listener.a(new com.google.android.gms.ads.r.b());
    }

    public static void a(Context context, String applicationId) {
    }
}
