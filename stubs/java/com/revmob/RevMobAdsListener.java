// Stand-in for the RevMob SDK's RevMobAdsListener: the callbacks the app overrides, each doing
// nothing unless overridden.
package com.revmob;

public abstract class RevMobAdsListener {
    public void onRevMobSessionIsStarted() {
    }

    public void onRevMobAdReceived() {
    }

    public void onRevMobAdNotReceived(String message) {
    }

    public void onRevMobAdDismissed() {
    }

    public void onRevMobAdClicked() {
    }

    public void onRevMobAdDisplayed() {
    }
}
