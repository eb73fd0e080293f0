// Stand-in for Crashlytics' kit (com.crashlytics.android.Crashlytics), handed to Fabric.with; it
// reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
