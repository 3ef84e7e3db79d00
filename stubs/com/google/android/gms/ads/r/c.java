package com.google.android.gms.ads.r;

/** Stand-in for the ads SDK's initialisation listener (not served here; no ad is ever served). */
public interface c {
    void a(b initializationStatus);
}
