/*
 * Persists a successful login: the bearer token, the user id when present, the basic profile
 * identity, then the login flag.
 */
package com.zalvavel.tangandiet.ui.login

import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.PhoneLoginData

object LoginSessionHelper {

    fun save(response: ApiResponse<PhoneLoginData>) {
        // A response without data saves nothing.
        val data = response.data ?: return
        save(data)
    }

    fun save(data: PhoneLoginData) {
        DataStoreManager.putData("authorization", "Bearer ${data.token}")
        // The id is stored only when non-blank, while the identity call below still receives the
        // raw values.
        data.user?.id
            ?.takeIf { it.isNotBlank() }
            ?.let { DataStoreManager.putData("user_id", it) }
        AppSessionManager.saveBasicProfileIdentity(
            data.user?.id,
            data.user?.nickname,
            data.user?.phone,
        )
        DataStoreManager.putData("is_login", true)
    }
}
