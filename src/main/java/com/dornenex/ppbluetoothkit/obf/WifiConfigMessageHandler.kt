/*
 * Parses notification packets from a scale during Wi-Fi setup and passes the results to up to two
 * listeners, mostly by posting to the main thread. Each packet is turned to hex and dispatched on
 * its leading bytes: SSID, multi-packet 0A and 0B text built up in firstPartData and
 * secondPartData, error codes, a domain reply, F7/F8/F9/EF state codes and heart-rate state.
 * Anything else goes to ScaleDataManager. A domain reply (F501) may span several packets: it sets
 * lastReceiveTime and sets wifiConfigState to 0, and for the next second, packets without a cf or
 * ce tag are appended to wifiDomainHex until reportDomainIfWhole sees the expected length.
 */
package com.dornenex.ppbluetoothkit.obf

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiMenu
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.norveto.ppscale.util.ByteUtil

/**
 * WIFI配网数据处理器
 */
class WifiConfigMessageHandler {
    
    /**
     * Only a holder; nothing in this class assigns it.
     */
    companion object {
        @JvmField
        @Volatile
        var instance: WifiConfigMessageHandler? = null
    }
    
    /**
     * Branches post listener calls here so they run on the main thread. The 0C error callback and
     * heartRateCallback are instead invoked on the calling thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    
    // Wifi部分1数据
    var firstPartData = ""
    // Wifi部分2数据
    var secondPartData = ""
    // Wifi域名数据
    var wifiDomainHex = ""
    // 开始接收Wifi域名数据的时间
    var lastReceiveTime = -1L
    // Wifi状态
    var wifiConfigState = -1
    // Wifi预设数据长度
    var wifiDomainHexLength = 0

    
    // 监听器
    var deviceSetInfoListener: PPDeviceSetInfoInterface? = null
    /**
     * Reporting of 0A and 0B text depends on this listener alone.
     */
    var wifiConfigListener: PPConfigWifiInfoInterface? = null
    var otaListener: OnOTAStateListener? = null
    /**
     * Receives 0 or 1 from an FDA0 packet.
     */
    var heartRateCallback: ((Int) -> Unit)? = null
    
