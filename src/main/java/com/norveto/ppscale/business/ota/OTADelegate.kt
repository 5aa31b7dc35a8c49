/*
 * Sends a firmware image to a connected scale over GATT characteristics that other code registers
 * beforehand. Callers bind the device and client, then record the characteristics through
 * targetResponseOTAState, onResponseOTA1 and onResponseOTA2. upgrade writes a header and then
 * chains block writes through each write callback, so only one write is outstanding at a time.
 * isOTA is shared with outside callers, and clearing it stops the chain at the next block.
 */
package com.norveto.ppscale.business.ota

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

/**
 * 固件升级的传输：秤的主写特征值收模式命令，OTA1（f000ffc1）收镜像头，OTA2（f000ffc2）收镜像块。
 * - 进入内部升级模式：主写特征值写 ASCII "AT+TTA"。
 * - 镜像头：镜像前 16 字节写 OTA1。
 * - 镜像块：每块 16 字节，前加 2 字节块序号（低字节在前），逐块写 OTA2，上一块写成功后再写下一块。
 * 失败码：1 写失败，2 镜像读不到或为空，3 未连接或没有升级特征值，4 已退出升级。
 */
class OTADelegate {
    var device: PPDeviceModel? = null
    var client: BluetoothClient? = null
    var isOTA = false

    private var stateService: UUID? = null
    private var stateCharacter: UUID? = null
    private var ota1Service: UUID? = null
    private var ota1Character: UUID? = null
    private var ota2Service: UUID? = null
    private var ota2Character: UUID? = null

    fun bindDevice(deviceModel: PPDeviceModel?) {
        device = deviceModel
    }

    fun bindBleClient(bleClient: BluetoothClient?) {
        client = bleClient
    }

    fun targetResponseOTAState(service: UUID?, character: UUID?) {
        stateService = service
        stateCharacter = character
    }

    fun onResponseOTA1(service: UUID?, character: UUID?) {
        ota1Service = service
        ota1Character = character
    }

    fun onResponseOTA2(service: UUID?, character: UUID?) {
        ota2Service = service
        ota2Character = character
    }

    /**
     * Reports false without writing when the device address, client or state characteristic is
     * missing; otherwise it reports true only when the write returns REQUEST_SUCCESS.
     */
    fun enterInternalCodeMode(result: (Boolean) -> Unit) {
        val mac = device?.deviceMac
        val bleClient = client
        if (mac == null || bleClient == null || stateCharacter == null) {
            result(false)
            return
        }
        bleClient.write(mac, stateService, stateCharacter, ByteUtil.stringToBytes(ByteUtil.stringToHexString("AT+TTA"))) { code ->
            result(code == BluetoothClient.REQUEST_SUCCESS)
        }
    }

    /** 发送整个镜像；done(0) 为成功，否则为失败码。 */
    fun upgrade(image: ByteArray, done: (Int) -> Unit) {
        val mac = device?.deviceMac
        val bleClient = client
        if (mac == null || bleClient == null || ota1Character == null || ota2Character == null) {
            done(3)
            return
        }
        isOTA = true
        // Ceiling division: a 40-byte image gives (40 + 15) / 16 = 3 blocks of 16, 16 and 8 bytes;
        // an empty image gives 0, so success follows straight after the header write.
        val blocks = (image.size + BLOCK_LEN - 1) / BLOCK_LEN
        fun sendBlock(index: Int) {
            // Checked before every block, so exitUpgrade takes effect at the next block and does
            // not abort the write in flight.
            if (!isOTA) {
                done(4)
                return
            }
            if (index >= blocks) {
                isOTA = false
                done(0)
                return
            }
            val block = image.copyOfRange(index * BLOCK_LEN, minOf(image.size, (index + 1) * BLOCK_LEN))
            // Block 18 becomes hex 12, padded to 0012 and swapped to 1200, so bytes 12 00 prefix
            // the block data.
            val frame = ByteUtil.stringToBytes(ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(Integer.toHexString(index), 4))) + block
            bleClient.write(mac, ota2Service, ota2Character, frame) { code ->
                if (code == BluetoothClient.REQUEST_SUCCESS) sendBlock(index + 1) else {
                    isOTA = false
                    done(1)
                }
            }
        }
        Logger.d("OTADelegate upgrade size = ${image.size} blocks = $blocks")
        // Block 0 later resends these same first 16 bytes on OTA2.
        bleClient.write(mac, ota1Service, ota1Character, image.copyOfRange(0, minOf(image.size, BLOCK_LEN))) { code ->
            if (code == BluetoothClient.REQUEST_SUCCESS) sendBlock(0) else {
                isOTA = false
                done(1)
            }
        }
    }

    companion object {
        const val BLOCK_LEN = 16
    }
}
