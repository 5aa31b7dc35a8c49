/*
 * Renders region rows as an optional letter plus a name, and marks the row whose name equals the
 * stored selected name with the primary text color and a visible check icon. The owner replaces
 * the whole list and selection at once through submit, can then ask indexOfName for a scroll
 * position, and receives the tapped row's item through the constructor callback.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemHomeTasteRegionBinding

/**
 * 首页口味-地区选择列表适配器
 */
class HomeTasteRegionAdapter(
    private val onItemClick: (RegionListItem) -> Unit
) : RecyclerView.Adapter<HomeTasteRegionAdapter.VH>() {

    private val items = mutableListOf<RegionListItem>()
    /**
     * Matched by name equality, so if two rows share a name both are drawn as selected.
     */
    private var selectedName: String? = null

    fun submit(list: List<RegionListItem>, selected: String? = null) {
        items.clear()
        items.addAll(list)
        selectedName = selected
        // A full rebind is used because both the rows and the highlighted name may change in one
        // call.
        notifyDataSetChanged()
    }

    fun indexOfName(name: String?): Int {
        if (name.isNullOrBlank()) return 0
        val idx = items.indexOfFirst { it.name == name }
        // A missing name gives -1 from indexOfFirst, which becomes 0, so callers scroll to the top
        // instead of to an invalid position.
        return idx.coerceAtLeast(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemHomeTasteRegionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(item, item.name == selectedName)
    }

    override fun getItemCount(): Int = items.size

    inner class VH(private val binding: ItemHomeTasteRegionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: RegionListItem, selected: Boolean) {
            binding.tvLetter.text = item.letter ?: ""
            binding.tvName.text = item.name
            binding.tvName.setTextColor(
                if (selected) ContextCompat.getColor(binding.root.context, R.color.questionnaire_primary)
                else ContextCompat.getColor(binding.root.context, R.color.mine_text_primary)
            )
            binding.ivCheck.visibility = if (selected) View.VISIBLE else View.GONE
            // The listener is reset on every bind so a recycled holder reports the row it
            // currently shows.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }
}
