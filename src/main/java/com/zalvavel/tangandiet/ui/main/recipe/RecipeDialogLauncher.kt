/*
 * Single entry point for opening the recipe detail screen. Locally built details are handed whole
 * to RecipeDetailActivity. Id-based opens first check connectivity and pass only the dish id and a
 * hero image. Name-based opens send the oil name to a fixed id and otherwise ask
 * RecipeDetailProvider.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.recipe.RecipeDish
import com.zalvavel.tangandiet.utils.NetworkUtils

/** 统一打开食谱独立详情页。 */
object RecipeDialogLauncher {

    fun showForName(context: Context, @StringRes nameRes: Int) {
        // The oil name has no entry in RecipeDetailProvider, so it is sent to the fixed-id path
        // before the lookup.
        if (nameRes == R.string.recipe_food_oil_name) {
            openOilDetail(context)
            return
        }
        // An unknown name ends here silently: no screen opens and no message is shown.
        val detail = RecipeDetailProvider.getByNameRes(context, nameRes) ?: return
        openRecipeDetail(context, detail)
    }

    fun showFromDish(
        context: Context,
        dish: RecipeDish,
        @DrawableRes heroImageRes: Int
    ) {
        openRecipeDetail(context, RecipeDetailMapper.fromDish(dish, heroImageRes, context))
    }

    /**
     * Needs no network check because the detail is already complete.
     */
    fun openRecipeDetail(
        context: Context,
        detail: RecipeDetail
    ) {
        context.startActivity(RecipeDetailActivity.createIntent(context, detail))
    }

    /**
     * Only this overload checks connectivity. The fixed-id helpers below all go through it and use
     * the placeholder image.
     */
    fun openRecipeDetail(
        context: Context,
        dishId: String,
        @DrawableRes heroImageRes: Int = R.drawable.bg_recipe_food_placeholder
    ) {
        // When offline, a short toast is shown and no activity is started.
        if (!ensureNetwork(context)) return
        context.startActivity(RecipeDetailActivity.createIntent(context, dishId, heroImageRes))
    }

    fun openOilDetail(context: Context) {
        openRecipeDetail(context, "fixed-direct-drinking-oil")
    }

    fun openVinegarDetail(context: Context) {
        openRecipeDetail(context, "fixed-vinegar")
    }

    fun openScaleDetail(context: Context) {
        openRecipeDetail(context, "fixed-body-fat-scale")
    }

    fun openSeasoningDetail(context: Context) {
        openRecipeDetail(context, "fixed-seasoning-set")
    }

    /**
     * Kept for older callers. Note that it opens the oil detail, not openSeasoningDetail.
     */
    @Deprecated(message = "已改为独立详情页", replaceWith = ReplaceWith("openOilDetail(context)"))
    fun showSeasoningDialog(context: Context) {
        openOilDetail(context)
    }

    @Deprecated(message = "已改为独立详情页", replaceWith = ReplaceWith("openVinegarDetail(context)"))
    fun showVinegarDialog(context: Context) {
        openVinegarDetail(context)
    }

    /**
     * Returns true only when NetworkUtils reports a connection. Otherwise it shows a toast and
     * returns false.
     */
    private fun ensureNetwork(context: Context): Boolean {
        if (NetworkUtils.isConnected()) return true
        Toaster.showShort(context.getString(R.string.server_connection_abnormal))
        return false
    }
}
