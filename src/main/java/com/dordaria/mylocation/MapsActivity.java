/*
 * Shows the device's current position on a Google map and lets the user share it as text. On
 * creation it checks location permission and the GPS provider, wires the share button and loads a
 * banner ad, then waits for the map. When the map is ready, GpsData asks a fresh GPSService for a
 * fix, writes latitude, longitude and address into the text views, and drops a single marker
 * there. The map field and gpsDataFlag are shared with onResume, which repeats the lookup after a
 * permission request once the map exists.
 */
package com.dordaria.mylocation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * MapsActivity Class
 * MyLocation
 * com.dordaria.mylocation.MapsActivity
 *
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs, so any code touching it before then must check for null,
     * as onResume does.
     */
    private GoogleMap mMap;
    TextView textViewLatitude,textViewLongitude,textViewAddress;
    ImageView imgShareIcon;
    /**
     * Set only when a permission request was made and never cleared here, so from then on every
     * resume with a ready map reloads the location.
     */
    boolean gpsDataFlag = false;
    private AdView mAdMobAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Runs before the map is requested, so a permission or settings dialog can be on screen
        // while the map loads.
        checkDevicePermission();
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which does the first location lookup.
        mapFragment.getMapAsync(this);

        textViewLatitude = (TextView) findViewById(R.id.textViewLatitude);
        textViewLongitude = (TextView) findViewById(R.id.textViewLongitude);
        textViewAddress = (TextView) findViewById(R.id.textViewAddress);
        imgShareIcon = (ImageView) findViewById(R.id.imgShareIcon);

        // Share Intent
        imgShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the text views rather than from GPSService, so it shares exactly what
                // is displayed, including the layout's initial text if no fix has been shown yet.
                String shareBody = "Latitude: "+textViewLatitude.getText().toString()+"\n"+"Longitude: "+textViewLongitude.getText().toString()+"\n"+"Address: "+textViewAddress.getText().toString();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MY GPS Location");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // Admob
        mAdMobAdView = (AdView) findViewById(R.id.adView);
        // The listed test devices get test ads; other devices get live ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("4DDECCDA95CDEADBAA3C50C7B72A3795")
                .build();
        mAdMobAdView.loadAd(adRequest);
    }


    /**
     * checkDevicePermission();
     * @description On Android 6.0 and later, requests the fine location and bluetooth permissions if location is not granted; otherwise checks whether the GPS provider is on and offers the location settings if not.
     */
    public void checkDevicePermission() {
        // Runtime permissions start at API 23; below it nothing is checked here, not even the GPS
        // provider.
        if (Build.VERSION.SDK_INT >= 23) {
            if ((checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                // Marks that a system dialog is pending; when it closes, the activity resumes and
                // onResume retries the lookup.
                gpsDataFlag = true;
                // Request code 0 is passed, and the activity does not override the
                // permission-result callback.
                requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION","android.permission.BLUETOOTH"}, 0);
            } else {
                isGPSProviderEnabled();
            }
        }
    }

    /**
     * isGPSProviderEnabled();
     * @return boolean
     * @description To Check whether GPS Provider is enabled and disabled, if enabled then GPS can work.
     */
    private boolean isGPSProviderEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The dialog appears only when the GPS provider is off; network-based location is not
        // considered.
        if(statusOfGPS == false) {

            final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Your location provider is disabled, please enable from settings to run this meter.");
            dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    final Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Opens the location settings screen as a new task; the user must return to
                    // this activity themselves.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                }
            });
            // Cancel only dismisses the dialog, leaving GPS off, so the later lookup can report
            // that no location is available.
            dialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                final DialogInterface dialogInterface,
                                final int which) {

                        }
                    });
            dialog.show();

            // Callers can test the result, though checkDevicePermission ignores it.
            return false;
        } else {
            return true;
        }
    }

    /**
     * onMapReady();
     * @param googleMap
     * @description Google Map is ready for operations.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // First lookup, run only once the map exists, since GpsData calls mMap directly.
        GpsData(true);
    }

    /**
     * GpsData();
     * @param flag
     * @description If flag is set, gets latitude, longitude and address and shows them on the map; otherwise stops GPS.
     */
    public void GpsData(boolean flag) {
        // A new GPSService is created on every call, so no fix or listener state carries over
        // between lookups.
        GPSService mGPSService = new GPSService(this);
        mGPSService.getLocation();

        if (flag) {
            if (!mGPSService.isLocationAvailable) {
                Toast.makeText(this, "Your location is not available, please try again.",Toast.LENGTH_SHORT).show();
            } else {
                // Getting location co-ordinates
                double latitude = mGPSService.getLatitude();
                double longitude = mGPSService.getLongitude();
                String locationAddress = mGPSService.getLocationAddress();

                // Display
                textViewLatitude.setText(String.valueOf(latitude));
                textViewLongitude.setText(String.valueOf(longitude));
                // String.valueOf turns a null address into the text "null" instead of throwing.
                textViewAddress.setText(String.valueOf(locationAddress));

                // Add a marker at the current location and move the camera
                LatLng latLng = new LatLng(latitude, longitude);
                // Clearing first keeps a single marker on the map after repeated lookups.
                mMap.clear();
                Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).title(locationAddress));
                marker.showInfoWindow();
                // moveCamera centres the map at once, then animateCamera zooms to level 13 around
                // that centre.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(13));
            }
        } else {
            // Only reached when called with false; it stops the service created just above.
            mGPSService.closeGPS();
            mGPSService.askUserToStopGPS();
        }
    }

    /**
     * onResume();
     * @description Reloads the location when permission was requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("gpsDataFlag",":"+gpsDataFlag);
        // On the first start onResume usually runs before onMapReady, so mMap is null and the
        // lookup is left to onMapReady; after a permission dialog both conditions hold and the
        // location is reloaded.
        if(gpsDataFlag && mMap != null) {
            Log.e("gpsDataFlag",":Yes:"+gpsDataFlag);
            GpsData(true);
        }
    }
}
