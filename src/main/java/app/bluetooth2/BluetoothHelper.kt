/*
 * Runs the app's Bluetooth Low Energy flow as one shared singleton. Location permission is checked
 * first, then the location service, then the Bluetooth permission and then whether the adapter is
 * on, before a filtered scan starts; scan and connection events go to uiListener. After a
 * connection it subscribes to notifications, decodes each one and publishes it on ColorEventHub.
 * Outgoing commands get a checksum and are queued; startSendLoop writes them one at a time. init
 * must run first because it sets app and commandQueue, and one dialog field is shared by every
 * permission prompt.
 */
package app.bluetooth2

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import app.dialog.ConfirmDialog
import app.input.Controller
import app.bluetooth.ScanResult
import ble.BleException
import ble.BleGattCallback
import ble.BleManager
import ble.BleNotifyCallback
import ble.BleScanCallback
import ble.BleScanRuleConfig
import ble.BleWriteCallback
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rensarix.ailight.R
import com.rensarix.ailight.base.App
import app.message.BrightnessMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.event.ColorEventHub
import app.device.DeviceInfo
import app.util.DataCodec
import app.util.Preferences

object BluetoothHelper {

    internal lateinit var app: App
    /**
     * Fetched only once the Bluetooth permission is granted; it stays null when the device has no
     * Bluetooth adapter.
     */
    private var adapter: BluetoothAdapter? = null                           //蓝牙适配器
    /**
     * One dialog is shared by the permission explanation and the location-service prompt, so
     * whichever was created last is the one shown or dismissed.
     */
    private var dialog: ConfirmDialog? = null
    var connectedDevice: ScanResult? = null                                     //当前已连接的蓝牙设备
    var uiListener : Controller? = null
    /**
     * FIFO of encoded commands. The head is the command being written, and it is removed only
     * after that write's pause.
     */
    private lateinit var commandQueue: MutableList<ByteArray>

    /**
     * True while startSendLoop is in a write window, so a second loop started by sendCommand
     * returns at once instead of writing in parallel.
     */
    var isSending = false

    /**
     * 初始化BLE
     */
    fun init(app: App) {
        this.app = app
        BleManager.getInstance().init(app)
        // Sets reconnect, connect-timeout and operation-timeout limits on the shared BleManager
        // for all later scans, connects, notifies and writes.
        BleManager.getInstance().enableLog(true).setReConnectCount(1, 5000).setConnectOverTime(20000).setOperateTimeout(5000)

        // The queue exists only after init, so sendCommand or a connection callback before init
        // would touch an uninitialised lateinit.
        commandQueue = ArrayList()

    }

    /**
     * 检查是否有权限
     */
    fun checkLocationPermission(activity : FragmentActivity) {
        //判断有没有同意过权限，有权限就扫描，没权限开始申请权限
        val isGrantedFineLocation: Boolean = RxPermissions(activity)
            .isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        val isGrantedCoarseLocation = RxPermissions(activity)
            .isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The dialog path is considered only when either location permission is missing; with both
        // granted, the request below completes straight away as granted.
        if (!isGrantedFineLocation || !isGrantedCoarseLocation) {
            // Defaults to true and is stored as false after a denial. After that, the user is sent
            // to app settings instead of seeing the system prompt again.
            val isFirstRequest : Boolean = Preferences.get(activity, "isFirstRequestLocation", true) as Boolean
            //判断是否需要提示开启权限
            if (!isFirstRequest) {
                showLocationDialog(activity)
                // showLocationDialog creates a dialog only when none exists, so an earlier dialog
                // is shown here whatever its message.
                dialog!!.apply {
                    if (!isShowing) {
                        show()
                    }
                }
                return
            }
        }
        //进入申请权限逻辑
        val rxPermissions = RxPermissions(activity)
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe { granted -> onLocationPermissionResult(activity,rxPermissions,granted) }
    }

