package com.zalvavel.tangandiet.auth

import android.app.Activity
import android.content.Context

/**
 * Stand-in for the carrier one-click sign-in service (the vendor's phone-number verification SDK
 * is not available here). It never becomes ready and reports every attempt as unavailable, so the
 * login gateway falls back to SMS-code login.
 */
object AliyunOneClickLoginManager {

    interface OneClickLoginCallback {
        fun onTokenReceived(token: String)
        fun onFailed(message: String)
        fun onUnavailable(message: String)
        fun onUserCancel()
        fun onSwitchOtherLogin()
    }

    fun init(context: Context) = Unit

    fun accelerateLoginPage(context: Context) = Unit

    fun isReady(): Boolean = false

    fun startOneClickLogin(activity: Activity, callback: OneClickLoginCallback) {
        callback.onUnavailable("")
    }
}
