/*
 * Lists the three recipe food actions: buy, refresh and info.
 */
package com.zalvavel.tangandiet.ui.main.recipe

enum class RecipeFoodAction {
    BUY,
    REFRESH,
    INFO
}