    /**
     * 地址授权结果
     */
    private fun onLocationPermissionResult(activity: FragmentActivity,rxPermissions : RxPermissions, granted: Boolean) {
        //允许权限，运行主逻辑
        if (granted) {
            //第一次请求位置权限
            Preferences.put(activity, "isFirstRequestLocation", true)
            dialog?.apply {
                if (isShowing) {
                    dismiss()
                }
            }
            dialog = null
            //判断一下是否开启了位置服务
            val service: String = Context.LOCATION_SERVICE
            val mLocationManager = activity.getSystemService(service) as LocationManager
            // Only the GPS provider is checked, so a phone with just network location still counts
            // as not opened.
            val isOpenedService = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            //如果开启了定位服务
            if (isOpenedService) {
                // The dialog was already set to null a few lines above, so this dismiss has
                // nothing left to close.
                dialog?.apply {
                    if (isShowing) {
                        dismiss()
                    }
                }
                dialog = null
                //申请扫描权限
                requestBluetoothPermission(activity,rxPermissions)
                return

                //如果没有开启定位服务
            } else {
                // 提示用户去打开
                val message = activity.resources.getString(R.string.str_phone_location_not_open)
                // A new dialog replaces any earlier one, so the prompt always shows the
                // location-service message.
                dialog = ConfirmDialog(activity, message)
                dialog!!.dialogClick = object : ConfirmDialog.DialogClickListener {
                    override fun onConfirm() {
                        //跳转到设置界面
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        // Request code 1 lets the activity tell this return apart from the
                        // app-settings (2) and Bluetooth-enable (4) requests.
                        activity.startActivityForResult(intent, 1)
                    }
                    override fun onCancel() {}
                }
                dialog!!.apply {
                    if (isShowing) {
                        return
                    }
                }
            }

        } else {
            // Marks the denial so the next checkLocationPermission shows the explanation instead
            // of requesting again.
            Preferences.put(activity, "isFirstRequestLocation", false)
            showLocationDialog(activity)
            dialog!!.apply {
                if (isShowing) {
                    return
                }
            }
        }
        // Reached after a denial or when the location service is off, and only when the dialog is
        // not already showing.
        dialog!!.show()
    }

    /**
     * 详细说明为什么需要这个权限来扫描蓝牙
     */
    fun showLocationDialog(activity: FragmentActivity) {
        if (dialog == null) {
            val message = activity.resources.getString(R.string.str_phone_location_support)
            dialog = ConfirmDialog(activity, message)
            dialog!!.dialogClick = object : ConfirmDialog.DialogClickListener {
                override fun onConfirm() {
                    val localIntent = Intent()
                    localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    // Opens this app's own details page, where the user can grant location by
                    // hand.
                    localIntent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivityForResult(localIntent, 2)
                }
                override fun onCancel() {}
            }
        }
    }

    /**
     * 申请蓝牙权限
     */
    fun requestBluetoothPermission(activity: FragmentActivity,rxPermissions : RxPermissions) {
         // Only BLUETOOTH_ADMIN is requested; location was settled in the step before.
         rxPermissions.request(
            Manifest.permission.BLUETOOTH_ADMIN
        ).subscribe { granted -> onBluetoothPermissionResult(activity,granted) }
    }

    /**
     * 蓝牙权限结果
     */
    fun onBluetoothPermissionResult(activity: FragmentActivity,granted: Boolean) {
        if (granted) {
            if (adapter == null) {
                adapter = BluetoothAdapter.getDefaultAdapter()
            }
            if (adapter == null) {
                val toast = Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.str_phone_not_support),
                    Toast.LENGTH_LONG
                )
                toast.show()
                return
            }
            //如果蓝牙没打开,打开
            if (!adapter!!.isEnabled()) {
                // Scanning does not start here. The flow has to be resumed once the activity gets
                // result code 4.
                activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 4)

