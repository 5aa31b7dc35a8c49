/*
 * Chooses the list icon for a message: fromApi turns the raw category string into a type, and
 * iconRes maps each type to its mipmap.
 */
package com.zalvavel.tangandiet.ui.main.message

import com.zalvavel.tangandiet.R

/**
 * 消息中心列表项图标；与接口 `category` 字段映射见下。
 */
enum class MessageIconType {
    /** 成员 */
    MEMBER,
    /** 系统 */
    SYSTEM,
    /** 工单 */
    TICKET,

    /** 家庭 */
    FAMILY;

    fun iconRes(): Int = when (this) {
        MEMBER -> R.mipmap.ic_msg_member
        SYSTEM -> R.mipmap.ic_msg_system
        TICKET -> R.mipmap.ic_msg_gongdan
        FAMILY -> R.mipmap.ic_msg_home
    }

    companion object {
        /**
         * Trims and lowercases before matching; null, blank or unknown values fall back to SYSTEM.
         * For example, " Ticket " gives TICKET and "all" gives SYSTEM.
         */
        fun fromApi(category: String?): MessageIconType = when (category?.trim()?.lowercase()) {
            "member" -> MEMBER
            "family" -> FAMILY
            "ticket" -> TICKET
            else -> SYSTEM
        }
    }
}
