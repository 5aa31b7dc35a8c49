/*
 * Keeps one boolean in DataStoreManager under a single key, defaulting to false; clear writes
 * false rather than removing the key.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import com.zalvavel.tangandiet.manager.DataStoreManager

/** 是否跳过轻断食介绍页 */
object FastingIntroPrefs {
    private const val KEY = "fasting_skip_intro"

    fun shouldSkip(): Boolean =
        DataStoreManager.getData(KEY, false)

    fun setSkip(skip: Boolean) {
        DataStoreManager.putData(KEY, skip)
    }

    fun clear() {
        DataStoreManager.putData(KEY, false)
    }
}
