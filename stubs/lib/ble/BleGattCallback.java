/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: the connection callbacks, called on the main thread.
 */
package ble;

import android.bluetooth.BluetoothGatt;

import app.bluetooth.ScanResult;

/**
 * BleManager calls onStartConnect before it opens the link, and calls onDisConnected only after
 * onConnectSuccess.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    /** The connection could not be made (after the reconnect attempts) or timed out. */
    public abstract void onConnectFail(ScanResult device, BleException exception);

    /** Connected and the services are discovered. */
    public abstract void onConnectSuccess(ScanResult device, BluetoothGatt gatt, int status);

    /** A made connection ended: {@code isActiveDisConnected} when this side asked for it. */
    public abstract void onDisConnected(boolean isActiveDisConnected, ScanResult device, BluetoothGatt gatt, int status);
}
