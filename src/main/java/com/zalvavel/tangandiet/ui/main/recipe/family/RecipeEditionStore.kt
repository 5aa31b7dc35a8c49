package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.manager.DataStoreManager

/**
 * Persists the user’s recipe edition choice (personal vs family) in [DataStoreManager].
 */
object RecipeEditionStore {

    /** Last persisted intent (used as fallback when the server subscription has not loaded yet). */
    fun rememberedPersonalOrDefaultFamily(): Boolean =
        DataStoreManager.getData("cached_recipe_edition_personal", false)

    /**
     * Resolves which edition the tab should show. Family plan tiers 3 / 6 never show personal.
     * Otherwise, once [subscriptionLoaded] is true, VIP users get personal; else the persisted
     * choice is used.
     */
    fun resolvePreferredPersonal(
        subscriptionLoaded: Boolean,
        isVip: Boolean,
        tier: String?,
        familyPlanTier: Int? = null,
    ): Boolean {
        // Matching ignores case and surrounding spaces; a null tier becomes empty and matches
        // neither family tier.
        val t = tier?.trim()?.lowercase().orEmpty()
        // The string tier counts only for VIP users, while familyPlanTier 3 or 6 always forces
        // family.
        if (familyPlanTier == 3 || familyPlanTier == 6 || (isVip && (t == "family3" || t == "family6"))) {
            return false
        }
        if (subscriptionLoaded && isVip) {
            return true
        }
        // When nothing was saved, this yields false, meaning family.
        return rememberedPersonalOrDefaultFamily()
    }

    fun setPersonalEdition(personal: Boolean) {
        DataStoreManager.putData("cached_recipe_edition_personal", personal)
    }

    fun clear() {
        DataStoreManager.removeData("cached_recipe_edition_personal")
    }
}
