/*
 * Forwards each call to an se2 built from the given context, unwrapping a d request with
 * request.a() before passing it on.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.eb2;
import com.google.android.gms.internal.ads.se2;

public final class h {
  private final se2 a;

  /**
   * The se2 is constructed before the context null check runs.
   */
  public h(Context context) {
    a = new se2(context);
    com.google.android.gms.common.internal.j.a(context, "Context cannot be null");
  }

  public final Bundle a() {
    return a.a();
  }

  /**
   * The listener always goes to a.a; if it also implements eb2 it is passed a second time as one,
   * and a null listener is passed on as a null eb2 as well.
   */
  public final void a(b_2 adListener) {
    a.a(adListener);

    if (adListener instanceof eb2) {
      a.a((eb2) adListener);
    } else if (adListener == null) {
      a.a((eb2) null);
    }
  }

  public final void a(d request) {
    a.a(request.a());
  }

  public final void a(com.google.android.gms.ads.t.a_2 videoOptions) {
    a.a(videoOptions);
  }

  public final void a(com.google.android.gms.ads.t.d eventListener) {
    a.a(eventListener);
  }

  public final void a(String publisherId) {
    a.a(publisherId);
  }

  public final void a(boolean muted) {
    a.a(muted);
  }

  public final void b(boolean mute) {
    a.b(mute);
  }

  public final boolean b() {
    return a.b();
  }

  public final void c() {
    a.c();
  }
}
