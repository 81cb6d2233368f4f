/*
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient could not connect.
 */
package com.google.android.gms.common;

/**
 * Empty here; the real class carries an error code.
 */
public class ConnectionResult {
}
