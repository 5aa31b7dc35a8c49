/*
 * Loads a food image into an ImageView with Glide. It always applies CenterCrop, with rounded
 * corners as an option, and shows a bundled placeholder drawable when there is no usable URL,
 * while a URL is loading, or when that load fails.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalvavel.tangandiet.R

object RecipeFoodImageBinder {

    /**
     * 绑定食物图片。优先加载 [imageUrl]；为空或加载失败时回落
     * 默认占位图。
     *
     * [rounded]：为 true 时 CenterCrop + 圆角，否则仅 CenterCrop。
     */
    fun bind(
        imageView: ImageView,
        imageUrl: String?,
        imageRes: Int = 0,
        rounded: Boolean = true,
        cornerRadiusRes: Int = R.dimen.recipe_food_image_radius,
    ) {
        // The corner radius is read from a dimension resource as whole pixels, so it scales with
        // screen density.
        val requestOptions = if (rounded) {
            val radius = imageView.resources.getDimensionPixelSize(cornerRadiusRes)
            RequestOptions()
                .transform(CenterCrop(), RoundedCorners(radius))
        } else {
            RequestOptions().transform(CenterCrop())
        }
        val fallback = R.drawable.bg_recipe_food_placeholder

        // A whitespace-only URL is treated like null, so it shows the placeholder directly and
        // makes no network request.
        val normalizedUrl = imageUrl?.takeIf { it.isNotBlank() }
        if (normalizedUrl == null) {
            Glide.with(imageView)
                .load(fallback)
                .apply(requestOptions)
                .into(imageView)
            return
        }

        Glide.with(imageView)
            .load(normalizedUrl)
            .apply(requestOptions)
            .placeholder(fallback)
            .error(fallback)
            .into(imageView)
    }
}
