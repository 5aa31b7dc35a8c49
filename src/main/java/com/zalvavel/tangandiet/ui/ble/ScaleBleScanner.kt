/*
 * Runs one timed BLE search for scales through PPSearchManager and reports each device it finds.
 * startScan begins a search lasting SCAN_DURATION_MS and posts a main-thread stopScan after the
 * same delay. The search callback fills in a missing MAC from the raw broadcast data, binds the
 * model to the matching peripheral holder, drops results that have neither a name nor a MAC, and
 * passes a ScaleScanDevice with a display name to onDeviceFound. When Bluetooth is switched off,
 * onScanFailed receives "bluetooth_off".
 */
package com.zalvavel.tangandiet.ui.ble

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPSearchDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.search.PPSearchManager

/**
 * 秤设备蓝牙扫描封装。
 * 扫描名为空时显示默认名；扫描名为 flscale 时显示为官方体脂秤名称。
 */
class ScaleBleScanner(
    private val onDeviceFound: (ScaleScanDevice) -> Unit,
    private val onScanFailed: (String) -> Unit = {}
) {

    // Null when no search is active, and also when getInstance returned null.
    private var searchManager: PPSearchManager? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    // Blocks overlapping startScan calls; stopScan or the SDK's search-timeout state clears it.
    private var scanning = false

    private val searchDeviceInfoInterface = PPSearchDeviceInfoInterface { deviceModel, data ->
        if (deviceModel == null) return@PPSearchDeviceInfoInterface
        // The MAC is recovered before prepareBroadcastController runs, so the holder receives the
        // model with the filled-in MAC.
        if (deviceModel.deviceMac.isNullOrEmpty()) {
            extractMacFromBroadcastData(deviceModel, data)
        }
        prepareBroadcastController(deviceModel)
        val rawPeripheral = deviceModel.deviceName?.trim().orEmpty()
        val mac = deviceModel.deviceMac?.trim().orEmpty()
        // A device with a MAC but no name is still reported, under the default display name.
        if (rawPeripheral.isEmpty() && mac.isEmpty()) return@PPSearchDeviceInfoInterface
        val name = resolveDisplayName(rawPeripheral)
        onDeviceFound(ScaleScanDevice(name, mac, deviceModel))
    }

    private val bleStateInterface = object : PPBleStateInterface {
        override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, model: PPDeviceModel?) {
            // A timeout clears only the flag, so searchManager stays set and a later stopScan
            // still calls stopSearch.
            if (ppBleWorkState == PPBleWorkState.PPBleWorkSearchTimeOut) {
                scanning = false
            }
        }

        override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {
            if (ppBleSwitchState == PPBleSwitchState.PPBleSwitchStateOff) {
                onScanFailed("bluetooth_off")
            }
        }
    }

    fun startScan() {
        if (scanning) return
        searchManager = PPSearchManager.getInstance()?.also { manager ->
            manager.startSearchDeviceList(SCAN_DURATION_MS, searchDeviceInfoInterface, bleStateInterface)
        }
        scanning = true
        mainHandler.postDelayed({
            stopScan()
        }, SCAN_DURATION_MS.toLong())
    }

    fun stopScan() {
        // The method returns early only when both the flag and the manager are cleared, so it
        // still runs after an SDK timeout.
        if (!scanning && searchManager == null) return
        searchManager?.stopSearch()
        searchManager = null
        scanning = false
        // Clears the pending auto-stop, so a stale timer cannot end a later scan early.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 预绑定外设控制器。
     */
    private fun prepareBroadcastController(deviceModel: PPDeviceModel) {
        // Other peripheral types are not bound to any holder.
        when (deviceModel.devicePeripheralType) {
            PPScaleDefine.PPDevicePeripheralType.PeripheralBanana ->
                ScalePeripheralHolders.banana.setDeviceModel(deviceModel)
            PPScaleDefine.PPDevicePeripheralType.PeripheralJambul ->
                ScalePeripheralHolders.jambul.setDeviceModel(deviceModel)
            PPScaleDefine.PPDevicePeripheralType.PeripheralApple ->
                ScalePeripheralHolders.apple.setDeviceModel(deviceModel)
            else -> {}
        }
    }

    /**
     * 部分广播包在解析后未带出 MAC，可从原始 data 的十六进制段中补全。
     */
    private fun extractMacFromBroadcastData(deviceModel: PPDeviceModel, data: String?) {
        if (data.isNullOrEmpty()) return
        // For example, "AA-BB-CC-DD-EE-FF" becomes "AA:BB:CC:DD:EE:FF". The letter case is kept.
        val macPattern = Regex("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}")
        val match = macPattern.find(data)
        if (match != null) {
            deviceModel.deviceMac = match.value.replace("-", ":")
            return
        }
        // Fallback: spaces are removed and the first 12 consecutive hex digits are taken. For
        // example, "0a 1b 2c 3d 4e 5f" becomes "0a:1b:2c:3d:4e:5f". In a longer run, only its
        // first 12 digits are used.
        val rawHex = data.replace(" ", "")
        val hexPattern = Regex("([0-9A-Fa-f]{12})")
        val hexMatch = hexPattern.find(rawHex)
        if (hexMatch != null) {
            val hex = hexMatch.value
            val mac = hex.chunked(2).joinToString(":")
            deviceModel.deviceMac = mac
            Logger.d("extractMacFromBroadcastData: hex MAC=$mac")
        }
    }

    companion object {
        private const val DEFAULT_DEVICE_NAME = "棠安体脂秤"
        private const val OFFICIAL_DEVICE_NAME = "棠安健康官方体脂秤"
        private const val BLE_NAME_FL_SCALE = "flscale"
        /**
         * Used in milliseconds both as the SDK search duration and as the auto-stop delay.
         */
        private const val SCAN_DURATION_MS = 60_000

        /**
         * The caller passes an already-trimmed name, and the match ignores case, so "FLScale" also
         * maps to the official name.
         */
        private fun resolveDisplayName(rawName: String): String = when {
            rawName.isBlank() -> DEFAULT_DEVICE_NAME
            rawName.equals(BLE_NAME_FL_SCALE, ignoreCase = true) -> OFFICIAL_DEVICE_NAME
            else -> rawName
        }
    }
}
