// Stand-in for the Crashlytics crash reporting kit: Fabric.with logs that it started.
package com.crashlytics.android;

public class Crashlytics {
}
