/*
 * Classifies recipe dishes by id, and for seasoning also by name, to decide which UI features
 * apply. Oil, vinegar, scale and seasoning entries get no preference or detail banner. Oil, scale
 * and seasoning get flagship buy, but vinegar does not.
 */
package com.zalvavel.tangandiet.ui.main.recipe

object RecipeFixedDishIds {
    const val OIL = "fixed-direct-drinking-oil"
    const val VINEGAR = "fixed-vinegar"
    const val SCALE = "fixed-body-fat-scale"
    const val SEASONING = "fixed-seasoning-set"

    fun isOilVinegarOrScale(dishId: String?): Boolean {
        if (dishId.isNullOrBlank()) return false
        return dishId == OIL || dishId == VINEGAR || dishId == SCALE
    }

    fun isSeasoning(dishId: String?, dishName: String? = null): Boolean {
        if (dishId == SEASONING) return true
        val name = dishName.orEmpty()
        // A name match counts seasoning sets with other ids, and a null name counts as empty so it
        // never matches.
        return name.contains("调料套装") || (name.contains("调料") && name.contains("甄选"))
    }

    fun supportsPreference(dishId: String?, dishName: String? = null): Boolean {
        // A blank id always yields false, even when a name is given.
        return (!dishId.isNullOrBlank() || !dishName.isNullOrBlank()) &&
            !isOilVinegarOrScale(dishId) && !isSeasoning(dishId, dishName) &&
            !dishId.isNullOrBlank()
    }

    fun supportsDetailBanner(dishId: String?, dishName: String? = null): Boolean =
        supportsPreference(dishId, dishName)

    fun supportsFlagshipBuy(dishId: String?, dishName: String? = null): Boolean =
        dishId == OIL || dishId == SCALE || isSeasoning(dishId, dishName)
}
