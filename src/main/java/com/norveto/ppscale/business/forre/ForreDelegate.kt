/*
 * Drives a Forre scale over BLE by reusing the Torre delegate flow and routing all notified data
 * to the ProtocalForreDeviceHelper singleton. Each targetF1/F2/F3 call stores the service and
 * characteristic UUIDs in shared inherited fields and then subscribes, so serverUUID ends up
 * holding whichever service was set last. F1 also reads a calculation version string. When the F2
 * subscription completes, setup either runs the auth handshake or requests the MTU directly. A
 * successful auth then requests the same MTU, and a failed one calls authFailed.
 */
package com.norveto.ppscale.business.forre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthUtil
import com.dornenex.ppbluetoothkit.protocol.F2Command
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class ForreDelegate : TorreDelegate() {

    /**
     * This runs after the TorreDelegate constructor, so whatever helper the parent left in
     * protocalTorreDeviceHelper is replaced by the Forre one.
     */
    init {
        Logger.e("dev_ ForreDelegate")
        initDeviceHelper()
    }

    override fun initDeviceHelper() {
        Logger.e("dev_ Forre initDeviceHelper")
        // The handlers below call ProtocalForreDeviceHelper.getInstance() directly rather than
        // reading this field, so they reach the same singleton either way.
        protocalTorreDeviceHelper = ProtocalForreDeviceHelper.getInstance()
    }

    override fun targetF1(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        if (currentDevice == null) {
            Logger.e("Forre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF1 mBleClient is null")
            return
        }
        // These are shared fields, and the notify callback reads characterUUID1 rather than its
        // own parameter, so a later targetF1 call changes which UUID is passed to the helper.
        serverUUID = service
        characterUUID1 = character
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID1,
            object : BleNotifyResponse {
                override fun onNotify(serviceUUID: UUID, characterUUID: UUID, value: ByteArray) {
                    val result = ByteUtil.byteToString(value)
                    Logger.d("Forre targetF1 onNotify1  mac = " + currentDevice?.deviceMac + " value = " + result)
                    // Notified bytes are turned into a hex string before parsing, and the !! on
                    // characterUUID1 throws if targetF1 was called with a null character.
                    ProtocalForreDeviceHelper.getInstance().analyticalData(
                        result!!,
                        currentDevice,
                        characterUUID1!!
                    )
                }

                override fun onResponse(code: Int) {
                    Logger.d("Forre targetF1 onResponse  code = $code")
                }
            })

        // The same characteristic is read once, and a failed read returns early, leaving
        // calculateVersion unchanged. The bytes become hex text, which hexStringToString then
        // decodes into the stored version string.
        mBleClient?.read(
            currentDevice?.deviceMac,
            serverUUID, characterUUID1
        ) { code, data ->
            if (code != BluetoothClient.REQUEST_SUCCESS) return@read
            currentDevice?.let {
                val value = ByteUtil.byteToString(data)
                Logger.d("Forre 计算版本号 = $value")
                val strValue = ByteUtil.hexStringToString(value)
                Logger.d("Forre 计算版本号Str = $strValue")
                currentDevice?.calculateVersion = strValue
            }
        }
    }

    override fun targetF2(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        if (currentDevice == null) {
            Logger.e("Forre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF2 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID2 = character
        //notify
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID2,
            object : BleNotifyResponse {
                override fun onNotify(serviceUUID: UUID, character: UUID, value: ByteArray) {
                    // The timestamp is refreshed for every F2 notification, DFU or not.
                    TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                    // Masking with 0xb keeps bits 0, 1 and 3, so the test passes only when all
                    // three are set: 0x0B and 0x0F both give 11 and take the DFU path with raw
                    // bytes, while 0x0A gives 10 and goes to the hex-string parser.
                    if (value!![0].toInt() and 0xb == 11) {
                        //dfu
                        Logger.d(
                            "Forre targetF2 onNotify2  mac = " + currentDevice?.deviceMac
                                    + " " + "DFU数据传输ACK[设备 ->APP]"
                        )
                        ProtocalForreDeviceHelper.getInstance().analyticalDFUData(
                            value, currentDevice,
                            characterUUID2
                        )
                    } else {
                        val result = ByteUtil.byteToString(value)
                        ProtocalForreDeviceHelper.getInstance()
                            .analyticalData(result!!, currentDevice, characterUUID2!!)
                    }
                }

                // The next setup step runs only once the F2 subscription has answered, because the
                // AUTH command and the MTU request both depend on it.
                override fun onResponse(code: Int) {
                    Logger.d("Forre targetF2 onResponse  code = $code")
                    if (currentDevice?.needAuth == true) {
                        // The listener is registered before AUTH is sent so that the TOKEN step
                        // and the result callback can reach this delegate; the MTU request waits
                        // until onAuthResult succeeds.
                        AuthManager.getInstance().addListener(onAuthListenerForre)
                        Logger.d("开始鉴权")
                        ValueFormatter.instance.deviceMac = currentDevice?.deviceMac
                        // Stored auth data is cleared before the AUTH command so the handshake
                        // starts from reset state.
                        AuthUtil.clear()
                        sendDataToF2List(F2Command.Type.AUTH, null)
                    } else {
                        Logger.d("Forre requestMtu 开始请求mtu")
                        mBleClient?.requestMtu(
                            currentDevice?.deviceMac,
                            TorreHelper.normalMtuLen,
                            mtuResponse
                        )
                    }
                }
            })
    }

    /**
     * startAuthToken answers with a TOKEN command. A successful result requests the same MTU and
     * mtuResponse as the no-auth path, and a failed one hands off to authFailed; key results are
     * ignored.
     */
    val onAuthListenerForre: AuthCallback = object : AuthCallback {
        override fun startAuthToken() {
            sendDataToF2List(F2Command.Type.TOKEN, null)
        }

        override fun onAuthResult(isSuccess: Boolean) {
            if (isSuccess) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                mBleClient?.requestMtu(
                    currentDevice?.deviceMac,
                    TorreHelper.normalMtuLen,
                    mtuResponse
                )
            } else {
                authFailed()
            }
        }

        override fun onAuthKeyResult(isSuccess: Boolean) {}
    }

    override fun targetF3(
        service: UUID?,
        character: UUID?,
        property: Int
    ) {
        if (currentDevice == null) {
            Logger.e("Forre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Forre targetF3 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID3 = character
        // A fresh model with zero weight and impedance in kilograms replaces any previous one
        // before F3 data starts arriving, and it is tied to the current device and user.
        bodyBaseModel = PPBodyBaseModel().apply {
            this.deviceModel = currentDevice
            userModel = this@ForreDelegate.userModel
            impedance = 0
            ppImpedance100EnCode = 0
            weight = 0
            unit = PPUnitType.Unit_KG
        }

        // Unlike F1 and F2, this subscribes through the inherited notifyOrIndicate and passes the
        // characteristic property through.
        notifyOrIndicate(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID3,
            property,
            object : BleNotifyResponse {
                override fun onNotify(serviceUUID: UUID, characterUUID: UUID, value: ByteArray) {
                    Logger.d(
                        "Forre targetF3 onNotify  mac = " + currentDevice?.deviceMac
                                + " value = " + ByteUtil.byteToString(value)
                    )
                    ProtocalForreDeviceHelper.getInstance().analyticalData(
                        ByteUtil.byteToString(value)!!,
                        currentDevice, characterUUID3!!
                    )
                }

                override fun onResponse(code: Int) {
                    Logger.d("Forre targetF3 onResponse  code = $code")
                }
            })
    }


    companion object {
        /**
         * The by-lazy delegate is synchronized by default, so the first call creates one shared
         * delegate whose init installs the Forre helper.
         */
        private val instance1: ForreDelegate by lazy { ForreDelegate() }

        fun getInstanceForre(): TorreDelegate = instance1

    }
}
