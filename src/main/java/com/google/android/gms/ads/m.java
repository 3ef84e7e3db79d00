/*
 * Pairs video lifecycle callbacks with an he2 controller under one lock, whichever of the two
 * arrives first. Setting callbacks wraps them in uf2 and hands them to a controller if one is
 * present; setting a controller re-applies any stored callbacks.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.an;
import com.google.android.gms.internal.ads.he2;
import com.google.android.gms.internal.ads.uf2;

public final class m {
  private final Object a = new Object();
  private a_2 c;
  private he2 b;

  public final void a(a_2 callbacks) {
    com.google.android.gms.common.internal.j.a(callbacks, "VideoLifecycleCallbacks may not be null.");

    synchronized (a) {
      c = callbacks;
      if (b != null) {
        try {
          b.a(new uf2(callbacks));
        } catch (RemoteException e) {
          an.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
        }
      }
    }
  }

  public final void a(he2 controller) {
    synchronized (a) {
      b = controller;

      if (c != null) {
        // Calling the callbacks setter while already holding the lock works because Java monitors
        // are reentrant.
        a(c);
      }
    }
  }

  public final boolean a() {
    synchronized (a) {
      return b != null;
    }
  }

  public final he2 b() {
    synchronized (a) {
      return b;
    }
  }

  /**
   * Every method is an empty default, so subclasses override only the events they need.
   */
  public static class a_2 {
    public void a() {}

    public void a(boolean isMuted) {}

    public void b() {}

    public void c() {}

    public void d() {}
  }
}
