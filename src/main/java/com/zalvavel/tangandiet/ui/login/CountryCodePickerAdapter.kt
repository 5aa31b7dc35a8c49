/*
 * Flattens the catalog's list of letter headers and countries into rows for a RecyclerView, adding
 * a divider row between each pair of adjacent countries, and passes the tapped entry to onSelect.
 * submit rebuilds the single items list that getItemViewType, onCreateViewHolder, onBindViewHolder
 * and indexOfHeader all read, so positions and holder types always agree. Call submit before
 * indexOfHeader, or the lookup finds nothing.
 */
package com.zalvavel.tangandiet.ui.login

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.databinding.ItemCountryCodeDividerBinding
import com.zalvavel.tangandiet.databinding.ItemCountryCodeHeaderBinding
import com.zalvavel.tangandiet.databinding.ItemCountryCodeRowBinding

class CountryCodePickerAdapter(
    private val onSelect: (CountryDialCodeCatalog.Entry) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row model for the adapter; Divider has no counterpart in the source list and exists only
     * between countries.
     */
    private sealed class DisplayItem {
        data class Header(val letter: Char) : DisplayItem()
        data object Divider : DisplayItem()
        data class Country(val entry: CountryDialCodeCatalog.Entry) : DisplayItem()
    }

    private val items = mutableListOf<DisplayItem>()

    /**
     * Example: [Header A, Country x, Country y, Header B, Country z] becomes [Header A, Country x,
     * Divider, Country y, Header B, Country z]. No divider follows a header, and none appears at
     * index 0 because getOrNull(-1) is null.
     */
    fun submit(source: List<CountryDialCodeCatalog.ListItem>) {
        items.clear()
        source.forEachIndexed { index, item ->
            when (item) {
                is CountryDialCodeCatalog.ListItem.Header -> {
                    items.add(DisplayItem.Header(item.letter))
                }
                is CountryDialCodeCatalog.ListItem.Country -> {
                    val previous = source.getOrNull(index - 1)
                    if (previous is CountryDialCodeCatalog.ListItem.Country) {
                        items.add(DisplayItem.Divider)
                    }
                    items.add(DisplayItem.Country(item.entry))
                }
            }
        }
        // The whole list is replaced, so a full refresh is used rather than per-item
        // notifications.
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter position of the first header with this letter, or -1 if there is none.
     * Divider rows are counted, so the result can go straight to the layout manager.
     */
    fun indexOfHeader(letter: Char): Int =
        items.indexOfFirst { it is DisplayItem.Header && it.letter == letter }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is DisplayItem.Header -> TYPE_HEADER
        is DisplayItem.Divider -> TYPE_DIVIDER
        is DisplayItem.Country -> TYPE_COUNTRY
    }

    /**
     * Any view type other than header or divider falls through to a country row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> HeaderVH(ItemCountryCodeHeaderBinding.inflate(inflater, parent, false))
            TYPE_DIVIDER -> DividerVH(ItemCountryCodeDividerBinding.inflate(inflater, parent, false))
            else -> CountryVH(ItemCountryCodeRowBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The casts hold because getItemViewType maps each DisplayItem type to the holder built for
     * it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DisplayItem.Header -> (holder as HeaderVH).bind(item.letter)
            is DisplayItem.Country -> (holder as CountryVH).bind(item.entry)
            // Divider rows have nothing to bind.
            DisplayItem.Divider -> Unit
        }
    }

    override fun getItemCount(): Int = items.size

    private inner class HeaderVH(
        private val binding: ItemCountryCodeHeaderBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(letter: Char) {
            binding.tvLetter.text = letter.toString()
        }
    }

    private class DividerVH(
        binding: ItemCountryCodeDividerBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    private inner class CountryVH(
        private val binding: ItemCountryCodeRowBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(entry: CountryDialCodeCatalog.Entry) {
            binding.tvName.text = entry.nameZh
            binding.tvDialCode.text = entry.dialCodeLabel
            // The listener is set again on every bind, so a recycled row reports its current
            // entry.
            binding.root.setOnClickListener { onSelect(entry) }
        }
    }

    /**
     * Only the distinctness of these values matters; they are never shown.
     */
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_COUNTRY = 2
        private const val TYPE_DIVIDER = 3
    }
}
