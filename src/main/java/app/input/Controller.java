package app.input;

import app.bluetooth.ScanResult;

/**
 * onConnnectSucceed and onDeviceFound both take a ScanResult argument.
 */
public interface Controller {
    void onConnectFailed();
    void onConnnectSucceed(ScanResult scanResult);
    void onScanFinished();
    void onScanStarted();
    void onConnectStarted();
    void onDeviceFound(ScanResult scanResult);
}
