/*
 * Stands in for the car's light controller, a device (host side only: with the tests and the
 * start, never in the app). It advertises as "HYX-LIGHT", serves GATT service fff0, takes the
 * app's frames on characteristic fff3 and answers on fff4 notifications. It keeps a state per
 * query code and answers a query with it; a setting frame is stored and echoed. It computes
 * nothing the app should compute.
 *
 * Frames are 20 bytes: 'H','Y','X', the XOR of bytes 4..19, the code, then data (5..19).
 */
package com.rensarix.ailight.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.rensarix.ailight.ble.GattLoopback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LightController {

    public static final String NAME = "HYX-LIGHT";
    public static final String ADDRESS = "C0:FF:EE:00:17:01";
    /** How the controller sees the phone. */
    private static final String PHONE = "02:00:00:00:00:01";
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Setting code -> the query code whose state it sets. */
    private static final Map<Integer, Integer> SETTINGS = Map.of(0xFB, 0xFA, 187, 186, 203, 202, 0xEB, 0xEA);

    private final List<int[]> frames = new ArrayList<>();
    private final Map<Integer, int[]> states = new HashMap<>();
    private BluetoothGattServer server;
    private BluetoothGattCharacteristic notify;

    private LightController() {
        for (int code : new int[]{0xAA, 0xFA, 186, 202, 0xDA, 0xEA}) {
            int[] state = {'H', 'Y', 'X', 0, code, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            states.put(code, state);
        }
        put(0xAA, "HHC");
        put(0xDA, NAME);
    }

    private void put(int code, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < b.length; i++) states.get(code)[5 + i] = b[i];
    }

    /** Switched on next to the phone: serves its GATT service and shows up in scans. */
    public static LightController putInRange(Context context) {
        LightController lc = new LightController();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        lc.server = manager.openGattServer(context, lc.callback);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        lc.notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        lc.notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(lc.notify);
        lc.server.addService(service);

        BluetoothAdapter adapter = manager.getAdapter();
        BluetoothDevice self = adapter.getRemoteDevice(ADDRESS);
        shadowOf(self).setName(NAME);
        advertise(adapter, self, NAME);
        GattLoopback.attach(lc.server, self, adapter.getRemoteDevice(PHONE));
        return lc;
    }

    /** Makes the phone's scanner report {@code device} under {@code name}. */
    public static void advertise(BluetoothAdapter adapter, BluetoothDevice device, String name) {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] ad = new byte[n.length + 2];
        ad[0] = (byte) (n.length + 1);
        ad[1] = 0x09;   // complete local name
        System.arraycopy(n, 0, ad, 2, n.length);
        // The signal strength is fixed at -50 and the stamp comes from System.nanoTime, where
        // Android scans give the measured RSSI stamped on the elapsedRealtimeNanos clock.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(ad), -50, System.nanoTime()));
    }

    /** Every frame written to fff3, as 20 unsigned ints, in order. */
    public List<int[]> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    /** The live state the controller answers a query with; data sits at 5..19. */
    public int[] state(int queryCode) {
        return states.get(queryCode);
    }

    private final BluetoothGattServerCallback callback = new BluetoothGattServerCallback() {
        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic c,
                                                 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            if (responseNeeded) server.sendResponse(device, requestId, 0, offset, null);
            int[] frame = new int[value.length];
            for (int i = 0; i < value.length; i++) frame[i] = value[i] & 0xFF;
            synchronized (frames) {
                frames.add(frame);
            }
            if (!valid(frame)) return;
            Integer query = SETTINGS.get(frame[4]);
            if (query != null) {
                System.arraycopy(frame, 5, states.get(query), 5, 15);
                send(device, frame);
            } else if (states.containsKey(frame[4])) {
                send(device, states.get(frame[4]));
            }
        }
    };

    private static boolean valid(int[] frame) {
        if (frame.length != 20 || frame[0] != 'H' || frame[1] != 'Y' || frame[2] != 'X') return false;
        int xor = 0;
        for (int i = 4; i < 20; i++) xor ^= frame[i];
        return xor == frame[3];
    }

    private void send(BluetoothDevice device, int[] frame) {
        byte[] out = new byte[20];
        int xor = 0;
        for (int i = 4; i < 20; i++) xor ^= frame[i];
        for (int i = 0; i < 20; i++) out[i] = (byte) (i == 3 ? xor : frame[i]);
        server.notifyCharacteristicChanged(device, notify, false, out);
    }
}
