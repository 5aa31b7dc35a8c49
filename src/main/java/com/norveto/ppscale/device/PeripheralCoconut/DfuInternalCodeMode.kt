/*
 * A function object passed on as a (Boolean) -> Unit callback that branches on the result of
 * switching modes: on success it starts the OTAManager upload of dfuPath, and on failure it only
 * tells otaStateListener.
 */
package com.norveto.ppscale.device.PeripheralCoconut

import android.content.Context
import com.norveto.ppscale.business.ota.OTAManager
import com.norveto.ppscale.business.ota.OnOTAStateListener

/**
 * 进入内部升级模式后的一步：成功则开始发送升级文件，失败回调 onUpdateFail(0)。
 */
class DfuInternalCodeMode(
    val dfuPath: String?,
    val context: Context?,
    val otaStateListener: OnOTAStateListener?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            OTAManager.getInstance()?.startUpgradeRequest(dfuPath, context)
        } else {
            otaStateListener?.onUpdateFail(0)
        }
    }
}
