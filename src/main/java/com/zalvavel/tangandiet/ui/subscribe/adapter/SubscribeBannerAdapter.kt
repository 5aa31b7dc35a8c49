/*
 * Turns a list of BannerItem values into pages for the youth banner library. onCreateHolder
 * inflates one page view that fills the banner, and onBindView fills that page's slogan and image
 * for each item. For the slogan, the item's displaySlogan comes first. If it is blank, a string
 * resource is looked up in localSloganById by resolvedId. If neither is found, the text view is
 * hidden. Images load through BannerImageLoader, which uses one placeholder drawable for both
 * loading and failure.
 */
package com.zalvavel.tangandiet.ui.subscribe.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemSubscribeBannerBinding
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.ui.banner.BannerImageLoader
import com.youth.banner.adapter.BannerAdapter

class SubscribeBannerAdapter(
    items: List<BannerItem>,
    private val localSloganById: Map<String, Int> = emptyMap()
) : BannerAdapter<BannerItem, SubscribeBannerAdapter.BannerViewHolder>(items) {

    class BannerViewHolder(val binding: ItemSubscribeBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = ItemSubscribeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // 关键：让 itemView 充满 BannerView 的宽度
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return BannerViewHolder(binding)
    }

    override fun onBindView(
        holder: BannerViewHolder,
        data: BannerItem,
        position: Int,
        size: Int
    ) {
        val apiSlogan = data.displaySlogan
        // Looking up resolvedId returns null when the map has no entry for it, including with the
        // default empty map, so the second branch below is skipped.
        val localSloganRes = localSloganById[data.resolvedId]

        // Branches are tried in order, so a non-blank API slogan wins even when a local resource
        // also exists. A slogan of only whitespace counts as blank and falls through. Each branch
        // sets visibility because holders are reused, and a GONE left over from an earlier item
        // must be undone.
        when {
            apiSlogan.isNotBlank() -> {
                holder.binding.tvBannerSlogan.visibility = View.VISIBLE
                holder.binding.tvBannerSlogan.text = apiSlogan
            }
            localSloganRes != null -> {
                holder.binding.tvBannerSlogan.visibility = View.VISIBLE
                holder.binding.tvBannerSlogan.setText(localSloganRes)
            }
            else -> {
                holder.binding.tvBannerSlogan.visibility = View.GONE
            }
        }

        val imageUrl = data.resolvedImageUrl
        // An empty URL skips the loader and shows the placeholder directly. Setting it here also
        // replaces any image this reused holder kept from the item it showed before.
        if (imageUrl.isNotEmpty()) {
            BannerImageLoader.load(
                holder.binding.ivBannerImage,
                imageUrl,
                R.drawable.bg_recipe_food_placeholder,
                R.drawable.bg_recipe_food_placeholder
            )
        } else {
            holder.binding.ivBannerImage.setImageResource(R.drawable.bg_recipe_food_placeholder)
        }
    }
}
