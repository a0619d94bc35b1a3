package app.bluetooth2

import com.rensarix.ailight.R

/**
 * Which devices a scan keeps.
 */
object ScanRules {

    /** The device names a scan keeps, from R.array.ble_device_names. */
    fun filters(): Array<String> = BluetoothHelper.app.resources.getStringArray(R.array.ble_device_names)
}
