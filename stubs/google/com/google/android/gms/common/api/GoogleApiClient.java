/*
 * Stand-in for Play services' GoogleApiClient, which cannot run here: only its connection-failure
 * listener, which nothing calls.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