                //如果蓝牙已经打开,直接搜索
            } else {
                // Limits the scan to names from ScanRules.filters() and ends it after 4000 ms
                // without auto-connecting.
                val config =
                    BleScanRuleConfig.Builder()
                        .setDeviceName(false, (ScanRules.filters()))
                        .setAutoConnect(false)
                        .setScanTimeOut(4000)
                        .build()
                BleManager.getInstance().initScanRule(config)
                BleManager.getInstance().scan(object : BleScanCallback() {
                    override fun onScanStarted(success: Boolean) {
                        uiListener?.onScanStarted()
                    }

                    override fun onScanning(bleDevice: ScanResult) {
                        uiListener?.onDeviceFound(bleDevice)
                    }

                    // Only the end of the scan is reported; devices already reached uiListener one
                    // by one through onScanning.
                    override fun onScanFinished(scanResultList: List<ScanResult>) {
                        uiListener?.onScanFinished()
                    }

                })
            }
        } else {
            val toast = Toast.makeText(
                activity,
                activity.resources.getString(R.string.str_phone_bluetooth_forbid),
                Toast.LENGTH_LONG
            )
            toast.show()
        }
    }

    /**
     * 连接到设备
     */
    fun connectDevice(activity: FragmentActivity, bleDevice: ScanResult) {
        // Dropping any current link to this device first makes the connect below start from a
        // clean state.
        BleManager.getInstance().disconnect(bleDevice)
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onConnectSuccess(bleDevice: ScanResult, gatt: BluetoothGatt, status: Int) {
                if (!BleManager.getInstance().isConnected(bleDevice)) {
                    BleManager.getInstance().disconnect()
                }
                uiListener?.onConnnectSucceed(bleDevice)
                onConnectionChanged(false)
                // connectedDevice is what sendCommand checks, so commands are accepted only from
                // here until a disconnect.
                connectedDevice = bleDevice
                // Clears commands left over from an earlier link so they are not written to this
                // device.
                commandQueue.clear()
                connectedDevice?.also {
                    // Saves the MAC address under DeviceInfo.macKey() in preferences.
                    Preferences.put(app, DeviceInfo.macKey(),it.address)
                    //订阅（监听硬件蓝牙返回）
                    BleManager.getInstance().notify(connectedDevice, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff4-0000-1000-8000-00805f9b34fb", object : BleNotifyCallback() {
                        override fun onCharacteristicChanged(bytes: ByteArray) {
                            val decimalArr = DataCodec.bytesToInts(bytes)
                            Log.e("BleHelper", "返回的十进制 " + decimalArr.contentToString())
                            // Subscribers get both the decoded integers and the raw bytes.
                            ColorEventHub.publish(BrightnessMessage(decimalArr, bytes))
                        }
                        override fun onNotifyFailure(exception: BleException) {
                            Log.i("BleHelper", "出错了")
                        }
                        override fun onNotifySuccess() {
                            Log.i("BleHelper", "成功了")
                        }
                    })
                }
            }
            override fun onStartConnect() {
                uiListener?.onConnectStarted()
                onConnectionChanged(true)
            }
            override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: ScanResult, gatt: BluetoothGatt, status: Int) {
                uiListener?.onConnectFailed()
                onConnectionChanged(false)
                // After a disconnect, sendCommand drops new commands and the queue is emptied.
                connectedDevice = null
                commandQueue.clear()

            }

            override fun onConnectFail(bleDevice: ScanResult, exception: BleException) {
                uiListener?.onConnectFailed()
                onConnectionChanged(false)
                connectedDevice = null
            }

        })
    }

    /**
     * 已连接时改变的状态
     */
    fun onConnectionChanged(isConnecting: Boolean) {
    }

    /**
     * 销毁资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Clears the dialog, the device and the queue, but BleManager keeps any live connection.
        dialog?.dismiss()
        dialog = null
        connectedDevice = null
        commandQueue.clear()
    }

    /**
     * 发送命令
     */
    fun sendCommand(decimalArr: IntArray) {
        // When no device is connected, the command is dropped without notice.
        if (connectedDevice != null) {
            var bcc = 0
            // Checksum is the XOR of every element from index 4 on, stored in index 3, so the
            // array needs at least four elements. Example: tail [1, 3] gives 1 xor 3 = 2. The
            // caller's array is changed in place.
            for (i in 4..decimalArr.size - 1) {
                bcc = (bcc xor decimalArr[i])
            }
            decimalArr[3] = bcc
            // The array goes through a string form in DataCodec before becoming the bytes that are
            // written.
            val result :String = DataCodec.intsToString(decimalArr)
            val bytes : ByteArray = DataCodec.stringToBytes(result)
            Log.i("BleHelper", "发送的十进制 " + decimalArr.contentToString())

            // A command equal in content to the last one queued is not queued again.
            if(commandQueue.lastOrNull()?.contentEquals(bytes) != true){
                commandQueue.add(bytes)
            }
            // Safe to call each time, since a loop already writing leaves at once on isSending.
            startSendLoop()
            return
        }
        return

    }

    //逐条发送队列中的命令,每条间隔100ms
    fun startSendLoop(){
        // Runs on the main dispatcher, so the queue checks and isSending changes inside happen on
        // one thread.
        GlobalScope.launch(Dispatchers.Main) {
            // An empty queue ends the loop and clears isSending so the next sendCommand can start
            // a new one.
            if(commandQueue.size == 0){
                isSending = false
                return@launch
            }
            if (isSending) {
                return@launch
            }
            var bytes : ByteArray? = null
            if(commandQueue.size > 0){
                bytes =  commandQueue[0]
            }
            isSending = true
            // Result callbacks are ignored, so a failed write is neither retried nor reported.
            BleManager.getInstance().write(
                connectedDevice,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff3-0000-1000-8000-00805f9b34fb",
                bytes,
                object : BleWriteCallback() {
                    override fun onWriteFailure(exception: BleException) {}
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {}
                }
            )
            delay(100)
            if(commandQueue.size > 0){
                // The sent command is removed only after the 100 ms pause, whatever the write callback
                // reports. Until then, each write stays spaced at least 100 ms from the next.
                commandQueue.remove(bytes)
            }
            // When the queue is now empty, isSending stays true until the recursive call below
            // finds it empty and clears it.
            if(commandQueue.size != 0){
                isSending = false
            }
            // Each pass launches a new coroutine for the next head, spacing commands about 100 ms
            // apart.
            startSendLoop()
        }
    }

}
