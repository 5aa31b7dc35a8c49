/*
 * Callbacks for delete and sync outcomes and for the food number list; all default to doing
 * nothing.
 */
package com.norveto.ppscale.business.ble.listener

import com.norveto.ppscale.vo.PPKorreFoodInfo

public interface PPFoodInfoInterface {
    fun deleteFoodInfoSuccess() {}
    fun deleteFoodInfoFail() {}
    fun syncFoodInfoSuccess() {}
    fun syncFoodInfoFail() {}
    fun getFoodNumberList(infos: List<PPKorreFoodInfo?>?) {}
}
