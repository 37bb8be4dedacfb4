// Stand-in for Google Maps' GoogleMap: draws nothing, keeps markers and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.*;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public LatLng target;
    public float zoom;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    /**
     * Applies the update at once, like moveCamera; the real map animates the camera over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
