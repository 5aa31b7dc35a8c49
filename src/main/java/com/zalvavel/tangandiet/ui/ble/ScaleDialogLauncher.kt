/*
 * Opens the scale detail popup by delegating to RecipeDialogLauncher.
 */
package com.zalvavel.tangandiet.ui.ble

import android.content.Context
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher

/**
 * 打开体脂秤详情弹层。
 */
object ScaleDialogLauncher {

    fun showProductDialog(context: Context) {
        RecipeDialogLauncher.openScaleDetail(context)
    }
}
