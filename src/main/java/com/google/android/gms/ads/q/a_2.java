/*
 * Holds seven int constants, s1 to s7, whose values rise by one from s1 through s7.
 */
package com.google.android.gms.ads.q;

public final class a_2 {
    public static final int s5 = 2131623978;
    public static final int s4 = 2131623977;
    public static final int s1 = 2131623974;
    public static final int s7 = 2131623980;
    public static final int s6 = 2131623979;
    public static final int s3 = 2131623976;
    public static final int s2 = 2131623975;
}
