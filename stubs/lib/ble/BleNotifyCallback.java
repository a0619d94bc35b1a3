/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: the notification callbacks, called on the main thread.
 */
package ble;

/**
 * Values arrive only while the device stays connected.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** One notification's value. */
    public abstract void onCharacteristicChanged(byte[] data);
}
