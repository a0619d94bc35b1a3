package app.input;

import app.bluetooth.ScanResult;

/**
 * onConnnectSucceed and detachListener both take a ScanResult argument.
 */
public interface Controller {
    void onConnectFailed();
    void onConnnectSucceed(ScanResult scanResult);
    void show2();
    void hide();
    void refresh();
    void detachListener(ScanResult scanResult);
}
