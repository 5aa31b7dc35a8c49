/*
 * Decodes notifications from scales that use this protocol and leaves every behaviour not
 * overridden here to the parent helper. History text is split into a hex member id prefix and
 * fixed-width hex records, and each record goes to historyItem with the decoded member id. Frames
 * passed to protocoDataF1 are matched on their first byte: two RGB display replies go to
 * modeChangeInterface, and all other frames go to the parent.
 */
package com.norveto.ppscale.business.forre

import android.text.TextUtils
import com.dornenex.ppbase.PPScaleHelper
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.ProtocalTorreDeviceHelper
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil

class ProtocalForreDeviceHelper : ProtocalTorreDeviceHelper() {
    var TAG = "Forre "

    /**
     * The safe cast yields null when getInstanceForre returns something that is not a
     * ForreDelegate, so callers must handle a null delegate.
     */
    override fun getDelegate(): ForreDelegate? {
        return ForreDelegate.getInstanceForre() as? ForreDelegate
    }


    /**
     * 读取用户历史数据
     */
    override fun onUserHistorySync(historyData: String) {
        if (!TextUtils.isEmpty(historyData)) {
            // The device calculation type picks the record width: 96 hex chars when isCalcute8 is
            // true, 40 otherwise.
            val isCalcute8 = PPScaleHelper.isCalcute8(getDeviceModel()?.deviceCalcuteType?.type)
            var maxIndex: Int
            var memberIdLen: Int
            var itemHex: String
            var memberId: String
            if (isCalcute8) {
                Logger.d(TAG + " syncHistory item historyData = " + historyData)
                // shl 1 doubles the byte length, because each byte is two hex chars.
                memberIdLen = TorreHelper.userIdMormalLen shl 1
                // each history record is 96 hex chars
                maxIndex = (historyData.length - memberIdLen) / 96
                var memIdIndex: Int
                memIdIndex = 0
                val memberIdHex =
                    historyData.substring(memIdIndex, memberIdLen)
                Logger.d(TAG + " syncHistory item memberIdHex = " + memberIdHex)
                memberId = ByteUtil.hexStringToString(memberIdHex)
                Logger.d(TAG + " syncHistory item memberId = " + memberId)
                if (maxIndex > 0) {
                    for (i in 0 until maxIndex) {
                        itemHex = historyData.substring(
                            memberIdLen + i * 96,
                            memberIdLen + (i + 1) * 96
                        )
                        historyItem(memberId, itemHex)
                    }
                }
            } else {
                Logger.d(TAG + " syncHistory item historyData = " + historyData)
                memberIdLen = TorreHelper.userIdMormalLen shl 1
                // each history record is 40 hex chars
                maxIndex = (historyData.length - memberIdLen) / 40
                // In this branch memberId keeps the raw hex, and historyItem receives the decoded
                // text in memberId1.
                memberId = historyData.substring(0, memberIdLen)
                Logger.d(TAG + " syncHistory item memberIdHex = " + memberId)
                val memberId1 = ByteUtil.hexStringToString(memberId)
                Logger.d(TAG + " syncHistory item memberId = " + memberId1)
                if (maxIndex > 0) {
                    for (i in 0 until maxIndex) {
                        itemHex = historyData.substring(
                            memberIdLen + i * 40,
                            memberIdLen + (i + 1) * 40
                        )
                        historyItem(memberId1, itemHex)
                    }
                }


            }
        } else {
            Logger.e(TAG + " syncHistory item historyData is null")
        }
    }

    override fun protocoDataF1(reciveData: String) {
        // Chars 0 to 2 hold the command byte, and the status or payload starts at char 4.
        val cmdLow = reciveData.substring(0, 2)
        when (cmdLow) {
            "39" -> {
                var isSend = 0
                val rgbBack = reciveData.substring(4, 6)
                // Only "01" is passed to the callback as 1. "00" and any other value pass 0.
                if (rgbBack == "00") {
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置成功")
                } else if (rgbBack == "01") {
                    isSend = 1
                    Logger.d("$TAG rgbBack 设置RGB显示模式：设置失败")
                } else {
                    Logger.d("$TAG rgbBack 设置RGB显示模式：获取成功")
                }
                val modeChangeInterface = modeChangeInterface
                modeChangeInterface?.setRGBCallBack(isSend)
            }

            "45" -> {
                // The first two payload bytes are parsed as hex integers, so "0A" gives 10. The
                // next three 3-byte fields stay as 6-char hex strings.
                val data1 = reciveData.substring(4, 6).toInt(16)
                val data2 = reciveData.substring(6, 8).toInt(16)
                val data3 = reciveData.substring(8, 14)
                val data4 = reciveData.substring(14, 20)
                val data5 = reciveData.substring(20, 26)
                val modeChangeInterface = modeChangeInterface
                modeChangeInterface?.getRGBModeCallBack(data1, data2, data3, data4, data5)
            }

            else -> {
                super.protocoDataF1(reciveData)
            }
        }
    }




    /**
     * 启动测量
     */
    fun startMeasure(ppBleSendResultCallBack: PPBleSendResultCallBack?) {
        Logger.e(TAG + " startMeasure 启动测量")
    }

    companion object {
        /**
         * By default lazy initialises under synchronization, so every getInstance call returns the
         * same object, created on first use.
         */
        private val instance1: ProtocalForreDeviceHelper by lazy { ProtocalForreDeviceHelper() }

        fun getInstance(): ProtocalForreDeviceHelper {
            return instance1
        }
    }

}
