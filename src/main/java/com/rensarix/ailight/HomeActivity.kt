/*
 * Hosts the main screen: a bottom navigation bar driving a navigation graph, plus a title whose
 * text follows the chosen tab. onCreate registers a custom tab navigator and loads the graph. It
 * then routes every tab tap through one listener that sets the title, posts a TabChangedEvent with
 * the tab's index on EventBus and navigates. Touches are also fed to an optional TouchListener,
 * and the Bluetooth location permission is rechecked after any activity result.
 */
package com.rensarix.ailight

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.bluetooth2.BluetoothHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.rensarix.ailight.base.BaseActivity
import event.TabChangedEvent
import ids.ViewIds
import navigator.TabFragmentNavigator
import org.greenrobot.eventbus.EventBus

class HomeActivity : BaseActivity() {

    /**
     * Exposed as a plain field for Java callers. The listener only observes touches and cannot
     * consume them, because super.dispatchTouchEvent always runs after it.
     */
    @JvmField
    var touchListener: TouchListener? = null

    interface TouchListener {
        fun dispatchTouchEvent(event: MotionEvent)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touchListener?.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request or result code.
        BluetoothHelper.checkLocationPermission(this)
    }

    override fun onBackPressed() {
        // Closes the activity directly instead of popping the navigation back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        supportActionBar?.hide()
        val navController: NavController =
            Navigation.findNavController(this@HomeActivity, R.id.nav_host_fragment)
        val navHostFragment: NavHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Added before setGraph because inflating the graph looks up each destination's navigator
        // in this provider.
        navController.navigatorProvider.addNavigator(
            TabFragmentNavigator(
                this@HomeActivity,
                supportFragmentManager,
                navHostFragment.id
            )
        )
        navController.setGraph(R.navigation.mobile_navigation)
        findViewById<BottomNavigationView>(ViewIds.nav_view).setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
        val navView: BottomNavigationView = findViewById(ViewIds.nav_view)

        NavigationUI.setupWithNavController(navView, navController)
        // Replaces the listener installed by setupWithNavController, so navigation has to happen
        // here. The lambda returns the result of onNavDestinationSelected, which decides whether
        // the tapped item shows as selected. Indices 0 to 4 follow the order of the branches. An
        // unlisted item id gets no title or event but still navigates.
        findViewById<BottomNavigationView>(ViewIds.nav_view).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_bluetooth -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_device_connection)
                    EventBus.getDefault().post(TabChangedEvent(0))
                }
                R.id.navigation_mode_setting -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_mode_setting)
                    EventBus.getDefault().post(TabChangedEvent(1))
                }
                R.id.navigation_palette -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_color_setting)
                    EventBus.getDefault().post(TabChangedEvent(2))
                }
                R.id.navigation_night_setting -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_brightness_setting)
                    EventBus.getDefault().post(TabChangedEvent(3))
                }
                R.id.navigation_mine -> {
                    findViewById<TextView>(ViewIds.tv_title).text =
                        resources.getString(R.string.str_my_device)
                    EventBus.getDefault().post(TabChangedEvent(4))
                }
            }
            NavigationUI.onNavDestinationSelected(it, navController)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BluetoothHelper.onDestory()
    }

    companion object
}
