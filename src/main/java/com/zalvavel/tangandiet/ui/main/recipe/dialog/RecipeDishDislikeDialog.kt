/*
 * Shows a bottom sheet where the user can mark the whole dish as disliked, pick individual
 * ingredients to dislike, or both, and then hands the choice to onConfirm. onCreate binds the
 * layout, builds the dish toggle and the ingredient grid, and wires the confirm button. It then
 * posts adaptPopupHeight so the sheet is measured after layout. Click handlers update two pieces
 * of state, the dislikeDish flag and the selectedIngredients set, and the confirm handler reads
 * both when it builds a Result.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeDishDislikeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeDishDislikeOptionBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class RecipeDishDislikeDialog(
    context: Context,
    private val dishName: String,
    private val ingredients: List<String>,
) : AppBottomPopupView(context) {

    /**
     * Set only in onCreate, so navigationBarPaddingTargets checks isInitialized and returns an
     * empty list until then.
     */
    private lateinit var mBinding: DialogRecipeDishDislikeBinding

    private var dislikeDish = false

    /**
     * A linked set keeps names unique and in the order they were tapped, and Result.ingredients
     * keeps that order.
     */
    private val selectedIngredients = linkedSetOf<String>()

    /**
     * Keyed by the trimmed, de-duplicated ingredient name and cleared before each rebuild.
     */
    private val ingredientBindings = linkedMapOf<String, ItemRecipeDishDislikeOptionBinding>()

    var onConfirm: ((Result) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_dish_dislike

    override fun navigationBarPaddingTargets(): List<View> =
        listOfNotNull(if (::mBinding.isInitialized) mBinding.layoutSheet else null)

    /**
     * Example: heightPixels 2400, status bar 80 px, density 2.75 gives 24dp = 66 px, so the cap is
     * 2400 - 146 = 2254 px. coerceAtLeast(1) keeps the cap positive on tiny screens.
     */
    override fun getMaxHeight(): Int =
        (resources.displayMetrics.heightPixels - statusBarFallback()).coerceAtLeast(1)

    private fun statusBarFallback(): Int {
        // getIdentifier returns 0 when the dimen is not found, so only the 24dp margin is
        // subtracted in that case.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val sb = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        return sb + (24f * resources.displayMetrics.density).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecipeDishDislikeBinding.bind(popupImplView)
        mBinding.tvDishName.text = dishName
        mBinding.ivClose.setOnClickListener { dismiss() }

        bindDishOption()
        bindIngredients()

        mBinding.btnConfirm.apply {
            isEnabled = true
            alpha = 1f
            doOnClick(1000) {
                // At least one choice is required; otherwise a toast is shown and onConfirm is not
                // called.
                if (!dislikeDish && selectedIngredients.isEmpty()) {
                    Toaster.showShort(R.string.recipe_dish_dislike_select_one)
                    return@doOnClick
                }
                // toList hands over a snapshot, so later taps do not change a Result that was
                // already delivered.
                onConfirm?.invoke(
                    Result(
                        dislikeDish = dislikeDish,
                        ingredients = selectedIngredients.toList(),
                    ),
                )
            }
        }
        // Posting waits until the sheet has been laid out, so popupImplView has a real width to
        // measure against.
        mBinding.layoutSheet.post { adaptPopupHeight() }
        refreshNavigationBarPadding()
    }

    private fun bindDishOption() {
        syncDishOptionUi()
        mBinding.layoutDishOption.setOnClickListener {
            dislikeDish = !dislikeDish
            syncDishOptionUi()
        }
    }

    private fun syncDishOptionUi() {
        mBinding.layoutDishOption.setBackgroundResource(
            if (dislikeDish) {
                R.drawable.bg_dish_dislike_option_selected
            } else {
                R.drawable.bg_dish_dislike_option_unselected
            },
        )
        mBinding.ivDishCheck.isSelected = dislikeDish
    }

    private fun bindIngredients() {
        // Trims names, drops blank ones and removes exact duplicates (case-sensitive), so ["Egg ",
        // "", "Egg"] becomes ["Egg"]. Names must be unique because selection and bindings are
        // keyed by name.
        val list = ingredients.mapNotNull { it.trim().takeIf { n -> n.isNotEmpty() } }.distinct()
        mBinding.layoutIngredientSection.isVisible = list.isNotEmpty()
        if (list.isEmpty()) return

        val inflater = LayoutInflater.from(context)
        val gap = (13f * resources.displayMetrics.density).toInt()
        val rowGap = (12f * resources.displayMetrics.density).toInt()
        mBinding.layoutIngredients.removeAllViews()
        ingredientBindings.clear()

        // A single ingredient is inflated straight into the container, not into a two-column row.
        if (list.size == 1) {
            val name = list.first()
            val childBinding = ItemRecipeDishDislikeOptionBinding.inflate(
                inflater,
                mBinding.layoutIngredients,
                true,
            )
            childBinding.tvName.text = name
            syncIngredientUi(childBinding, selected = false)
            childBinding.root.setOnClickListener { toggleIngredient(name, childBinding) }
            ingredientBindings[name] = childBinding
            return
        }

        // Splits the names into pairs, one horizontal row per pair. For example, 5 names give rows
        // of 2, 2 and 1.
        list.chunked(2).forEach { rowItems ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { bottomMargin = rowGap }
            }
            rowItems.forEachIndexed { index, name ->
                val childBinding = ItemRecipeDishDislikeOptionBinding.inflate(
                    inflater,
                    row,
                    false,
                )
                childBinding.root.layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f,
                ).apply {
                    // Each column gets half of the 13dp gap on its inner side, so the space
                    // between the two columns adds up to the full gap.
                    if (index == 0) {
                        marginEnd = gap / 2
                    } else {
                        marginStart = gap / 2
                    }
                }
                childBinding.tvName.text = name
                syncIngredientUi(childBinding, selected = false)
                childBinding.root.setOnClickListener { toggleIngredient(name, childBinding) }
                row.addView(childBinding.root)
                ingredientBindings[name] = childBinding
            }
            // A lone last item would otherwise stretch across the row. The weighted spacer keeps
            // it at half width, lined up with the left column above.
            if (rowItems.size == 1) {
                val spacer = android.view.View(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        1,
                        1f,
                    ).apply { marginStart = gap / 2 }
                }
                row.addView(spacer)
            }
            mBinding.layoutIngredients.addView(row)
        }
    }

    private fun toggleIngredient(name: String, item: ItemRecipeDishDislikeOptionBinding) {
        // The new state comes from set membership, and the UI is then synced to match, so the view
        // and the set cannot drift apart.
        val nextSelected = name !in selectedIngredients
        if (nextSelected) {
            selectedIngredients.add(name)
        } else {
            selectedIngredients.remove(name)
        }
        syncIngredientUi(item, nextSelected)
    }

    private fun syncIngredientUi(
        item: ItemRecipeDishDislikeOptionBinding,
        selected: Boolean,
    ) {
        item.layoutOption.setBackgroundResource(
            if (selected) {
                R.drawable.bg_dish_dislike_option_selected
            } else {
                R.drawable.bg_dish_dislike_option_unselected
            },
        )
        item.ivCheck.isSelected = selected
    }

    /**
     * 弹窗高度需手动封顶并压缩滚动区域。
     *
     * 须先让内容按 WRAP_CONTENT 测出真实高度，再设置 PopupImplView 高度并压缩 scrollContent。
     */
    private fun adaptPopupHeight() {
        val popup = popupImplView ?: return
        val sheet = mBinding.layoutSheet
        val scroll = mBinding.scrollContent

        // Resetting the height to WRAP_CONTENT clears any cap from an earlier pass, so the measure
        // below returns the full content height.
        scroll.layoutParams = scroll.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        popup.layoutParams = popup.layoutParams?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Falls back to the screen width when the popup has not been given a width yet.
        val popupWidth = popup.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val widthSpec = MeasureSpec.makeMeasureSpec(popupWidth, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        sheet.measure(widthSpec, heightSpec)
        val naturalHeight = sheet.measuredHeight.coerceAtLeast(1)
        val cap = getMaxHeight()

        // If the content fits under the cap, the wrap-content layout is kept as it is.
        if (naturalHeight <= cap) {
            popup.requestLayout()
            return
        }

        var scrollHeight = scroll.measuredHeight
        val minScrollHeight = (120f * resources.displayMetrics.density).toInt()
        // The scroll area shrinks by the overflow, with 120dp as the minimum. Example: natural
        // 2600, cap 2254, diff 346, scroll 900 → scroll becomes 554. When the scroll area hits the
        // 120dp floor, the content can still be taller than the capped popup.
        val diff = naturalHeight - cap
        scroll.layoutParams = scroll.layoutParams.apply {
            height = (scrollHeight - diff).coerceAtLeast(minScrollHeight)
        }
        popup.layoutParams = popup.layoutParams.apply {
            height = cap
        }
        popup.requestLayout()
    }

    /**
     * Carries the confirmed choice: whether the whole dish is disliked, plus the selected
     * ingredient names in the order they were tapped.
     */
    data class Result(
        val dislikeDish: Boolean,
        val ingredients: List<String>,
    )
}
