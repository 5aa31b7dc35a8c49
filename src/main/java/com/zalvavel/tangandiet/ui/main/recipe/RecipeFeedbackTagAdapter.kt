/*
 * Shows a list of string resource ids as selectable tag rows in a RecyclerView and tracks which
 * rows are selected by adapter position. submitTags replaces the list and then rebuilds the
 * selection. toggleItem and clearSelection change the selection and rebind only the rows they
 * touch. getSelectedLabels turns the selected positions into label text. The selection holds
 * positions rather than resource ids, so it is only meaningful for the list currently shown.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemRecipeFeedbackTagBinding

class RecipeFeedbackTagAdapter : BaseQuickAdapter<Int, RecipeFeedbackTagAdapter.ViewHolder>() {

    companion object {
        /**
         * The index of each id in this list is the position used for selection.
         */
        val ATE_TAGS = listOf(
            R.string.recipe_feedback_tag_rich,
            R.string.recipe_feedback_tag_easy_cook,
            R.string.recipe_feedback_tag_taste_fit,
            R.string.recipe_feedback_tag_full,
            R.string.recipe_feedback_tag_comfort,
            R.string.recipe_feedback_tag_bad_taste,
            R.string.recipe_feedback_tag_hard_cook,
            R.string.recipe_feedback_tag_hard_cook2,
            R.string.recipe_feedback_tag_hard_cook3,
        )

        val SKIP_TAGS = listOf(
            R.string.recipe_feedback_tag_bad_taste,
            R.string.recipe_feedback_tag_no_cook,
            R.string.recipe_feedback_tag_missing_ingredient,
            R.string.recipe_feedback_tag_hard_cook,
            R.string.recipe_feedback_tag_travel,
            R.string.recipe_feedback_tag_dinner,
        )
    }

    /**
     * Holds positions, not resource ids. Submitting a different list clears and refills it.
     */
    private val selectedPositions = mutableSetOf<Int>()

    class ViewHolder(binding: ItemRecipeFeedbackTagBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTag: TextView = binding.tvFeedbackTag
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecipeFeedbackTagBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: Int?) {
        item?.let {
            holder.tvTag.setText(it)
            // The selected state is set on every bind, so notifyItemChanged is enough to refresh a
            // row's highlight.
            holder.tvTag.isSelected = selectedPositions.contains(position)
        }
    }

    fun submitTags(tags: List<Int>, selected: Collection<Int> = emptyList()) {
        // The selection is rebuilt in the commit callback, so it applies to the new list. Example:
        // with 6 tags and selected [1, 7], only 1 is kept.
        submitList(tags) {
            selectedPositions.clear()
            // Only keep selections that point into the new tag list
            selectedPositions.addAll(selected.filter { it in tags.indices })
            // Rebinds every row, because the selection can change on rows whose item stayed the
            // same.
            notifyDataSetChanged()
        }
    }

    fun toggleItem(position: Int) {
        // Positions such as -1, or any value at or past itemCount, are ignored.
        if (position !in 0 until itemCount) return
        if (position in selectedPositions) {
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        notifyItemChanged(position)
    }

    fun clearSelection() {
        if (selectedPositions.isEmpty()) return
        // The copy is taken before clearing so that only the rows that were selected get rebound.
        val changed = selectedPositions.toList()
        selectedPositions.clear()
        changed.forEach(::notifyItemChanged)
    }

    fun getSelectedLabels(context: Context): List<String> {
        // Sorting puts the labels in list order, whatever order they were toggled in. Labels that
        // are blank after trimming are dropped.
        return selectedPositions.sorted()
            .map { getItem(it) as Int }
            .map { context.getString(it).trim() }
            .filter { it.isNotEmpty() }
    }
}
