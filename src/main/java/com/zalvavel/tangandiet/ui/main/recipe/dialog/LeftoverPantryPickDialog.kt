/*
 * Shows a bottom sheet that lists leftover ingredients as rows the user can toggle; confirming
 * passes the selected names to onConfirm. onCreate turns off dragging, adds one row for each item
 * with a non-blank name, and sets the starting state of the confirm button. Selection is stored by
 * trimmed name in an insertion-ordered set, so rows that share a name toggle together. The
 * confirmed list follows the order in which names were selected. After every tap, each row's check
 * state is reset from the set and the confirm button is re-evaluated.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLeftoverPantryPickBinding
import com.zalvavel.tangandiet.databinding.ItemLeftoverPantryBinding
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryItem
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

/** 选择剩余食材，确认后回调所选食材名称。 */
class LeftoverPantryPickDialog(
    context: Context,
    private val ingredients: List<LeftoverPantryItem>,
) : AppBottomPopupView(context) {

    private lateinit var binding: DialogLeftoverPantryPickBinding

    /**
     * Holds the trimmed names that are selected; duplicates collapse to one entry, and insertion
     * order becomes the order of the confirmed list.
     */
    private val selectedNames = linkedSetOf<String>()

    var onConfirm: ((List<String>) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_leftover_pantry_pick

    override fun onCreate() {
        super.onCreate()
        // Dragging is turned off in two places, in the popup info and on the bottom container.
        popupInfo?.enableDrag = false
        bottomPopupContainer.enableDrag(false)
        binding = DialogLeftoverPantryPickBinding.bind(getPopupImplView())
        renderIngredients()
        updateConfirmState()

        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnConfirm.setOnClickListener {
            // This check backs up the disabled button, so an empty selection never reaches
            // onConfirm.
            if (selectedNames.isEmpty()) return@setOnClickListener
            // Copies the set into a list before dismissing, so the callback gets a fixed snapshot.
            val picked = selectedNames.toList()
            dismissWith { onConfirm?.invoke(picked) }
        }
    }

    private fun renderIngredients() {
        binding.layoutIngredients.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Converts 12dp to pixels; at density 3.0 this is 36px.
        val gapPx = (12 * resources.displayMetrics.density).toInt()

        ingredients.forEachIndexed { index, item ->
            val name = item.name?.trim().orEmpty()
            // Null or blank names get no row.
            if (name.isEmpty()) return@forEachIndexed

            // attachToParent is true, so the row joins the container and gets
            // LinearLayout.LayoutParams, which the cast below relies on.
            val itemBinding = ItemLeftoverPantryBinding.inflate(
                inflater,
                binding.layoutIngredients,
                true,
            )
            val lp = itemBinding.root.layoutParams as LinearLayout.LayoutParams
            if (index > 0) lp.topMargin = gapPx
            itemBinding.root.layoutParams = lp
            itemBinding.tvName.text = name

            // The source dish line appears only when fromDish has non-blank text after trimming.
            val fromDish = item.fromDish?.trim().orEmpty()
            if (fromDish.isNotEmpty()) {
                itemBinding.tvFrom.visibility = View.VISIBLE
                itemBinding.tvFrom.text = context.getString(
                    R.string.recipe_leftover_pantry_from,
                    fromDish,
                )
            } else {
                itemBinding.tvFrom.visibility = View.GONE
            }

            bindCheckState(itemBinding, name)
            // longan's doOnClick takes 1000 as the click interval, so repeated taps within that
            // many milliseconds are ignored.
            itemBinding.root.doOnClick(1000) {
                toggleSelection(name)
                // Every row is rebound from its own displayed name, so rows that share the toggled
                // name show the same state.
                for (i in 0 until binding.layoutIngredients.childCount) {
                    val row = ItemLeftoverPantryBinding.bind(binding.layoutIngredients.getChildAt(i))
                    bindCheckState(row, row.tvName.text.toString())
                }
                updateConfirmState()
            }
        }
    }

    private fun toggleSelection(name: String) {
        // add returns false when the name is already there, so this single call adds or removes
        // it.
        if (!selectedNames.add(name)) {
            selectedNames.remove(name)
        }
    }

    private fun bindCheckState(itemBinding: ItemLeftoverPantryBinding, name: String) {
        val checked = name in selectedNames
        itemBinding.root.isSelected = checked
        itemBinding.ivCheck.isSelected = checked
    }

    private fun updateConfirmState() {
        val enabled = selectedNames.isNotEmpty()
        binding.btnConfirm.isEnabled = enabled
        // A disabled confirm button is drawn at 35% opacity.
        binding.btnConfirm.alpha = if (enabled) 1f else 0.35f
    }
}
