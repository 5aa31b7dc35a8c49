/*
 * Callers branch on the two subclasses; Failure may carry a null message.
 */
package com.zalvavel.tangandiet.ui.main.mine

/**
 * 头像上传结果：成功带新的头像地址，失败带可展示的错误信息（可能为空）。
 */
sealed class AvatarChangeResult {
    data class Success(val avatarUrl: String) : AvatarChangeResult()

    data class Failure(val message: String?) : AvatarChangeResult()
}
