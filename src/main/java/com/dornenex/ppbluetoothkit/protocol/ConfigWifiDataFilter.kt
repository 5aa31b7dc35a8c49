/*
 * Parses notification frames from a scale during Wi-Fi setup and OTA, routing each frame by its
 * hex prefix. handleReceivedData turns the bytes into a hex string. Serial, SSID, password,
 * failure and OTA results are posted as runnables to the main looper. A heart-rate state byte goes
 * straight to stateCallback, and unrecognised frames go to ScaleDataManager. A domain reply may
 * span several notifications: an F501 frame opens a 1000 ms window, and later frames are appended
 * to wifiDomainHex until it reaches expectedDomainLength. The buffers and state fields are shared
 * across calls, so frames must be handled one at a time in arrival order.
 */
package com.dornenex.ppbluetoothkit.protocol

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.util.ByteUtil

class ConfigWifiDataFilter {
    /**
     * -1 before any domain, 0 while a domain is being reassembled, 1 once it completes; only 0
     * lets a frame be treated as a continuation.
     */
    var receiveState = -1

    /**
     * Time the last F501 frame arrived; continuations are accepted only within 1000 ms of it.
     */
    var receiveStartTime: Long = -1

    var wifiDomainHex = ""

    var otaListener: OnOTAStateListener? = null

    var wifiInfoListener: PPConfigWifiInfoInterface? = null

    val mainHandler = Handler(Looper.getMainLooper())

    var ssidBuffer = ""

    var passwordBuffer = ""

    var setInfoListener: PPDeviceSetInfoInterface? = null
    var stateCallback: ((Int) -> Unit)? = null
    /**
     * Total hex characters the full domain message must reach: 8 header characters plus two per
     * payload byte.
     */
    var expectedDomainLength = 0

