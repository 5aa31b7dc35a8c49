/*
 * Shows a bottom popup that lists the given day options as tappable rows, and reports the chosen
 * day indices through onGenerate when the user confirms. bindRows inflates one row per option
 * during onCreate. Each tap flips that option's selected flag, and refreshRowStyles then repaints
 * every row from those flags. The selection state lives in the ShoppingListDayOption objects
 * themselves, so toggling a row changes the caller's list entries, and rowBindings must stay
 * index-aligned with days.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogShoppingListDaysBinding
import com.zalvavel.tangandiet.databinding.ItemShoppingDayChipBinding
import com.zalvavel.tangandiet.models.recipe.ShoppingListDayOption
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class ShoppingListDaysDialog(
    context: Context,
    private val days: List<ShoppingListDayOption>,
    private val motto: String? = null
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogShoppingListDaysBinding
    /**
     * Holds one binding per entry of days, in the same order, so refreshRowStyles can pair each
     * option with its row by index.
     */
    private val rowBindings = ArrayList<ItemShoppingDayChipBinding>()

    /**
     * Receives the dayIndex values of the selected options in list order.
     */
    var onGenerate: ((List<Int>) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_shopping_list_days

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogShoppingListDaysBinding.bind(popupImplView)
        bindRows()

        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnConfirm.setOnClickListener {
            // The selectable check repeats the rule from bindRows, which has already cleared
            // selected on every unselectable option.
            val selected = days.filter { it.selected && it.selectable }.map { it.dayIndex }
            // With nothing selected, the toast shows and the popup stays open, so onGenerate never
            // gets an empty list.
            if (selected.isEmpty()) {
                Toaster.showShort(R.string.shopping_list_select_day_toast)
                return@setOnClickListener
            }
            // The callback runs as dismissWith's completion action, so it fires only after the
            // popup has closed.
            dismissWith {
                onGenerate?.invoke(selected)
            }
        }
    }

    private fun bindRows() {
        // Clearing both the container and rowBindings keeps them in step if rows are ever bound
        // again.
        mBinding.layoutDays.removeAllViews()
        rowBindings.clear()
        val inflater = LayoutInflater.from(context)
        // Converts dp to pixels. At density 2.75, the 12 gap becomes 33 px and the 64 row height
        // becomes 176 px.
        val gap = (12f * resources.displayMetrics.density).toInt()
        val height = (64f * resources.displayMetrics.density).toInt()
        days.forEachIndexed { index, day ->
            val row = ItemShoppingDayChipBinding.inflate(inflater, mBinding.layoutDays, false)
            row.tvDayTitle.text = day.title
            row.tvDayDate.text = day.dateLabel
            row.root.isEnabled = day.selectable
            row.root.isClickable = day.selectable
            if (day.selectable) {
                row.root.setOnClickListener {
                    day.selected = !day.selected
                    refreshRowStyles()
                }
            } else {
                // An unselectable option that arrives preselected is cleared here, so it is never
                // drawn as selected or sent on confirm.
                day.selected = false
                row.root.setOnClickListener(null)
            }
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
            // Only rows after the first get the top margin, so the gaps sit between rows and not
            // above the first one.
            if (index > 0) {
                lp.topMargin = gap
            }
            mBinding.layoutDays.addView(row.root, lp)
            rowBindings.add(row)
        }
        refreshRowStyles()
    }

    private fun refreshRowStyles() {
        days.forEachIndexed { index, day ->
            val row = rowBindings.getOrNull(index) ?: return@forEachIndexed
            when {
                // This branch comes first, so the disabled style wins over the selected style even
                // if the flag were set.
                !day.selectable -> {
                    row.root.setBackgroundResource(R.drawable.bg_shopping_day_row_disabled)
                    val gray = ContextCompat.getColor(context, R.color.shopping_day_chip_text_disabled)
                    row.tvDayTitle.setTextColor(gray)
                    row.tvDayDate.setTextColor(gray)
                    row.ivCheck.setImageResource(R.drawable.ic_shopping_day_radio_off)
                    row.ivCheck.alpha = 0.35f
                }
                day.selected -> {
                    row.root.setBackgroundResource(R.drawable.bg_shopping_day_row_selected)
                    row.tvDayTitle.setTextAppearance(R.style.b_16_1E7A57)
                    row.tvDayDate.setTextAppearance(R.style.b_16_1E7A57)
                    row.ivCheck.setImageResource(R.drawable.ic_shopping_day_radio_on)
                    row.ivCheck.alpha = 1f
                }
                else -> {
                    row.root.setBackgroundResource(R.drawable.bg_shopping_day_row_unselected)
                    row.tvDayTitle.setTextAppearance(R.style.b_16_2D3130)
                    row.tvDayDate.setTextAppearance(R.style.b_16_2D3130)
                    row.ivCheck.setImageResource(R.drawable.ic_shopping_day_radio_off)
                    row.ivCheck.alpha = 1f
                }
            }
        }
    }
}
