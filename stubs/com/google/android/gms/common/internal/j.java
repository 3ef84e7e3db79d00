package com.google.android.gms.common.internal;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public final class j {
    /** Returns the reference, or throws with the message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
