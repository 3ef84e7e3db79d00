package com.google.android.gms.ads;

/** Stand-in for the ads SDK's ad request (not served here; no ad is ever served). */
public class d {
    public d a() {
        return this;
    }

    public static class a {
        public a b(String testDeviceId) {
            return this;
        }

        public d a() {
            return new d();
        }
    }

    public static class a_2 extends a {
    }
}
