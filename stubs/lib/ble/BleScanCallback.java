/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: the scan callbacks, called on the main thread.
 */
package ble;

import app.bluetooth.ScanResult;

import java.util.List;

/**
 * Every scan gets onScanStarted, and a refused scan gets nothing more.
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Each device that passes the scan rule, once per scan. */
    public abstract void onScanning(ScanResult device);

    /** After the scan time-out: every device reported during this scan. */
    public abstract void onScanFinished(List<ScanResult> scanResultList);
}
