/*
 * Adapter for a row of city chips with at most one selected name. submit replaces the whole list
 * and the selection. select changes only the selection and refreshes just the old and new rows.
 * Each chip's tap reports its name to onCityClick, which does not change the selection by itself.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemHomeTasteCityChipBinding

class HomeTasteCityChipAdapter(
    private val onCityClick: (String) -> Unit,
) : RecyclerView.Adapter<HomeTasteCityChipAdapter.VH>() {

    /**
     * The adapter keeps its own list, filled by addAll, so later changes to the caller's list do
     * not reach it.
     */
    private val cities = mutableListOf<String>()
    private var selectedCity: String? = null

    fun submit(list: List<String>, selected: String?) {
        cities.clear()
        cities.addAll(list)
        selectedCity = selected
        notifyDataSetChanged()
    }

    fun select(city: String?) {
        // Selecting the same city refreshes nothing. A city not in the list still becomes the
        // selection, but no row lights up.
        if (selectedCity == city) return
        val previous = selectedCity
        selectedCity = city
        val oldIndex = cities.indexOf(previous)
        val newIndex = cities.indexOf(city)
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        if (newIndex >= 0) notifyItemChanged(newIndex)
    }

    fun indexOf(city: String?): Int {
        // Null, blank or unknown cities map to 0, never −1.
        if (city.isNullOrBlank()) return 0
        return cities.indexOf(city).coerceAtLeast(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemHomeTasteCityChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Selection uses string equality, so duplicate names in the list would all show as
        // selected.
        holder.bind(cities[position], cities[position] == selectedCity)
    }

    override fun getItemCount(): Int = cities.size

    inner class VH(private val binding: ItemHomeTasteCityChipBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(name: String, selected: Boolean) {
            binding.tvCityName.text = name
            binding.tvCityName.setBackgroundResource(
                if (selected) R.drawable.bg_home_taste_city_chip_selected else R.drawable.bg_home_taste_city_chip,
            )
            binding.tvCityName.setTextColor(
                binding.root.context.getColor(
                    if (selected) R.color.home_taste_map_stroke_selected else R.color.questionnaire_title,
                ),
            )
            binding.root.setOnClickListener { onCityClick(name) }
        }
    }
}
