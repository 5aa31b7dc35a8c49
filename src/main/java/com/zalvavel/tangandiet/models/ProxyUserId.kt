package com.zalvavel.tangandiet.models

/**
 * 代操作用户 id：编辑家庭成员时传该成员 id；为空时传 null，接口按当前登录用户处理。
 */
object ProxyUserId {

    fun orNull(userId: String?): String? = userId?.trim()?.takeIf { it.isNotEmpty() }
}
