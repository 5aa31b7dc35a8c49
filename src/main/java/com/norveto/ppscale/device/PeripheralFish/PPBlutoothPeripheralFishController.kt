/*
 * Drives a fish-type food scale over BLE. A successful connect hands the GATT profile to
 * GattProfileDispatcher with this controller as the filter, and the filter callbacks subscribe to
 * notifications, store the write UUIDs, and keep the device-information service together with its
 * characteristics. Notification bytes and advertisement strings become hex text, which the
 * FoodScaleDataHandler instance parses on executorService. Advertisement data is cut at an offset
 * taken from deviceModel rather than at fixed lengths. Commands go through a send manager built
 * from the stored write UUIDs, and readDeviceInfo needs targetDeviceInfo to have run first so that
 * it has characteristics to read.
 */
package com.norveto.ppscale.device.PeripheralFish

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
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil

import java.util.UUID

class PPBlutoothPeripheralFishController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {

    /**
     * Write characteristic and its service, null until targetWrite sets them; every command method
     * passes this pair to getBleSendManager.
     */
    var character: UUID? = null
    var service: UUID? = null
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null
    /**
     * Device-information service and characteristic list captured by targetDeviceInfo;
     * readDeviceInfo does nothing while the list is null, and each read is addressed to this
     * service.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
    var deviceInfoInterface: PPDeviceInfoInterface? = null
    /**
     * Assigns the listener on the FoodScaleDataHandler instance returned by getInstance, replacing
     * any listener that instance held before.
     */
    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener) {
        FoodScaleDataHandler.getInstance().dataChangeListener = dataChangeListener
    }

    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: java.util.UUID?, character: java.util.UUID?, value: ByteArray?) {
            // When executorService is null the ?. skips execute and the notification is dropped.
            executorService?.execute(Runnable {
                val hex = ByteUtil.byteToString(value)
                FoodScaleDataHandler.getInstance().process(hex, deviceModel)
            })
        }

        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }
    }



    /**
     * Failure reports only the ConnectFailed state; success leaves state reporting to targetWrite.
     */
    override fun onConnectResponse(code: Int, data: BleGattProfile?) {
        Logger.e("connect device onResponse code:$code deviceMac" + deviceModel?.deviceMac)
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            GattProfileDispatcher.dispatchToFilter(
                data,
                this@PPBlutoothPeripheralFishController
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
                deviceModel?.let {
                    // The string is hex text with two characters per byte, so advLength is
                    // doubled: an advLength of 17 needs at least 34 characters. An empty string
                    // fails this check even when advLength is 0, and a null deviceModel skips
                    // parsing altogether.
                    if (dataStr.isNotEmpty() && dataStr.length>=(it.advLength shl 1)){
                        // 按MAC地址起始位置截取22位数据
                        val no1 = (it.macAddressStart+1)shl 1
                        val no2 = no1 + 22
                        if (no2<=dataStr.length){
                            val inputData = dataStr.substring(no1,no2)
                            FoodScaleDataHandler.getInstance().process(inputData, deviceModel)
                        }else{
                            Logger.e("$tag onSearchResponse len error data:$dataStr startPosition:$no1")
                        }
                    }else
                        Logger.e("$tag onSearchResponse len error data:$dataStr advLength:${it.advLength}")
                }
            })
        }
    }

    override fun targetNotify(serviceUUID: UUID?, uuid: UUID?) {
        Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $uuid")
        // Subscribes through the PPBluetoothKit client by device MAC, and incoming values arrive
        // in bleNotifyResponse.onNotify.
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
        Logger.d("targetWrite serviceUUID: $uuidService uuid: $writeUUID")
        // The UUIDs are stored before Writable is reported, so a listener that sends a command on
        // hearing that state finds them already set.
        service = uuidService
        character = writeUUID

        bleStateInterface?.monitorBluetoothWorkState(
            PPBleWorkState.PPBleWorkStateWritable, deviceModel
        )
    }

    /**
     * @param sendResultCallBack 发送指令成功与失败的回调
     * 厨房秤归零
     */
    fun toZeroKitchenScale(sendResultCallBack: PPBleSendResultCallBack?) {
        val bleSendManager = getBleSendManager(service, character);
        // The fixed command text is turned into bytes and passed through ByteUtil.getXor, and that
        // result is sent.
        val value = ByteUtil.getXor(ByteUtil.stringToBytes("FD320000000000000000"));
        bleSendManager.connectionInfo
            .sendBytes(value, sendResultCallBack)
    }

    /**
     * 更改厨房秤单位
     */
    fun changeKitchenScaleUnit(
        unitType: PPUnitType?,
        sendResultCallBack: PPBleSendResultCallBack?,
    ) {
        val bleSendManager = getBleSendManager(service, character);
        // 0x04 stays for a null unitType or any unit not listed. For example, PPUnitJin selects 3
        // and PPUnitMLWater selects 7, and decimal2Hex turns the number into the hex text placed
        // after "FD00".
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
        val valueStr = "FD00" + ByteUtil.decimal2Hex(value) + "00000000000000"
        val value1 = ByteUtil.getXor(ByteUtil.stringToBytes(valueStr));
        bleSendManager.connectionInfo
            .sendBytes(value1, sendResultCallBack)
    }

    /**
     * 同步时间
     * @param sendResultCallBack
     */
    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {
        // Delegates to the send manager's sendSyncTimeData instead of building a command here.
        val bleSendManager = getBleSendManager(service, character);
        // 发送同步时间数据
        bleSendManager.sendSyncTimeData(sendResultCallBack)
    }

    fun switchBuzzer(onOff: Boolean, sendResultCallBack: PPBleSendResultCallBack?){
        val bleSendManager = getBleSendManager(service, character);
        // "01" after "FD41" switches the buzzer on and "00" switches it off; unlike
        // toZeroKitchenScale's fixed text, this byte depends on onOff.
        val value = ByteUtil.getXor(ByteUtil.stringToBytes("FD41"+ (if (onOff)"01" else "00")+"00000000000000"));
        bleSendManager.connectionInfo
            .sendBytes(value, sendResultCallBack)
    }

    /**
     * 读取设备信息
     */
    private fun readDeviceInfoFromCharcter(
        uuid: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        last: BleGattCharacter,
    ) {
        // The callback matches on this text, so the UUID is converted once before the asynchronous
        // read is issued.
        val uuidStr: String = uuid.toString()
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac,
            characterDeviceInfoService,
            uuid
        ) { code, data ->
            var deviceValue = ByteUtil.byteToString(data);
            // The raw bytes become hex text and then readable text through hexStringToString
            // before being logged and stored.
            deviceValue = ByteUtil.hexStringToString(deviceValue)
            Logger.d("$tag readDeviceInfoFromCharcter uuid:$uuidStr")
            // The matched substrings are the Bluetooth Device Information characteristics 0x2A24
            // Model Number, 0x2A28 Software Revision and 0x2A25 Serial Number, stored into
            // modelNumber, softwareVersion and serialNumber. Any other characteristic is read but
            // not stored.
            when {
                uuidStr.contains("00002a24") -> {
                    Logger.d("$tag modelNumber = $deviceValue")
                    deviceModel?.modelNumber = deviceValue
                }

                uuidStr.contains("00002a28") -> {
                    Logger.d("$tag softwareRevision = $deviceValue")
                    deviceModel?.softwareVersion = deviceValue
                }
                uuidStr.contains("00002a25") -> {
                    Logger.d("$tag serialNumber = $deviceValue")
                    deviceModel?.serialNumber = deviceValue
                }
            }
            // Completion is signalled from the callback whose UUID matches the last characteristic
            // of the list, and it passes deviceModel with whatever fields have been filled by
            // then.
            if (last.uuid.toString().contains(uuidStr)) {
                deviceInfoInterface?.readDeviceInfoComplete(deviceModel)
            }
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
        // Only records the service and its characteristics; no read happens until readDeviceInfo
        // is called.
        characterDeviceInfoService = serviceUUID
        characterDeviceInfoCharacters = characters
    }

    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) {
        characterDeviceInfoCharacters?.let { characters ->
            val last = characters.get(characters.size - 1);
            Logger.d("$tag readDeviceInfo lastCharacter: ${last.uuid}")
            characters.forEach {
                readDeviceInfoFromCharcter(it.uuid, deviceInfoInterface, last)
            }
        }
    }
}
