/*
 * Result of a gender update followed by a profile refresh. Success carries the possibly null
 * profile response, and Failed carries an optional message.
 */
package com.zalvavel.tangandiet.ui.main.mine

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.profile.UserProfile

sealed class GenderUpdateRefreshResult {
    data class Success(val profileResponse: ApiResponse<UserProfile>?) : GenderUpdateRefreshResult()

    data class Failed(val message: String?) : GenderUpdateRefreshResult()
}
