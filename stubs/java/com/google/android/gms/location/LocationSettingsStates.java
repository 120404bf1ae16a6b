// Stand-in for Google Play services' LocationSettingsStates: the app only receives it and reads
// none of its members.
package com.google.android.gms.location;

public class LocationSettingsStates {
}
