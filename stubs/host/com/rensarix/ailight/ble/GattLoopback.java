/*
 * Stand-in for the radio link between the phone and the light controller (host side only: with
 * the tests and the start, never in the app), which Robolectric 4.18.1 lacks.
 */
package com.rensarix.ailight.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/**
 * Stands in for the radio link between the phone and a device, which Robolectric 4.18.1 lacks:
 * connects an app's BluetoothGatt client to an in-process BluetoothGattServer. Used with
 * {@link LoopbackShadowGatt} and {@link LoopbackShadowGattServer} in {@code @Config(shadows = ...)}.
 */
public final class GattLoopback {
    private static BluetoothGattServer server;
    private static BluetoothDevice central;   // how the server sees the client
    private static BluetoothGatt client;
    private static int requestId;

    private GattLoopback() {}

    /** Every connectGatt() to {@code peripheral} reaches {@code gattServer}; discoverServices() returns its services. */
    public static void attach(BluetoothGattServer gattServer, BluetoothDevice peripheral, BluetoothDevice centralAsSeenByServer) {
        server = gattServer;
        central = centralAsSeenByServer;
        ShadowBluetoothDevice sd = Shadow.extract(peripheral);
        sd.setGattConnectionInterceptor(gatt -> {
            client = gatt;
            ShadowBluetoothGatt sg = Shadow.extract(gatt);
            for (BluetoothGattService s : server.getServices()) {
                sg.addDiscoverableService(s);
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    sg.allowCharacteristicNotification(c);
                }
            }
            ((ShadowBluetoothGattServer) Shadow.extract(server)).notifyConnection(central);
            sg.notifyConnection(peripheral.getAddress());   // client onConnectionStateChange(CONNECTED)
        });
    }

    public static void reset() {
        server = null;
        central = null;
        client = null;
        requestId = 0;
    }

    static void toServer(BluetoothGattCharacteristic c, byte[] value, boolean responseNeeded) {
        if (server == null) return;
        BluetoothGattCharacteristic sc = server.getService(c.getService().getUuid()).getCharacteristic(c.getUuid());
        ((ShadowBluetoothGattServer) Shadow.extract(server))
                .notifyOnCharacteristicWriteRequest(central, ++requestId, sc, false, responseNeeded, 0, value);
    }

    static boolean toClient(BluetoothGattCharacteristic c, byte[] value) {
        if (client == null) return false;
        BluetoothGattCharacteristic cc = client.getService(c.getService().getUuid()).getCharacteristic(c.getUuid());
        ShadowBluetoothGatt sg = Shadow.extract(client);
        // Runs the client callback at once, inside the server's call; over a real link the phone
        // gets it later from the Bluetooth stack.
        sg.getGattCallback().onCharacteristicChanged(client, cc, value);
        return true;
    }
}
