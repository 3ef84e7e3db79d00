package com.google.android.gms.ads;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public class VideoOptions {
    public static class Builder {
        public Builder a(boolean startMuted) {
            return this;
        }

        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
