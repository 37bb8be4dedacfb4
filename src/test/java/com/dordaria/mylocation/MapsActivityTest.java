/*
 * Robolectric tests of MapsActivity. Each test sets permission, GPS provider state and an optional
 * fix on the shadows before building the activity, so the activity sees them on startup. The test
 * then reads results from the views, the latest dialog, toast or started intent, and from the
 * public fields of the map and ad stubs.
 */
package com.dordaria.mylocation;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.provider.Settings;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.Marker;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            address.setAddressLine(1, "Springfield");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));

    /**
     * Grants fine location, turns the GPS provider on or off, and, when fix is true, simulates a
     * fix at 48.5, 2.25. setup() then runs the activity through create, start and resume.
     */
    private ActivityController<MapsActivity> start(boolean gpsOn, boolean fix) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        if (fix) {
            Location location = new Location("gps");
            location.setLatitude(48.5);
            location.setLongitude(2.25);
            // The simulated fix becomes the provider's last known location, which
            // GPSService.getLocation reads.
            locationManager.simulateLocation(location);
        }
        return Robolectric.buildActivity(MapsActivity.class).setup();
    }

    private static void clickSettings(MapsActivity activity) {
        // Idling the main looper afterwards lets the click handler run before the started intent
        // is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // String concatenation folds the action and the flags into one comparison, so any other
        // flag makes it fail.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + Intent.FLAG_ACTIVITY_NEW_TASK, settings.getAction() + settings.getFlags());
    }

    private static GoogleMap map(MapsActivity activity) {
        // Reads the stub fragment's map field directly instead of waiting for getMapAsync.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).map;
    }

    @Test
    public void launcherStartsTheScreenWithItsBanner() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, launch).setup().get();
        assertEquals(MapsActivity.class.getName(), launch.getComponent().getClassName());
        assertNotNull(activity.imgShareIcon.getDrawable());
        // The recorded request must list exactly these test devices, in this order.
        assertEquals(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "4DDECCDA95CDEADBAA3C50C7B72A3795"),
                ((AdView) activity.findViewById(R.id.adView)).loadedRequest.testDevices);
        // Passes only if the package declares this permission; otherwise getPermissionInfo throws
        // NameNotFoundException.
        app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
    }

    @Test
    public void withoutPermissionRequestsItAndReloadsOnResume() {
        // No permission is granted yet, so the first launch must request it and show the toast.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, BLUETOOTH},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        assertEquals("Your location is not available, please try again.", ShadowToast.getTextOfLatestToast());
        // Grants permission and sets a fix for the first activity's resume; the second activity
        // that start also builds is not used.
        start(true, true);
        controller.pause().resume();
        assertEquals("48.5", controller.get().textViewLatitude.getText().toString());
    }

    @Test
    public void gpsOffOffersTheLocationSettings() {
        MapsActivity activity = start(false, false).get();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your location provider is disabled"));
        clickSettings(activity);
    }

    @Test
    @Config(shadows = ShadowAddressGeocoder.class)
    public void mapReadyShowsMyLocation() {
        MapsActivity activity = start(true, true).get();
        // With GPS on, no dialog is expected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("48.5|2.25|1 Main St, Springfield",
                activity.textViewLatitude.getText() + "|" + activity.textViewLongitude.getText() + "|" + activity.textViewAddress.getText());
        GoogleMap map = map(activity);
        Marker marker = map.markers.get(0);
        // One marker, titled with the geocoded address, with its info window shown.
        assertEquals("1 Main St, Springfield true 1", marker.options.title + " " + marker.infoWindowShown + " " + map.markers.size());
        // Zoom is a float, so it prints as 13.0.
        assertEquals("48.5 2.25 13.0", map.target.latitude + " " + map.target.longitude + " " + map.zoom);
        // The camera target and the marker position must be the same LatLng object.
        assertSame(marker.options.position, map.target);
    }

    @Test
    public void stopRemovesItsUpdatesAndAsksToTurnGpsOff() {
        MapsActivity activity = start(true, true).get();
        int listeners = locationManager.getLocationUpdateListeners().size();
        activity.GpsData(false);
        assertEquals(listeners, locationManager.getLocationUpdateListeners().size());
        // The marker stays on the map after GpsData(false).
        assertEquals(1, map(activity).markers.size());
        clickSettings(activity);
    }

    @Test
    public void shareIconSendsTheShownLocation() {
        MapsActivity activity = start(true, true).get();
        activity.imgShareIcon.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share via " + Intent.ACTION_SEND + " text/plain MY GPS Location",
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + " " + send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        // This test installs no ShadowAddressGeocoder, and the shared text is expected to show the
        // address as the literal null.
        assertEquals("Latitude: 48.5\nLongitude: 2.25\nAddress: null", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
