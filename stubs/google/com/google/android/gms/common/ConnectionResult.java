/*
 * Stand-in for Play services' ConnectionResult, which cannot run here: only a parameter type of
 * GoogleApiClient.OnConnectionFailedListener; nothing produces one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
