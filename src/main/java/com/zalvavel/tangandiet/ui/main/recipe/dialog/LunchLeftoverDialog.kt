/*
 * Shows a bottom sheet where the user picks leftover dishes, then optionally reviews a preview
 * before the choice is applied. onCreate binds the views, sets the texts for the current phase and
 * renders one row per food in displayFoods. In the select phase, confirm either hands the picks to
 * onPreview, whose callback moves the sheet into the review phase, or dismisses and passes them to
 * onApply. In the review phase, confirm applies the previewed drafts; the close icon or a tap
 * outside returns to selection and rebuilds the picks from the original leftovers. The phase, the
 * drafts keyed by dish id or name, and the current display list are shared by every step, and each
 * render re-measures the sheet height two frames later.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import com.lxj.xpopup.util.XPopupUtils
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogLunchLeftoverBinding
import com.zalvavel.tangandiet.databinding.ItemLunchLeftoverBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.ui.main.recipe.LunchLeftoverDraft
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDishAdjustment
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodImageBinder
import com.zalvavel.tangandiet.ui.main.recipe.RecipeMealDisplay

/** 剩菜引用弹层（选择 → 确认） */
class LunchLeftoverDialog(
    context: Context,
    private val leftovers: List<RecipeFoodDisplay>,
    private val dinner: RecipeMealDisplay?,
    private val copyMode: CopyMode = CopyMode.LUNCH_LEFTOVER,
    initialDrafts: List<LunchLeftoverDraft> = emptyList(),
) : AppBottomPopupView(context) {
    /**
     * Set in onCreate; every method that dereferences it with !! must only run after onCreate.
     */
    private var mBinding: DialogLunchLeftoverBinding? = null

    /**
     * Receives the chosen drafts only after the sheet has dismissed, because it is called from the
     * dismissWith callback.
     */
    var onApply: ((List<LunchLeftoverDraft>) -> Unit)? = null

    /** 确认前预览；回调传入预览结果后进入确认页 */
    var onPreview: ((List<LunchLeftoverDraft>, (List<LunchLeftoverDraft>) -> Unit) -> Unit)? = null

    /**
     * Only selects which title and subtitle strings each phase shows; behaviour is otherwise
     * identical.
     */
    enum class CopyMode {
        LUNCH_LEFTOVER,

        PREP_PREV_DAY,
    }

    private enum class SheetPhase {
        SELECT,
        CONFIRM_REVIEW,
    }

    /**
     * Drives the header texts, which row parts are clickable, whether a tap outside dismisses, and
     * whether result rows are visible.
     */
    private var phase = SheetPhase.SELECT
    /**
     * Keyed by a non-blank dishId, else by name, which is the same rule as draftKey. Insertion
     * order is kept, so onApply gets the picks in the order they were made. When two initial
     * drafts share a key, the later one replaces the earlier one.
     */
    internal val drafts = linkedMapOf<String, LunchLeftoverDraft>().also { map ->
        initialDrafts.forEach { draft ->
            val key = draft.leftover.dishId?.takeIf { it.isNotBlank() } ?: draft.leftover.name
            map[key] = draft
        }
    }

    /**
     * The leftovers during selection; only the previewed foods, in preview order, during review.
     */
    private var displayFoods: List<RecipeFoodDisplay> = leftovers
    /**
     * Bumped on every adaptSheetHeight call so that runnables posted by earlier calls see a
     * mismatch and skip.
     */
    private var sheetHeightAdaptGeneration = 0
    /**
     * Screen position of the last ACTION_DOWN outside the sheet during review, compared on release
     * to tell a tap from a drag.
     */
    private var outsideDownX = 0f
    private var outsideDownY = 0f
    /**
     * Rebuilt on each render so that one row can be refreshed on toggle without re-rendering. If
     * two foods share a key, only the later row is kept here.
     */
    private val itemBindings = mutableMapOf<String, ItemLunchLeftoverBinding>()

    override fun getImplLayoutId(): Int = R.layout.dialog_lunch_leftover

    /** 状态 A：选择菜品 */
    private fun applySelectCopy() {
        when (copyMode) {
            CopyMode.LUNCH_LEFTOVER -> {
                mBinding!!.tvListTitle.setText(R.string.recipe_lunch_prep_sheet_title)
                mBinding!!.tvListSubtitle.setText(R.string.recipe_lunch_prep_sheet_subtitle)
            }
            CopyMode.PREP_PREV_DAY -> {
                mBinding!!.tvListTitle.setText(R.string.recipe_prep_last_night_sheet_title)
                mBinding!!.tvListSubtitle.setText(R.string.recipe_prep_last_night_sheet_subtitle)
            }
        }
        // The irreversible warning only appears on the review page.
        mBinding!!.tvListIrreversible.visibility = View.GONE
        mBinding!!.btnListConfirm.setText(R.string.recipe_prep_last_night_confirm)
        applyListSpacing(confirmReview = false)
        updateOutsideDismissEnabled()
    }

    /** 状态 B：确认页 */
    private fun applyConfirmReviewCopy() {
        when (copyMode) {
            CopyMode.LUNCH_LEFTOVER -> {
                mBinding!!.tvListTitle.setText(R.string.recipe_lunch_prep_dinner_confirm_title)
                mBinding!!.tvListSubtitle.setText(R.string.recipe_lunch_prep_dinner_confirm_subtitle)
            }
            CopyMode.PREP_PREV_DAY -> {
                mBinding!!.tvListTitle.setText(R.string.recipe_lunch_prep_confirm_title)
                mBinding!!.tvListSubtitle.setText(R.string.recipe_lunch_prep_confirm_subtitle)
            }
        }
        // Review is the step before applying, so the irreversible notice and the apply label are
        // shown here.
        mBinding!!.tvListIrreversible.visibility = View.VISIBLE
        mBinding!!.btnListConfirm.setText(R.string.recipe_lunch_leftover_confirm)
        applyListSpacing(confirmReview = true)
        updateOutsideDismissEnabled()
    }

    /** 仅选择页允许点外部关闭弹层 */
    private fun updateOutsideDismissEnabled() {
        // During review, outside taps are handled by onTouchEvent, which goes back to selection,
        // so the container must not dismiss on them.
        val dismissOnTouchOutside = phase == SheetPhase.SELECT
        popupInfo?.isDismissOnTouchOutside = dismissOnTouchOutside
        bottomPopupContainer.dismissOnTouchOutside(dismissOnTouchOutside)
    }

    /** 确认页正文与标题间距略小；其余间距两页相同 */
    private fun applyListSpacing(confirmReview: Boolean) {
        // With density 3 the subtitle top margin is 24px during selection and 18px during review,
        // and the header bottom padding is 42px.
        val density = resources.displayMetrics.density
        mBinding!!.tvListSubtitle.updateLayoutParams<LinearLayout.LayoutParams> {
            topMargin = ((if (confirmReview) 6f else 8f) * density).toInt()
        }
        // The header bottom padding and the warning's top margin share this value, so the spacing
        // looks the same in both phases.
        val headerBottomPx = (14f * density).toInt()
        mBinding!!.layoutListHeader.setPadding(
            mBinding!!.layoutListHeader.paddingLeft,
            mBinding!!.layoutListHeader.paddingTop,
            mBinding!!.layoutListHeader.paddingRight,
            headerBottomPx,
        )
        mBinding!!.tvListIrreversible.updateLayoutParams<LinearLayout.LayoutParams> {
            topMargin = headerBottomPx
        }
        mBinding!!.btnListConfirm.updateLayoutParams<LinearLayout.LayoutParams> {
            topMargin = (16f * density).toInt()
        }
    }

    private fun applyCopyMode() {
        when (phase) {
            SheetPhase.SELECT -> applySelectCopy()
            SheetPhase.CONFIRM_REVIEW -> applyConfirmReviewCopy()
        }
    }

    /** 底部导航栏留白作用于内容容器 */
    override fun navigationBarPaddingTargets(): List<View> {
        // Before onCreate there is no content to pad.
        val b = mBinding ?: return emptyList()
        return listOf(b.layoutListState)
    }

    /** 屏高减去状态栏与额外 24dp 浮空距离 */
    override fun getMaxHeight(): Int =
        (resources.displayMetrics.heightPixels - statusBarFallback()).coerceAtLeast(1)

    /**
     * Reads the platform status bar height, using 0 if the resource is missing, and adds 24dp.
     * With a 72px status bar at density 3 this gives 144, so a 2400px screen allows a 2256px
     * sheet.
     */
    private fun statusBarFallback(): Int {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBar = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        val floatingGap = (24f * resources.displayMetrics.density).toInt()
        return statusBar + floatingGap
    }

    override fun onCreate() {
        super.onCreate()
        // Drag and back press are disabled for the whole lifetime. Outside-tap dismissal starts
        // enabled and is switched per phase by updateOutsideDismissEnabled.
        popupInfo?.enableDrag = false
        popupInfo?.isDismissOnBackPressed = false
        popupInfo?.isDismissOnTouchOutside = true
        bottomPopupContainer.enableDrag(false)
        bottomPopupContainer.dismissOnTouchOutside(true)
        // Must come before applyCopyMode, renderList and the other calls, because they all use
        // mBinding!!.
        mBinding = DialogLunchLeftoverBinding.bind(popupImplView)
        applyCopyMode()
        refreshNavigationBarPadding()
        renderList()
        updateListConfirmEnabled()
        mBinding!!.ivListClose.setOnClickListener { onListCloseOrOutside() }
        mBinding!!.btnListConfirm.setOnClickListener {
            // The button is also disabled when drafts are empty, but this guard still stops the
            // click.
            if (drafts.isEmpty()) return@setOnClickListener
            when (phase) {
                SheetPhase.SELECT -> {
                    val picked = drafts.values.toList()
                    val preview = onPreview
                    // The preview callback may run later. enterConfirmReview ignores an empty
                    // result, which leaves the sheet on the selection page.
                    if (preview != null) {
                        preview(picked) { enterConfirmReview(it) }
                    } else {
                        // picked is copied before dismissing, so later changes to drafts cannot
                        // affect what onApply receives.
                        dismissWith { onApply?.invoke(picked) }
                    }
                }
                // In review, drafts hold the preview results, including any replacedDinner values.
                SheetPhase.CONFIRM_REVIEW -> dismissWith { onApply?.invoke(drafts.values.toList()) }
            }
        }
    }

    /**
     * During review the close icon acts as "back" rather than closing the sheet.
     */
    private fun onListCloseOrOutside() {
        when (phase) {
            SheetPhase.SELECT -> dismiss()
            SheetPhase.CONFIRM_REVIEW -> backToSelectPhase()
        }
    }

    /** 确认页（状态 B）：点弹层外空白 → 返回菜品选择页，不关闭弹层；弹层内滑动/点击/×仍由子块处理 */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mBinding == null) {
            return super.onTouchEvent(event)
        }
        if (phase != SheetPhase.CONFIRM_REVIEW) return super.onTouchEvent(event)
        val implView = popupImplView ?: return super.onTouchEvent(event)
        // The global visible rect is in screen coordinates, matching rawX and rawY.
        val rect = Rect()
        implView.getGlobalVisibleRect(rect)
        if (XPopupUtils.isInRect(event.rawX, event.rawY, rect)) {
            return super.onTouchEvent(event)
        }
        // Outside touches during review are always consumed, so the base class never dismisses on
        // them. A down followed by an up or cancel within touch slop counts as a tap. With a 24px
        // slop, a move of 10 by 20 gives 500, which is within 576, so the sheet returns to
        // selection.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                outsideDownX = event.rawX
                outsideDownY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.rawX - outsideDownX
                val dy = event.rawY - outsideDownY
                val slop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
                if (dx * dx + dy * dy <= slop * slop) {
                    backToSelectPhase()
                }
            }
        }
        return true
    }

    /**
     * A blank or null dishId falls back to the name, so dishes without an id that share a name
     * share one draft.
     */
    private fun draftKey(food: RecipeFoodDisplay): String =
        food.dishId?.takeIf { it.isNotBlank() } ?: food.name

    private fun listThumbRadius(): Float =
        LIST_THUMB_RADIUS_DP * resources.displayMetrics.density

    /**
     * Clears and rebuilds every row from displayFoods. Each row is inflated straight into the
     * list, and the index removes the bottom gap from the last row only.
     */
    private fun renderList() {
        mBinding!!.layoutLeftoverList.removeAllViews()
        itemBindings.clear()
        val inflater = LayoutInflater.from(context)
        val itemGap = (12f * resources.displayMetrics.density).toInt()
        displayFoods.forEachIndexed { index, food ->
            val binding = ItemLunchLeftoverBinding.inflate(
                inflater,
                mBinding!!.layoutLeftoverList,
                true,
            )
            val key = draftKey(food)
            itemBindings[key] = binding
            val itemRoot = binding.root
            itemRoot.updateLayoutParams<LinearLayout.LayoutParams> {
                bottomMargin = if (index == displayFoods.lastIndex) 0 else itemGap
            }
            RecipeFoodImageBinder.bind(binding.ivFood, food.imageUrl, food.imageRes)
            val thumbRadius = listThumbRadius()
            // Clips the thumbnail to a rounded rectangle. The layout listener invalidates the
            // outline so it follows the view's final size.
            binding.layoutFoodImage.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, thumbRadius)
                }
            }
            binding.layoutFoodImage.clipToOutline = true
            binding.layoutFoodImage.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                v.invalidateOutline()
            }
            RecipeDishAdjustment.bindAddedBadgeOnly(
                binding.tvAdjustmentBadge,
                food.adjustment,
            )
            binding.tvName.text = food.name
            // A null slot shows as empty text.
            binding.tvCategory.text = food.slot ?: ""
            bindListItemResult(binding, drafts[key])
            // During selection only the card and the check icon toggle the dish. During review
            // every part of the row is non-clickable, so the preview cannot be edited.
            if (phase == SheetPhase.SELECT) {
                val toggle = View.OnClickListener { toggleDraftSelection(food) }
                binding.root.isClickable = false
                binding.root.setOnClickListener(null)
                binding.layoutCard.isClickable = true
                binding.layoutCard.setOnClickListener(toggle)
                binding.layoutResult.isClickable = false
                binding.layoutResult.setOnClickListener(null)
                binding.ivCheck.isClickable = true
                binding.ivCheck.setOnClickListener(toggle)
            } else {
                binding.root.isClickable = false
                binding.root.setOnClickListener(null)
                binding.layoutCard.isClickable = false
                binding.layoutCard.setOnClickListener(null)
                binding.layoutResult.isClickable = false
                binding.layoutResult.setOnClickListener(null)
                binding.ivCheck.isClickable = false
                binding.ivCheck.setOnClickListener(null)
            }
        }
        adaptSheetHeight()
    }

    /** 延后两帧调整弹层高度；新的调用会使之前排队的调整失效 */
    private fun adaptSheetHeight() {
        val b = mBinding ?: return
        // Posts twice: the first run follows the pending layout, and the second runs a frame later
        // after the first adjustment has laid out. Each run is skipped if the sheet is hidden or a
        // newer call has started.
        val generation = ++sheetHeightAdaptGeneration
        val post = b.layoutListState
        post.post {
            if (!isShow || generation != sheetHeightAdaptGeneration) return@post
            applySheetHeight()
            post.post {
                if (isShow && generation == sheetHeightAdaptGeneration) {
                    applySheetHeight()
                }
            }
        }
    }

    /** 内容不超过最大高度则自适应；超出时限制弹层高度并压缩滚动区 */
    private fun applySheetHeight() {
        refreshNavigationBarPadding()
        val root = mBinding!!.layoutListState
        val scroll = mBinding!!.scrollLeftoverList
        // Resets any earlier clamped height so the measurement below gets the natural content
        // height.
        scroll.updateLayoutParams<ViewGroup.LayoutParams> {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val implView = popupImplView ?: return
        val implParams = implView.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        implParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A zero or wrap-content width would measure too narrow, so the width is forced to match
        // its parent.
        if (implParams.width == 0 || implParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            implParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        implView.layoutParams = implParams
        // Falls back from the content width to this view's width to the screen width, so the
        // measurement works before the first layout.
        val measureWidth = implView.width.takeIf { it > 0 }
            ?: width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        // An unspecified height lets the content report its full natural height.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val rootNaturalHeight = root.measuredHeight.coerceAtLeast(1)
        val maxSheet = maxHeight
        // For example, a 2600px natural height against a 2256px maximum gives a 344px overflow, so
        // a 2000px scroll area shrinks to 1656px. A 300px scroll area would drop to -44 and is
        // raised to 120dp, so the content can still exceed the maximum.
        if (rootNaturalHeight > maxSheet) {
            val overflow = rootNaturalHeight - maxSheet
            val scrollNaturalHeight = scroll.measuredHeight
            val minScrollHeight = (120f * resources.displayMetrics.density).toInt()
            scroll.updateLayoutParams<ViewGroup.LayoutParams> {
                height = (scrollNaturalHeight - overflow).coerceAtLeast(minScrollHeight)
            }
            setPopupHeight(maxSheet)
        } else {
            setPopupHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Clears any offset or scroll left by the container so the sheet sits at the bottom after
        // its height changes.
        pinContentToBottom()
    }

    /**
     * Layout params are reassigned, and a layout requested, only when the height or width actually
     * changes. This keeps the repeated height passes from forcing extra layouts.
     */
    private fun setPopupHeight(heightPx: Int) {
        val implView = popupImplView ?: return
        val params = implView.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx,
        )
        var changed = false
        if (params.height != heightPx) {
            params.height = heightPx
            changed = true
        }
        if (params.width == 0 || params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            changed = true
        }
        if (changed) {
            implView.layoutParams = params
            bottomPopupContainer.requestLayout()
        }
    }

    private fun toggleDraftSelection(food: RecipeFoodDisplay) {
        if (phase != SheetPhase.SELECT) return
        val key = draftKey(food)
        if (drafts.containsKey(key)) {
            drafts.remove(key)
        } else {
            // New picks have no replaced dinner; only the preview can fill one in.
            drafts[key] = LunchLeftoverDraft(food, replacedDinner = null)
        }
        // Only the toggled row is rebound. The height is re-adapted because the row's look has
        // changed.
        itemBindings[key]?.let { bindListItemResult(it, drafts[key]) }
        updateListConfirmEnabled()
        adaptSheetHeight()
    }

    private fun enterConfirmReview(previewDrafts: List<LunchLeftoverDraft>) {
        // An empty preview leaves the selection phase and its drafts untouched.
        if (previewDrafts.isEmpty()) return
        phase = SheetPhase.CONFIRM_REVIEW
        drafts.clear()
        // The drafts are replaced by the preview results, so the review and the final apply use
        // the preview's replacedDinner values.
        previewDrafts.forEach { drafts[draftKey(it.leftover)] = it }
        displayFoods = previewDrafts.map { it.leftover }
        applyConfirmReviewCopy()
        renderList()
        updateListConfirmEnabled()
        refreshNavigationBarPadding()
    }

    /**
     * Maps the previewed drafts back onto the original leftovers, by dishId when present and
     * otherwise by name. Selections survive even if the preview returned different objects.
     * Replacement results are dropped, and previewed foods not found in leftovers are lost.
     */
    private fun backToSelectPhase() {
        phase = SheetPhase.SELECT
        val previewIds = drafts.values
            .mapNotNull { it.leftover.dishId?.takeIf { id -> id.isNotBlank() } }
            .toSet()
        val previewNames = drafts.values
            .filter { it.leftover.dishId.isNullOrBlank() }
            .map { it.leftover.name }
            .toSet()
        drafts.clear()
        leftovers.forEach { food ->
            val selected = when {
                !food.dishId.isNullOrBlank() -> food.dishId in previewIds
                else -> food.name in previewNames
            }
            if (selected) {
                drafts[draftKey(food)] = LunchLeftoverDraft(food, replacedDinner = null)
            }
        }
        // The full list comes back, and rows not in the preview show as unselected.
        displayFoods = leftovers
        applySelectCopy()
        renderList()
        updateListConfirmEnabled()
        refreshNavigationBarPadding()
    }

    /**
     * An unselected row shows the default card and an unchecked box. A selected row shows the
     * selected card and a check mark. The result block appears only during review: a
     * struck-through replaced dinner with tags, or an "add" label when nothing is replaced.
     */
    private fun bindListItemResult(binding: ItemLunchLeftoverBinding, draft: LunchLeftoverDraft?) {
        val item = binding
        if (draft == null) {
            item.layoutCard.setBackgroundResource(R.drawable.bg_lunch_leftover_item)
            item.ivCheck.visibility = View.VISIBLE
            item.ivCheck.setImageResource(R.mipmap.bg_multi_checkbox_unchecked)
            item.layoutResult.visibility = View.GONE
            return
        }
        item.layoutCard.setBackgroundResource(R.drawable.bg_lunch_leftover_item_selected)
        item.ivCheck.visibility = View.VISIBLE
        item.ivCheck.setImageResource(R.mipmap.icon_gou)
        if (phase == SheetPhase.SELECT) {
            item.layoutResult.visibility = View.GONE
            return
        }
        item.layoutResult.visibility = View.VISIBLE
        val replaced = draft.replacedDinner
        if (replaced != null) {
            item.layoutResultReplace.visibility = View.VISIBLE
            item.tvResultAdd.visibility = View.GONE
            item.tvReplacedName.text = replaced.name
            // The strike flag is OR'd in, so other paint flags already on the view are kept.
            item.tvReplacedName.paintFlags =
                item.tvReplacedName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            item.tvOriginalTag.setText(R.string.recipe_lunch_leftover_original_tag)
            // The added tag shows only when the replaced dish's normalized adjustment is exactly
            // "added".
            item.tvReplacedAddedTag.visibility =
                if (RecipeDishAdjustment.normalize(replaced.adjustment) == "added") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        } else {
            item.layoutResultReplace.visibility = View.GONE
            item.tvResultAdd.visibility = View.VISIBLE
            item.tvResultAdd.setText(R.string.recipe_lunch_leftover_result_add)
            item.tvReplacedAddedTag.visibility = View.GONE
        }
    }

    private fun updateListConfirmEnabled() {
        // Empty drafts dim the button to 40% opacity and disable it in both phases.
        val canApply = drafts.isNotEmpty()
        mBinding!!.btnListConfirm.isEnabled = canApply
        mBinding!!.btnListConfirm.alpha = if (canApply) 1f else 0.4f
    }

    /** 清除位移与滚动，使内容贴到底部 */
    private fun pinContentToBottom() {
        // Resets the offsets on this view, the content and the impl view, so no leftover offset
        // lifts the sheet above the bottom edge.
        translationY = 0f
        popupContentView?.translationY = 0f
        popupImplView?.translationY = 0f
        if (bottomPopupContainer.scrollY != 0) {
            bottomPopupContainer.scrollTo(0, 0)
        }
        bottomPopupContainer.requestLayout()
    }

    companion object {
        /** 列表缩略图圆角（dp） */
        private const val LIST_THUMB_RADIUS_DP = 12f
    }
}
