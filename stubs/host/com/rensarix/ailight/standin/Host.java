/*
 * Stands in for the user and the phone around the app (host side only: with the tests and the
 * start, never in the app): what a person does before the devices tab can find the car's lights.
 */
package com.rensarix.ailight.standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;

public final class Host {

    private Host() {}

    /**
     * Grants location and Bluetooth, turns Bluetooth and the GPS provider on and puts the light
     * controller in range.
     */
    public static LightController prepare(Application app) {
        // Grants at once; on a phone, the location, scan and connect ones are runtime permissions
        // the user must accept.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return LightController.putInRange(app);
    }
}
