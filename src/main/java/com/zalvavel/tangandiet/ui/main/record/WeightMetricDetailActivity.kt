/*
 * Shows a scrollable detail page for the body-composition indicators passed in the launching
 * intent, with a horizontal tab strip kept in step with a vertical stack of sections. initData
 * reads the args and builds one tab and one section per indicator in the same order. After layout
 * it jumps to the starting section and highlights its tab. A tab click sets selectedIndex and
 * scrolls the content to that section; a content scroll maps scrollY back to a section index and
 * moves the tab highlight, and isTabScrolling mutes that feedback while the code itself is
 * scrolling. Each section can show a colored segmented scale with threshold labels and a circular
 * marker, placed once views have width through doOnLayout or post.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityWeightMetricDetailBinding
import com.zalvavel.tangandiet.databinding.ItemWeightMetricDetailSectionBinding
import com.zalvavel.tangandiet.databinding.ItemWeightMetricScaleSegmentBinding

/**
 * 体成分指标详情：顶部 Tab + 下部滚动内容。
 * 进入时以 [selectedIndex] 为起点；点击 Tab 平滑滚动到对应 section，滚动时 Tab 同步跟随。
 */
class WeightMetricDetailActivity : BaseActivity<ActivityWeightMetricDetailBinding>(
    ActivityWeightMetricDetailBinding::inflate,
) {

    companion object {
        const val EXTRA_PAGE_ARGS = "extra_page_args"

        /**
         * TAB_INDICATOR_MS is the tab underline animation length, TAB_SCROLL_LOCK_MS is how long
         * the scroll listener stays muted after a smooth tab-triggered scroll, and
         * SECTION_SCROLL_OFFSET_PX lets a section count as reached slightly before its top meets
         * the scroll position.
         */
        private const val TAB_INDICATOR_MS = 280L
        private const val TAB_SCROLL_LOCK_MS = 300L
        private const val SECTION_SCROLL_OFFSET_PX = 24
    }

    /**
     * Read from the intent on first access; a null result (no extra) makes initData close the
     * page.
     */
    private val pageArgs: WeightMetricDetailPageArgs? by lazy {
        IntentCompat.getParcelableExtra(
            intent,
            EXTRA_PAGE_ARGS,
            WeightMetricDetailPageArgs::class.java,
        )
    }

    /**
     * Holds at most one running underline animation: each new move cancels the previous one, and
     * onDestroy cancels it so no update callback runs after the page is gone.
     */
    private var tabIndicatorAnimator: ValueAnimator? = null
    /**
     * sectionViews and tabViews are filled in indicator order, so one index refers to the same
     * indicator in both lists and in selectedIndex.
     */
    private val sectionViews = mutableListOf<View>()
    private val tabViews = mutableListOf<TextView>()
    /**
     * True while a tab click or the initial jump scrolls the content, so intermediate scroll
     * positions do not re-select other tabs.
     */
    private var isTabScrolling = false
    private var selectedIndex = 0

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.weight_metric_detail_title)
        val args = pageArgs
        // Missing args or an empty indicator list close the page, since there would be no tab to
        // select.
        if (args == null || args.indicators.isEmpty()) {
            finish()
            return
        }
        // Clamped into the list, e.g. a requested 7 with 3 indicators becomes 2, and -1 becomes 0.
        selectedIndex = args.selectedIndex.coerceIn(0, args.indicators.lastIndex)
        setupTabs(args)
        setupSections(args)
        // Section tops are only valid after layout, so the initial jump waits for layoutSections;
        // the tab highlight also waits for the tab strip so the underline and horizontal scroll
        // have real widths, and it is not animated on entry.
        mBinding.layoutSections.doOnLayout {
            scrollToSection(selectedIndex, smooth = false)
            mBinding.layoutTabs.doOnLayout {
                updateTabSelection(selectedIndex, scrollTabIntoView = true, animateIndicator = false)
            }
        }
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.scrollContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (isTabScrolling) return@OnScrollChangeListener
                val index = findSectionIndexForScrollY(scrollY)
                // Only a change of section updates the tabs, so the underline animation is not
                // restarted on every scrolled pixel.
                if (index != selectedIndex) {
                    selectedIndex = index
                    updateTabSelection(index, scrollTabIntoView = true, animateIndicator = true)
                }
            },
        )
    }

    override fun onDestroy() {
        // Cancelled before super so pending frame updates stop touching the views.
        tabIndicatorAnimator?.cancel()
        tabIndicatorAnimator = null
        super.onDestroy()
    }

    /**
     * Tabs are inflated unattached and then added by hand; each click listener captures its own
     * index.
     */
    private fun setupTabs(args: WeightMetricDetailPageArgs) {
        val inflater = LayoutInflater.from(this)
        args.indicators.forEachIndexed { index, indicator ->
            val tab = inflater.inflate(
                R.layout.item_weight_metric_detail_tab,
                mBinding.layoutTabs,
                false,
            ) as TextView
            tab.text = indicator.name
            tab.setOnClickListener {
                // Updated before scrolling so later scroll events compare against the tab the user
                // chose.
                selectedIndex = index
                updateTabSelection(index, scrollTabIntoView = true, animateIndicator = true)
                scrollToSection(index, smooth = true)
            }
            mBinding.layoutTabs.addView(tab)
            tabViews.add(tab)
        }
    }

    /**
     * Sections are attached as they are inflated, and a spacer view follows every section except
     * the last; only section roots go into sectionViews, so spacers do not shift the index
     * mapping.
     */
    private fun setupSections(args: WeightMetricDetailPageArgs) {
        val inflater = LayoutInflater.from(this)
        val lastIndex = args.indicators.lastIndex
        args.indicators.forEachIndexed { index, indicator ->
            val sectionBinding = ItemWeightMetricDetailSectionBinding.inflate(
                inflater,
                mBinding.layoutSections,
                true,
            )
            bindPayload(sectionBinding, indicator.toPayload(args.side))
            if (index < lastIndex) {
                val divider = View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        resources.getDimensionPixelSize(R.dimen.weight_metric_section_spacing),
                    )
                }
                mBinding.layoutSections.addView(divider)
            }
            sectionViews.add(sectionBinding.root)
        }
    }

    /**
     * Decides which blocks a section shows: the scale only when the metric name has a non-empty
     * level list and is not a simple metric, the status card when status or feedback is non-empty,
     * and the suggestion card when the trimmed advice is non-empty.
     */
    private fun bindPayload(
        bindingSection: ItemWeightMetricDetailSectionBinding,
        payload: WeightMetricDetailPayload,
    ) {
        bindingSection.tvTitle.text = WeightMetricDetailProvider.formatDetailTitle(payload.name, payload.value)

        bindingSection.tvDescription.text = payload.introduction.orEmpty()
        // A null or blank introduction hides the description.
        bindingSection.tvDescription.isVisible = !payload.introduction.isNullOrBlank()

        // A null normalized status becomes an empty string, so every later check is a plain
        // isNotEmpty.
        val status = HealthMetricStatusNormalizer.normalize(payload.name, payload.status).orEmpty()
        val feedback = payload.gradeDescription?.trim().orEmpty()
        val suggestion = payload.advice?.trim().orEmpty()
        val metricLevels = WeightMetricDetailProvider.levelsForMetricName(payload.name)
        val showScale = metricLevels != null
            && metricLevels.isNotEmpty()
            && !WeightMetricDetailProvider.isSimpleMetric(payload.name)
        val showMiddleSection = status.isNotEmpty() || feedback.isNotEmpty()
        val showSuggestion = suggestion.isNotEmpty()

        val standardArray = payload.standardArray
        bindingSection.viewDivider.isVisible = showScale
        bindingSection.layoutScaleBar.isVisible = showScale

        if (showScale && metricLevels != null) {
            val levels = metricLevels
            // A level index is looked up only when there is a value or a status to base it on;
            // with neither, the null index and null value make bindScaleBar hide the marker.
            val indicatorIndex = when {
                payload.value != null || status.isNotEmpty() ->
                    WeightMetricDetailProvider.indicatorIndex(levels, status, payload.name)
                else -> null
            }
            bindScaleBar(bindingSection, levels, indicatorIndex, payload.value, standardArray)
        } else {
            // Without a scale, threshold labels are removed and the marker hidden, so no scale
            // part stays visible.
            bindingSection.layoutScaleThresholds.isVisible = false
            bindingSection.layoutScaleThresholds.removeAllViews()
            bindingSection.viewScaleIndicator.isVisible = false
        }

        bindingSection.layoutStatusCard.isVisible = showMiddleSection
        if (showMiddleSection) {
            bindingSection.tvStatus.isVisible = status.isNotEmpty()
            bindingSection.tvStatus.text = status
            // The status text is shown plain: background cleared and a fixed text appearance
            // applied.
            bindingSection.tvStatus.background = null
            bindingSection.tvStatus.setTextAppearance(R.style.b_13_2D3130)
            bindingSection.tvFeedback.isVisible = feedback.isNotEmpty()
            bindingSection.tvFeedback.text = feedback
        }

        bindingSection.layoutSuggestionCard.isVisible = showSuggestion
        bindingSection.tvSuggestion.text = suggestion
    }

    /**
     * Builds one equal-width segment per level with 2dp gaps, rounds only the outer corners, adds
     * threshold labels, and defers the marker until layoutScaleBar is laid out because placement
     * needs each segment's left and width.
     */
    private fun bindScaleBar(
        bindingSection: ItemWeightMetricDetailSectionBinding,
        levels: List<WeightMetricLevel>,
        indicatorIndex: Int?,
        value: Float?,
        standardArray: List<Double>?,
    ) {
        val segmentsLayout = bindingSection.layoutScaleSegments
        segmentsLayout.removeAllViews()

        val inflater = LayoutInflater.from(this)
        val radiusPx = 10f * resources.displayMetrics.density
        levels.forEachIndexed { index, level ->
            val segment = ItemWeightMetricScaleSegmentBinding.inflate(
                inflater,
                segmentsLayout,
                false,
            )
            // Zero width with weight 1 splits the row evenly among the levels, minus the gap
            // margins.
            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            if (index > 0) {
                lp.marginStart = (2f * resources.displayMetrics.density).toInt()
            }
            segmentsLayout.addView(segment.root, lp)
            applyScaleBarBackground(
                view = segment.viewBar,
                style = level.style,
                isFirst = index == 0,
                isLast = index == levels.lastIndex,
                radiusPx = radiusPx,
            )
            segment.tvLabel.text = level.label
        }

        bindThresholdLabels(bindingSection, WeightMetricDetailProvider.thresholdLabels(standardArray), levels.size)

        // No value and no level index leaves nothing to position the marker from.
        if (value == null && indicatorIndex == null) {
            bindingSection.viewScaleIndicator.isVisible = false
            return
        }
        bindingSection.layoutScaleBar.doOnLayout {
            positionIndicator(bindingSection, levels, indicatorIndex, value, standardArray)
        }
    }

    /**
     * Labels mark inner boundaries only, so at most levelCount - 1 thresholds are kept, e.g. 3
     * levels show the first two; placement is posted because it needs the layout width.
     */
    private fun bindThresholdLabels(
        bindingSection: ItemWeightMetricDetailSectionBinding,
        thresholds: List<Double>,
        levelCount: Int,
    ) {
        val thresholdLayout = bindingSection.layoutScaleThresholds
        thresholdLayout.removeAllViews()
        val labels = thresholds.take((levelCount - 1).coerceAtLeast(0))
        if (labels.isEmpty() || levelCount <= 1) {
            thresholdLayout.isVisible = false
            return
        }
        thresholdLayout.isVisible = true
        thresholdLayout.post { placeThresholdLabels(thresholdLayout, levelCount, labels, 0) }
    }

    /**
     * While the layout has no width it re-posts itself with attempt + 1, so it runs at most nine
     * times (attempts 0 to 8) before giving up and leaving the labels empty.
     */
    private fun placeThresholdLabels(
        layout: FrameLayout,
        levelCount: Int,
        labels: List<Double>,
        attempt: Int,
    ) {
        if (isFinishing || isDestroyed) return
        val barWidth = layout.width
        if (barWidth <= 0) {
            if (attempt < 8) {
                layout.post { placeThresholdLabels(layout, levelCount, labels, attempt + 1) }
            }
            return
        }
        // Cleared first so a later call does not stack a second set of labels.
        layout.removeAllViews()

        val gapPx = 2f * resources.displayMetrics.density
        // Mirrors the segment row: levelCount equal segments with a 2dp gap between neighbours.
        // Example: barWidth 300px at density 2 gives a 4px gap and, for 4 levels, (300 - 12) / 4 =
        // 72px per segment.
        val segmentWidth = (barWidth - gapPx * (levelCount - 1)) / levelCount
        labels.forEachIndexed { index, threshold ->
            if (index + 1 >= levelCount) return@forEachIndexed
            val label = TextView(this).apply {
                includeFontPadding = false
                setTextAppearance(R.style.n_11_802D3130)
                text = WeightMetricDetailProvider.formatThresholdLabel(threshold)
                gravity = Gravity.CENTER
                // Measured unconstrained so measuredWidth is the label's natural text width before
                // it is added.
                measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                )
            }
            val boundaryIndex = index + 1
            // boundaryX is the right edge of the gap after segment index, and centerX is that
            // gap's middle. Example: with 72px segments and 4px gaps, boundary 1 gives 76 and a
            // center of 74, midway through the 72 to 76 gap.
            val boundaryX = boundaryIndex * segmentWidth + boundaryIndex * gapPx
            val halfGap = gapPx / 2f
            val centerX = boundaryX - halfGap
            val labelWidth = label.measuredWidth.toFloat()
            // The label is centered on the gap and clamped inside the bar, e.g. a 30px label at
            // center 74 gets left margin 59.
            val leftMargin = (centerX - labelWidth / 2f).toInt()
                .coerceIn(0, (barWidth - label.measuredWidth).coerceAtLeast(0))
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            ).apply {
                this.leftMargin = leftMargin
            }
            layout.addView(label, lp)
        }
    }

    private fun applyScaleBarBackground(
        view: View,
        style: WeightMetricLevelStyle,
        isFirst: Boolean,
        isLast: Boolean,
        radiusPx: Float,
    ) {
        val colorRes = scaleColorRes(style)
        val fillColor = ContextCompat.getColor(this, colorRes)
        val background = GradientDrawable().apply {
            setColor(fillColor)
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the first segment rounds its left side, the last its right side, and a single
            // level rounds all four.
            cornerRadii = floatArrayOf(
                if (isFirst) radiusPx else 0f, if (isFirst) radiusPx else 0f,
                if (isLast) radiusPx else 0f, if (isLast) radiusPx else 0f,
                if (isLast) radiusPx else 0f, if (isLast) radiusPx else 0f,
                if (isFirst) radiusPx else 0f, if (isFirst) radiusPx else 0f,
            )
        }
        view.background = background
    }

    /**
     * Colors the marker from the level it lands in, centers it on placement.centerX and vertically
     * on the 8dp bar; a marker taller than the bar gets a negative top margin, e.g. 12dp on 8dp
     * gives -2dp.
     */
    private fun positionIndicator(
        bindingSection: ItemWeightMetricDetailSectionBinding,
        levels: List<WeightMetricLevel>,
        indicatorIndex: Int?,
        value: Float?,
        standardArray: List<Double>?,
    ) {
        val segmentsLayout = bindingSection.layoutScaleSegments
        if (segmentsLayout.childCount == 0 || levels.isEmpty()) {
            bindingSection.viewScaleIndicator.isVisible = false
            return
        }

        val indicator = bindingSection.viewScaleIndicator
        val placement = resolveIndicatorPlacement(
            container = segmentsLayout,
            indicatorIndex = indicatorIndex,
            value = value,
            standardArray = standardArray,
            levelCount = levels.size,
        )
        if (placement == null) {
            indicator.isVisible = false
            return
        }

        indicator.isVisible = true
        applyIndicatorAppearance(indicator, levels[placement.segmentIndex].style)

        val density = resources.displayMetrics.density
        val barHeight = 8f * density
        // Before the marker is measured its size falls back to 12dp.
        val indicatorSize = indicator.height.takeIf { it > 0 }?.toFloat()
            ?: (density * 12f)
        val topMargin = (barHeight - indicatorSize) / 2f
        val lp = indicator.layoutParams as FrameLayout.LayoutParams
        // Clamped at zero, so a marker at the bar's left edge is shifted right rather than drawn
        // partly outside.
        lp.leftMargin = (placement.centerX - indicatorSize / 2f).toInt().coerceAtLeast(0)
        lp.topMargin = topMargin.toInt()
        indicator.layoutParams = lp
    }

    private fun applyIndicatorAppearance(indicator: View, style: WeightMetricLevelStyle) {
        // A white oval with a 2dp ring in the level color, kept at least 1px wide.
        val strokeWidth = (2f * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        val strokeColor = ContextCompat.getColor(this, scaleColorRes(style))
        indicator.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(this@WeightMetricDetailActivity, R.color.white))
            setStroke(strokeWidth, strokeColor)
        }
    }

    /**
     * 优先按 [value] + [standardArray] 定位真实分位；缺数值或缺分界时退化为 [indicatorIndex] 中心。
     */
    private fun resolveIndicatorPlacement(
        container: LinearLayout,
        indicatorIndex: Int?,
        value: Float?,
        standardArray: List<Double>?,
        levelCount: Int,
    ): IndicatorPlacement? {
        // Boundaries are used only when there is one more than the level count, i.e. a lower and
        // an upper bound per segment; 3 levels need 4 numbers.
        val standards = standardArray?.takeIf { it.size == levelCount + 1 }
        if (value != null && standards != null) {
            val v = value.toDouble()
            when {
                // Values at or past the outer bounds pin the marker to the outer edge of the first
                // or last segment.
                v <= standards.first() -> {
                    val child = container.getChildAt(0) ?: return null
                    return IndicatorPlacement(child.left.toFloat(), 0)
                }
                v >= standards.last() -> {
                    val last = levelCount - 1
                    val child = container.getChildAt(last) ?: return null
                    return IndicatorPlacement((child.left + child.width).toFloat(), last)
                }
            }
            // Picks the first segment whose upper bound reaches the value and interpolates inside
            // it. Example: standards [10, 20, 30, 40] and value 25 give segment 1, fraction (25 -
            // 20) / 10 = 0.5, so the marker sits at the middle of that segment; a zero span also
            // gives the middle.
            for (i in 0 until levelCount) {
                val lo = standards[i]
                val hi = standards[i + 1]
                if (v <= hi || i == levelCount - 1) {
                    val child = container.getChildAt(i) ?: return null
                    val span = hi - lo
                    val fraction = if (span == 0.0) 0.5 else ((v - lo) / span).coerceIn(0.0, 1.0)
                    return IndicatorPlacement(
                        centerX = child.left.toFloat() + (child.width * fraction).toFloat(),
                        segmentIndex = i,
                    )
                }
            }
        }

        // Fallback places the marker at the middle of the indexed segment, with the index clamped
        // to the segments present.
        if (indicatorIndex == null) return null
        val safeIndex = indicatorIndex.coerceIn(0, container.childCount - 1)
        val child = container.getChildAt(safeIndex) ?: return null
        return IndicatorPlacement(child.left + child.width / 2f, safeIndex)
    }

    private data class IndicatorPlacement(
        val centerX: Float,
        val segmentIndex: Int,
    )

    private fun scaleColorRes(style: WeightMetricLevelStyle): Int = when (style) {
        WeightMetricLevelStyle.LOW -> R.color.metric_scale_low
        WeightMetricLevelStyle.NORMAL -> R.color.metric_scale_normal
        WeightMetricLevelStyle.EXCELLENT -> R.color.metric_scale_excellent
        WeightMetricLevelStyle.WARNING -> R.color.metric_scale_warning
        WeightMetricLevelStyle.HIGH -> R.color.metric_scale_high
        WeightMetricLevelStyle.SEVERE -> R.color.metric_scale_severe
    }

    /**
     * Restyles every tab, moves the underline, and optionally scrolls the strip; animateIndicator
     * also chooses smooth versus instant strip scrolling.
     */
    private fun updateTabSelection(index: Int, scrollTabIntoView: Boolean, animateIndicator: Boolean) {
        tabViews.forEachIndexed { i, tab ->
            val selected = i == index
            tab.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (selected) R.color.mine_text_primary else R.color.weight_metric_tab_inactive,
                ),
            )
            tab.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        moveTabIndicator(index, animateIndicator)
        if (scrollTabIntoView) {
            tabViews.getOrNull(index)?.let { scrollTabToView(it, animated = animateIndicator) }
        }
    }

    /**
     * Centers the tab in the strip, re-posting itself until both the tab and the strip have width
     * or the page is finishing. Example: tab left 400, width 100, strip 360 gives 400 - 130 = 270;
     * early tabs clamp to 0.
     */
    private fun scrollTabToView(tabView: TextView, animated: Boolean) {
        if (isFinishing || isDestroyed) return
        if (tabView.width <= 0 || mBinding.scrollTabs.width <= 0) {
            mBinding.scrollTabs.post { scrollTabToView(tabView, animated) }
            return
        }
        var target = tabView.left - (mBinding.scrollTabs.width - tabView.width) / 2
        target = target.coerceAtLeast(0)
        if (animated) {
            mBinding.scrollTabs.smoothScrollTo(target, 0)
        } else {
            mBinding.scrollTabs.scrollTo(target, 0)
        }
    }

    private fun moveTabIndicator(index: Int, animated: Boolean) {
        val tabView = tabViews.getOrNull(index) ?: return
        val indicator = mBinding.viewTabIndicator
        // An unmeasured tab strip defers the move by one post.
        if (mBinding.layoutTabs.width == 0) {
            mBinding.layoutTabs.post { runMoveTabIndicator(tabView, indicator, animated, index) }
            return
        }
        runMoveTabIndicator(tabView, indicator, animated, index)
    }

    private fun runMoveTabIndicator(
        tabView: TextView,
        indicator: View,
        animated: Boolean,
        index: Int,
    ) {
        if (isFinishing || isDestroyed) return
        // Goes back through moveTabIndicator on the next post, so the wait repeats until the tab
        // has width.
        if (tabView.width <= 0) {
            mBinding.layoutTabs.post { moveTabIndicator(index, animated) }
            return
        }

        // Uses the underline's measured width, or the dimen before it is measured; targetLeft
        // centers it under the tab, e.g. tab left 200, width 120 and underline 40 give 240.
        val indicatorWidth = indicator.width.takeIf { it > 0 }
            ?: resources.getDimensionPixelSize(R.dimen.weight_metric_tab_indicator_width)
        val targetLeft = tabView.left + (tabView.width - indicatorWidth) / 2f

        // Reuses the existing FrameLayout params when present, otherwise builds new ones from the
        // dimens.
        val lp = indicator.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(
                indicatorWidth,
                resources.getDimensionPixelSize(R.dimen.weight_metric_tab_indicator_height),
            )
        indicator.visibility = View.VISIBLE

        if (!animated) {
            // A running animation is cancelled so it cannot later overwrite this instant jump.
            tabIndicatorAnimator?.cancel()
            lp.leftMargin = targetLeft.toInt()
            indicator.layoutParams = lp
            return
        }

        // Starts from the current margin, so interrupting a move continues from where the
        // underline stands.
        val startLeft = lp.leftMargin.toFloat()
        tabIndicatorAnimator?.cancel()
        tabIndicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = TAB_INDICATOR_MS
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { anim ->
                if (isFinishing || isDestroyed) {
                    anim.cancel()
                    return@addUpdateListener
                }
                val fraction = anim.animatedFraction
                lp.leftMargin = (startLeft + (targetLeft - startLeft) * fraction).toInt()
                indicator.layoutParams = lp
            }
            start()
        }
    }

    private fun scrollToSection(index: Int, smooth: Boolean) {
        val section = sectionViews.getOrNull(index) ?: return
        // The lock is set before scrolling; a smooth scroll releases it after TAB_SCROLL_LOCK_MS,
        // an instant jump on the next post.
        isTabScrolling = true
        val scrollY = section.top
        if (smooth) {
            mBinding.scrollContent.smoothScrollTo(0, scrollY)
            mBinding.scrollContent.postDelayed({ isTabScrolling = false }, TAB_SCROLL_LOCK_MS)
        } else {
            mBinding.scrollContent.scrollTo(0, scrollY)
            mBinding.scrollContent.post { isTabScrolling = false }
        }
    }

    /**
     * The last section whose top is within scrollY + 24 wins, since tops increase down the list;
     * before the first section, 0 is returned. Example: tops 0, 500, 1000 and scrollY 480 give 504
     * >= 500, so index 1.
     */
    private fun findSectionIndexForScrollY(scrollY: Int): Int {
        var active = 0
        sectionViews.forEachIndexed { index, section ->
            if (section.top <= scrollY + SECTION_SCROLL_OFFSET_PX) {
                active = index
            }
        }
        return active
    }
}
