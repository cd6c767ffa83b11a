/*
 * Stand-in for Play services' LocationServices, which cannot run here: gives a client that asks
 * the platform's LocationManager (see FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
