// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which can't be
// had here. It is an empty view: no ad is ever delivered, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id is dropped; the real view keeps it for getAdUnitId.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** Never loads: no ad is ever delivered. */
    public void loadAd(AdRequest request) {
    }

    /** Releases the banner; this stand-in holds nothing. */
    public void destroy() {
    }
}
