/*
 * A card view with a score footer above a white bubble panel of category chips, where the panel
 * collapses to a fixed peek and expands under a single progress value, panelProgress, that runs
 * from 0 (collapsed) to 1 (expanded). bind fills the footer and rebuilds the chips; expandable
 * categories also get a full-width detail row of child tags, and each row has its own animated
 * progress in expandProgress. Heights are measured off-screen and from laid-out children, then
 * cached in panelContentHeight, panelFullHeight, footerHeight and detailContentHeights; posted
 * callbacks refresh these after layout. applyPanelVisual turns progress into heights and the
 * footer top margin, and once the panel has settled expanded, syncExpandedFooterOverlay and
 * nudgeFooterByDetailDelta keep the footer tracking the content. Taps on chips and tags reach the
 * host through onTagAction as an action string plus an optional target user id.
 */
package com.zalvavel.tangandiet.ui.main.recipe.personalize

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.flexbox.FlexboxLayout
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemPersonalizeBubbleChipBinding
import com.zalvavel.tangandiet.databinding.ItemPersonalizeBubbleDetailBinding
import com.zalvavel.tangandiet.models.me.RecipePersonalizationData
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 个性化配方气泡卡：
 * 上半部标题/分值/执行情况；下半部白色气泡面板，点击页脚整条展开/收起。
 */
class PersonalizeBubbleCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Scale for every dp conversion in this view; the derived sizes below are fixed at
     * construction and truncate or round to whole pixels.
     */
    private val density = resources.displayMetrics.density
    /**
     * Right margin between chips, also used as the right and bottom margin of child tags inside
     * detail rows.
     */
    private val chipGap = (6f * density).toInt()
    /**
     * Bottom spacing of a chip row; detail rows use the full value, and chips use it minus the
     * badge overhang.
     */
    private val chipRowGap = (6f * density).toInt()
    /** 圆点伸出气泡的高度（≈5dp） */
    private val chipBadgeOverhang = (5f * density).toInt()
    /**
     * Panel height at progress 0 and the floor for panelFullHeight; at density 3 this is 336 px.
     */
    private val collapsedWhiteHeight = (112f * density).roundToInt()
    /** 收起态内容露出高度（≈10dp） */
    private val collapsedPeek = (10f * density).roundToInt()
    /** 页脚高度未知时使用的默认覆盖量 */
    private val expandedFooterOverlap = (104f * density).roundToInt()
    /** 展开态：白卡距卡底露出的绿色高度（≈34dp） */
    private val expandedGreenTail = (34f * density).roundToInt()
    /** 展开内容按钮行离底部留白（≈8dp） */
    private val expandedContentClearance = (8f * density).roundToInt()

    private val layoutBubbleClip: FrameLayout
    private val layoutBubblePanel: View
    private val layoutFooter: View
    private val layoutFooterExtra: FrameLayout
    private val flexBubbles: FlexboxLayout
    private val tvDegreeTitle: TextView
    private val tvProgressPercent: TextView
    private val tvExecHint: TextView
    private val progressBar: ProgressBar
    private val tvCollected: TextView
    private val tvTogglePanel: TextView
    private val ivToggleChevron: ImageView

    /**
     * Current category list; replaced wholesale by bindCategories.
     */
    private var categories: List<PersonalizeBubbleCategory> = emptyList()
    /**
     * Called with (action, targetUserId) when a clickable chip or placeholder child tag is tapped;
     * read at tap time, so rebinding swaps it for existing chips too.
     */
    private var onTagAction: ((String, String?) -> Unit)? = null
    /**
     * Consulted only by footer taps; when it returns true, the built-in panel animation is
     * skipped.
     */
    private var onPanelExpandedChange: ((Boolean) -> Boolean)? = null
    /**
     * Non-null only while a panel animation runs; applyPanelVisual and syncExpandedFooterOverlay
     * treat non-null as animating.
     */
    private var panelAnimator: ValueAnimator? = null
    /**
     * Expanded panel height: panelContentHeight plus the footer overlap, never below
     * collapsedWhiteHeight; 0 means not yet measured.
     */
    private var panelFullHeight = 0
    /**
     * Expanded white content height plus clearance; also the footer top margin once the panel is
     * fully expanded.
     */
    private var panelContentHeight = 0
    /**
     * Last captured footer height; 0 or less means unknown, which makes resolveFooterOverlap fall
     * back to expandedFooterOverlay.
     */
    private var footerHeight = 0
    /**
     * Current panel progress in 0..1; written by the animator, by setBubblePanelExpanded and at
     * animation end.
     */
    private var panelProgress = 0f
    /**
     * Last label state applied to the toggle; null forces the first applyPanelVisual to set text
     * and chevron.
     */
    private var toggleShowsExpanded: Boolean? = null

    /** 0~1 卡片展开进度，按分类 id */
    private val expandProgress = mutableMapOf<String, Float>()
    /**
     * Running expand/collapse animator per category id; entries are removed on end or cancel.
     */
    private val chipAnimators = mutableMapOf<String, ValueAnimator>()
    /**
     * Detail row container per expandable category id.
     */
    private val detailViews = mutableMapOf<String, FrameLayout>()
    /**
     * The inner tag flexbox of each detail row, which is faded and hidden separately from its
     * container.
     */
    private val detailContentViews = mutableMapOf<String, View>()
    /**
     * Natural measured height per detail row, cached once positive so each row is measured only
     * once per bind.
     */
    private val detailContentHeights = mutableMapOf<String, Int>()
    /**
     * Height last written to each detail row, used to compute the delta passed to
     * nudgeFooterByDetailDelta.
     */
    private val appliedDetailHeights = mutableMapOf<String, Int>()

    /**
     * Chips and panel share the same cubic-bezier ease curve.
     */
    private val chipInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)
    private val panelInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    init {
        setBackgroundResource(R.drawable.bg_xx)
        // Top padding of 29dp reserves space above the content inside the card background.
        setPadding(0, dp(29), 0, 0)
        // Clipping is off so badges that overhang chips, and content that spills during animation,
        // are not cut at the card edge.
        clipChildren = false
        clipToPadding = false
        LayoutInflater.from(context).inflate(R.layout.view_personalize_bubble_card, this, true)
        layoutBubbleClip = findViewById<FrameLayout>(R.id.layout_bubble_clip)
        layoutBubblePanel = findViewById<View>(R.id.layout_bubble_panel)
        layoutFooter = findViewById<View>(R.id.layout_footer)
        layoutFooterExtra = findViewById<FrameLayout>(R.id.layout_footer_extra)
        flexBubbles = findViewById<FlexboxLayout>(R.id.flex_bubbles)
        tvDegreeTitle = findViewById<TextView>(R.id.tv_degree_title)
        tvProgressPercent = findViewById<TextView>(R.id.tv_progress_percent)
        tvExecHint = findViewById<TextView>(R.id.tv_exec_hint)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        tvCollected = findViewById<TextView>(R.id.tv_collected)
        tvTogglePanel = findViewById<TextView>(R.id.tv_toggle_panel)
        ivToggleChevron = findViewById<ImageView>(R.id.iv_toggle_chevron)

        // Tapping anywhere on the footer flips the panel through toggleBubblePanel.
        layoutFooter.setOnClickListener { toggleBubblePanel() }

        // 工具栏高度布局后再初始化
        applyPanelVisual(0f)
        // Before the first layout the width is 0, so the call above only writes collapsed params
        // without measuring; this post runs after layout and measures the footer and panel at real
        // width before reapplying the current progress.
        post {
            captureFooterHeight()
            capturePanelFullHeight(force = true)
            applyPanelVisual(panelProgress)
        }
    }

    fun setDegreeTitle(title: CharSequence) {
        tvDegreeTitle.text = title
    }

    /**
     * Replaces the footer's extra slot; null empties and hides it.
     */
    fun setFooterExtra(view: View?) {
        layoutFooterExtra.removeAllViews()
        if (view == null) {
            layoutFooterExtra.visibility = View.GONE
        } else {
            (view.parent as? ViewGroup)?.removeView(view)
            // Detaching from any previous parent first is required because addView throws if the
            // view already has one.
            layoutFooterExtra.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            layoutFooterExtra.visibility = View.VISIBLE
        }
        // The extra content changes the footer height, so it is re-measured after layout and the
        // panel geometry reapplied.
        layoutFooter.post {
            captureFooterHeight()
            applyPanelVisual(panelProgress)
        }
    }

    /**
     * Binds footer data, then rebuilds chips from data.toBubbleCategories(mode) passed through
     * enrichProxyUserIds with memberIdByName; the panel's expanded state is left unchanged.
     */
    fun bind(
        data: RecipePersonalizationData,
        mode: PersonalizeBubbleMode = PersonalizeBubbleMode.PERSONAL,
        memberIdByName: Map<String, String> = emptyMap(),
        onTagAction: ((String, String?) -> Unit)? = null
    ) {
        this.onTagAction = onTagAction
        bindFooter(data)
        bindCategories(data.toBubbleCategories(mode).enrichProxyUserIds(memberIdByName))
    }

    /** 返回 true 表示宿主已消费本次切换，不执行默认动画 */
    fun setOnBubblePanelExpandedChange(listener: ((Boolean) -> Boolean)?) {
        onPanelExpandedChange = listener
    }

    /**
     * Programmatic open/close that never consults onPanelExpandedChange. Without animation it
     * cancels any run, jumps progress to 0 or 1 and, when expanding, lets applyPanelVisual
     * schedule the footer sync. With animation it does nothing if progress is already within 0.001
     * of the target.
     */
    fun setBubblePanelExpanded(expanded: Boolean, animate: Boolean = true) {
        val target = if (expanded) 1f else 0f
        if (!animate) {
            panelAnimator?.cancel()
            panelAnimator = null
            panelProgress = target
            applyPanelVisual(target, settleExpanded = expanded)
            return
        }
        if (abs(panelProgress - target) < 0.001f) {
            return
        }
        panelAnimator?.cancel()
        animatePanel(panelProgress, target)
    }

    /**
     * Uses the same 0.5 threshold as the toggle label in applyPanelVisual.
     */
    fun isBubblePanelExpanded(): Boolean = panelProgress >= 0.5f

    private fun bindFooter(data: RecipePersonalizationData) {
        // Out-of-range scores are clamped, e.g. 130 shows as 100% and -5 as 0%.
        val score = data.score.coerceIn(0, 100)
        tvProgressPercent.text = buildProgressPercentText(score)
        progressBar.progress = score
        tvExecHint.visibility = View.VISIBLE
        tvExecHint.text = data.notice
        // A blank collectedText, whether empty or whitespace only, falls back to the formatted
        // string built from collectedCount.
        tvCollected.text = data.collectedText.ifBlank {
            context.getString(R.string.recipe_personalize_collected, data.collectedCount)
        }
        layoutFooter.post {
            captureFooterHeight()
            applyPanelVisual(panelProgress)
        }
    }

    /**
     * Rebuilds every chip and detail row from scratch and resets all per-category progress, caches
     * and animators, so rows always start collapsed after a rebind.
     */
    fun bindCategories(items: List<PersonalizeBubbleCategory>) {
        categories = items
        expandProgress.clear()
        // Iterates over a copy because cancelling fires listeners that remove entries from
        // chipAnimators, and mutating the map while iterating it would throw.
        chipAnimators.values.toList().forEach { it.cancel() }
        chipAnimators.clear()
        detailViews.clear()
        detailContentViews.clear()
        detailContentHeights.clear()
        appliedDetailHeights.clear()
        flexBubbles.removeAllViews()

        items.forEach { category ->
            expandProgress[category.id] = 0f
            addChip(category)
            if (category.expandable) {
                addDetailPanel(category)
            }
        }

        // 子气泡需在真实宽度测量后再算收起高度，避免收起态露出内容
        layoutBubblePanel.post {
            // Only expandable categories have detail views, so only they are measured and set
            // here; the panel height is then recomputed from the new content.
            detailViews.keys.forEach { categoryId ->
                ensureDetailMeasured(categoryId)
                applyExpandVisual(categoryId)
            }
            capturePanelFullHeight(force = true)
            applyPanelVisual(panelProgress)
        }
    }

    /**
     * Inflates one chip. Expandable chips toggle their detail row; unfilled chips with a non-blank
     * action report it through onTagAction; filled non-expandable chips get no click listener.
     */
    private fun addChip(category: PersonalizeBubbleCategory) {
        val chipBinding = ItemPersonalizeBubbleChipBinding.inflate(
            LayoutInflater.from(context),
            flexBubbles,
            false
        )
        chipBinding.tvChip.text = category.title
        chipBinding.tvChip.background = chipBackground(
            colors = category.colors,
            filled = category.filled
        )
        chipBinding.tvChip.setTextColor(chipTextColor(category))

        if (category.badgeText != null) {
            chipBinding.tvBadge.apply {
                visibility = View.VISIBLE
                text = category.badgeText
                setTextColor(category.colors.badgeText)
                background = badgeBackground(category.colors, category.filled)
            }
        } else {
            chipBinding.tvBadge.visibility = View.GONE
        }

        if (category.expandable) {
            chipBinding.root.setOnClickListener { toggleExpand(category.id) }
        } else if (!category.filled && category.action.isNotBlank()) {
            chipBinding.root.setOnClickListener {
                onTagAction?.invoke(category.action, category.targetUserId)
            }
        }

        val params = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The badge sticks out below the chip, so the bottom margin is reduced by that
            // overhang; at density 3 this is 18 - 15 = 3 px, and it never goes negative.
            val badgeTailInsetBottom = (chipRowGap - chipBadgeOverhang).coerceAtLeast(0)
            setMargins(0, 0, chipGap, badgeTailInsetBottom)
        }
        flexBubbles.addView(chipBinding.root, params)
    }

    /**
     * Builds a hidden detail row holding one tag per child. It starts GONE at alpha 0 with height
     * 0, and applyChipVisual later reveals it.
     */
    private fun addDetailPanel(category: PersonalizeBubbleCategory) {
        val detailBinding = ItemPersonalizeBubbleDetailBinding.inflate(
            LayoutInflater.from(context),
            flexBubbles,
            false
        )
        val detailPanel = detailBinding.root
        detailPanel.background = detailBackground(category.colors)
        detailPanel.alpha = 0f
        detailPanel.visibility = View.GONE
        val flexTags = detailBinding.flexTags
        flexTags.visibility = View.GONE

        category.children.forEach { child ->
            val childText = child.label
            // Labels starting with "+" after leading spaces, e.g. " + add", are placeholders: they
            // are styled like unfilled chips and may be clickable, while other children are plain
            // white tags.
            val isPlaceholder = childText.trimStart().startsWith("+")
            val childView = TextView(context).apply {
                text = childText
                textSize = 14f
                gravity = android.view.Gravity.CENTER
                setPadding(dp(12), 0, dp(12), 0)
                minHeight = dp(34)
                if (isPlaceholder) {
                    setTextColor(chipTextColor(category.copy(filled = false)))
                    background = chipBackground(category.colors, filled = false)
                    // Action priority: the child's own action, then the fixed questionnaire action
                    // when the label contains that phrase, then the category action; an empty
                    // result leaves the tag without a listener.
                    val childAction = when {
                        child.action.isNotBlank() -> child.action
                        childText.contains("过敏与偏好问卷") -> "diet_preference_questionnaire"
                        category.action.isNotBlank() -> category.action
                        else -> ""
                    }
                    if (childAction.isNotBlank()) {
                        setOnClickListener {
                            // The child's target user id wins; the category's is the fallback.
                            onTagAction?.invoke(childAction, child.targetUserId ?: category.targetUserId)
                        }
                    }
                } else {
                    setTextColor(category.colors.text)
                    background = childTagBackground()
                }
            }
            detailBinding.flexTags.addView(
                childView,
                FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, chipGap, chipGap)
                }
            )
        }

        flexBubbles.addView(
            detailPanel,
            FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                // A full basis plus wrap-before forces the detail row onto its own line directly
                // after its chip.
                flexBasisPercent = 1f
                isWrapBefore = true
                setMargins(0, 0, 0, chipRowGap)
            }
        )
        detailViews[category.id] = detailPanel
        detailContentViews[category.id] = detailBinding.flexTags

        // 子气泡测量后重新统计白卡高度
        detailPanel.post {
            ensureDetailMeasured(category.id)
            applyExpandVisual(category.id)
            capturePanelFullHeight(force = true)
            applyPanelVisual(panelProgress)
        }
    }

    /**
     * Chooses a direction from the current progress: above 0.95 closes, below 0.05 opens,
     * otherwise it goes to the nearer end, e.g. 0.6 closes and 0.3 opens. The running animation is
     * cancelled before the host is asked, so when the host consumes a mid-animation tap the panel
     * stays at its current progress.
     */
    private fun toggleBubblePanel() {
        panelAnimator?.cancel()
        val from = panelProgress
        // 过半即收起，否则展开
        val to = when {
            from > 0.95f -> 0f
            from < 0.05f -> 1f
            from >= 0.5f -> 0f
            else -> 1f
        }
        val expanding = to > from
        val consumed = onPanelExpandedChange?.invoke(expanding) == true
        if (consumed) {
            return
        }
        animatePanel(from, to)
    }

    /**
     * Runs the panel animation from one progress to another.
     */
    private fun animatePanel(from: Float, to: Float) {
        if (from == to) return
        if (footerHeight <= 0) {
            captureFooterHeight()
        }
        // Heights are re-measured before expanding, or whenever they are unknown, so the target
        // height reflects current content.
        if (to > from || panelFullHeight <= 0 || panelContentHeight <= 0) {
            capturePanelFullHeight(force = true)
        }
        // Duration scales with distance, e.g. 0 to 1 takes 480 ms and 0.3 to 1 takes 336 ms; a
        // 0.05 move is raised to 0.08, giving 38 ms, which is then raised to the 180 ms minimum.
        val distance = abs(to - from).coerceIn(0.08f, 1f)
        val duration = (PANEL_ANIM_MS * distance).toLong().coerceIn(180L, PANEL_ANIM_MS)
        panelAnimator = ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            interpolator = panelInterpolator
            addUpdateListener { anim ->
                panelProgress = anim.animatedValue as Float
                // Per-frame updates skip remeasuring so animation frames never run an off-screen
                // measure.
                applyPanelVisual(panelProgress, allowRemeasure = false)
            }
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false

                // ValueAnimator also calls onAnimationEnd after a cancel, so the flag stops a
                // cancelled run from snapping to its target.
                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) return
                    panelAnimator = null
                    panelProgress = to
                    applyPanelVisual(to, allowRemeasure = false, settleExpanded = to >= 0.999f)
                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                    panelAnimator = null
                }
            })
            start()
        }
    }

    /**
     * Picks a footer height by case: if the footer is not laid out but the card has a width, it
     * measures at card width; if laid out, it uses the real height; otherwise it measures at width
     * of at least 1 px as a provisional value.
     */
    private fun captureFooterHeight() {
        footerHeight = when {
            layoutFooter.width <= 0 && width > 0 -> {
                layoutFooter.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                layoutFooter.measuredHeight
            }
            layoutFooter.height > 0 -> layoutFooter.height
            else -> {
                layoutFooter.measure(
                    MeasureSpec.makeMeasureSpec(width.coerceAtLeast(1), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                layoutFooter.measuredHeight
            }
        }
    }

    /**
     * Without force it keeps an existing cached height; with force it always recomputes content
     * and full heights.
     */
    private fun capturePanelFullHeight(force: Boolean = false) {
        if (!force && panelFullHeight > 0) return
        // 内容高度：测量 + bindCategories 里 post 延迟更新（子气泡折行后再算）
        refreshExpandedHeights()
    }

    /**
     * Footer height minus the 34dp green tail, clamped to 72..120dp; e.g. a 140dp footer gives
     * 106dp, a 90dp footer gives 56 raised to 72dp, and an unknown footer gives 104dp.
     */
    private fun resolveFooterOverlap(): Int {
        val foot = footerHeight
        if (foot <= 0) return expandedFooterOverlap
        return (foot - expandedGreenTail).coerceIn(dp(72), dp(120))
    }

    /**
     * Takes the larger of the off-screen measurement and the laid-out bottom, so a wrap that one
     * of them misses still counts; e.g. 200 and 230 px give 230 px plus clearance. The full height
     * adds the footer overlap and is at least the collapsed height.
     */
    private fun refreshExpandedHeights() {
        val measured = measureWhiteCardContentHeight()
        val laidOut = resolveLaidOutContentHeight()
        panelContentHeight = maxOf(measured, laidOut) + expandedContentClearance
        val overlap = resolveFooterOverlap()
        panelFullHeight = (panelContentHeight + overlap).coerceAtLeast(collapsedWhiteHeight)
    }

    /** 已布局的气泡行真实占位，避免离屏测量漏掉折行后的高度 */
    private fun resolveLaidOutContentHeight(): Int {
        if (flexBubbles.childCount <= 0) return 0
        if (!flexBubbles.isLaidOut && flexBubbles.height <= 0) return 0
        var contentBottom = 0
        // Finds the lowest bottom edge, including bottom margin, among visible children; GONE
        // children take no space and are skipped.
        for (i in 0 until flexBubbles.childCount) {
            val child = flexBubbles.getChildAt(i) ?: continue
            if (child.visibility == View.GONE) continue
            val margin = child.layoutParams as? ViewGroup.MarginLayoutParams
            val childBottom = child.bottom + (margin?.bottomMargin ?: 0)
            if (childBottom > contentBottom) {
                contentBottom = childBottom
            }
        }
        // If no child reports a bottom, the flexbox's own height is used instead.
        if (contentBottom <= 0) {
            contentBottom = flexBubbles.height
        }
        if (contentBottom <= 0) return 0
        // Child bottoms are in flexBubbles coordinates, so the panel's vertical paddings are added
        // to get the panel content height.
        return (layoutBubblePanel.paddingTop + contentBottom + layoutBubblePanel.paddingBottom)
    }

    /** 离屏测量白色面板的内容高度（按各子气泡当前展开进度） */
    private fun measureWhiteCardContentHeight(): Int {
        // Temporarily drops the minimum height and switches to wrap-content so the measurement
        // reflects the content rather than the current animated height; both are restored before
        // returning. Visibility and alpha are left at visible and 1.
        layoutBubblePanel.alpha = 1f
        layoutBubblePanel.visibility = View.VISIBLE
        val prevMinHeight = layoutBubblePanel.minimumHeight
        val panelLp = layoutBubblePanel.layoutParams
        val prevH = panelLp.height
        layoutBubblePanel.minimumHeight = 0
        panelLp.height = LayoutParams.WRAP_CONTENT
        layoutBubblePanel.layoutParams = panelLp

        // Uses the clip container's width when laid out, otherwise the card width minus 24dp, at
        // least 1 px.
        val geometryWidth = layoutBubbleClip.width.takeIf { it > 0 } ?: (width - dp(24)).coerceAtLeast(1)

        // Open rows are sized to their cached height times progress so the measurement matches
        // what is drawn; rows at 0.01 or below keep their current params.
        detailViews.forEach { (id, detail) ->
            val factor = heightFactorOf(expandProgress[id] ?: 0f)
            if (factor <= 0.01f) return@forEach
            ensureDetailMeasured(id)
            val contentH = ((detailContentHeights[id] ?: 0) * factor)
                .roundToInt()
                .coerceAtLeast(1)
            val lp = detail.layoutParams as FlexboxLayout.LayoutParams
            if (lp.height != contentH) {
                lp.height = contentH
                detail.layoutParams = lp
            }
            detail.visibility = View.VISIBLE
        }
        // Marks the flexbox dirty so the measure below re-reads the updated child params.
        flexBubbles.forceLayout()

        val flexWidth = (geometryWidth - layoutBubblePanel.paddingLeft - layoutBubblePanel.paddingRight)
            .coerceAtLeast(1)
        flexBubbles.measure(
            MeasureSpec.makeMeasureSpec(flexWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        layoutBubblePanel.measure(
            MeasureSpec.makeMeasureSpec(geometryWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        var contentHeight = layoutBubblePanel.paddingTop +
            flexBubbles.measuredHeight +
            layoutBubblePanel.paddingBottom
        // The larger of the panel's own measure and padding plus flex height wins, with a floor of
        // 1 px.
        contentHeight = maxOf(layoutBubblePanel.measuredHeight, contentHeight)
        contentHeight = contentHeight.coerceAtLeast(1)

        layoutBubblePanel.minimumHeight = prevMinHeight
        panelLp.height = prevH
        layoutBubblePanel.layoutParams = panelLp
        return contentHeight
    }

    /**
     * Maps progress to layout. The panel height runs from collapsedWhiteHeight to panelFullHeight,
     * e.g. 112dp to 300dp at p 0.5 gives 206dp. The footer top margin runs from collapsedPeek to
     * panelContentHeight, e.g. 10dp to 250dp at 0.5 gives 130dp. settleExpanded schedules the
     * final alignment pass.
     */
    private fun applyPanelVisual(
        progress: Float,
        allowRemeasure: Boolean = true,
        settleExpanded: Boolean = false
    ) {
        val p = progress.coerceIn(0f, 1f)
        // Remeasuring is allowed only once the card has a width; missing heights are recomputed
        // first and the footer captured if still unknown.
        if (allowRemeasure && width > 0) {
            if (panelFullHeight <= 0 || panelContentHeight <= 0) {
                if (footerHeight <= 0) {
                    captureFooterHeight()
                }
                capturePanelFullHeight(force = true)
            } else if (footerHeight <= 0) {
                captureFooterHeight()
            }
        }
        val contentHeight = panelContentHeight.coerceAtLeast(1)
        val fullHeight = panelFullHeight.coerceAtLeast(collapsedWhiteHeight)
        val panelHeight = (collapsedWhiteHeight + (fullHeight - collapsedWhiteHeight) * p)
            .roundToInt()
            .coerceAtLeast(1)
        val visibleContent = (collapsedPeek + (contentHeight - collapsedPeek) * p)
            .roundToInt()
            .coerceAtLeast(collapsedPeek)
        // 已到展开终态
        val needsFullContentHeight = p >= 0.999f
        val animating = panelAnimator != null

        // 仅收起态裁剪子视图
        layoutBubbleClip.clipChildren = p < 0.01f

        var sizeChanged = false
        val clipLp = layoutBubbleClip.layoutParams
        if (clipLp.height != panelHeight) {
            clipLp.height = panelHeight
            layoutBubbleClip.layoutParams = clipLp
            sizeChanged = true
        }
        // Only at rest near 0 does the panel wrap its content; at every other point it takes the
        // interpolated height.
        val bubbleTargetHeight = when {
            p > 0.01f || animating || needsFullContentHeight -> panelHeight
            else -> LayoutParams.WRAP_CONTENT
        }
        // 非收起态时最小高度与面板高度一致
        val bubbleMinHeight = when {
            needsFullContentHeight -> panelHeight
            p > 0.01f -> panelHeight
            else -> 0
        }
        if (layoutBubblePanel.minimumHeight != bubbleMinHeight) {
            layoutBubblePanel.minimumHeight = bubbleMinHeight
            sizeChanged = true
        }
        val bubbleLp = layoutBubblePanel.layoutParams
        if (bubbleLp.height != bubbleTargetHeight) {
            bubbleLp.height = bubbleTargetHeight
            layoutBubblePanel.layoutParams = bubbleLp
            sizeChanged = true
        }
        // Chip opacity follows progress, so at 0 the chips are fully transparent and only the
        // white peek shows.
        flexBubbles.alpha = p
        layoutBubblePanel.alpha = 1f
        layoutBubblePanel.visibility = View.VISIBLE

        val footerLp = layoutFooter.layoutParams as LayoutParams
        // The footer is pinned to the top and pushed down by the visible content height.
        if (footerLp.gravity != Gravity.TOP || footerLp.topMargin != visibleContent) {
            footerLp.gravity = Gravity.TOP
            footerLp.topMargin = visibleContent
            layoutFooter.layoutParams = footerLp
            sizeChanged = true
        }

        val expanded = p >= 0.5f
        // Text and chevron change only when crossing 0.5, not on every frame.
        if (toggleShowsExpanded != expanded) {
            toggleShowsExpanded = expanded
            tvTogglePanel.setText(
                if (expanded) R.string.recipe_personalize_collapse else R.string.recipe_personalize_expand
            )
            ivToggleChevron.rotation = if (expanded) -90f else 90f
        }
        tvExecHint.visibility = View.VISIBLE
        tvExecHint.alpha = 1f

        // Layout is requested only when a param actually changed.
        if (sizeChanged) {
            requestLayout()
        }

        // 展开完成后再按实际内容高度收边
        if (settleExpanded && needsFullContentHeight) {
            // Reaching full expansion resets the pass counter and posts the footer alignment after
            // the next layout.
            expandedSyncPasses = 0
            layoutBubbleClip.post { syncExpandedFooterOverlay() }
        } else if (!needsFullContentHeight && !animating) {
            expandedSyncPasses = 0
        }
    }

    /**
     * Limits re-posting of syncExpandedFooterOverlay to one extra pass per settle.
     */
    private var expandedSyncPasses = 0

    /** 展开完成后收边：把白卡下缘对齐到白卡最后一行之下，绿色只露出一条 */
    private fun syncExpandedFooterOverlay() {
        // Runs only when fully open and idle; a running panel animation owns the geometry.
        if (panelProgress < 0.999f || panelAnimator != null) return
        val beforeContent = panelContentHeight
        val beforeFull = panelFullHeight
        refreshExpandedHeights()
        val contentHeight = panelContentHeight
        val fullHeight = panelFullHeight
        if (contentHeight <= 0 || fullHeight <= 0) return
        val delta = (contentHeight - beforeContent)
        // Changes under 2 px in both heights leave the geometry as is and only turn clipping off.
        if (abs(delta) < 2 && abs(fullHeight - beforeFull) < 2) {
            // 测量已对齐，只取消裁剪
            layoutBubbleClip.clipChildren = false
            return
        }

        layoutBubbleClip.clipChildren = false
        // Container, panel and footer are all set to the freshly measured heights; the footer
        // margin equals the content height, matching applyPanelVisual at progress 1.
        layoutBubblePanel.minimumHeight = fullHeight

        var changed = false
        val clipLp = layoutBubbleClip.layoutParams
        if (clipLp.height != fullHeight) {
            clipLp.height = fullHeight
            layoutBubbleClip.layoutParams = clipLp
            changed = true
        }
        val panelLp = layoutBubblePanel.layoutParams
        if (panelLp.height != fullHeight) {
            panelLp.height = fullHeight
            layoutBubblePanel.layoutParams = panelLp
            changed = true
        }
        val footerLp = layoutFooter.layoutParams as LayoutParams
        if (footerLp.topMargin != contentHeight) {
            footerLp.gravity = Gravity.TOP
            footerLp.topMargin = contentHeight
            layoutFooter.layoutParams = footerLp
            changed = true
        }
        if (changed) {
            requestLayout()
            // A growth of 8dp or more can shift wrapping again, so one more pass is posted after
            // the new layout.
            if (delta >= dp(8) && expandedSyncPasses < 1) {
                expandedSyncPasses++
                layoutBubbleClip.post { syncExpandedFooterOverlay() }
            }
        }
    }

    /**
     * Toggles one detail row with the same threshold rule as the panel: above 0.95 or at or above
     * 0.5 it closes, otherwise it opens.
     */
    private fun toggleExpand(categoryId: String) {
        chipAnimators.remove(categoryId)?.cancel()
        val from = expandProgress[categoryId] ?: 0f
        // 过半即收起，否则展开
        val to = when {
            from > 0.95f -> 0f
            from < 0.05f -> 1f
            from >= 0.5f -> 0f
            else -> 1f
        }
        if (to > 0.5f) {
            // 同一时间只保留一个展开的子气泡，开新先收旧
            collapseOtherExpanded(categoryId)
        }
        animateChipExpand(categoryId, from, to)
    }

    /**
     * Animates every other row shut from its current progress; rows at 0.05 or below only have
     * their animator cancelled and stay where they stopped.
     */
    private fun collapseOtherExpanded(exceptId: String) {
        expandProgress.keys.toList().forEach { id ->
            if (id == exceptId) return@forEach
            val current = expandProgress[id] ?: 0f
            chipAnimators.remove(id)?.cancel()
            if (current > 0.05f) {
                animateChipExpand(id, current, 0f)
            }
        }
    }

    /**
     * Animates one row's progress. It needs a detail view and a move of at least 0.001. Duration
     * is 460 ms times distance, clamped to 160..460 ms, e.g. 0.5 gives 230 ms.
     */
    private fun animateChipExpand(categoryId: String, from: Float, to: Float) {
        if (abs(from - to) < 0.001f) return
        ensureDetailMeasured(categoryId)
        if (detailViews[categoryId] == null) return
        // When the panel is open, clipping is turned off so a growing row is not cut by the
        // container.
        if (panelProgress >= 0.99f) {
            layoutBubbleClip.clipChildren = false
        }
        val detailContent = detailContentViews[categoryId]
        val distance = abs(to - from).coerceIn(0.05f, 1f)
        val animator = ValueAnimator.ofFloat(from, to).apply {
            duration = (CHIP_ANIM_MS * distance).toLong().coerceIn(160L, CHIP_ANIM_MS)
            interpolator = chipInterpolator
            addUpdateListener { anim ->
                val progress = (anim.animatedValue as Float).coerceIn(0f, 1f)
                expandProgress[categoryId] = progress
                applyChipVisual(categoryId, progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Also runs after a cancel, so it re-applies the stored progress rather than
                // jumping to the target; when the panel is open it posts a footer alignment.
                override fun onAnimationEnd(animation: Animator) {
                    chipAnimators.remove(categoryId)
                    // Drops the hardware layer that applyChipVisual added for the fade.
                    detailContent?.setLayerType(View.LAYER_TYPE_NONE, null)
                    applyChipVisual(categoryId, expandProgress[categoryId] ?: to)
                    if (panelProgress >= 0.99f) {
                        layoutBubbleClip.post { syncExpandedFooterOverlay() }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    chipAnimators.remove(categoryId)
                    detailContent?.setLayerType(View.LAYER_TYPE_NONE, null)
                }
            })
        }
        // Registers the run and applies the start value before starting, so the first frame
        // matches the current state.
        chipAnimators[categoryId] = animator
        expandProgress[categoryId] = from
        applyChipVisual(categoryId, from)
        animator.start()
    }

    /**
     * Height follows progress linearly within 0..1.
     */
    private fun heightFactorOf(progress: Float): Float =
        progress.coerceIn(0f, 1f)

    /**
     * Content stays transparent until 35% progress, then fades in linearly; e.g. progress 0.675
     * gives (0.325 / 0.65) = 0.5.
     */
    private fun alphaFactorOf(progress: Float): Float =
        ((progress - ALPHA_PHASE_START) / (1f - ALPHA_PHASE_START)).coerceIn(0f, 1f)

    /**
     * Writes visibility only when it changes, avoiding needless relayouts.
     */
    private fun setDetailContentShown(categoryId: String, shown: Boolean) {
        val content = detailContentViews[categoryId] ?: return
        val desired = if (shown) View.VISIBLE else View.GONE
        if ((content.visibility == View.VISIBLE) != shown) {
            content.visibility = desired
        }
    }

    /**
     * Measures a row's natural height once at the flexbox width. Without a width it returns and
     * retries on a later call. The panel is made visible but transparent at wrap-content for the
     * measure, then visibility, alpha, height and content visibility are restored.
     */
    private fun ensureDetailMeasured(categoryId: String) {
        val detailPanel = detailViews[categoryId] ?: return
        if ((detailContentHeights[categoryId] ?: 0) > 0) return
        if (flexBubbles.width <= 0) return
        val content = detailContentViews[categoryId]
        val contentVisible = content?.visibility == View.VISIBLE
        content?.visibility = View.VISIBLE
        val detailWasVisible = detailPanel.visibility == View.VISIBLE
        val savedAlpha = detailPanel.alpha
        detailPanel.visibility = View.VISIBLE
        detailPanel.alpha = 0f
        val lp = detailPanel.layoutParams
        val prevH = lp.height
        lp.height = LayoutParams.WRAP_CONTENT
        detailPanel.layoutParams = lp
        detailPanel.measure(
            MeasureSpec.makeMeasureSpec(flexBubbles.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // A floor of 1 px ensures a measured row counts as cached.
        detailContentHeights[categoryId] = detailPanel.measuredHeight.coerceAtLeast(1)
        lp.height = prevH
        detailPanel.layoutParams = lp
        detailPanel.alpha = savedAlpha
        detailPanel.visibility = if (detailWasVisible) View.VISIBLE else View.GONE
        content?.visibility = if (contentVisible) View.VISIBLE else View.GONE
    }

    private fun applyExpandVisual(categoryId: String) {
        applyChipVisual(categoryId, expandProgress[categoryId] ?: 0f)
    }

    /**
     * Applies a row's progress. E.g. with a 300 px natural height at progress 0.5, the height is
     * 150 px, the content alpha is about 0.23, and the bottom margin is half of chipRowGap. Size
     * changes are passed to nudgeFooterByDetailDelta so an open panel's footer follows.
     */
    private fun applyChipVisual(categoryId: String, progress: Float) {
        val detailPanel = detailViews[categoryId] ?: return
        val detailContent = detailContentViews[categoryId]
        if ((detailContentHeights[categoryId] ?: 0) <= 0) {
            ensureDetailMeasured(categoryId)
        }
        val p = progress.coerceIn(0f, 1f)
        val heightF = heightFactorOf(p)
        val alphaF = alphaFactorOf(p)

        val fullHeight = detailContentHeights[categoryId] ?: 0
        val targetHeight = (fullHeight * heightF).roundToInt()
        val prevHeight = appliedDetailHeights[categoryId] ?: 0
        val wantVisible = alphaF > 0.001f
        val wasVisible = detailContent?.visibility == View.VISIBLE

        setDetailContentShown(categoryId, wantVisible)
        if (wantVisible) {
            if (!wasVisible) {
                // A hardware layer is used while the content fades, and removed when it hides or
                // when the animation ends.
                detailContent?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            }
            detailContent?.alpha = alphaF
        } else {
            detailContent?.alpha = 0f
            if (wasVisible) {
                detailContent?.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }

        val lp = detailPanel.layoutParams as FlexboxLayout.LayoutParams
        // A GONE row takes no space, so its margin counts as 0 when computing the delta.
        val prevBottomMargin = if (detailPanel.visibility == View.VISIBLE) {
            lp.bottomMargin
        } else {
            0
        }
        // Fully collapsed: the row is hidden with height 0, and a row already at rest returns
        // early so the footer is not nudged twice.
        if (heightF <= 0.001f) {
            val wasContentVisible = detailPanel.visibility == View.VISIBLE
            detailPanel.visibility = View.GONE
            detailPanel.alpha = 0f
            if (lp.height == 0 && prevHeight == 0 && !wasContentVisible && prevBottomMargin == 0) {
                return
            }
            lp.height = 0
            lp.bottomMargin = chipRowGap
            appliedDetailHeights[categoryId] = 0
            // The footer moves up by the space the row used, height plus margin.
            nudgeFooterByDetailDelta(-(prevHeight + prevBottomMargin))
            flexBubbles.requestLayout()
            return
        }
        val wasContentVisible = detailPanel.visibility == View.VISIBLE
        detailPanel.visibility = View.VISIBLE
        detailPanel.alpha = 1f
        val targetHeightPx = targetHeight.coerceAtLeast(1)
        val targetBottomMargin = (chipRowGap * heightF).roundToInt().coerceAtLeast(1)
        // Returns early when height, margin and visibility are unchanged, as on repeated identical
        // frames.
        if (targetHeightPx == prevHeight &&
            targetBottomMargin == prevBottomMargin &&
            wasContentVisible
        ) {
            return
        }
        lp.height = targetHeightPx
        lp.bottomMargin = targetBottomMargin
        appliedDetailHeights[categoryId] = targetHeightPx
        nudgeFooterByDetailDelta(
            (targetHeightPx - prevHeight) + (targetBottomMargin - prevBottomMargin)
        )
        flexBubbles.requestLayout()
    }

    /** 子气泡展开/收起时，展开态页脚同步上下移 */
    private fun nudgeFooterByDetailDelta(delta: Int) {
        if (delta == 0 || panelProgress < 0.99f) return
        panelContentHeight = (panelContentHeight + delta).coerceAtLeast(1)
        val overlap = resolveFooterOverlap()
        panelFullHeight = (panelContentHeight + overlap).coerceAtLeast(collapsedWhiteHeight)
        val panelHeight = panelFullHeight
        layoutBubbleClip.clipChildren = false
        layoutBubblePanel.minimumHeight = panelHeight
        val clipLp = layoutBubbleClip.layoutParams
        val panelLp = layoutBubblePanel.layoutParams
        val footerLp = layoutFooter.layoutParams as LayoutParams
        var changed = false
        if (clipLp.height != panelHeight) {
            clipLp.height = panelHeight
            changed = true
        }
        if (panelLp.height != panelHeight) {
            panelLp.height = panelHeight
            changed = true
        }
        if (footerLp.topMargin != panelContentHeight) {
            footerLp.gravity = Gravity.TOP
            footerLp.topMargin = panelContentHeight
            changed = true
        }
        if (changed) {
            layoutBubbleClip.layoutParams = clipLp
            layoutBubblePanel.layoutParams = panelLp
            layoutFooter.layoutParams = footerLp
        }
    }

    /**
     * Unfilled chips use the placeholder color with alpha taken from the opacity, e.g. 0.6 gives
     * 153.
     */
    private fun chipTextColor(category: PersonalizeBubbleCategory): Int {
        if (category.filled) return category.colors.text
        val phColor = category.colors.placeholderText
        val alpha = (255f * category.colors.placeholderOpacity).toInt().coerceIn(0, 255)
        return ColorUtils.setAlphaComponent(phColor, alpha)
    }

    /**
     * Filled chips get a solid rounded rectangle with a 1.5dp stroke; unfilled ones get a dashed
     * rounded outline with the border alpha taken from placeholderBorderOpacity.
     */
    private fun chipBackground(colors: PersonalizeBubbleColors, filled: Boolean): Drawable {
        if (filled) {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 8f * density
                setColor(colors.background)
                setStroke(dp(1.5f), colors.border)
            }
        }

        val baseBorder = colors.placeholderBorder
        val borderWithOpacity = ColorUtils.setAlphaComponent(
            baseBorder,
            (255f * colors.placeholderBorderOpacity).toInt().coerceIn(0, 255)
        )
        // 参数：背景色、描边色、描边宽、圆角、虚线段长、间隔长
        return DashedRoundRectDrawable(
            colors.placeholderBackground,
            borderWithOpacity,
            1.5f * density,
            8f * density,
            4f * density,
            3f * density
        )
    }

    private fun detailBackground(colors: PersonalizeBubbleColors): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 10f * density
            setColor(colors.background)
        }

    private fun childTagBackground(): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 8f * density
            setColor(Color.WHITE)
        }

    /**
     * A 26dp corner radius rounds the small badge into a pill.
     */
    private fun badgeBackground(colors: PersonalizeBubbleColors, filled: Boolean): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 26f * density
            setColor(if (filled) colors.badge else colors.placeholderBadge)
        }

    /**
     * Stops running animations so their listeners do not touch the views after detach; cancelling
     * iterates a copy because listeners remove map entries.
     */
    override fun onDetachedFromWindow() {
        panelAnimator?.cancel()
        chipAnimators.values.toList().forEach { it.cancel() }
        chipAnimators.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Formats the score as a number plus percent sign, e.g. 85 becomes "85%" with "85" bold at
     * 24dp and "%" at 16dp; the true flag makes the sizes dip units.
     */
    private fun buildProgressPercentText(percent: Int): CharSequence {
        val text = percent.toString()
        val suffix = "%"
        val full = "$text$suffix"
        val spanned = SpannableString(full)
        spanned.setSpan(
            AbsoluteSizeSpan(24, true),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanned.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanned.setSpan(
            AbsoluteSizeSpan(16, true),
            text.length,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanned
    }

    /**
     * Converts by truncating toward zero, e.g. 29dp at density 2.75 gives 79 px.
     */
    private fun dp(value: Int): Int = (value * density).toInt()

    private fun dp(value: Float): Int = (value * density).toInt()

    /**
     * Longest panel and chip durations, and the progress fraction before detail content begins to
     * fade in.
     */
    companion object {
        private const val PANEL_ANIM_MS = 480L
        private const val CHIP_ANIM_MS = 460L
        private const val ALPHA_PHASE_START = 0.35f
    }
}
