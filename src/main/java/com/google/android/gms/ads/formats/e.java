/*
 * Hands native ad data to a delegate for a weakly held container view. Both public setters unwrap
 * their argument and funnel into one private method, which records this holder in a static weak
 * map keyed by the view and then calls the delegate if one is set.
 */
package com.google.android.gms.ads.formats;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.an;
import com.google.android.gms.internal.ads.s1;

import b.a.b.a.b.a_2;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class e {
    public static WeakHashMap<View, e> c = new WeakHashMap<>();
    private WeakReference<View> b;
    private s1 a;

    public final void a(j nativeAd) {
        a(nativeAd.k());
    }

    public final void a(b_2 eventListener) {
        a(eventListener.a());
    }

    private final void a(a_2 nativeAdData) {
        View view;
        if (this.b != null) {
            view = this.b.get();
        } else {
            view = null;
        }
        if (view == null) {
            an.d("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The first holder registered for a view stays in the map; later holders for the same view
        // do not replace it.
        if (!c.containsKey(view)) {
            c.put(view, this);
        }
        if (this.a != null) {
            try {
                this.a.e(nativeAdData);
            } catch (RemoteException e) {
                an.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }
}
