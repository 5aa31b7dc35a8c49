/*
 * Binds single-choice questionnaire options into rows, each with an icon, a title and an optional
 * subtitle, and keeps one chosen position. selectItem handles taps with a haptic tick and a full
 * redraw. The restore methods set the choice from a position, a title or a backend index, and
 * getSelectedApiIndex reports it back with the optionIndex-or-position rule.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.databinding.ItemPicRightBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireOptionIcon
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

/**
 * 单选列表型选项适配器，选中状态由 [selectedPosition] 管理。
 */
class PicRightAdapter : BaseQuickAdapter<LanguageItem, PicRightAdapter.ViewHolder>() {
    /**
     * -1 means nothing is chosen; the restore methods fall back to it when their input is null,
     * blank or matches no row.
     */
    private var selectedPosition: Int = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: LanguageItem?) {
        item ?: return
        QuestionnaireOptionIcon.bind(holder.tvEmojiRight, item)
        holder.tvTitle.text = item.title

        item.subtitle?.takeIf { it.isNotBlank() }?.let {
            holder.tvSubtitle.visibility = View.VISIBLE
            holder.tvSubtitle.text = item.subtitle
        } ?: run {
            holder.tvSubtitle.visibility = View.GONE
        }

        // Only the row at selectedPosition is marked; with -1, none is.
        holder.root.isSelected = (position == selectedPosition)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemPicRightBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    fun selectItem(position: Int) {
        // A repeat tap on the chosen row skips the haptic tick and the redraw.
        if (position == selectedPosition) return
        selectedPosition = position
        QuestionnaireHaptic.tick(context)
        notifyDataSetChanged()
    }

    fun restoreSelection(position: Int?) {
        // A null or out-of-range position, such as 5 in a 3-item list, clears the selection.
        selectedPosition = position?.takeIf { it in 0 until itemCount } ?: -1
        notifyDataSetChanged()
    }

    fun restoreSelectionByTitle(title: String?) {
        if (title.isNullOrBlank()) {
            selectedPosition = -1
            notifyDataSetChanged()
            return
        }
        selectedPosition = (0 until itemCount).firstOrNull { getItem(it)!!.title == title } ?: -1
        notifyDataSetChanged()
    }

    /**
     * Turns the -1 marker into null for callers.
     */
    fun getSelectedPosition(): Int? = selectedPosition.takeIf { it != -1 }

    fun getSelectedApiIndex(): Int? = getSelectedPosition()?.let { optionApiIndexAt(it) }

    fun restoreSelectionByApiIndex(apiIndex: Int) {
        // Example: items with optionIndex null, 0 and 7 map to 1, 2 and 7, so apiIndex 2 selects
        // row 1; apiIndex 9 matches nothing and clears the selection.
        restoreSelection((0 until itemCount).firstOrNull { optionApiIndexAt(it) == apiIndex })
    }

    /** 选项提交后端时的 index：优先 optionIndex（大于 0 时），否则按列表位置 1 起编 */
    private fun optionApiIndexAt(position: Int): Int =
        getItem(position)!!.optionIndex?.takeIf { it > 0 } ?: (position + 1)

    class ViewHolder(binding: ItemPicRightBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvEmojiRight: TextView = binding.tvEmojiRight
        val tvTitle: TextView = binding.tvTitle
        val tvSubtitle: TextView = binding.tvSubtitle
        val root: ConstraintLayout = binding.root
    }
}
