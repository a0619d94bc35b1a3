/*
 * Stand-in for the radio link between the phone and the light controller (host side only: with
 * the tests and the start, never in the app), which Robolectric 4.18.1 lacks.
 */
package com.rensarix.ailight.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothStatusCodes;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/** Stands in for the radio link (see {@link GattLoopback}): the stock server shadow, notifications delivered to the loopback client. */
@Implements(BluetoothGattServer.class)
public class LoopbackShadowGattServer extends ShadowBluetoothGattServer {
    @Implementation
    protected int notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm, byte[] value) {
        // Ignores device and confirm; Android sends to that device, as an indication when confirm
        // is true.
        return GattLoopback.toClient(c, value) ? BluetoothStatusCodes.SUCCESS : BluetoothStatusCodes.ERROR_DEVICE_NOT_CONNECTED;
    }

    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic c, boolean confirm) {
        return GattLoopback.toClient(c, c.getValue());
    }
}
