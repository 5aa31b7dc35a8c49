/*
 * Sets an ImageView's scale and rotation pivot to its center, once layout has given it a real
 * size.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.ImageView

// Centers the image's pivot after its first layout, then stops listening.
class RecipeDetailPivotLayoutListener(private val imageView: ImageView) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first means later layouts, even ones that resize the image, leave the
        // pivot as set here.
        v.removeOnLayoutChangeListener(this)
        // Reads imageView's own size, not v's; for example, 300 by 200 gives a pivot of (150,
        // 100).
        imageView.pivotX = imageView.width / 2f
        imageView.pivotY = imageView.height / 2f
    }
}
