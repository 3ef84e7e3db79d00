package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import b.a.b.a.b.a_2;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public interface s1 {
    void e(a_2 nativeAd) throws RemoteException;
}
