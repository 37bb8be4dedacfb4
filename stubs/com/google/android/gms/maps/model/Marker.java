// Stand-in for Google Maps' Marker.
package com.google.android.gms.maps.model;

public final class Marker {
    public final MarkerOptions options;
    public boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    /**
     * Only sets a flag; the real Marker shows the window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
