package com.rensarix.ailight

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.bluetooth2.BluetoothHelper
import b6.c_2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rensarix.ailight.base.BaseActivity
import model.TabChangedEvent
import navigator.TabFragmentNavigator
import res.ViewIds

class HomeActivity : BaseActivity() {

    @JvmField
    var touchListener: TouchListener? = null

    interface TouchListener {
        fun dispatchTouchEvent(event: MotionEvent)
    }

    /**
     * Every touch is passed to the listener first. Its handling never changes what this method
     * returns.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListener?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after every result, whatever the request code, so location permission is checked
        // again on each return.
        BluetoothHelper.checkLocationPermission(this)
    }

    /**
     * Back closes the activity outright instead of popping the navigation back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        y()?.l()
        val navController: NavController =
            androidx.navigation.a_2.a(this@HomeActivity, R.id.nav_host_fragment)
        val navHostFragment: NavHostFragment =
            supportFragmentManager.W(R.id.nav_host_fragment) as NavHostFragment
        // The TabFragmentNavigator is set up before the navigation graph is loaded in the next
        // step.
        navController.k().a(
            TabFragmentNavigator(
                this@HomeActivity,
                supportFragmentManager,
                navHostFragment.J()
            )
        )
        navController.w(R.navigation.mobile_navigation)
        findViewById<BottomNavigationView>(ViewIds.nav_view).setLabelVisibilityMode(1)
        val navView: BottomNavigationView = findViewById(ViewIds.nav_view)

        t0.a_2.a(navView, navController)
        // Each tab sets the title and posts a TabChangedEvent whose index (0 to 4) follows the tab
        // order. The last call's result is the lambda's return value, which decides whether the
        // item gets selected.
        findViewById<BottomNavigationView>(ViewIds.nav_view).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_bluetooth -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_device_connection)
                    c_2.c().l(TabChangedEvent(0))
                }
                R.id.navigation_mode_setting -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_mode_setting)
                    c_2.c().l(TabChangedEvent(1))
                }
                R.id.navigation_palette -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_color_setting)
                    c_2.c().l(TabChangedEvent(2))
                }
                R.id.navigation_night_setting -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_brightness_setting)
                    c_2.c().l(TabChangedEvent(3))
                }
                R.id.navigation_mine -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_my_device)
                    c_2.c().l(TabChangedEvent(4))
                }
            }
            t0.b_2.c(it, navController)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bluetooth helper state ends with this activity.
        BluetoothHelper.onDestory()
    }

    companion object
}
