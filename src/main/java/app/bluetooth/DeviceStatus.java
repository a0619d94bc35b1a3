/*
 * Holds a device's integer state, fixed at construction, and a connected flag that callers set and
 * read later.
 */
package app.bluetooth;

public class DeviceStatus {
    public int state;
    public boolean connected;

    public DeviceStatus(int state){
        this.state = state;
    }

    public int getState(){
        return state;
    }

    public boolean getConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
