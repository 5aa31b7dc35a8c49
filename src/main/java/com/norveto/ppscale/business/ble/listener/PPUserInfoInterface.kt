/*
 * Callbacks that report the results of syncing, confirming, deleting and listing users on the
 * scale; each has an empty default, so implementers override only what they need.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.vo.PPUserModel

/** 秤上用户信息的同步、确认、删除与读取结果。 */
interface PPUserInfoInterface {
    fun syncUserInfoSuccess() {}

    fun syncUserInfoFail() {}

    fun confirmCurrentUserInfoSuccess() {}

    fun confirmCurrentUserInfoFail() {}

    fun deleteUserInfoSuccess(userModel: PPUserModel?) {}

    fun deleteUserInfoFail(userModel: PPUserModel?) {}

    fun getUserListByUserModelSuccess(userList: List<PPUserModel>?) {}
}
