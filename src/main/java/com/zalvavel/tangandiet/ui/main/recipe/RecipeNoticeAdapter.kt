/*
 * Supplies recipe notice cards to a RecyclerView and repeats lists of two or more notices so
 * scrolling seems endless. submitList replaces the backing list and refreshes every row.
 * getItemCount reports the repeated count, and realIndex folds each position back into the list.
 * initialPosition depends on the current size, so read it after submitList. Taps are forwarded
 * through onNoticeClick.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.databinding.ItemRecipeNoticeBinding
import com.zalvavel.tangandiet.models.recipe.RecipeNoticeItem

class RecipeNoticeAdapter : RecyclerView.Adapter<RecipeNoticeAdapter.ViewHolder>() {

    companion object {
        private const val LOOP_MULTIPLIER = 1000
    }

    private val items = mutableListOf<RecipeNoticeItem>()

    var onNoticeClick: ((RecipeNoticeItem) -> Unit)? = null

    fun submitList(list: List<RecipeNoticeItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    val realCount: Int
        get() = items.size

    // Starts in the middle of the repeated range so the list can be scrolled both ways
    fun initialPosition(): Int {
        val size = items.size
        return if (size <= 1) {
            0
        } else {
            // With 3 notices this gives 3 * 500 = 1500, a multiple of size, so the start shows the
            // first notice with 1500 positions on either side.
            size * (LOOP_MULTIPLIER / 2)
        }
    }

    // Maps a looped adapter position back to an index into items
    private fun realIndex(position: Int): Int {
        val size = items.size
        if (size == 0) {
            return 0
        }
        // Adding size before the second modulo keeps the index within 0 until size even for a
        // negative position, e.g. -1 with size 3 gives 2.
        return ((position % size) + size) % size
    }

    // More than one notice is repeated LOOP_MULTIPLIER times to emulate endless scrolling
    override fun getItemCount(): Int {
        val size = items.size
        return when {
            size <= 1 -> size
            else -> size * LOOP_MULTIPLIER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecipeNoticeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Overrides the inflated params so each card fills the whole parent.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With an empty list realIndex returns 0, getOrNull gives null and binding stops.
        val item = items.getOrNull(realIndex(position)) ?: return
        holder.tvTitle.text = item.title
        holder.tvBody.text = item.body
        // The lambda captures the item bound now, so a recycled holder reports its latest notice.
        holder.layoutCard.setOnClickListener { onNoticeClick?.invoke(item) }
    }

    class ViewHolder(binding: ItemRecipeNoticeBinding) : RecyclerView.ViewHolder(binding.root) {
        val layoutCard: FrameLayout = binding.layoutNoticeCard
        val tvTitle: TextView = binding.tvTitle
        val tvBody: TextView = binding.tvBody
    }
}
