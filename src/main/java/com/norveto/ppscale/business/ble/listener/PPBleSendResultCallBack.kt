/*
 * Single callback reporting the outcome of a send as a possibly null state.
 */
package com.norveto.ppscale.business.ble.listener

import com.norveto.ppscale.vo.PPScaleSendState

public interface PPBleSendResultCallBack {
    fun onResult(sendState: PPScaleSendState?)
}
