/*
 * Send callback for DFU data blocks that flags DFU as active on success.
 */
package com.norveto.ppscale.business.torre

import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.vo.PPScaleSendState

class DfuSendResultCallback : PPBleSendResultCallBack{
    override fun onResult(sendState: PPScaleSendState?) {
        // Other results, including null, leave TorreHelper.isDFU unchanged.
        if (sendState === PPScaleSendState.PP_SEND_SUCCESS ) {
            TorreHelper.isDFU = true
            Logger.d("DFU sendDfuData 文件DFU单块发送结束")
        }
    }

}