    /**
     * 处理接收到的WIFI配网数据
     */
    fun handleReceivedData(data: ByteArray, ppDeviceModel: PPDeviceModel?) {
        // A null model returns before any state changes.
        if (ppDeviceModel == null) return

        val dataHex = ByteUtil.byteToString(data)
        // data needs at least one byte, or this substring throws.
        val upcaseHex = dataHex.substring(0, 2)
        // A packet is appended to wifiDomainHex instead of dispatched only when an F501 set state
        // 0 less than 1000 ms ago and the packet does not start with cf or ce, in any case. The
        // window runs from the F501 packet, not from the last continuation. Example: with F501 at
        // t, a packet 4142 at t+400 ms is appended, and at t+1200 ms it is dispatched.
        if ((upcaseHex.equals("cf", ignoreCase = true) ||
                    upcaseHex.equals("ce", ignoreCase = true) || lastReceiveTime <= 0 || (System.currentTimeMillis() - lastReceiveTime) >= 1000 || wifiConfigState != 0)
        ) {

            // Apple秤Wifi信息配网回调
            if (dataHex.startsWith("06")) { // SSID
                // Everything after the first byte is the SSID, decoded from hex to text.
                val wifiHex = dataHex.substring(2)
                val wifiName = ByteUtil.hexStringToString(wifiHex)
                mainHandler.post {
                    deviceSetInfoListener?.monitorDeviceWifiSSID(wifiName, ppDeviceModel)
                    wifiConfigListener?.monitorConfigWifiSSID(wifiName)
                }
            } else if (dataHex.startsWith("0A")) { // Wifi第一部分:
                // Layout: byte 1 is the total packet count, byte 2 a zero-based index, and the
                // payload runs from hex char 8 with the last byte left out. Example: 0A0300… gives
                // totalCount 3 and currentCount 1, so firstPartData is reset; index 02 makes
                // currentCount 3 and triggers the report.
                val wifiInfo = dataHex.substring(8, dataHex.length - 2)
                val totalCountHex = dataHex.substring(2, 4)
                val currentCountHex = dataHex.substring(4, 6)
                val currentCount = ByteUtil.hexToTen(currentCountHex) + 1
                val totalCount = ByteUtil.hexToTen(totalCountHex)
                if (currentCount <= 1) {
                    firstPartData = ""
                }
                if (wifiInfo.isNotEmpty()) {
                    val fPartWifiData = ByteUtil.hexStringToString(wifiInfo)
                    firstPartData += fPartWifiData
                }

                // Nothing is reported unless wifiConfigListener is set, even if
                // deviceSetInfoListener is. The posted block reports firstPartData as it is at
                // this point.
                if (totalCount == currentCount) {
                    if (wifiConfigListener != null) {
                        val snifferData = firstPartData
                        mainHandler.post {
                            deviceSetInfoListener?.monitorDeviceWifiSniffer(snifferData, ppDeviceModel)
                            wifiConfigListener?.monitorDeviceWifiSniffer(snifferData)
                        }
                    }
                }
            } else if (dataHex.startsWith("0B")) { // Wifi第二部分:
                // Same layout as 0A, but an empty payload is still decoded and appended.
                val wifiInfo = dataHex.substring(8, dataHex.length - 2)
                val totalCountHex = dataHex.substring(2, 4)
                val currentCountHex = dataHex.substring(4, 6)
                val currentCount = ByteUtil.hexToTen(currentCountHex) + 1
                val totalCount = ByteUtil.hexToTen(totalCountHex)
                // 第一包数据
                if (currentCount <= 1) {
                    // Index 0 drops text left over from an earlier run.
                    secondPartData = ""
                }
                val data = ByteUtil.hexStringToString(wifiInfo)
                secondPartData += data
                if (totalCount == currentCount) {
                    if (wifiConfigListener != null) {
                        val passwordData = secondPartData
                        mainHandler.post {
                            deviceSetInfoListener?.monitorDeviceWifiPassWord(passwordData, ppDeviceModel)
                            wifiConfigListener?.monitorDeviceWifiPassWord(passwordData)
                        }
                    }
                }
            } else if (dataHex.startsWith("0C")) { // error code
                // The code is the last byte. Values of 10 or more are reduced by 10, so 13 and 3
                // both map to REGIST_FAIL, while 0, 7 to 9, and 17 and above fall to OTHER_FAIL.
                val errCodeHex = dataHex.substring(dataHex.length - 2)
                var errCode = ByteUtil.hexToTen(errCodeHex)
                val listener = wifiConfigListener
                if (listener != null) {
                    if (errCode >= 10) {
                        errCode -= 10
                    }
                    val configWifiAppleStateMenu = when (errCode) {
                        1 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL
                        2 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL
                        3 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL
                        4 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL
                        5 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL
                        6 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR
                        else -> PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL
                    }
                    // Called directly, not posted, and deviceSetInfoListener is not told.
                    listener.monitorConfigFail(configWifiAppleStateMenu)
                }
            }
            // Wifi信息配网回调
            else if (dataHex.startsWith("F501")) {
                // Byte 2 holds the domain length in bytes, and the expected hex length adds the 8
                // hex chars of the 4-byte header. Example: length 0x05 gives 5*2+8 = 18 chars.
                if (dataHex.length > 6) {
                    val wifiLengthHex = dataHex.substring(4, 6)
                    wifiDomainHexLength = ByteUtil.hexToTen(wifiLengthHex) * 2 + 8
                    // Replaces any earlier partial domain.
                    wifiDomainHex = dataHex
                    lastReceiveTime = System.currentTimeMillis() // 更新时间
                    wifiConfigState = 0
                    Logger.d("protocoConfigWifiFilter wifiDomainHex:$wifiDomainHex wifiDomainHexLen:$wifiDomainHexLength")
                    // A short domain may arrive whole in this packet, with no packet following.
                    reportDomainIfWhole(ppDeviceModel)
                } else {
                    // A packet of 6 hex chars or fewer reports a state failure to
                    // wifiConfigListener only.
                    mainHandler.post {
                        wifiConfigListener?.monitorConfigWifiStateFail(
                            ppDeviceModel
                        )
                    }
                }
            } else if (dataHex.startsWith("F700")) {
                // F700 and F800 pass a null model to deviceSetInfoListener, unlike the other
                // branches.
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigFail(
                        null,
                        PPConfigWifiAppleStateMenu.CONFIG_STATE_MATCH_TO_ROUTER_FAILED
                    )
                    wifiConfigListener?.cfgStateF700()
                }
            } else if (dataHex.startsWith("F800")) {
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigFail(
                        null,
                        PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_WIFI_FAILED
                    )
                    wifiConfigListener?.cfgStateF800()
                }
            } else if (dataHex.startsWith("F900") || dataHex.startsWith("F901")) {
                // F900 and F901 are both treated as success.
                mainHandler.post {
                    deviceSetInfoListener?.monitorDeviceConfigWifiSuccess(ppDeviceModel)
                    wifiConfigListener?.cfgStateF900()
                }
            } else if (dataHex.startsWith("EF00")) {
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigWifiEFSuccess(
                        "",
                        ppDeviceModel,
                        PPConfigWifiMenu.CONFIG_WIFI_SUCCESS_CONET_SERVER
                    )
                    wifiConfigListener?.cfgStateEF00()
                }
            } else if (dataHex.startsWith("EF01")) {
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigWifiEFSuccess(
                        "",
                        ppDeviceModel,
                        PPConfigWifiMenu.CONFIG_WIFI_SUCCESS_UNCONET_SERVER
                    )
                    wifiConfigListener?.cfgStateEF01()
                }
            } else if (dataHex.startsWith("EF02")) {
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigWifiEFSuccess(
                        "",
                        ppDeviceModel,
                        PPConfigWifiMenu.CONFIG_WIFI_FAIL
                    )
                    wifiConfigListener?.cfgStateEF02()
                }
            } else if (dataHex.startsWith("EF03")) {
                // EF02 and EF03 send the same CONFIG_WIFI_FAIL to deviceSetInfoListener but make
                // distinct calls to wifiConfigListener.
                mainHandler.post {
                    deviceSetInfoListener?.monitorConfigWifiEFSuccess(
                        "",
                        ppDeviceModel,
                        PPConfigWifiMenu.CONFIG_WIFI_FAIL
                    )
                    wifiConfigListener?.cfgStateEF03()
                }
            } else if (dataHex.startsWith("FDA0")) {
                // 心率状态
                Logger.i("心率状态指令：$dataHex")
                // Needs at least 11 hex chars. Byte 3 equal to 00 gives 0; any other value gives
                // 1.
                if (dataHex.length >= 11) {
                    heartRateCallback?.invoke(
                        if (dataHex.substring(6, 8) == "00") 0 else 1
                    )
                }
            } else {
                // 其他数据交给下一个处理器
                ScaleDataManager.holder.get().sendCommand(dataHex, ppDeviceModel)
            }
        } else {
            // The whole continuation packet, first byte included, is appended as hex.
            wifiDomainHex += dataHex
            Logger.d("protocoConfigWifiFilter reciveData:$dataHex wifiDomainHex:$wifiDomainHex")
            reportDomainIfWhole(ppDeviceModel)
        }
    }

    /**
     * Called after the F501 packet itself and after each continuation.
     */
    private fun reportDomainIfWhole(ppDeviceModel: PPDeviceModel?) {
        // Completion needs an exact length match. A buffer that grows past the expected length
        // never completes until the next F501 replaces it.
        if (wifiDomainHex.length == wifiDomainHexLength) {
            // State 1 closes the continuation window, so later packets are dispatched by prefix.
            wifiConfigState = 1
            val domainName = ByteUtil.hexStringToString(wifiDomainHex.substring(8)) // 从第9位开始是域名

            mainHandler.post {
                deviceSetInfoListener?.monitorDeviceGetConfigWifiInfo(
                    domainName,
                    ppDeviceModel
                )
                wifiConfigListener?.monitorGetConfigWifiDomain(domainName)

            }
            // The buffer is cleared, but wifiDomainHexLength keeps its value until the next F501.
            wifiDomainHex = ""
        }
    }

}
