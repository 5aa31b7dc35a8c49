/*
 * Pairs each message category constant with a lowercase string kept in apiValue.
 */
package com.zalvavel.tangandiet.ui.main.message

enum class MessageCategory(val apiValue: String) {
    ALL("all"),
    FAMILY("family"),
    MEMBER("member"),
    SYSTEM("system"),
    TICKET("ticket"),
}