    fun handleReceivedData(data: ByteArray?, deviceModel: PPDeviceModel?) {
        if (null == deviceModel) return
        // The string needs at least two characters for the header substring; only cf and ce are
        // compared case-insensitively, while the prefix checks below match exact case.
        var receiveData = ByteUtil.byteToString(data)!!
        val header = receiveData.substring(0, 2)
        // A frame is parsed as new if its header is cf or ce, or if no reassembly is open (never
        // started, 1000 ms elapsed, or already complete); otherwise it falls through to the append
        // below. A cf or ce frame matches none of the prefixes, so it reaches ScaleDataManager
        // even mid-reassembly.
        if (header.equals("cf", ignoreCase = true) || header.equals("ce", ignoreCase = true) || receiveStartTime <= 0 || System.currentTimeMillis() - receiveStartTime >= 1000 || receiveState != 0) {
            if (receiveData.startsWith("06")) {
                //app请求数据回复设备序列号
                val snCode = receiveData.substring(2)
                val serverialNUmber = ByteUtil.hexStringToString(snCode)
                mainHandler.post(
                    ConfigSnNotifier(
                        this,
                        serverialNUmber,
                        deviceModel
                    )
                )
            } else if (receiveData.startsWith("0A")) {
                //SSID合包
                val dataCode = receiveData.substring(8, receiveData.length - 2)
                // Chars 2-3 hold the packet count and chars 4-5 the zero-based packet index; the
                // payload starts at char 8 and excludes the final byte. With count 02, index 00
                // resets the buffer, and index 01 gives packetNumber 2, which equals the count and
                // posts the SSID.
                val length = receiveData.substring(2, 4)
                val currentLength = receiveData.substring(4, 6)
                var packetNumber = 1 + ByteUtil.hexToTen(currentLength)
                var packetCount = ByteUtil.hexToTen(length)
                if (packetNumber <= 1) {
                    ssidBuffer = ""
                }

                if (dataCode.isNotEmpty()) {
                    val dataStr = ByteUtil.hexStringToString(dataCode)
                    ssidBuffer += dataStr
                }

                if (packetCount == packetNumber) {
                    //合并数据完成
                    if (wifiInfoListener != null) {
                        mainHandler.post(
                            ConfigSsidNotifier(
                                this,
                                ssidBuffer,
                                deviceModel
                            )
                        )
                    }
                }
            } else if (receiveData.startsWith("0B")) {
                //密码合包
                val dataCode = receiveData.substring(8, receiveData.length - 2)
                // Uses the same layout and reset rule as the SSID frames; the password is posted
                // only once packetNumber equals packetCount and a listener is set.
                val length = receiveData.substring(2, 4)
                val currentLength = receiveData.substring(4, 6)
                var packetNumber = 1 + ByteUtil.hexToTen(currentLength)
                var packetCount = ByteUtil.hexToTen(length)
                if (packetNumber <= 1) {
                    passwordBuffer = ""
                }


                val dataStr = ByteUtil.hexStringToString(dataCode)
                passwordBuffer += dataStr

                if (packetCount == packetNumber) {
                    //合并数据完成
                    if (wifiInfoListener != null) {
                        mainHandler.post(
                            ConfigPasswordNotifier(
                                this,
                                passwordBuffer,
                                deviceModel
                            )
                        )
                    }
                }
            } else if (receiveData.startsWith("0C")) {
                // The status is the last byte of the frame: for example 0x0F is 15, normalised to
                // 5, giving CONFIG_STATE_ROUTER_FAIL, while 0x0A becomes 0 and falls to
                // CONFIG_STATE_OTHER_FAIL.
                val failCode = receiveData.substring(receiveData.length - 2)
                val statusCode = ByteUtil.hexToTen(failCode)
                if (wifiInfoListener != null) {
                    // codes from 10 upwards map onto the same states as the codes below 10
                    val normalizedCode = if (statusCode >= 10) statusCode - 10 else statusCode
                    val menu = when (normalizedCode) {
                        1 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL
                        4 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL
                        5 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL
                        6 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR
                        3 -> PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL
                        else -> PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL
                    }
                    wifiInfoListener?.monitorConfigFail(menu)
                }
            }
            //Domain合包处理
            else if (receiveData.startsWith("F501")) {
                // Six characters or fewer means the frame holds nothing beyond the F501 prefix and
                // a length byte.
                if (receiveData.length <= 6) {
                    mainHandler.post(
                        EmptySsidNotifier(
                            this,
                            deviceModel
                        )
                    )
                } else {
                    var lengthStr = receiveData.substring(4, 6)
                    // The length byte counts payload bytes: a value of 0A (10) gives 8 + 20 = 28
                    // expected hex characters.
                    expectedDomainLength = 8 + ByteUtil.hexToTen(lengthStr) * 2
                    wifiDomainHex = receiveData
                    receiveStartTime = System.currentTimeMillis()
                    // State 0 with a fresh start time opens the window in which the following
                    // frames are appended instead of parsed.
                    receiveState = 0
                    Logger.d("protocoConfigWifiFilter wifiDomainHex:$wifiDomainHex wifiDomainHexLen:$expectedDomainLength")
                    // A short domain may arrive whole in this frame, with no packet following.
                    completeDomainIfWhole()
                }
            } else if (receiveData.startsWith("F700")) {
                mainHandler.post(
                    F700Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("F800")) {
                mainHandler.post(
                    F800Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("F900") || receiveData.startsWith("F901")) {
                mainHandler.post(
                    F900Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("EF00")) {
                mainHandler.post(
                    EF00Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("EF01")) {
                mainHandler.post(
                    OtaFailure3Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("EF02")) {
                mainHandler.post(
                    OtaFailure2Notifier(
                        this
                    )
                )
            } else if (receiveData.startsWith("EF03")) {
                mainHandler.post(
                    OtaFailure4Notifier(
                        this
                    )
                )
            }else if (receiveData.startsWith("FDA0")) {
                Logger.i("心率状态指令：$receiveData")

                if (receiveData.length >= 11) {
                    // Unlike the other branches, the callback runs on the caller's thread instead
                    // of being posted to the main looper; any nonzero byte at chars 6-7 becomes 1.
                    stateCallback?.let { callback ->
                        val h = if (receiveData.substring(6, 8) != "00") 1 else 0
                        callback(h)
                    }
                }
            }

            else {
                // Unrecognised frames go to ScaleDataManager, whose holder creates the instance
                // on first use.
                val dataManager = ScaleDataManager.holder.get()
                dataManager.sendCommand(receiveData, deviceModel)
            }

            return
        }
        //合包数据
        wifiDomainHex += receiveData
        Logger.d("protocoConfigWifiFilter reciveData:$receiveData wifiDomainHex:${wifiDomainHex}")
        // Each continuation is appended whole, and completion is checked after every append.
        completeDomainIfWhole()
    }

    private fun completeDomainIfWhole() {
        // Completion needs an exact length match; a buffer that grows past expectedDomainLength
        // stays open until the 1000 ms window lapses.
        if (wifiDomainHex.length == expectedDomainLength) {
            receiveState = 1
            // The first 8 hex characters (F501, the length byte and one more byte) are skipped
            // before decoding; clearing the buffer and setting state 1 closes the window.
            var domainHexStr = wifiDomainHex.substring(8)
            val wifiDomain = ByteUtil.hexStringToString(domainHexStr)
            wifiDomainHex = ""

            mainHandler.post(
                DomainSuccessNotifier(
                    this,
                    wifiDomain
                )
            )
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: ConfigWifiDataFilter? = null

        fun getInstance(): ConfigWifiDataFilter? {
            if (instance == null) {
                synchronized(ConfigWifiDataFilter::class.java) {
                    if (instance == null) {
                        instance = ConfigWifiDataFilter()
                    }
                }
            }
            return instance
        }
    }

}
