/*
 * Shows a bottom-sheet popup for checking in a meal: the meal's required dishes are listed as
 * cards that start out selected and can be toggled, and an extra-food row can hold free text
 * entered in a nested popup. onCreate must bind the view first, then build the dish cards and the
 * extra row, which share selectedIds, extraSelected and extraFoodText. Whenever content changes
 * size, adaptPopupHeight is posted to re-measure the sheet. It caps the sheet at the screen height
 * minus a status-bar allowance by shrinking the scroll area. submit checks the state and hands a
 * Result to onConfirm.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.graphics.Outline
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeMealCheckinBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealCheckinDishBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodImageBinder
import com.zalvavel.tangandiet.ui.main.recipe.RecipeMealDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeMealGroupDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeMealGroupStyle
import com.zalvavel.tangandiet.ui.main.recipe.RecipeMealGroupType
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanMapper
import com.zalvavel.tangandiet.ui.main.recipe.RecipeTagDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeTagViewBinder

class RecipeMealCheckinDialog(
    context: Context,
    private val meal: RecipeMealDisplay,
    private val title: String
) : AppBottomPopupView(context) {

    /**
     * dishIds keep the insertion order of selectedIds. extraFood is null unless the extra row is
     * checked and its trimmed text is non-empty.
     */
    data class Result(
        val dishIds: List<String>,
        val extraFood: String?
    )

    private lateinit var mBinding: DialogRecipeMealCheckinBinding

    /**
     * Returns an empty list until onCreate has bound the view, so asking for targets early never
     * touches the uninitialized lateinit binding.
     */
    override fun navigationBarPaddingTargets(): List<View> =
        listOfNotNull(if (::mBinding.isInitialized) mBinding.layoutSheet else null)

    /**
     * Called only by submit, and only after its checks pass. submit does not dismiss the popup
     * itself.
     */
    var onConfirm: ((Result) -> Unit)? = null

    /**
     * A linked set keeps click order, so a dish that is deselected and then reselected moves to
     * the end of Result.dishIds.
     */
    private val selectedIds = linkedSetOf<String>()
    private var extraSelected = false
    /**
     * Cleared by syncExtraUi whenever the extra row is unchecked.
     */
    private var extraFoodText: String = ""
    /**
     * Keyed by dish id, so a later card with the same id replaces the earlier entry while both
     * cards stay in the list.
     */
    private val dishBindings = mutableMapOf<String, ItemRecipeMealCheckinDishBinding>()

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_meal_checkin

    override fun onCreate() {
        super.onCreate()
        // Must run before every other step here, because they all read mBinding.
        mBinding = DialogRecipeMealCheckinBinding.bind(popupImplView)
        mBinding.tvTitle.text = title
        mBinding.ivClose.setOnClickListener { dismiss() }
        bindDishes()
        bindExtraRow()
        syncExtraFoodDisplay()
        // The button stays enabled because all checks happen in submit, which reports problems
        // with a toast.
        mBinding.btnConfirm.isEnabled = true
        mBinding.btnConfirm.alpha = 1f
        mBinding.btnConfirm.doOnClick(1000) { submit() }
        // Posted so that measuring happens after the scroll content has been attached and laid
        // out.
        mBinding.scrollContent.post { adaptPopupHeight() }
        refreshNavigationBarPadding()
    }

    /**
     * Worked numbers: 2400px screen, 72px status bar, density 3 gives 2400 - (72 + 72) = 2256. The
     * value is never below 1.
     */
    override fun getMaxHeight(): Int =
        (resources.displayMetrics.heightPixels - statusBarFallback()).coerceAtLeast(1)

    private fun statusBarFallback(): Int {
        // getIdentifier returns 0 when the dimen is missing, and then only the 24dp margin is
        // subtracted.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return (if (id > 0) resources.getDimensionPixelSize(id) else 0) + dp(24)
    }

    private fun adaptPopupHeight() {
        val popupView = popupImplView ?: return
        val sheet = mBinding.layoutSheet
        val scroll = mBinding.scrollContent
        val maxHeight = maxHeight

        // Resets any earlier cap so the measure below gives the natural height, which lets the
        // sheet grow back when content shrinks.
        scroll.layoutParams = scroll.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        popupView.layoutParams = (popupView.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            .apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

        // Uses the popup's laid-out width, or the screen width if the popup has not been laid out
        // yet.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            popupView.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels,
            View.MeasureSpec.EXACTLY
        )
        // An unspecified height spec gives the sheet's full unclipped height.
        sheet.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val sheetHeight = sheet.measuredHeight.coerceAtLeast(1)

        // Example: maxHeight 2256, sheet 2600, natural scroll 2000 gives 2000 - 344 = 1656. A
        // floor of 120dp (360px at density 3) still applies, and the popup is then pinned to
        // maxHeight.
        if (sheetHeight > maxHeight) {
            val scrollNaturalHeight = scroll.measuredHeight
            val minScrollHeight = dp(120)
            val targetScrollHeight =
                (scrollNaturalHeight - (sheetHeight - maxHeight)).coerceAtLeast(minScrollHeight)
            scroll.layoutParams = scroll.layoutParams.apply { height = targetScrollHeight }
            popupView.layoutParams = popupView.layoutParams.apply { height = maxHeight }
        }
        popupView.requestLayout()
    }

    private fun bindDishes() {
        val inflater = LayoutInflater.from(context)
        // Clears the views, bindings and selection so the list is rebuilt from the meal alone.
        mBinding.layoutDishList.removeAllViews()
        dishBindings.clear()
        selectedIds.clear()

        // When the meal has no groups, all of meal.foods are treated as one CORE group.
        val groups = meal.groups.ifEmpty {
            listOf(
                RecipeMealGroupDisplay(
                    type = RecipeMealGroupType.CORE,
                    foods = meal.foods
                )
            )
        }

        // Skips optional groups, optional foods, foods classified as OPTIONAL, foods without a
        // non-blank dish id (the id keys selection) and vinegar-like items.
        groups.forEach { group ->
            if (group.type == RecipeMealGroupType.OPTIONAL) return@forEach
            group.foods.forEach { food ->
                if (food.isOptional) return@forEach
                if (RecipePlanMapper.classifyFoodGroup(food) == RecipeMealGroupType.OPTIONAL) return@forEach
                val dishId = food.dishId?.takeIf { it.isNotBlank() } ?: return@forEach
                if (isVinegarLike(dishId, food.name)) return@forEach
                // Passing true attaches each card straight to layoutDishList.
                val item = ItemRecipeMealCheckinDishBinding.inflate(
                    inflater,
                    mBinding.layoutDishList,
                    true
                )
                val label = resolveDishLabel(group, food)
                item.tvGroupLabel.text = verticalLabel(label)
                item.layoutCard.setBackgroundResource(
                    RecipeMealGroupStyle.backgroundRes(group.type, group.category)
                )
                item.tvGroupLabel.setTextColor(
                    ContextCompat.getColor(
                        context,
                        RecipeMealGroupStyle.labelColorRes(group.type, group.category)
                    )
                )
                RecipeFoodImageBinder.bind(
                    item.ivFood,
                    food.imageUrl,
                    food.imageRes
                )
                roundImage(item.ivFood)
                item.tvFoodName.text = formatFoodName(food)
                item.layoutTags.removeAllViews()
                food.tags.forEach { tag ->
                    item.layoutTags.addView(createTagView(tag))
                }
                // Every card that is shown starts selected, so the initial Result contains all
                // shown dish ids.
                selectedIds.add(dishId)
                item.ivCheck.isSelected = true
                // toggleDish finds the card again through this tag.
                item.root.tag = dishId
                item.root.setOnClickListener { toggleDish(dishId, item) }
                dishBindings[dishId] = item
            }
        }
    }

    /**
     * The header and the checkbox both toggle the extra row, while the input area and its text
     * open the editor.
     */
    private fun bindExtraRow() {
        syncExtraUi()
        mBinding.layoutExtraHeader.setOnClickListener {
            extraSelected = !extraSelected
            syncExtraUi()
        }
        mBinding.ivExtraCheck.setOnClickListener {
            extraSelected = !extraSelected
            syncExtraUi()
        }
        mBinding.layoutExtraInput.setOnClickListener { showExtraInputDialog() }
        mBinding.tvExtraFood.setOnClickListener { showExtraInputDialog() }
    }

    /**
     * Unchecking the row erases the typed text, so checking it again starts empty. The visibility
     * change needs the height to be re-measured.
     */
    private fun syncExtraUi() {
        mBinding.ivExtraCheck.isSelected = extraSelected
        mBinding.layoutExtraInput.visibility = if (extraSelected) View.VISIBLE else View.GONE
        if (!extraSelected) {
            extraFoodText = ""
            syncExtraFoodDisplay()
        }
        mBinding.layoutSheet.post { adaptPopupHeight() }
    }

    private fun syncExtraFoodDisplay() {
        mBinding.tvExtraFood.text = extraFoodText
        // Shows the current text length next to EXTRA_MAX, for example 12 and 100.
        mBinding.tvExtraCount.text = context.getString(
            R.string.recipe_meal_checkin_extra_count,
            extraFoodText.length,
            EXTRA_MAX
        )
    }

    private fun showExtraInputDialog() {
        // The editor only opens while the extra row is checked.
        if (!extraSelected) return
        RecipeMealCheckinExtraInputDialog(context, extraFoodText)
            .apply {
                // The confirmed value replaces the text as is. No length limit is applied here.
                onConfirm = { value ->
                    extraFoodText = value
                    syncExtraFoodDisplay()
                    mBinding.layoutSheet.post { adaptPopupHeight() }
                }
            }
            .let { dialog ->
                XPopup.Builder(context)
                    .isViewMode(true)
                    .enableDrag(false)
                    .autoOpenSoftInput(true)
                    .moveUpToKeyboard(true)
                    .asCustom(dialog)
                    .show()
            }
    }

    /**
     * Flips membership in selectedIds, then updates every card tagged with the same id so
     * duplicate cards stay in sync.
     */
    private fun toggleDish(dishId: String, item: ItemRecipeMealCheckinDishBinding) {
        val selected = if (selectedIds.contains(dishId)) {
            selectedIds.remove(dishId)
            false
        } else {
            selectedIds.add(dishId)
            true
        }
        item.ivCheck.isSelected = selected
        for (i in 0 until mBinding.layoutDishList.childCount) {
            val child = mBinding.layoutDishList.getChildAt(i)
            if (child.tag == dishId) ItemRecipeMealCheckinDishBinding.bind(child).ivCheck.isSelected = selected
        }
    }

    /**
     * The extra text is checked before the dishes. For example, if the row is checked and holds "
     * ", the text trims to empty and the extra-required toast shows even when dishes are selected.
     */
    private fun submit() {
        val extra = extraFoodText.trim()
        if (extraSelected && extra.isEmpty()) {
            Toaster.showShort(R.string.recipe_meal_checkin_extra_required)
            return
        }
        // This can only happen if the user deselects every card or no dish passed the filters.
        if (selectedIds.isEmpty()) {
            Toaster.showShort(R.string.recipe_meal_checkin_keep_one)
            return
        }
        onConfirm?.invoke(
            Result(
                dishIds = selectedIds.toList(),
                extraFood = if (extraSelected && extra.isNotBlank()) extra else null
            )
        )
    }

    /**
     * Label order: the food's slot for core items, then the group title text, the group category,
     * the title resource, and last a fixed fallback label.
     */
    private fun resolveDishLabel(group: RecipeMealGroupDisplay, food: RecipeFoodDisplay): String {
        if (group.type == RecipeMealGroupType.CORE || RecipePlanMapper.isCoreCategory(food.slot)) {
            food.slot?.takeIf { it.isNotBlank() }?.let { return it }
        }
        group.titleText?.takeIf { it.isNotBlank() }?.let { return it }
        group.category?.takeIf { it.isNotBlank() }?.let { return it }
        group.titleRes?.let { return context.getString(it) }
        return "菜品"
    }

    /**
     * Puts each character on its own line for the narrow side label, so "Main" becomes
     * "M\na\ni\nn".
     */
    private fun verticalLabel(label: String): String {
        if (label.isEmpty()) return label
        return label.toCharArray().joinToString("\n")
    }

    private fun formatFoodName(food: RecipeFoodDisplay): String = food.name

    private fun createTagView(tag: RecipeTagDisplay): TextView {
        return TextView(context).apply {
            text = tag.text
            // TextView.textSize is in sp, while minHeight below is 18dp converted to pixels by
            // hand.
            textSize = 11f
            minHeight = resources.displayMetrics.density.let { (18 * it).toInt() }
            gravity = Gravity.CENTER_VERTICAL
            val px = resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h)
            val py = resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v)
            setPadding(px, py, px, py)
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
                }
            RecipeTagViewBinder.applyColors(this, tag)
        }
    }

    /**
     * Clips the view to an 8dp rounded rectangle. getOutline reads the current size, so the
     * corners still fit after a resize.
     */
    private fun roundImage(view: View) {
        val radius = resources.displayMetrics.density * 8f
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /**
     * Matches either the fixed id or any name containing the given character.
     */
    private fun isVinegarLike(dishId: String, name: String): Boolean =
        dishId == "fixed-vinegar" || name.contains("醋")

    /**
     * Truncates toward zero: 24dp at density 2.75 is 66px.
     */
    private fun dp(value: Int): Int =
        (value * resources.displayMetrics.density).toInt()

    companion object {
        // Used here only in the counter text. The value is not enforced on the input.
        private const val EXTRA_MAX = 100
    }
}
