/*
 * Button behaviours that SubscribeCtaResolver chooses among.
 */
package com.zalvavel.tangandiet.ui.subscribe

enum class SubscribeCtaAction {
    OPEN,
    CURRENT,
    UPGRADE,
    CHANGE,
    NO_DOWNGRADE,
    RESTORE_AUTO_RENEW
}
