package com.google.android.gms.ads;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public class AdRequest extends d {
    public static class Builder extends d.a {
    }
}
