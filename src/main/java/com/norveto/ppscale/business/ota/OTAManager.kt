/*
 * Process-wide singleton that owns one OTADelegate and passes each upgrade outcome to the
 * registered listeners. Other code must bind the delegate to a device, a client and the OTA
 * characteristics before startUpgradeRequest; otherwise the result is code 3.
 * startInternalCodeMode and startUpgradeRequest are independent calls.
 */
package com.norveto.ppscale.business.ota

import android.content.Context
import com.dornenex.ppbase.util.Logger
import java.io.File

/**
 * 连接秤的固件升级：先让秤进入内部升级模式，再把升级文件经 otaDelegate 发给秤，结果回调给登记的监听。
 */
class OTAManager private constructor() {
    val otaDelegate = OTADelegate()

    private val listeners = mutableListOf<OnOTAStateListener>()

    /**
     * Null and duplicate listeners are ignored, and this class offers no way to remove one.
     */
    fun addOnOtaStateListener(listener: OnOTAStateListener?) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener)
    }

    fun startInternalCodeMode(result: (Boolean) -> Unit) {
        otaDelegate.enterInternalCodeMode(result)
    }

    fun startUpgradeRequest(binPath: String?, context: Context?) {
        val file = if (binPath.isNullOrEmpty()) null else File(binPath)
        // A missing path, a non-file or a zero-length file reports code 2 without touching the
        // delegate; otherwise the whole file is read into memory.
        if (file == null || !file.isFile || file.length() == 0L) {
            Logger.e("OTAManager startUpgradeRequest no image at $binPath")
            notifyResult(2)
            return
        }
        otaDelegate.upgrade(file.readBytes()) { code -> notifyResult(code) }
    }

    fun exitUpgrade() {
        otaDelegate.isOTA = false
    }

    private fun notifyResult(code: Int) {
        // Iterates over a copy, so a listener may register another listener during notification.
        for (listener in listeners.toList()) {
            if (code == 0) listener.onUpdateSucess() else listener.onUpdateFail(code)
        }
    }

    companion object {
        @Volatile
        private var instance: OTAManager? = null

        fun getInstance(): OTAManager? {
            if (instance == null) {
                synchronized(OTAManager::class.java) {
                    if (instance == null) {
                        instance = OTAManager()
                    }
                }
            }
            return instance
        }
    }
}
