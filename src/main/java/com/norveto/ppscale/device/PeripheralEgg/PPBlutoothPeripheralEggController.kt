/*
 * Drives an egg-type kitchen scale over BLE. A successful connect hands the GATT profile to
 * GattProfileDispatcher with this controller as the filter, and the filter callbacks subscribe to
 * notifications and store the write service and characteristic. Notification bytes and
 * advertisement strings become hex text, which the FoodScaleDataHandler instance parses on
 * executorService; it reports to the listener set through registDataChangeListener. The command
 * methods build hex command strings, pass them through ByteUtil.getXor and send them with a send
 * manager built from the stored UUIDs, so they depend on targetWrite having run first.
 */
package com.norveto.ppscale.device.PeripheralEgg

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.dornenex.ppbluetoothkit.protocol.FoodScaleDataHandler
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil

import java.util.UUID

class PPBlutoothPeripheralEggController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {

    /**
     * Write characteristic and its service, both null until targetWrite stores them; every command
     * method passes this pair to getBleSendManager.
     */
    var character: UUID? = null
    var service: UUID? = null


    /**
     * Assigns the listener on the FoodScaleDataHandler instance returned by getInstance, replacing
     * whatever listener that instance held before.
     */
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener) {
        FoodScaleDataHandler.getInstance().dataChangeListener = dataChangeListener
    }
    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: java.util.UUID?, character: java.util.UUID?, value: ByteArray?) {
            // Parsing runs on executorService, and when that is null the ?. skips execute, so the
            // notification is dropped.
            executorService?.execute(Runnable {
                val hex = ByteUtil.byteToString(value)
                FoodScaleDataHandler.getInstance().process(hex, deviceModel)
            })
        }

        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }
    }

    override fun batteryRead(
        serviceUUID: UUID?,
        uuid: UUID?,
    ) {
    }

    override fun targetDeviceInfo(
        serviceUUID: UUID?,
        characters: MutableList<BleGattCharacter>?,
    ) {
    }

    /**
     * On failure only the ConnectFailed state is reported; on success nothing is reported here,
     * and the Writable state is reported later by targetWrite.
     */
    override fun onConnectResponse(code: Int, data: BleGattProfile?) {
        Logger.e("$tag connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            GattProfileDispatcher.dispatchToFilter(
                data,
                this@PPBlutoothPeripheralEggController
            )
        } else {
            bleStateInterface?.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel
            )
        }
    }

    override fun onSearchResponse(data: String?) {
        data?.let { dataStr ->
            executorService?.execute(Runnable {
                // Strings of 38 or more characters drop their first 16, so a 38-character string
                // leaves 22 and a 40-character one leaves 24. Strings of 34 to 37 characters keep
                // only their last 22 (12+8+2), so a 36-character string is cut from index 14.
                // Anything shorter than 34 is ignored.
                if (dataStr.length>=38) {
                    // 长广播数据：从第16位开始截取
                    val inputData = dataStr.substring(16)
                    FoodScaleDataHandler.getInstance().process(inputData, deviceModel)
                }else if(dataStr.length>=34){
                    // 短广播数据：取末尾22位
                    val inputData = dataStr.substring(dataStr.length-12-8-2)
                    FoodScaleDataHandler.getInstance().process(inputData, deviceModel)

                }

            })
        }
    }

    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: ${serviceUUID} uuid: ${uuid}")
        // Subscribes through the client from PPBluetoothKit using the device MAC, and the values
        // arrive in bleNotifyResponse.onNotify; with no client nothing is subscribed.
        PPBluetoothKit.getBluetoothClient()?.notify(
            deviceModel?.getDeviceMac(),
            serviceUUID,
            uuid,
            bleNotifyResponse
        )
    }

    override fun targetResponseOTA1(serviceUUID: UUID?, uuid: UUID?) {
        super.targetResponseOTA1(serviceUUID, uuid)
    }

    override fun targetResponseOTA2(serviceUUID: UUID?, uuid: UUID?) {
        super.targetResponseOTA2(serviceUUID, uuid)
    }

    override fun targetWrite(uuidService: UUID?, writeUUID: UUID?) {
        Logger.d("targetWrite serviceUUID: ${uuidService} uuid: ${writeUUID}")
        // The UUIDs are stored before the Writable state is reported, so a listener that sends a
        // command as soon as it hears that state already finds them set.
        service = uuidService
        character = writeUUID

        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable, deviceModel
        )
    }

    /**
     * @param sendResultCallBack 发送指令成功与失败的回调
     * 厨房秤归零 适用蛋机
     */
    fun toZeroKitchenScale(sendResultCallBack: PPBleSendResultCallBack?) {
        var bleSendManager = getBleSendManager(service, character);
        // The fixed command text is converted to bytes and passed through ByteUtil.getXor, and the
        // result of that call is what gets sent.
        var value = ByteUtil.getXor(ByteUtil.stringToBytes("FD320000000000000000"));
        bleSendManager.connectionInfo
            .sendBytes(value, sendResultCallBack)
    }

    /**
     * 更改厨房秤单位 适用蛋机
     */
    fun changeKitchenScaleUnit(
        unitType: PPUnitType?,
        sendResultCallBack: PPBleSendResultCallBack?,
    ) {
        var bleSendManager = getBleSendManager(service, character);
        // 0x04 is kept for a null unitType and for any unit not listed below. For example, Unit_LB
        // selects 1 and PPUnitFL_OZ_MILK selects 10, and decimal2Hex turns the chosen number into
        // the hex text placed between "FD00" and the zero padding.
        var value = 0x04;
       if (unitType==PPUnitType.Unit_KG){
           value = 0
       }else if(unitType==PPUnitType.Unit_LB){
           value = 1
       }else if(unitType==PPUnitType.PPUnitST){
           value = 2
       }else if(unitType==PPUnitType.PPUnitJin){
           value = 3
       }else if (unitType==PPUnitType.PPUnitLBOZ){
           value = 5
       }else if (unitType==PPUnitType.PPUnitOZ){
           value = 6
       }else if(unitType==PPUnitType.PPUnitMLWater){
           value = 7
       }else if(unitType==PPUnitType.PPUnitMLMilk){
           value = 8
       }else if(unitType==PPUnitType.PPUnitFL_OZ_WATER){
           value = 9
       }else if(unitType==PPUnitType.PPUnitFL_OZ_MILK){
           value = 10
       }
        var valueStr = "FD00" + ByteUtil.decimal2Hex(value) + "00000000000000"
        var value1 = ByteUtil.getXor(ByteUtil.stringToBytes(valueStr));
        bleSendManager.connectionInfo
            .sendBytes(value1, sendResultCallBack)
    }

    /**
     * 同步时间
     * @param sendResultCallBack
     */
    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        // Time sync goes through the send manager's own sendSyncTimeData rather than a hex string
        // built here.
        var bleSendManager = getBleSendManager(service, character);
        // 发送同步时间数据
        bleSendManager.sendSyncTimeData(sendResultCallBack)
    }

    fun switchBuzzer(onOff: Boolean){
        var bleSendManager = getBleSendManager(service, character);
        // The byte after "FD41" is "01" to switch the buzzer on and "00" to switch it off. The
        // send passes a null callback, so callers get no success or failure report.
        var value = ByteUtil.getXor(ByteUtil.stringToBytes("FD41"+ (if (onOff)"01" else "00")+"00000000000000"));
        bleSendManager.connectionInfo
            .sendBytes(value, null)
    }
}
