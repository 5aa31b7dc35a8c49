/*
 * Wraps android.util.Log under the tag PPScale. Debug, info and verbose calls print only while
 * enabled is true, but error calls always print. A null tag falls back to PPScale, and a null
 * message prints as the text null.
 */
package com.dornenex.ppbase.util

import android.util.Log

/** SDK 日志；enabled 为 false 时只打印错误。 */
object Logger {
    private const val TAG = "PPScale"

    @JvmStatic
    var enabled = false

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (enabled) Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: String?) {
        if (enabled) Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun v(msg: String?) {
        if (enabled) Log.v(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: TAG, msg.toString())
    }
}
