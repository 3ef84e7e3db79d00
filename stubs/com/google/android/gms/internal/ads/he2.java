package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for the ads SDK's video controller (not served here; no ad is ever served). */
public interface he2 {
    void a(uf2 callbacks) throws RemoteException;
}
