// Stand-in for Google Maps' SupportMapFragment: posts the map to the main looper.
package com.google.android.gms.maps;

import android.os.*;
import android.support.v4.app.Fragment;
import android.view.*;

public class SupportMapFragment extends Fragment {
    public final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getActivity());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
