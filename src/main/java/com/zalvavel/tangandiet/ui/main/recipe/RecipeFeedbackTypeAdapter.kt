/*
 * Lists feedback type options as a single-choice list keyed by each option's resolvedIndex rather
 * than by its row position. submit replaces the list and rebinds every row. A tap updates
 * selectedIndex, rebinds and reports the option through onSelect, and selectedOption finds the
 * current choice again by that index.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvavel.tangandiet.databinding.ItemRecipeFeedbackTypeBinding
import com.zalvavel.tangandiet.models.feedback.FeedbackOption

/** 菜谱反馈类型列表（单选高亮） */
class RecipeFeedbackTypeAdapter(
    private val onSelect: (FeedbackOption) -> Unit,
) : RecyclerView.Adapter<RecipeFeedbackTypeAdapter.VH>() {

    private val items = mutableListOf<FeedbackOption>()
    private var selectedIndex: Int? = null

    fun submit(options: List<FeedbackOption>, selected: Int? = selectedIndex) {
        items.clear()
        items.addAll(options)
        // selected defaults to the current selection, so a re-submit keeps the earlier choice.
        // Only when that is null is the first option's index used, and only if it is positive: a
        // first index of 0 leaves nothing selected, while a first index of 2 selects 2.
        selectedIndex = selected ?: options.firstOrNull()?.resolvedIndex?.takeIf { it > 0 }
        notifyDataSetChanged()
    }

    fun selectedOption(): FeedbackOption? =
        items.firstOrNull { it.resolvedIndex == selectedIndex }

    class VH(val binding: ItemRecipeFeedbackTypeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            ItemRecipeFeedbackTypeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.binding.tvType.text = item.resolvedText
        holder.binding.ivRadio.isSelected = selectedIndex != null && item.resolvedIndex == selectedIndex
        holder.binding.root.setOnClickListener {
            // Tapping the row that is already selected does nothing, so onSelect fires only when
            // the choice changes.
            if (selectedIndex != item.resolvedIndex) {
                selectedIndex = item.resolvedIndex
                notifyDataSetChanged()
                onSelect(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
