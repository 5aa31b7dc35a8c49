/*
 * Saves the selected family table's group id through DataStoreManager, where an empty string means
 * no table is selected.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.manager.DataStoreManager

object FamilySelectedTableStore {
    private const val KEY_SELECTED_FAMILY_GROUP_ID = "cached_selected_family_group_id"

    fun getSelectedGroupId(): String =
        DataStoreManager.getData(KEY_SELECTED_FAMILY_GROUP_ID, "")

    /**
     * Null or blank ids are stored as empty, which has the same effect as clear().
     */
    fun setSelectedGroupId(groupId: String?) {
        DataStoreManager.putData(KEY_SELECTED_FAMILY_GROUP_ID, groupId?.takeIf { it.isNotBlank() }.orEmpty())
    }

    fun clear() {
        DataStoreManager.putData(KEY_SELECTED_FAMILY_GROUP_ID, "")
    }
}
