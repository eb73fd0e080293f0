// Stand-in for Fabric (io.fabric.sdk.android.Fabric), the crash-reporting kit loader: it starts
// nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
