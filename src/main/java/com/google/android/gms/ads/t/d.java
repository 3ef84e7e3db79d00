/*
 * Declares eight methods, one taking an int error code and one a b_2.
 */
package com.google.android.gms.ads.t;

public interface d {
    void X();

    void Z();

    void a(int errorCode);

    void a(b_2 listener);

    void a0();

    void e0();

    void j();

    void k();
}
