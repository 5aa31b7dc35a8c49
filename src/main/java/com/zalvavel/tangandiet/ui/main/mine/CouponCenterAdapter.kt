/*
 * Renders each CouponItem as an image card. Glide loads the coupon image, and a placeholder is
 * shown when the coupon has no image URL. Taps on cards that are not pending are passed to
 * onUseClick, which the activity sets.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemCouponBinding
import com.zalvavel.tangandiet.models.coupon.CouponItem

/**
 * 折扣券列表适配器。
 *
 * 负责把 [CouponItem] 渲染为券面图片卡片，点击非待处理状态的卡片会回调当前券。
 */
class CouponCenterAdapter : BaseQuickAdapter<CouponItem, CouponCenterAdapter.ViewHolder>() {

    /**
     * When this is null, taps on cards do nothing.
     */
    var onUseClick: ((CouponItem) -> Unit)? = null

    /**
     * 绑定券面图片与点击状态，点击时将当前券回传给页面层处理。
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CouponItem?) {
        // Null items are skipped and the holder is left unbound.
        item ?: return
        val binding = holder.binding
        val couponImageUrl = item.displayImageUrl
        if (couponImageUrl.isNullOrBlank()) {
            // Clearing cancels any Glide load still pending on a recycled view, so an old image
            // cannot overwrite the placeholder.
            Glide.with(binding.ivCoupon).clear(binding.ivCoupon)
            binding.ivCoupon.setImageResource(R.mipmap.icon_coupon_empty)
        } else {
            Glide.with(binding.ivCoupon)
                .load(couponImageUrl)
                .dontTransform()
                .into(binding.ivCoupon)
        }
        if (item.pending) {
            // Holders are recycled, so the listener is removed explicitly; otherwise a pending
            // card could keep a previous item's listener.
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
        } else {
            binding.root.isClickable = true
            binding.root.setOnClickListener { onUseClick?.invoke(item) }
        }
    }

    /**
     * 创建折扣券列表项视图。
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        // The view is not attached here because RecyclerView attaches it itself.
        val binding = ItemCouponBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * 折扣券列表项的 ViewBinding 容器。
     */
    class ViewHolder(val binding: ItemCouponBinding) : RecyclerView.ViewHolder(binding.root)
}
