/*
 * Stand-in for the radio link between the phone and the light controller (host side only: with
 * the tests and the start, never in the app), which Robolectric 4.18.1 lacks.
 */
package com.rensarix.ailight.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** Stands in for the radio link (see {@link GattLoopback}): the stock client shadow, writes forwarded to the loopback server. */
@Implements(BluetoothGatt.class)
public class LoopbackShadowGatt extends ShadowBluetoothGatt {
    @Implementation
    @Override
    protected int writeCharacteristic(BluetoothGattCharacteristic c, byte[] value, int writeType) {
        // The server handles the write inside the app's call, before the shadow returns; a real
        // link delivers it later.
        GattLoopback.toServer(c, value, writeType == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return super.writeCharacteristic(c, value, writeType);
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic c) {
        GattLoopback.toServer(c, c.getValue(), c.getWriteType() == BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return super.writeCharacteristic(c);
    }
}
