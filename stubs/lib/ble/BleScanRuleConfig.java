/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves: which devices a scan keeps, how it connects, and how long it scans.
 */
package ble;

/**
 * The builder fills one shared instance, so build() returns the same object every time, and setter
 * calls made later still change it.
 */
public class BleScanRuleConfig {

    private String[] deviceNames = new String[0];
    private boolean fuzzy;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    /** No names keep every device; fuzzy keeps a name that contains one of them. */
    boolean accepts(String name) {
        if (deviceNames.length == 0) return true;
        if (name == null) return false;
        for (String wanted : deviceNames) {
            if (fuzzy ? name.contains(wanted) : name.equals(wanted)) return true;
        }
        return false;
    }

    boolean isAutoConnect() {
        return autoConnect;
    }

    long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String[] names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names == null ? new String[0] : names.clone();
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long millis) {
            config.scanTimeOut = millis;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
