/*
 * Builds one Glide request per call. It adds placeholder and error drawables only when their ids
 * are non-zero and chooses centerCrop or fitCenter. It can also report the loaded drawable's size
 * before the drawable is shown.
 */
package com.zalvavel.tangandiet.ui.banner

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Banner 图片加载（Glide）。[onSuccessDp] 在加载成功后回调图片的宽高（dp）。
 */
object BannerImageLoader {

    fun load(
        imageView: ImageView,
        url: String?,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = placeholder,
        centerCrop: Boolean = true,
        onSuccessDp: ((Int, Int) -> Unit)? = null,
    ) {
        var request = Glide.with(imageView).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder)
        // error defaults to placeholder, so passing only a placeholder also shows it on failure; 0
        // means no drawable for either.
        if (error != 0) request = request.error(error)
        request = if (centerCrop) request.centerCrop() else request.fitCenter()
        if (onSuccessDp != null) {
            val density = imageView.resources.displayMetrics.density
            request = request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean = false

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    // Intrinsic pixel sizes are divided by density and truncated. Example: a
                    // 720x360 drawable at density 2.0 reports 360x180, and a width of 301 px at
                    // 2.0 gives 150.
                    onSuccessDp((resource.intrinsicWidth / density).toInt(), (resource.intrinsicHeight / density).toInt())
                    // Returning false lets Glide still place the drawable into the view after the
                    // callback.
                    return false
                }
            })
        }
        request.into(imageView)
    }
}
