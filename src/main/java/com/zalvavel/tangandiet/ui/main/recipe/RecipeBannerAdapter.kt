/*
 * Turns a list of banner items into full-size image pages for a carousel. Each page loads its
 * remote URL through BannerImageLoader. When the URL is empty, it shows a local drawable looked up
 * by item id, or the placeholder. In fit-XY mode, the first positive image size from either path
 * goes once to onImageSize, guarded by the shared reportedSize flag.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader
import com.youth.banner.adapter.BannerAdapter

/**
 * 食谱轮播：默认 CENTER_CROP 填满容器。
 * [fitXyAdaptiveHeight] 时 FIT_XY 铺满，并通过 [onImageSize] 回调一次图片尺寸。
 */
class RecipeBannerAdapter(
    images: List<BannerItem>,
    private val localImageById: Map<String, Int> = emptyMap(),
    private val fitXyAdaptiveHeight: Boolean = false,
    private val onImageSize: ((Int, Int) -> Unit)? = null
) : BannerAdapter<BannerItem, RecipeBannerAdapter.BannerViewHolder>(images) {

    /**
     * Set once the size callback fires and never reset, so later binds and items report nothing.
     */
    private var reportedSize = false

    class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_XY stretches the image over the whole container, while CENTER_CROP fills it by
            // cropping; the loader gets the matching centerCrop flag.
            scaleType = if (fitXyAdaptiveHeight) {
                ImageView.ScaleType.FIT_XY
            } else {
                ImageView.ScaleType.CENTER_CROP
            }
        }
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerItem, position: Int, size: Int) {
        // Reports the first valid image size only once
        val notifySize: ((Int, Int) -> Unit)? = if (fitXyAdaptiveHeight && !reportedSize) {
            { w, h ->
                if (!reportedSize && w > 0 && h > 0) {
                    // Re-checked inside the callback because it may run after another bind has
                    // already reported.
                    reportedSize = true
                    onImageSize?.invoke(w, h)
                }
            }
        } else {
            null
        }
        val remote = data.resolvedImageUrl
        if (remote.isNotEmpty()) {
            BannerImageLoader.load(
                holder.imageView,
                remote,
                R.drawable.bg_recipe_food_placeholder,
                centerCrop = !fitXyAdaptiveHeight,
                onSuccessDp = notifySize
            )
        } else {
            // For an empty URL, use the bundled drawable mapped by resolvedId, or the placeholder
            // when that id has no entry.
            val local = localImageById[data.resolvedId]
            if (local != null) {
                holder.imageView.setImageResource(local)
            } else {
                holder.imageView.setImageResource(R.drawable.bg_recipe_food_placeholder)
            }
            if (notifySize != null) {
                val d = holder.imageView.drawable
                if (d != null) {
                    val w = d.intrinsicWidth
                    val h = d.intrinsicHeight
                    // Drawables with no intrinsic size return -1 and are skipped, leaving the
                    // report for a later bind.
                    if (w > 0 && h > 0) {
                        notifySize(w, h)
                    }
                }
            }
        }
    }
}
