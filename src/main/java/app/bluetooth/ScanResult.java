/*
 * Carries one Bluetooth scan hit (the device, a raw byte array, signal strength and a timestamp)
 * and lets it pass between Android components as a Parcelable. The Parcel constructor, reached
 * through CREATOR, reads the fields in the order writeToParcel writes them. The getters fall back
 * to null or empty text when no device is set.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {

    public BluetoothDevice device;
    public byte[] data;
    public int rssi;
    public long timestamp;

    public ScanResult(BluetoothDevice device, int rssi, byte[] data, long timestamp) {
        this.device = device;
        this.data = data;
        this.rssi = rssi;
        this.timestamp = timestamp;
    }

    /**
     * Read order must match writeToParcel exactly (device, data, rssi, timestamp); swapping any
     * two would misread the stream.
     */
    public ScanResult(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        data = in.createByteArray();
        rssi = in.readInt();
        timestamp = in.readLong();
    }

    public BluetoothDevice getDevice() {
        return device;
    }
    /**
     * Joins name and address with no separator; with no device it returns an empty string rather
     * than null as getName does.
     */
    public String getDeviceLabel() {
        return this.device != null
                ? this.device.getName() + this.device.getAddress()
                : "";
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    public String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    public String getName() {
        return device != null ? device.getName() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(data);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }
}
