/*
 * Shows a bottom popup that lists candidate dishes one page at a time, lets the user pick one, and
 * hands the chosen RecipeCandidateOption to onConfirm. onCreate binds the layout and buttons.
 * bindPickData then works out which leftover-ingredient chip is selected, builds the chip row,
 * sets the section title and renders the first page from RecipeCandidateBatchHelper. The selected
 * chip, the allowed-chip set, the noLeftoverMatch flag and the global indices of the visible page
 * are shared state. Paging, tag display and ingredient highlighting all read them. Subclasses
 * supply the title, default subtitle and confirm texts.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecipeAddDishBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeAddDishBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.recipe.RecipeCandidateOption
import com.zalvavel.tangandiet.ui.main.recipe.RecipeCandidatePickData
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodImageBinder
import com.zalvavel.tangandiet.ui.main.recipe.RecipeLeftoverChip
import com.zalvavel.tangandiet.ui.main.recipe.RecipeTagDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeTagViewBinder

/** 候选菜品选择底部弹窗 */
abstract class RecipeCandidatePickDialog(
    context: Context,
    pickData: RecipeCandidatePickData,
) : AppBottomPopupView(context) {

    /**
     * Receives the option at selectedGlobalIndex when the confirm button is pressed. It is skipped
     * when that index is outside pickData.options.
     */
    var onConfirm: ((RecipeCandidateOption) -> Unit)? = null
    /**
     * Called with a chip name only when the user taps an allowed chip that changes the selection.
     * Tapping a chip that is already selected and matched does not call it.
     */
    var onHighlightIngredient: ((String) -> Unit)? = null

    /**
     * Holds the latest data, even if it arrives before onCreate. bindPickData later reads it from
     * here.
     */
    private var pickData: RecipeCandidatePickData = pickData
    private var mBinding: DialogRecipeAddDishBinding? = null
    /**
     * Index into pickData.options, not a position on the current page. This lets the selection be
     * compared directly with the global indices stored in optionViews.
     */
    private var selectedGlobalIndex = 0
    /**
     * Pairs each rendered item's global option index with its binding. It is rebuilt on every
     * renderPage, so applySelection only restyles items that are currently shown.
     */
    private val optionViews = mutableListOf<Pair<Int, ItemRecipeAddDishBinding>>()
    /**
     * Global indices of the page on screen. They are passed to the batch helper so it can choose
     * or judge a different next page. Clearing them on rebind makes paging start over.
     */
    private var currentPageIndices: List<Int> = emptyList()
    /**
     * Starts from the requested highlight. resolveChipSelection may later replace it, and it is
     * reset to null outside leftover mode.
     */
    private var selectedChip: String? = pickData.highlightIngredient

    /** 荤素门禁允许的备菜食材（其余置灰不可选） */
    private var matchedChipNames: Set<String> = emptySet()

    /**
     * True when the chosen chip has no matching dish. It switches off leftover paging, inline tags
     * and main-ingredient highlighting, and shows the no-match title instead.
     */
    private var noLeftoverMatch = false
    private val chipViews = mutableListOf<TextView>()

    /**
     * String resources that subclasses supply for the title, the subtitle used outside leftover
     * mode, and the confirm button.
     */
    protected abstract val titleRes: Int

    protected abstract val defaultSubtitleRes: Int

    protected abstract val confirmRes: Int

    override fun getImplLayoutId(): Int = R.layout.dialog_recipe_add_dish

    override fun onCreate() {
        super.onCreate()
        // Binding happens once here. Until mBinding is set, updatePickData only stores the data,
        // and every view access below uses a null-safe call.
        mBinding = DialogRecipeAddDishBinding.bind(popupImplView).apply {
            tvTitle.setText(titleRes)
            btnConfirm.setText(confirmRes)
            btnRefreshBatch.setOnClickListener {
                // Paging inputs are read at click time, so the current chip and match state decide
                // which batch comes next.
                val leftover = leftoverTagsForPaging()
                val ingredient = selectedIngredientForPaging()
                val leftoverMode = leftoverModeForPaging()
                val nextPage = RecipeCandidateBatchHelper.randomNextPage(
                    pickData.options,
                    currentPageIndices,
                    leftover,
                    ingredient,
                    leftoverMode,
                )
                // Rendering first updates currentPageIndices. That is why the canRefresh check
                // below judges the page just shown, not the previous one.
                renderPage(nextPage, selectFirst = true)
                btnRefreshBatch.visibility = if (RecipeCandidateBatchHelper.canRefresh(
                        pickData.options,
                        currentPageIndices,
                        leftover,
                        ingredient,
                        leftoverMode,
                    )
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            ivClose.setOnClickListener { dismiss() }
            btnConfirm.setOnClickListener {
                // The callback is passed to dismissWith instead of being called directly, which
                // ties it to the popup's dismissal.
                val option = pickData.options.getOrNull(selectedGlobalIndex) ?: return@setOnClickListener
                dismissWith {
                    onConfirm?.invoke(option)
                }
            }
        }
        bindPickData(pickData, resetBatch = true)
    }

    /**
     * Before onCreate there are no views to update, so only the data and the highlight request are
     * stored. onCreate will then bind them fully.
     */
    fun updatePickData(data: RecipeCandidatePickData) {
        if (mBinding == null) {
            this.pickData = data
            selectedChip = data.highlightIngredient
            return
        }
        bindPickData(data, resetBatch = true)
    }

    /**
     * Order matters here. Chip resolution sets selectedChip, matchedChipNames and noLeftoverMatch,
     * and the chips, title and paging inputs that follow all read those values.
     */
    private fun bindPickData(pickData: RecipeCandidatePickData, resetBatch: Boolean) {
        this.pickData = pickData
        if (resetBatch) {
            // Forgetting the shown page means the refresh check and the next random page start
            // from the new option list.
            currentPageIndices = emptyList()
        }
        resolveChipSelection(pickData)
        mBinding?.apply {
            tvSubtitle.setText(
                if (pickData.leftoverUi) R.string.recipe_candidate_leftover_subtitle
                else defaultSubtitleRes,
            )
        }
        bindChips()
        updateSectionTitle()
        val leftover = leftoverTagsForPaging()
        val ingredient = selectedIngredientForPaging()
        val leftoverMode = leftoverModeForPaging()
        renderPage(
            RecipeCandidateBatchHelper.initialPage(pickData.options, leftover, ingredient, leftoverMode),
            selectFirst = true,
        )
        mBinding?.btnRefreshBatch?.visibility = if (RecipeCandidateBatchHelper.canRefresh(
                pickData.options,
                currentPageIndices,
                leftover,
                ingredient,
                leftoverMode,
            )
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** 根据菜品类型职责门禁与搭配库计算可选备菜食材 */
    private fun resolveChipSelection(pickData: RecipeCandidatePickData) {
        // Outside leftover mode, or with no leftover names, all chip state is cleared. Paging then
        // ignores leftovers entirely.
        if (!pickData.leftoverUi || pickData.leftoverNames.isEmpty()) {
            selectedChip = null
            noLeftoverMatch = false
            matchedChipNames = emptySet()
            return
        }

        // If no typed chips are given, each name becomes a chip with no kind, and
        // isLeftoverChipAllowed always accepts such a chip.
        val allChips = pickData.leftoverChips.ifEmpty {
            pickData.leftoverNames.map { RecipeLeftoverChip(it) }
        }
        val allowedNames = allChips
            .filter { isLeftoverChipAllowed(pickData.dishCategory, it.kind) }
            .map { it.name }
            .toSet()
        matchedChipNames = allowedNames
        val ingredientMatched = allowedNames.filter { ingredient ->
            RecipeCandidateBatchHelper.hasIngredientMatch(pickData.options, ingredient)
        }.toSet()

        // The explicit highlight wins over the previous selection. Either one counts only if it is
        // still among leftoverNames.
        val requested = pickData.highlightIngredient?.takeIf { pickData.leftoverNames.contains(it) }
            ?: selectedChip?.takeIf { pickData.leftoverNames.contains(it) }

        // No allowed ingredient matches any option. A chip is still chosen for the title, but
        // noLeftoverMatch turns off leftover-driven paging.
        if (ingredientMatched.isEmpty()) {
            selectedChip = when {
                requested != null && allowedNames.contains(requested) -> requested
                else -> allowedNames.firstOrNull() ?: pickData.leftoverNames.firstOrNull()
            }
            noLeftoverMatch = true
            return
        }

        noLeftoverMatch = false
        val candidate = requested?.takeIf { allowedNames.contains(it) }
        // The user asked for an allowed chip that has no matching dish. It is kept selected and
        // flagged as no-match rather than silently switched.
        if (candidate != null && !ingredientMatched.contains(candidate)) {
            selectedChip = candidate
            noLeftoverMatch = true
            return
        }
        // Example: names [A, B], A disallowed, highlight A. Then candidate is null and the first
        // allowed name, B, is selected.
        selectedChip = candidate
            ?: pickData.leftoverNames.firstOrNull { allowedNames.contains(it) }
            ?: pickData.leftoverNames.firstOrNull()
    }

    /** 荤素冲突时置灰 */
    private fun isLeftoverChipAllowed(dishCategory: String?, leftoverKind: String?): Boolean {
        // A null or empty category allows every chip. Only a category containing 纯素 rejects chips
        // whose trimmed kind is exactly 荤. A null kind stays allowed.
        val category = dishCategory.orEmpty()
        if (!category.contains("纯素")) return true
        val kind = leftoverKind?.trim()
        return kind != "荤"
    }

    private fun leftoverTagsForPaging(): Collection<String> {
        if (!leftoverModeForPaging()) return emptyList()
        // Falls back to all leftover names when no chip passed the filter.
        return matchedChipNames.ifEmpty { pickData.leftoverNames }
    }

    private fun selectedIngredientForPaging(): String? {
        val chip = selectedChip ?: return null
        // Returns a chip only in leftover mode. A no-match state therefore pages without an
        // ingredient filter.
        return chip.takeIf { leftoverModeForPaging() }
    }

    private fun leftoverModeForPaging(): Boolean = pickData.leftoverUi && !noLeftoverMatch

    /**
     * The chip row is cleared and rebuilt on every bind, so chipViews always matches the current
     * leftoverNames.
     */
    private fun bindChips() {
        val showChips = pickData.leftoverUi && pickData.leftoverNames.isNotEmpty()
        mBinding?.apply {
            scrollChips.visibility = if (showChips) View.VISIBLE else View.GONE
            layoutChips.removeAllViews()
            chipViews.clear()
        }
        if (!showChips) return

        val marginPx = (8f * resources.displayMetrics.density).toInt()
        // Stable sort on a Boolean key, with false first. For example [A (blocked), B, C
        // (blocked), D] becomes [B, D, A, C], so allowed chips lead and keep their order.
        val sortedChips = pickData.leftoverNames.sortedWith(
            compareBy<String> { it !in matchedChipNames },
        )
        sortedChips.forEachIndexed { index, name ->
            val isMatched = name in matchedChipNames
            val chip = createChip(name, isMatched)
            chip.doOnClick {
                // Blocked chips stay tappable only to explain why they are unavailable. They never
                // change the selection.
                if (!isMatched) {
                    showUnavailableChipToast(name)
                    return@doOnClick
                }
                if (selectedChip == name && !noLeftoverMatch) return@doOnClick
                selectedChip = name
                noLeftoverMatch = false
                // This handler restyles the chips and the title but does not re-render the dish
                // list itself.
                applyChipSelection()
                updateSectionTitle()
                onHighlightIngredient?.invoke(name)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            // Only chips after the first get a start margin, so the spacing is 8dp between chips
            // and none before the first.
            if (index > 0) {
                lp.marginStart = marginPx
            }
            mBinding?.layoutChips?.addView(chip, lp)
            chipViews.add(chip)
        }
        applyChipSelection()
    }

    private fun showUnavailableChipToast(ingredient: String) {
        // No toast is shown when the dish category is null or blank, because the message needs the
        // category.
        val category = pickData.dishCategory?.takeIf { it.isNotBlank() } ?: return
        Toaster.showShort(
            context.getString(R.string.recipe_candidate_chip_unavailable, category, ingredient),
        )
    }

    private fun applyChipSelection() {
        val primary = ContextCompat.getColor(context, R.color.questionnaire_primary)
        val textPrimary = ContextCompat.getColor(context, R.color.mine_text_primary)
        // Chips are matched by their displayed text. If two chips share a name, both show the same
        // state.
        chipViews.forEach { view ->
            val name = view.text.toString()
            val isMatched = name in matchedChipNames
            val isSelected = isMatched && name == selectedChip
            // Blocked chips are faded to 35% opacity and can never look selected, even if
            // selectedChip names them.
            view.alpha = if (isMatched) 1f else 0.35f
            view.setBackgroundResource(
                if (isSelected) R.drawable.bg_recipe_candidate_chip_selected
                else R.drawable.bg_recipe_candidate_chip_normal,
            )
            view.setTextColor(if (isSelected) primary else textPrimary)
            view.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    private fun updateSectionTitle() {
        // The no-match message takes priority over the "priority use" title, which needs leftover
        // mode and a non-blank chip.
        when {
            noLeftoverMatch -> mBinding?.tvRecommendTitle?.setText(R.string.recipe_candidate_no_leftover_match)
            pickData.leftoverUi && !selectedChip.isNullOrBlank() -> {
                mBinding?.tvRecommendTitle?.text =
                    context.getString(R.string.recipe_candidate_priority_use, selectedChip)
            }
            else -> mBinding?.tvRecommendTitle?.setText(R.string.recipe_candidate_recommend)
        }
    }

    private fun createChip(name: String, enabled: Boolean): TextView {
        val paddingH = (12f * resources.displayMetrics.density).toInt()
        val paddingV = (6f * resources.displayMetrics.density).toInt()
        return TextView(context).apply {
            text = name
            textSize = 13f
            includeFontPadding = false
            setPadding(paddingH, paddingV, paddingH, paddingV)
            tag = enabled
        }
    }

    /**
     * Requires mBinding to be set, because items are inflated into layoutDishes with a non-null
     * assertion. Callers reach this only after onCreate.
     */
    private fun renderPage(
        page: List<Pair<Int, RecipeCandidateOption>>,
        selectFirst: Boolean,
    ) {
        currentPageIndices = page.map { it.first }
        mBinding?.layoutDishes?.removeAllViews()
        optionViews.clear()

        val inflater = LayoutInflater.from(context)
        page.forEachIndexed { pageIndex, (globalIndex, option) ->
            val itemBinding = ItemRecipeAddDishBinding.inflate(
                inflater,
                mBinding!!.layoutDishes,
                true,
            )
            // Inflating with attachToRoot true gives the root LinearLayout params. Items after the
            // first get a top margin so the spacing sits only between items.
            val lp = itemBinding.root.layoutParams as LinearLayout.LayoutParams
            if (pageIndex > 0) {
                lp.topMargin = resources.getDimensionPixelSize(R.dimen.recipe_add_dish_item_margin_top)
            }
            itemBinding.root.layoutParams = lp

            bindOptionItem(itemBinding, option)

            itemBinding.root.doOnClick {
                selectGlobal(globalIndex)
            }
            itemBinding.ivFood.doOnClick {
                // Tapping the image opens the recipe detail only when the option has a non-blank
                // dishId. Otherwise the tap does nothing.
                option.dishId?.takeIf { it.isNotBlank() }?.let {
                    RecipeDialogLauncher.openRecipeDetail(context, it, option.imageRes)
                }
            }
            optionViews.add(globalIndex to itemBinding)
        }

        // When the page is empty, no item is selected and the old selectedGlobalIndex is kept. The
        // confirm button guards that index with getOrNull.
        if (selectFirst && page.isNotEmpty()) {
            selectGlobal(page.first().first)
        } else {
            applySelection()
        }
    }

    private fun bindOptionItem(
        itemBinding: ItemRecipeAddDishBinding,
        option: RecipeCandidateOption,
    ) {
        itemBinding.tvName.text = option.name
        RecipeFoodImageBinder.bind(
            itemBinding.ivFood,
            option.imageUrl,
            option.imageRes,
            cornerRadiusRes = R.dimen.recipe_candidate_image_radius,
        )

        itemBinding.layoutInlineTags.removeAllViews()
        itemBinding.layoutTags.removeAllViews()

        val isLeftoverUi = pickData.leftoverUi
        val showFullTags = pickData.showDishTags && option.tags.isNotEmpty()
        // Inline leftover-style tags take precedence. When both flags hold, only the inline row is
        // filled, even though the full tag scroller is still made visible.
        val showInlineTags = isLeftoverUi && !noLeftoverMatch && option.tags.isNotEmpty()
        itemBinding.layoutInlineTags.visibility = if (showInlineTags) View.VISIBLE else View.GONE
        itemBinding.scrollTags.visibility = if (showFullTags) View.VISIBLE else View.GONE

        when {
            showInlineTags -> {
                option.tags.forEach { tag ->
                    itemBinding.layoutInlineTags.addView(createTagView(tag, leftoverStyle = true))
                }
            }
            showFullTags -> {
                option.tags.forEach { tag ->
                    itemBinding.layoutTags.addView(createTagView(tag, leftoverStyle = false))
                }
            }
        }

        val hasMains = isLeftoverUi && option.mainIngredients.isNotEmpty()
        itemBinding.layoutMainsRow.visibility = if (hasMains) View.VISIBLE else View.GONE
        if (hasMains) {
            // In no-match mode the list is passed empty, so no main ingredient is highlighted.
            val leftoverForHighlight = if (noLeftoverMatch) emptyList() else pickData.leftoverNames
            itemBinding.tvMains.apply {
                setSingleLine(true)
                maxLines = 1
                ellipsize = null
                movementMethod = null
                // Forces one horizontally scrolling line instead of ellipsizing. The surrounding
                // scrollMains is then reset to the start.
                setHorizontallyScrolling(true)
                text = buildMainsSpan(option.mainIngredients, leftoverForHighlight)
            }
            itemBinding.scrollMains.scrollTo(0, 0)
        }
    }

    private fun buildMainsSpan(
        mains: List<String>,
        leftoverNames: List<String>,
    ): CharSequence {
        val highlight = ContextCompat.getColor(context, R.color.questionnaire_primary)
        val normal = ContextCompat.getColor(context, R.color.recipe_detail_text_hint)
        val leftoverSet = leftoverNames.toSet()
        return SpannableStringBuilder().apply {
            // Example: mains [egg, tofu] with leftover [tofu] gives "egg、tofu", where tofu gets
            // the highlight colour and bold and egg gets the hint colour.
            mains.forEachIndexed { index, name ->
                if (index > 0) append("、")
                // The span start is taken before appending, so each span covers only the name and
                // never the separator.
                val start = length
                append(name)
                val inLeftover = name in leftoverSet
                setSpan(
                    ForegroundColorSpan(if (inLeftover) highlight else normal),
                    start,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                if (inLeftover) {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
    }

    private fun selectGlobal(globalIndex: Int) {
        selectedGlobalIndex = globalIndex
        applySelection()
    }

    /**
     * Highlights only the rendered item whose global index equals the selection. If the selection
     * is not on this page, every item shows the normal background.
     */
    private fun applySelection() {
        optionViews.forEach { (index, itemBinding) ->
            itemBinding.root.setBackgroundResource(
                if (index == selectedGlobalIndex) {
                    R.drawable.bg_recipe_add_dish_item_selected
                } else {
                    R.drawable.bg_recipe_add_dish_item_normal
                },
            )
        }
    }

    private fun createTagView(tag: RecipeTagDisplay, leftoverStyle: Boolean): TextView =
        TextView(context).apply {
            text = tag.text
            // Leftover-style inline tags use 10sp text; full tags use 11sp.
            textSize = if (leftoverStyle) 10f else 11f
            includeFontPadding = false
            setPadding(
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
            )
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
            }
            // Colours come from RecipeTagViewBinder, based on the tag itself.
            RecipeTagViewBinder.applyColors(this, tag)
        }
}
