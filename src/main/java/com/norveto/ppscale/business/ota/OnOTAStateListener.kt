/*
 * Both callbacks default to empty; the failure codes come from OTAManager.
 */
package com.norveto.ppscale.business.ota

/** 固件升级结果：成功，或失败码。 */
interface OnOTAStateListener {
    fun onUpdateFail(code: Int) {}

    fun onUpdateSucess() {}
}
