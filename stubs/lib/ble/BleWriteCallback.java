/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: the write callbacks, called on the main thread.
 */
package ble;

/**
 * justWrite is a copy of the array that was handed to write.
 */
public abstract class BleWriteCallback {

    /** The packet {@code current} of {@code total} was written; writes here are one packet. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
