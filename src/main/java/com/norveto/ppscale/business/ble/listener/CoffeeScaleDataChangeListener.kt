/*
 * Single-method callback that hands the implementer a coffee scale reading and its device, either
 * of which may be null.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.vo.PPCoffeeScaleDataModel

interface CoffeeScaleDataChangeListener {
    /**
     * 咖啡秤数据回调监听
     * @param coffeeScaleData 咖啡秤数据
     * @param deviceModel 设备信息
     */
    fun onCoffeeScaleDataReceived(coffeeScaleData: PPCoffeeScaleDataModel?, deviceModel: PPDeviceModel?)
}
