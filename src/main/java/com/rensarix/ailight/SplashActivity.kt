package com.rensarix.ailight

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import app.dialog.AgreementDialog
import config.PrefKey
import o5.b1_2
import o5.d_2
import o5.i1_2
import o5.l0_2
import o5.r0_2
import util.Preferences

/*
 *   Target  ：开屏页
 */

@SuppressLint("CustomSplashScreen")
class SplashActivity : c.b_2() {

    private var loadingDialog: AgreementDialog? = null
    private var launchJob: i1_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        y()?.l()
        a3.i_2.h0(this)
            .E(a3.b_2.FLAG_HIDE_NAVIGATION_BAR)
            .r(true)
            .F()
        setContentView(R.layout.activity_splash)
        // Until the agreement flag is nonzero, only the dialog is shown, and the delayed move to
        // the home screen never starts.
        if (Preferences.get(this, PrefKey.AGREEMENT.key, 0) == 0) {
            if (loadingDialog == null) {
                loadingDialog = AgreementDialog(this)
            }
            // A dialog that is already showing is not shown again.
            if (loadingDialog!!.isShowing) {
                return
            }
            loadingDialog!!.show()
            loadingDialog!!.setStartHomeFlag(true)
            return;
        }

        //延迟 1 秒后切回主线程进入首页
        launchJob = d_2.b(b1_2.e, r0_2.a()) {
            l0_2.a(1000L)
            d_2.c(r0_2.c()) {
                startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A showing dialog is dismissed before the activity goes away, so its window is not
        // leaked.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = null
    }

}
