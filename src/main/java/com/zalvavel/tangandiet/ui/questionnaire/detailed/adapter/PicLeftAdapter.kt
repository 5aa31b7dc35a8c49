/*
 * Binds questionnaire options into rows, each with an icon, a title and an optional subtitle, and
 * tracks which rows are chosen, either as one position or as an ordered set of positions.
 * selectItem handles taps and hands off to toggleItem in multi-select mode; both give a haptic
 * tick and redraw every row. The restore methods rebuild the choice from a saved title or from
 * backend indices. getSelectedApiIndices maps chosen rows back to backend indices with the same
 * optionIndex-or-position rule.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.databinding.ItemPicLeftBinding
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.ui.questionnaire.QuestionnaireOptionIcon
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

class PicLeftAdapter(
    private val multiSelect: Boolean = false,
    private val exclusiveOptionTexts: Set<String> = emptySet()
) : BaseQuickAdapter<LanguageItem, PicLeftAdapter.ViewHolder>() {
    /**
     * Chosen row for single-select, where -1 means none. It is read only while selectedPositions
     * is empty, so every toggleItem call resets it to -1.
     */
    private var selectedPosition: Int = -1
    /**
     * As a linked set it keeps tap order: tapping rows 3 then 1 makes getSelectedPositions return
     * [3, 1], not list order.
     */
    private val selectedPositions = linkedSetOf<Int>()  // 多选状态：选中的索引集合

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: LanguageItem?) {
        item ?: return

        QuestionnaireOptionIcon.bind(holder.tvEmojiLeft, item)
        holder.tvTitle.text = item.title

        // Both branches set visibility because views are recycled; a null or blank subtitle hides
        // the line.
        item.subtitle?.takeIf { it.isNotBlank() }?.let {
            holder.tvSubtitle.visibility = View.VISIBLE
            holder.tvSubtitle.text = item.subtitle
        } ?: run {
            holder.tvSubtitle.visibility = View.GONE
        }

        val isSelected = isItemSelected(position)
        holder.root.isSelected = isSelected
        // The right-hand check mark appears only in multi-select mode and mirrors the row's
        // selected state.
        if (multiSelect) {
            holder.ivRight.visibility = View.VISIBLE
            holder.ivRight.isSelected = isSelected
        } else {
            holder.ivRight.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val binding = ItemPicLeftBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /** 选中某个位置（多选模式下切换该位置的选中状态） */
    fun selectItem(position: Int) {
        if (multiSelect) {
            toggleItem(position)
            return
        }
        // Tapping the row that is already chosen does nothing: no haptic tick and no redraw.
        if (position == selectedPosition) return

        selectedPosition = position
        QuestionnaireHaptic.tick(context)
        notifyDataSetChanged()
    }

    /** 多选模式下切换位置的选中状态 */
    fun toggleItem(position: Int) {
        // Positions outside the list are ignored before any haptic feedback.
        if (position < 0 || position >= itemCount) return
        val item = getItem(position)!!
        QuestionnaireHaptic.tick(context)
        // Exclusive options are matched by title text. Example: with {0, 2} chosen, tapping
        // exclusive row 4 leaves {4}; tapping normal row 1 after that leaves {1}.
        if (item.title in exclusiveOptionTexts) {
            // 排除项：选中时清空其它，取消时只取消自己
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.clear()
                selectedPositions.add(position)
            }
        } else {
            // 普通项：移除排除项 + 切换自己
            removeExclusiveSelections()
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
        }
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /** 移除选中状态中的所有排除项 */
    private fun removeExclusiveSelections() {
        // Gathers the exclusive indices into a separate list first, then removes them from the set
        // in one step.
        val removeIdx = selectedPositions.filter { exclusiveOptionTexts.contains(getItem(it)!!.title) }
        selectedPositions.removeAll(removeIdx.toSet())
    }

    /** 根据选项文本恢复选中状态 */
    fun restoreSelectionByTitle(title: String?) {
        if (title.isNullOrBlank()) {
            selectedPosition = -1
            selectedPositions.clear()
            notifyDataSetChanged()
            return
        }
        // The first row whose title matches wins, and no match gives -1. Clearing the set makes
        // isItemSelected fall back to selectedPosition.
        selectedPosition = (0 until itemCount).firstOrNull { getItem(it)!!.title == title } ?: -1
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    /** 获取选中的位置列表 */
    fun getSelectedPositions(): List<Int> =
        if (multiSelect || selectedPositions.isNotEmpty()) selectedPositions.toList() else if (selectedPosition == -1) emptyList() else listOf(selectedPosition)

    /** 获取选中选项对应的后端 index 列表 */
    fun getSelectedApiIndices(): List<Int> = getSelectedPositions().map { optionApiIndexAt(it) }

    /** 根据后端 index 列表恢复选中状态 */
    fun restoreSelectionByApiIndices(apiIndices: Collection<Int>) {
        // Both states are cleared first, so indices that match no row leave nothing selected.
        selectedPositions.clear()
        selectedPosition = -1
        for (i in 0 until itemCount) {
            if (optionApiIndexAt(i) in apiIndices) {
                // Multi-select keeps every matching row; single-select stops at the first match in
                // list order.
                if (multiSelect) selectedPositions.add(i) else {
                    selectedPosition = i
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    /** 根据单个后端 index 恢复选中状态 */
    fun restoreSelectionByApiIndex(apiIndex: Int) = restoreSelectionByApiIndices(listOf(apiIndex))

    /** 选项在提交后端时应使用的 index（优先 [LanguageItem.optionIndex]，否则按列表 1 起编） */
    private fun optionApiIndexAt(position: Int): Int =
        getItem(position)!!.optionIndex?.takeIf { it > 0 } ?: (position + 1)

    /** 判断某一项是否选中（考虑多选/单选模式） */
    private fun isItemSelected(position: Int): Boolean =
        if (multiSelect || selectedPositions.isNotEmpty()) selectedPositions.contains(position)
        else position == selectedPosition

    class ViewHolder(binding: ItemPicLeftBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvEmojiLeft: TextView = binding.tvEmojiLeft
        val tvTitle: TextView = binding.tvTitle
        val tvSubtitle: TextView = binding.tvSubtitle
        val ivRight: ImageView = binding.ivRight
        val root: ConstraintLayout = binding.root
    }
}
