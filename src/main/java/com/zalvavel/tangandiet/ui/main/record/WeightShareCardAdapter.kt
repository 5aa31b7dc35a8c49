/*
 * Shows a list of image URL strings as cards, one image per item, loaded with Glide. The
 * ViewHolder looks up its ImageView once when the card layout is inflated, so binding only has to
 * load or clear one image per item.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R

/**
 * 体重分享卡片列表适配器。
 */
class WeightShareCardAdapter : BaseQuickAdapter<String, WeightShareCardAdapter.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with attachToRoot false lets the RecyclerView attach the item view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_weight_share_card, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: String?) {
        // For a null or blank URL nothing is loaded, any pending load is cleared and the ImageView is emptied.
        val url = item?.takeIf { it.isNotBlank() } ?: run {
            Glide.with(holder.imageView).clear(holder.imageView)
            holder.imageView.setImageDrawable(null)
            return
        }
        // Loading into the same view replaces any earlier request for it, so a recycled card never
        // shows a stale image.
        Glide.with(holder.imageView).load(url).into(holder.imageView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_card)
    }
}
