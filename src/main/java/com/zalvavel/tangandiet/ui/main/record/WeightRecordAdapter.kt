/*
 * Binds a list of body metrics, each row comparing a previous and a current value with status tags
 * and a change arrow. Each bind fills the row in the same way: name and values, both status tags
 * through WeightMetricStatusMapper, then the change icon and color, then tap handlers. Taps on the
 * previous or current column call the matching callback with the item and the position captured at
 * bind time. Tags with no status stay INVISIBLE rather than GONE, so both columns keep the same
 * width.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemWeightMetricCompareBinding

class WeightRecordAdapter : BaseQuickAdapter<WeightMetricItem, WeightRecordAdapter.ViewHolder>() {
    class ViewHolder(
        val binding: ItemWeightMetricCompareBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /** 无状态时的不可见占位文字 */
        private const val STATUS_PLACEHOLDER = "标准"
    }

    /**
     * If a callback is left null, a tap on that column does nothing.
     */
    var onPreviousClick: ((WeightMetricItem, Int) -> Unit)? = null
    var onCurrentClick: ((WeightMetricItem, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: WeightMetricItem?) {
        // A null item leaves the holder exactly as it was from its previous bind.
        val currentItem = item ?: return
        holder.binding.tvMetricName.text = currentItem.name
        holder.binding.tvPreviousValue.text = currentItem.previousValue
        holder.binding.tvCurrentValue.text = currentItem.currentValue
        bindStatusTag(holder.binding.tvPreviousStatus, currentItem.previousStatusLabel)
        bindStatusTag(holder.binding.tvCurrentStatus, currentItem.currentStatusLabel)
        bindChange(holder, currentItem)
        val empty = holder.itemView.context.getString(R.string.weight_change_empty)
        // The middle section hides only when both values equal the "empty" string; if just one is
        // empty, it stays visible.
        holder.binding.llMid.isVisible = !(currentItem.previousValue == empty && currentItem.currentValue == empty)

        // The 1000 argument is the click interval passed to the Longan doOnClick helper.
        holder.binding.layoutPrevious.doOnClick(1000) {
            onPreviousClick?.invoke(currentItem, position)
        }
        holder.binding.layoutCurrent.doOnClick(1000) {
            onCurrentClick?.invoke(currentItem, position)
        }
    }

    private fun bindChange(holder: ViewHolder, item: WeightMetricItem) {
        val b = holder.binding
        val ctx = holder.itemView.context
        // UP shows red, DOWN the primary color. NONE ignores changeValue and always shows the
        // "empty" text in hint color.
        when (item.changeDirection) {
            WeightChangeDirection.UP -> {
                b.ivChangeIcon.isVisible = true
                b.ivChangeIcon.setImageResource(R.mipmap.icon_up3)
                // A null changeValue still shows the "empty" text next to the arrow.
                b.tvChangeValue.text = item.changeValue ?: ctx.getString(R.string.weight_change_empty)
                b.tvChangeValue.setTextColor(ctx.getColor(R.color.constitution_risk_red))
            }

            WeightChangeDirection.DOWN -> {
                b.ivChangeIcon.isVisible = true
                b.ivChangeIcon.setImageResource(R.mipmap.icon_down3)
                b.tvChangeValue.text = item.changeValue ?: ctx.getString(R.string.weight_change_empty)
                b.tvChangeValue.setTextColor(ctx.getColor(R.color.questionnaire_primary))
            }

            WeightChangeDirection.NONE -> {
                // GONE, not INVISIBLE, so the change text takes the icon's space.
                b.ivChangeIcon.isGone = true
                b.tvChangeValue.text = ctx.getString(R.string.weight_change_empty)
                b.tvChangeValue.setTextColor(ctx.getColor(R.color.recipe_detail_text_hint))
            }
        }
    }

    /**
     * 统一占位：无状态时以不可见的「标准」占位，保留标签所占空间。
     */
    private fun bindStatusTag(textView: TextView, statusLabel: String?) {
        // Null, blank and "无" labels fall through to the placeholder; any other label is styled
        // and made VISIBLE by the mapper.
        if (WeightMetricStatusMapper.styleOf(statusLabel) != null) {
            WeightMetricStatusMapper.bindStatusTag(textView, statusLabel)
            return
        }
        textView.text = STATUS_PLACEHOLDER
        // Setting visibility on every bind matters because recycled views may still be VISIBLE
        // from a styled item.
        textView.visibility = View.INVISIBLE
    }

    /**
     * The view is inflated with attachToParent set to false because RecyclerView attaches item
     * views itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemWeightMetricCompareBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
