// Stand-in for Vitamio's library loader (io.vov.vitamio.Vitamio). Its MediaPlayer stand-in hands on
// to android.media.MediaPlayer, so there are no native libraries to unpack: it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
