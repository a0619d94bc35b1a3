/*
 * Gives BluetoothHelper the application at startup, before any activity is created.
 */
package com.rensarix.ailight.base

import android.app.Application
import app.bluetooth2.BluetoothHelper

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        BluetoothHelper.init(this)
    }
}
