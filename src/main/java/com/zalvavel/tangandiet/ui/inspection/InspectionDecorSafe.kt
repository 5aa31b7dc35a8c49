/*
 * Runs callbacks later through the Activity's decorView; the three named helpers only choose the
 * delay, 300 ms after camera release and none otherwise.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.app.Activity

/**
 * 把舌面诊页面的切换、布局后操作与相机释放延后到 decorView 的消息队列中执行；
 * Activity 为空、结束或已销毁时不执行。
 */
object InspectionDecorSafe {

    private const val CAMERA_RELEASE_DELAY_MS = 300L

    fun post(activity: Activity?, delayMillis: Long = 0L, block: () -> Unit) {
        val host = activity ?: return
        if (host.isFinishing || host.isDestroyed) return
        host.window?.decorView?.postDelayed({
            // Checked again at run time because the Activity may finish during the delay.
            if (!host.isFinishing && !host.isDestroyed) block()
        }, delayMillis)
    }

    fun postAfterLayout(activity: Activity?, block: () -> Unit) = post(activity, 0L, block)

    fun postPageSwitch(activity: Activity?, block: () -> Unit) = post(activity, 0L, block)

    fun postAfterCameraRelease(activity: Activity?, block: () -> Unit) =
        post(activity, CAMERA_RELEASE_DELAY_MS, block)
}
