package com.google.android.gms.ads.formats;

import b.a.b.a.b.a_2;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public interface b_2 {
    a_2 a();
}
