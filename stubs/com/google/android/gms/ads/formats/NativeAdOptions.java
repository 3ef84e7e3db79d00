package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in for the ads SDK (not served here; no ad is ever served). */
public class NativeAdOptions {
    public static class Builder {
        /**
         * Ignored here, unlike the SDK's builder.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
