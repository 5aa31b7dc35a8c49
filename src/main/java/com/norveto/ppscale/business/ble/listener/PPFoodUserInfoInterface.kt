/*
 * Reports success with a nullable user list, or failure; both default to doing nothing.
 */
package com.norveto.ppscale.business.ble.listener

import com.norveto.ppscale.vo.PPKorreUserModel

public interface PPFoodUserInfoInterface {
    fun getFoodUserListSuccess(userList: List<PPKorreUserModel>?){}
    fun getFoodUserListFail() {}
}
