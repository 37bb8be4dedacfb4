/*
 * Wraps the system LocationManager as a LocationListener for one activity. getLocation registers
 * this object for updates from every enabled provider and fills mLocation from the first non-null
 * last known fix; onLocationChanged then replaces it with each new fix. getLatitude, getLongitude
 * and getLocationAddress all read mLocation, so callers must first check isLocationAvailable after
 * getLocation, or they throw NullPointerException. closeGPS unregisters the listener, and
 * askUserToStopGPS offers the location settings screen.
 */
package com.dordaria.mylocation;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.Bundle;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;

/**
 * GPSService Class
 * MyLocation
 * com.dordaria.mylocation.GPSService
 *
 */
public class GPSService implements LocationListener {

    private final Activity mActivity;
    private final LocationManager mLocationManager;
    private Location mLocation;
    /**
     * Set only at the end of getLocation; a fix that later arrives through onLocationChanged does
     * not change it.
     */
    boolean isLocationAvailable;

    public GPSService(Activity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * getLocation();
     * @description Starts updates from the providers that are on and keeps the first last known fix.
     */
    public void getLocation() {
        // A SecurityException, such as one caused by missing location permission, stops the loop
        // at that provider; the flag still reflects any fix found before it.
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                // Asks for an update at most every 60000 ms and only after 10 m of movement; every
                // provider registers this same listener, so one removeUpdates clears them all.
                mLocationManager.requestLocationUpdates(provider, 60000, 10, this);
                // Only the first non-null last known fix is kept, and a fix from an earlier call
                // is never overwritten here.
                if (mLocation == null) {
                    mLocation = mLocationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // No permission, no fix.
        }
        isLocationAvailable = mLocation != null;
    }

    /**
     * Throws NullPointerException while mLocation is null.
     */
    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    /**
     * getLocationAddress();
     * @return String
     * @description The Geocoder's address lines for the fix, joined; null if none.
     */
    public String getLocationAddress() {
        try {
            // Asks for at most one result; a lookup failure such as no network arrives as
            // IOException and gives null.
            List<Address> addresses = new Geocoder(mActivity).getFromLocation(getLatitude(), getLongitude(), 1);
            if (addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            String lines = address.getAddressLine(0);
            // Joins every address line after the first with a comma, e.g. lines "1 Main St" and
            // "Springfield" (max index 1) give "1 Main St, Springfield".
            for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
                lines += ", " + address.getAddressLine(i);
            }
            return lines;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * closeGPS();
     * @description Removes the location updates that getLocation started.
     */
    public void closeGPS() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * askUserToStopGPS();
     * @description Asks the user to turn GPS off.
     */
    public void askUserToStopGPS() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage("GPS is on, please turn it off from settings.");
        dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                // NEW_TASK lets the settings screen start as its own task.
                mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // A null listener makes Cancel just dismiss the dialog.
        dialog.setNegativeButton("Cancel", null);
        dialog.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Whichever provider reports last wins, with no comparison of accuracy.
        mLocation = location;
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {}

    public void onProviderEnabled(String provider) {}

    public void onProviderDisabled(String provider) {}
}
