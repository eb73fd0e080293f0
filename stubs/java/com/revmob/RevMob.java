// Stand-in for the RevMob SDK's session (com.revmob.RevMob). The session starts, but no ad is ever
// delivered: every fullscreen it creates reports onRevMobAdNotReceived.
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RevMob() {
    }

    /** Returns the session; the listener hears of its start once the caller has returned. */
    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener, String appId) {
        // activity and appId are ignored and nothing is contacted; the real SDK opens its session
        // with the app id.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobSessionIsStarted();
            }
        });
        return new RevMob();
    }

    public RevMobFullscreen createFullscreen(Activity activity, final RevMobAdsListener listener) {
        // Nothing is requested, whereas the real SDK fetches an ad and may report
        // onRevMobAdReceived.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdNotReceived("no ad is ever delivered");
            }
        });
        return new RevMobFullscreen();
    }
}
