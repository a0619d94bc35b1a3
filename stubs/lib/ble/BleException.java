/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: the error handed to a failure callback.
 */
package ble;

/**
 * The manager here builds one for every failed connect, notify or write.
 */
public class BleException extends Exception {

    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    /** A GATT status, or -1 when the failure happened on this side. */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description=" + getMessage() + "}";
    }
}
