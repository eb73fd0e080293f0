// Stand-in for the RevMob SDK's fullscreen ad. No ad is ever delivered, so show() shows nothing.
package com.revmob.ads.interstitial;

public class RevMobFullscreen {
    public void show() {
    }
}
