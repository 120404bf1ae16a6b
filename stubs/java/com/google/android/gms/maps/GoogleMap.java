// Stand-in for Google Maps' GoogleMap: there is no map renderer here, so drawing and camera calls
// do nothing and the map never reports being loaded.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void addMarker(MarkerOptions options) {
    }

    public void addPolyline(PolylineOptions options) {
    }
}
