/*
 * Stand-in for Google Play services' LocationServices (Google Play services is not on these machines):
 * the fused location provider gives the device's last known location and its location updates, asked of
 * Android's own LocationManager; like the real one, it throws SecurityException without a location permission.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> requests =
                new HashMap<LocationListener, android.location.LocationListener>();

        /** The newest of the last known locations of the enabled providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            // Unlike the real API, the client need not be connected here.
            LocationManager manager = locationManager(client);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }

        /** Hands each location of the device's enabled providers on to the listener, on the main thread. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager manager = locationManager(client);
            android.location.LocationListener forward = new android.location.LocationListener() {
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            removeLocationUpdates(client, listener);
            requests.put(listener, forward);
            for (String provider : manager.getProviders(true)) {
                // Each enabled provider reports on its own, so the listener may get fixes from
                // several; priority and fastest interval play no part here.
                manager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = requests.remove(listener);
            if (forward != null) {
                locationManager(client).removeUpdates(forward);
            }
        }

        /** The device's LocationManager; like the real provider, it throws SecurityException without a location permission. */
        private static LocationManager locationManager(GoogleApiClient client) {
            Context context = client.getContext();
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
            }
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
