package app.input;

import app.bluetooth.ScanResult;

/**
 * attachListener and detachListener both take a ScanResult argument.
 */
public interface Controller {
    void reset();
    void attachListener(ScanResult scanResult);
    void show2();
    void hide();
    void refresh();
    void detachListener(ScanResult scanResult);
}
