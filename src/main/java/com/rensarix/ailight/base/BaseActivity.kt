package com.rensarix.ailight.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens after the splash.
 */
open class BaseActivity : AppCompatActivity()
