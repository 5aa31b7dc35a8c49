/*
 * Thin suspend wrappers that pack arguments into request models and call the network client; each
 * returns null when mNetWork is null.
 */
package com.zalvavel.tangandiet.ui.login

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.auth.OneClickLoginRequest
import com.zalvavel.tangandiet.models.auth.PhoneLoginRequest
import com.zalvavel.tangandiet.models.auth.SendCodeRequest

class LoginRepository : BaseRepository() {
    /**
     * purpose defaults to "login" when the caller gives none.
     */
    suspend fun sendCode(phone: String, purpose: String = "login") =
        mNetWork?.sendCode(SendCodeRequest(phone = phone, purpose = purpose))

    suspend fun loginWithPhone(phone: String, code: String) =
        mNetWork?.loginWithPhone(PhoneLoginRequest(phone = phone, code = code))

    suspend fun loginWithOneClick(accessToken: String) =
        mNetWork?.loginWithOneClick(OneClickLoginRequest(accessToken))

    /**
     * The optional id goes through ProxyUserId.orNull before the call.
     */
    suspend fun getProfile(userId: String? = null) =
        mNetWork?.getProfile(ProxyUserId.orNull(userId))

    /**
     * 删除账号。
     */
    suspend fun deleteAccount() = mNetWork?.deleteAccount()
}
