/*
 * Stands in for the BLE library the app was written against (FastBle's BleManager API), which no
 * registry serves. It does the work on Android's own BLE API: BluetoothLeScanner for the scan,
 * BluetoothDevice.connectGatt and BluetoothGatt for connect, notify and write. Every callback runs
 * on the main thread.
 */
package ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.bluetooth.ScanResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Sends every Android GATT callback to the main thread, so scans, connections and their queues are
 * only changed there. A scan reports each accepted address once, and it stops itself when the
 * rule's time-out runs out. Each connect gets a Connection. That Connection counts as connected
 * only once service discovery succeeds. It retries according to the reconnect settings and fails
 * when the connect time-out runs out. Notify and write calls go through that Connection's queue,
 * which runs one GATT operation at a time and ends it on the device's answer or on the operate
 * time-out.
 */
public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Handler main = new Handler(Looper.getMainLooper());
    /** Connected devices by address. */
    private final Map<String, Connection> connections = new HashMap<>();
    private Application app;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private ScanCallback scanning;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** Starts from no connection and no scan. */
    public void init(Application app) {
        this.app = app;
        main = new Handler(Looper.getMainLooper());
        connections.clear();
        scanning = null;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** A failed connect is tried {@code count} more times, {@code interval} ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    /** How long a notify or write waits for the device's answer. */
    public BleManager setOperateTimeout(int millis) {
        operateTimeout = millis;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void scan(final BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        final BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanning != null) {
            onMain(() -> callback.onScanStarted(false));
            return;
        }
        final BleScanRuleConfig rule = scanRule;
        final List<ScanResult> found = new ArrayList<>();
        final Set<String> seen = new HashSet<>();
        final ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                main.post(() -> {
                    BluetoothDevice device = result.getDevice();
                    ScanRecord record = result.getScanRecord();
                    String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
                    if (scanning != this || !rule.accepts(name) || !seen.add(device.getAddress())) return;
                    ScanResult scanResult = new ScanResult(device, result.getRssi(),
                            record != null ? record.getBytes() : new byte[0], result.getTimestampNanos());
                    found.add(scanResult);
                    log("found " + name + " " + device.getAddress());
                    callback.onScanning(scanResult);
                });
            }
        };
        scanning = scanCallback;
        callback.onScanStarted(true);
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        main.postDelayed(() -> {
            scanning = null;
            if (adapter().isEnabled()) scanner.stopScan(scanCallback);
            callback.onScanFinished(new ArrayList<>(found));
        }, rule.getScanTimeOut());
    }

    public void connect(ScanResult device, BleGattCallback callback) {
        onMain(() -> {
            callback.onStartConnect();
            new Connection(device, callback).open();
        });
    }

    public boolean isConnected(ScanResult device) {
        return device != null && connections.containsKey(device.getAddress());
    }

    /** Ends every connection; each reports an active disconnect. */
    public void disconnect() {
        onMain(() -> {
            for (Connection c : new ArrayList<>(connections.values())) c.close();
        });
    }

    public void disconnect(ScanResult device) {
        onMain(() -> {
            Connection c = device == null ? null : connections.get(device.getAddress());
            if (c != null) c.close();
        });
    }

    public void notify(ScanResult device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        onMain(() -> {
            Connection c = device == null ? null : connections.get(device.getAddress());
            BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(serviceUuid, notifyUuid);
            int props = ch == null ? 0 : ch.getProperties();
            if ((props & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0
                    || !c.gatt.setCharacteristicNotification(ch, true)) {
                callback.onNotifyFailure(new BleException(-1, "cannot notify on " + notifyUuid));
                return;
            }
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                c.notifies.put(ch.getUuid(), callback);
                callback.onNotifySuccess();
                return;
            }
            byte[] value = (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            c.notifies.put(ch.getUuid(), callback);
            c.enqueue(c.new Pending(ch.getUuid(), callback, value) {
                @Override
                boolean start() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return c.gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
                    }
                    descriptor.setValue(value);
                    return c.gatt.writeDescriptor(descriptor);
                }
            });
        });
    }

    /**
     * The whole array goes out as one GATT write. FastBle instead splits data longer than 20 bytes
     * into packets by default and reports each packet.
     */
    public void write(ScanResult device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        onMain(() -> {
            Connection c = device == null ? null : connections.get(device.getAddress());
            BluetoothGattCharacteristic ch = c == null ? null : c.characteristic(serviceUuid, writeUuid);
            if (ch == null || data == null) {
                callback.onWriteFailure(new BleException(-1, "cannot write to " + writeUuid));
                return;
            }
            int type = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                    ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
            byte[] value = data.clone();
            c.enqueue(c.new Pending(ch.getUuid(), callback, value) {
                @Override
                boolean start() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return c.gatt.writeCharacteristic(ch, value, type) == BluetoothGatt.GATT_SUCCESS;
                    }
                    ch.setWriteType(type);
                    ch.setValue(value);
                    return c.gatt.writeCharacteristic(ch);
                }
            });
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private void log(String message) {
        if (log) Log.d(TAG, message);
    }

    /** One device's GATT link; the Android callbacks are handed to the main thread. */
    private final class Connection extends BluetoothGattCallback {
        final ScanResult device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifies = new HashMap<>();
        /** Android's GATT takes one operation at a time: the running one and those waiting. */
        final ArrayDeque<Pending> waiting = new ArrayDeque<>();
        Pending running;
        final Runnable connectTimeout = () -> failed(-1, "connect time out");
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        int attempts;

        Connection(ScanResult device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            closed = false;
            main.postDelayed(connectTimeout, connectOverTime);
            BluetoothGatt g = device.getDevice().connectGatt(app, scanRule.isAutoConnect(), this, BluetoothDevice.TRANSPORT_LE);
            if (gatt == null) gatt = g;
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String uuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuid));
        }

        void enqueue(Pending op) {
            waiting.add(op);
            if (running == null) next();
        }

        private void next() {
            while (running == null && !waiting.isEmpty() && !closed) {
                running = waiting.poll();
                main.postDelayed(running, operateTimeout);
                if (!running.start()) end(running.uuid, BluetoothGatt.GATT_FAILURE);
            }
        }

        /** Reports the answer (a GATT status, -1 for a time-out) to the running notify or write. */
        void end(UUID uuid, int status) {
            Pending p = running;
            if (p == null || !p.uuid.equals(uuid)) return;
            running = null;
            main.removeCallbacks(p);
            BleException error = status == BluetoothGatt.GATT_SUCCESS ? null
                    : new BleException(status, status == -1 ? "operate time out" : "gatt status " + status);
            if (p.callback instanceof BleNotifyCallback) {
                if (error == null) ((BleNotifyCallback) p.callback).onNotifySuccess();
                else ((BleNotifyCallback) p.callback).onNotifyFailure(error);
            } else if (error == null) {
                ((BleWriteCallback) p.callback).onWriteSuccess(1, 1, p.data);
            } else {
                ((BleWriteCallback) p.callback).onWriteFailure(error);
            }
            next();
        }

        /** Ends the link from this side. */
        void close() {
            closed = true;
            waiting.clear();
            connections.remove(device.getAddress());
            gatt.disconnect();
            gatt.close();
            if (connected) {
                connected = false;
                log("disconnected " + device.getAddress());
                callback.onDisConnected(true, device, gatt, BluetoothGatt.GATT_SUCCESS);
            }
        }

        void failed(int status, String why) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) {
                closed = true;
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (attempts++ < reConnectCount) {
                main.postDelayed(this::open, reConnectInterval);
            } else {
                callback.onConnectFail(device, new BleException(status, why));
            }
        }

        /** A notify or write waiting for its turn and then for the device's answer; runs as its time-out. */
        private abstract class Pending implements Runnable {
            final UUID uuid;
            final Object callback;
            final byte[] data;

            Pending(UUID uuid, Object callback, byte[] data) {
                this.uuid = uuid;
                this.callback = callback;
                this.data = data;
            }

            /** Starts the GATT operation; false when Android refuses it. */
            abstract boolean start();

            @Override
            public void run() {
                if (running == this) end(uuid, -1);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (closed || (gatt != null && gatt != g)) return;
                gatt = g;
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) failed(status, "service discovery failed");
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (!connected) {
                        failed(status, "connect failed");
                        return;
                    }
                    connected = false;
                    closed = true;
                    connections.remove(device.getAddress());
                    g.close();
                    callback.onDisConnected(false, device, g, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (closed || connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed(status, "service discovery failed");
                    return;
                }
                main.removeCallbacks(connectTimeout);
                connected = true;
                connections.put(device.getAddress(), this);
                log("connected " + device.getAddress());
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            main.post(() -> end(uuid, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            UUID uuid = characteristic.getUuid();
            main.post(() -> end(uuid, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            UUID uuid = characteristic.getUuid();
            byte[] data = value.clone();
            main.post(() -> {
                BleNotifyCallback notify = notifies.get(uuid);
                if (connected && notify != null) notify.onCharacteristicChanged(data);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    }
}
