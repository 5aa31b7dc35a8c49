/*
 * Keeps the current shopping list in memory, with a checked map keyed by group, part and name. set
 * replaces everything and seeds each check from the item's default selection, and clear empties
 * it. selectedItemsByGroup reads the payload and the checks together.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.ShoppingListItem

/**
 * 食材采购清单会话缓存；家庭共享单时记录 familyGroupId。
 */
object ShoppingListSessionStore {
    var payload: ShoppingListData? = null
        private set
    var familyGroupId: String? = null
        private set
    var checks: MutableMap<String, Boolean> = LinkedHashMap()
        private set

    fun set(data: ShoppingListData, familyGroupId: String? = null) {
        payload = data
        // Blank ids are stored as null, so isFamilyMode returns false for them.
        this.familyGroupId = familyGroupId?.takeIf { it.isNotBlank() }
        checks = LinkedHashMap()
        data.groups.orEmpty().forEach { g ->
            val groupKey = g.key.orEmpty()
            g.items.orEmpty().forEach { item ->
                checks[itemKey(groupKey, item)] = item.defaultSelected == true
            }
        }
    }

    fun isFamilyMode(): Boolean = !familyGroupId.isNullOrBlank()

    fun clear() {
        payload = null
        familyGroupId = null
        checks = LinkedHashMap()
    }

    fun itemKey(groupKey: String, item: ShoppingListItem): String {
        val part = item.part?.takeIf { it.isNotBlank() } ?: "_"
        // A missing or blank part becomes "_", so group veg, no part and name tomato give
        // veg::_::tomato. Items that share all three parts share one check.
        return "$groupKey::$part::${item.name.orEmpty()}"
    }

    fun selectedCount(): Int {
        if (checks.isEmpty()) return 0
        return checks.values.count { it }
    }

    fun selectedItemsByGroup(): List<Pair<String, List<ShoppingListItem>>> {
        val data = payload ?: return emptyList()
        val out = mutableListOf<Pair<String, List<ShoppingListItem>>>()
        data.groups.orEmpty().forEach { group ->
            val groupKey = group.key.orEmpty()
            val title = group.title ?: groupKey
            val selected = group.items.orEmpty().filter { item ->
                checks[itemKey(groupKey, item)] == true
            }
            // Groups with no checked items are dropped, and a group's title falls back to its key.
            if (selected.isNotEmpty()) out.add(title to selected)
        }
        return out
    }
}
