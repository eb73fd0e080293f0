// Stand-in for Google Mobile Ads' AdListener. No ad is ever delivered, so onAdLoaded is never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
