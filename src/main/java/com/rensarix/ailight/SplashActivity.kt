/*
 * Shows a full-screen splash. Once the user agreement has been recorded, it opens HomeActivity
 * after one second; otherwise it shows the agreement dialog and stops there. The pending launch
 * job and the dialog are both released in onDestroy.
 */
package com.rensarix.ailight

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AgreementDialog
import app.util.Preferences
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import config.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 *   Target  ：开屏页
 */

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private var agreementDialog: AgreementDialog? = null
    private var launchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .fullScreen(true)
            .init()
        setContentView(R.layout.activity_splash)
        // A stored value of 0 takes the dialog path, and so does a missing key, because it also
        // reads as 0. This path returns without scheduling the launch.
        if (Preferences.get(this, PreferenceKeys.agreementKey(), 0) == 0) {
            if (agreementDialog == null) {
                agreementDialog = AgreementDialog(this)
            }
            // Keeps the same dialog from being shown a second time if it is already open.
            if (agreementDialog!!.isShowing) {
                return
            }
            agreementDialog!!.show()
            agreementDialog!!.setStartHomeFlag(true)
            return;
        }

        //延迟 1 秒后切回主线程进入首页
        launchJob = GlobalScope.launch(Dispatchers.IO) {
            delay(1000L)
            withContext(Dispatchers.Main) {
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog from outliving its activity, which Android reports as a
        // leaked window.
        if (agreementDialog != null && agreementDialog!!.isShowing) {
            agreementDialog!!.dismiss()
        }
        agreementDialog = null
        // Leaving within the 1 s delay must not open the home screen.
        launchJob?.cancel()
    }

}
