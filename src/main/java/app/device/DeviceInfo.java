/*
 * Supplies one fixed key string through a static method.
 */
package app.device;

public final class DeviceInfo {

    /**
     * Key of the last connected device's address.
     */
    public static String macKey() {
        return "mac";
    }
}
