/*
 * Drives a multi-select RecyclerView list of option titles and keeps the checked rows as a set of
 * positions. toggleItem changes that set under one of two exclusivity schemes: API-index rules
 * when both constructor arguments for them are given, and otherwise title matching against
 * exclusiveOptionTexts. The restore methods rebuild the set from saved titles or from positions.
 * The getters read it back as positions or API indices. Each change ends in notifyDataSetChanged,
 * so onBindViewHolder redraws every row's selected state from the set.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.databinding.ItemMultiBinding
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

// 多选适配器
// 用法：
// 1) 传入不允许与其它选项共存的“独占项”标题集合（例如“以上都没有/都没用过”“我不需要减重”…）。
//    - 选择独占项：清空其它所有已选项，仅保留该独占项。
//    - 选择普通项：自动取消已选的独占项，再允许多选普通项。
// 2) 兼容旧用法，如不传入独占项集合，将使用默认集合（见 DEFAULT_EXCLUSIVE_OPTIONS）。
// 3) 有 API 排他规则时：传入 optionApiIndices 与 exclusiveWithByApiIndex，按 API 索引判断「以上都没有」等互斥逻辑。
class MultiAdapter(
    private val exclusiveOptionTexts: Set<String> = DEFAULT_EXCLUSIVE_OPTIONS,
    /** 展示顺序下每项的 API 选项序号，由 getSelectedApiIndices 返回；无则按位置 1,2,3 */
    val optionApiIndices: List<Int>? = null,
    /** 当「选 key 必与 value 集合中任一项互斥」时，用 API 索引表示 */
    private val exclusiveWithByApiIndex: Map<Int, Set<Int>>? = null,
) : BaseQuickAdapter<String, MultiAdapter.ViewHolder>() {

    /**
     * A LinkedHashSet drops duplicates and keeps tap order, so getSelectedPositions returns [3, 0]
     * when row 3 was tapped before row 0.
     */
    private val selectedPositions = LinkedHashSet<Int>()

    /**
     * API mode needs both the index list and a non-empty rule map; if either is missing,
     * toggleItem falls back to the title rules.
     */
    private fun useApiExclusive(): Boolean =
        optionApiIndices != null && exclusiveWithByApiIndex != null && exclusiveWithByApiIndex.isNotEmpty()

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: String?) {
        if (item == null) return
        // 直接查询 selectedPositions，而不是遍历其他项
        val isSelected = selectedPositions.contains(position)
        holder.tvTitle.text = item
        holder.itemView.isSelected = isSelected
        holder.ivRight.isSelected = isSelected
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder =
        ViewHolder(
            ItemMultiBinding.inflate(
                LayoutInflater.from(parent.context), parent, false,
            ),
        )

    class ViewHolder(binding: ItemMultiBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTitle: TextView = binding.tvTitle
        val ivRight: ImageView = binding.ivRight
    }

    // 切换某一项的选中状态，并应用「独占规则」
    fun toggleItem(position: Int) {
        val item = getItem(position)
        // The tick fires once per call, before either rule set runs.
        QuestionnaireHaptic.tick(context)
        if (useApiExclusive()) {
            toggleItemWithApiExclusive(position)
            return
        } else if (exclusiveOptionTexts.contains(item)) {
            // Example: with rows 1 and 2 checked, tapping exclusive row 5 leaves only {5}, and
            // tapping row 5 again empties the set.
            val wasSelected = selectedPositions.contains(position)
            if (wasSelected) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.clear()
                selectedPositions.add(position)
            }
        } else {
            // Exclusive rows are dropped first, so tapping normal row 1 while {5} is checked gives
            // {1}.
            removeExclusiveSelections()
            val wasSelected = selectedPositions.contains(position)
            if (wasSelected) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
        }
        notifyDataSetChanged()
    }

    /** 按 API 逻辑序号（optionApiIndices）判断互斥，位置取消/选中 */
    private fun toggleItemWithApiExclusive(position: Int) {
        val apiIndices = optionApiIndices ?: return
        // A position with no API index returns with no change and no redraw.
        val apiIndex = apiIndices.getOrNull(position) ?: return
        val rules = exclusiveWithByApiIndex ?: return
        val wasSelected = selectedPositions.contains(position)
        if (wasSelected) {
            selectedPositions.remove(position)
        } else {
            // Two rows clash if either row's rule set lists the other's API index. Example: with
            // indices [1,2,3,4] and rules {4: {1,2,3}}, if rows 0 and 1 are checked, tapping row 3
            // clears both and leaves {3}. Tapping row 0 next clears row 3 through rules[4], even
            // though rules[1] is absent.
            val toRemove = selectedPositions.filter { otherPos ->
                val otherApi = apiIndices.getOrNull(otherPos) ?: return@filter false
                rules[apiIndex]?.contains(otherApi) == true || rules[otherApi]?.contains(apiIndex) == true
            }
            selectedPositions.removeAll(toRemove.toSet())
            selectedPositions.add(position)
        }
        notifyDataSetChanged()
    }

    /**
     * This delegates to toggleItem, so calling it on a row that is already checked unchecks it.
     */
    fun selectItem(position: Int) {
        toggleItem(position)
    }

    companion object {
        // 默认独占选项集合（需互斥的项）
        // 其它项为普通项，选中后可与其它普通项共存。
        val DEFAULT_EXCLUSIVE_OPTIONS: Set<String> = setOf(
            "以上都没有",
            "以上都没用过",
            "以上都喜欢",
            "我不需要减重",
            "无",
            "无特殊偏好",
            "我不会偏离",
            "都无法拒绝",
            "几乎都无法拒绝",
            "我能抵抗住"
        )
    }

    /** 统一互斥文案：将旧文案「几乎都无法拒绝」映射为「都无法拒绝」。 */
    private fun normalizeExclusiveLegacyTitle(title: String): String =
        when (title) {
            "几乎都无法拒绝" -> "都无法拒绝"
            else -> title
        }

    // 进入页时，根据已保存选项恢复选中状态
    fun restoreSelection(titles: Collection<String>) {
        selectedPositions.clear()  // 清空旧状态
        
        if (titles.isEmpty()) {
            notifyDataSetChanged()  // 通知刷新UI
            return
        }
        
        // Saved titles are compared against the items currently in the list, so the item list must
        // be set before this is called; otherwise no row is found.
        val normalizedSelected =
            titles.map { normalizeExclusiveLegacyTitle(it) }.toSet()

        // 根据选项文本恢复选中位置
        for (i in 0 until itemCount) {
            val option = getItem(i)
            if (normalizedSelected.contains(option)) {
                selectedPositions.add(i)
            }
        }
        
        notifyDataSetChanged()
    }

    /** 根据位置序号（0-based）恢复选中，越界的序号忽略 */
    fun restoreSelectionByIndices(indices: Collection<Int>) {
        selectedPositions.clear()
        for (index in indices) {
            // The restored order follows the input order, and a repeated index counts only once.
            if (index in 0 until itemCount) {
                selectedPositions.add(index)
            }
        }
        notifyDataSetChanged()
    }

    // 获取当前所有选中项的位置列表
    fun getSelectedPositions(): List<Int> {
        return selectedPositions.toList()
    }

    /** 当前选中项的 API 选项序号；无 optionApiIndices 对应项时按位置 + 1 */
    fun getSelectedApiIndices(): List<Int> {
        val indices = optionApiIndices
        // The fallback applies row by row: with optionApiIndices null, selected rows [2, 0] give
        // [3, 1].
        return getSelectedPositions().map { pos -> indices?.getOrNull(pos) ?: (pos + 1) }
    }

    // 判断某一项是否被选中
    fun isSelected(position: Int): Boolean {
        return selectedPositions.contains(position)
    }

    // 移除所有被标记为“独占”的选项的选中状态
    private fun removeExclusiveSelections() {
        // Each checked row's current title is tested against the set, and a null item is tested as
        // an empty string.
        val toRemove = selectedPositions.filter { pos ->
            exclusiveOptionTexts.contains(getItem(pos) ?: "")
        }
        selectedPositions.removeAll(toRemove.toSet())
    }
}
