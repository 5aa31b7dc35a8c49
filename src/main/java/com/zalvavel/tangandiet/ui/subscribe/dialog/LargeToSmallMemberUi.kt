package com.zalvavel.tangandiet.ui.subscribe.dialog

/**
 * 大转小「解除成员」流程数据
 */
data class LargeToSmallMemberUi(
    val userId: String,
    /** 成员名称 */
    val name: String,
    /** 接力选择页副标题 */
    val listSubtitle: String,
    /** 删除确认页副标题 */
    val deleteSubtitle: String,
    val avatarRes: Int,
    val isAdmin: Boolean,
    /** 离线添加：删除页显示「删除后不可恢复」 */
    val isLocal: Boolean
)
