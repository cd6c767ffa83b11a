/*
 * Stand-in for Play services' fused location client, which cannot run here: the last location is
 * the platform LocationManager's last known one (GPS, else network), null when there is none.
 * Like the platform, it needs the location permission to be granted.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    @SuppressWarnings("MissingPermission")
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // The lookup runs at once on the caller's thread, while Play services completes the task
        // later.
        return new Task<>(location, null);
    }
}
