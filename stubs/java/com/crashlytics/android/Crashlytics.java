// Stand-in for the crash reporting kit: the app only hands an instance to Fabric.with; nothing is
// reported.
package com.crashlytics.android;

public class Crashlytics {
}
