/*
 * Sorts recipe foods into three fixed categories by matching slot text first, then each tag's
 * text; text matching none gives null.
 */
package com.zalvavel.tangandiet.ui.main.recipe

object LunchLeftoverCategories {
    const val MAIN_MEAT = "大荤"
    const val HALF_MEAT = "半荤半素"
    const val VEG = "纯素"

    val SUPPORTED: Set<String> = setOf(MAIN_MEAT, HALF_MEAT, VEG)

    // Maps a free-form slot or tag text to one of the supported categories, or null if none matches.
    fun normalize(slot: String?): String? {
        val value = slot?.trim().orEmpty()
        if (value.isEmpty()) return null
        return when {
            // Branches are tried in order, so text that contains both MAIN_MEAT and VEG yields
            // MAIN_MEAT.
            value == MAIN_MEAT || value.contains(MAIN_MEAT) -> MAIN_MEAT
            value == HALF_MEAT || value.contains(HALF_MEAT) || value.contains("半荤") -> HALF_MEAT
            value == VEG || value.contains(VEG) || value.contains("素菜") || value == "素" -> VEG
            else -> null
        }
    }

    fun categoryOf(food: RecipeFoodDisplay): String? {
        // A matching slot overrides tags; otherwise the first tag, in list order, that normalizes
        // wins.
        normalize(food.slot)?.let { return it }
        return food.tags.firstNotNullOfOrNull { normalize(it.text) }
    }

    fun isSupported(slot: String?): Boolean = normalize(slot) != null
}
