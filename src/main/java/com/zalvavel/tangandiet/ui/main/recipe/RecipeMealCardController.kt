/*
 * Folds a recipe meal card in two places. The main area shrinks a clipping window around a content
 * track until only the core view shows, and the optional cards slide from an overlapping stack
 * into a spaced list. Each area follows a progress value between 0 and 1 that is applied either at
 * once or through a ValueAnimator, using pixel sizes measured from the expanded layout that must
 * be cached before any progress is applied. Height changes reach the host as per-frame deltas and
 * as one posted change callback, and the nearest scroll view is scrolled so the card's top stays
 * still on screen. Callers set the optional cards and core view before bindExpandToggle, which
 * applies their state and captures the metrics.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 主菜：单按钮 + 单窗口折叠（高度+滑动联动）。
 */
class RecipeMealCardController(
    private val binding: ItemRecipeMealSectionBinding
) {

    /**
     * Read from the binding's root on every access rather than stored.
     */
    private val context: Context get() = binding.root.context
    private val resources: Resources get() = context.resources

    /**
     * Drives mainProgress, where 0 means fully expanded and 1 means folded down to the core view.
     */
    private var mainAnimator: ValueAnimator? = null

    /**
     * optionalProgress runs from 0, cards stacked and overlapping, to 1, cards laid out
     * separately.
     */
    private var optionalAnimator: ValueAnimator? = null
    private var optionalArrowAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    private var mainProgress = 0f
    private var optionalProgress = 0f

    /**
     * Targets are the states the UI is heading to. Mid-animation they can differ from the progress
     * values, so click handling checks both.
     */
    private var mainTargetCollapsed = false
    private var optionalTargetSeparated = false

    private var coreView: View? = null
    private val optionalCards = mutableListOf<View>()

    /**
     * True only when the core and track heights are positive and the core is strictly shorter than
     * the track. Without this there is nothing to fold, and applyMainProgress does nothing.
     */
    private var metricsReady = false
    private var coreHeight = 0
    /**
     * Offset of the core view's top inside the track. Moving the track up by this amount puts the
     * core at the top of the window.
     */
    private var coreTopInTrack = 0
    private var trackFullHeight = 0
    private var animExpandedHeight = 0
    private var animCollapsedHeight = 0
    /**
     * A value of -1 means there is no baseline yet, so no per-frame delta is reported until one
     * window height has been recorded.
     */
    private var lastMainWindowHeight = -1
    /**
     * Folds several change notifications into one posted callback. pendingPinTop holds the screen
     * top the card should return to after that callback runs.
     */
    private var heightNotifyPosted = false
    private var pendingPinTop: Int? = null

    private var optionalExpandedHeight = 0
    private var optionalCollapsedHeight = 0
    private var optionalMetricsReady = false
    /**
     * One entry per card: how far the card moves up from its natural position to its place in the
     * stack.
     */
    private var optionalOverlapTranslations = FloatArray(0)
    /**
     * A value of -1 means no baseline, so the next applyOptionalProgress only records the height
     * and reports no delta.
     */
    private var lastOptionalOccupiedHeight = -1

    /** 主菜折叠窗口或配菜区占用高度的变化量（像素） */
    var onContentHeightDelta: ((Int) -> Unit)? = null

    /**
     * Posted at most once per message loop after a layout change, unlike onContentHeightDelta,
     * which fires during animation frames.
     */
    var onContentHeightChanged: (() -> Unit)? = null

    /** 配菜卡片点击（参数为点击的列表下标） */
    var onOptionalCardClick: ((Int) -> Unit)? = null

    /** 主菜折叠或配菜展开状态变化 */
    var onExpandStateChanged: (() -> Unit)? = null

    /**
     * Reports the target state, so it changes as soon as a toggle starts rather than when the
     * animation ends.
     */
    val isMainCollapsed: Boolean get() = mainTargetCollapsed

    fun isOptionalSeparated(): Boolean = optionalTargetSeparated

    /**
     * A cubic curve that starts fast and eases out over a long tail. It is shared by the main,
     * optional and arrow animations.
     */
    private val mainInterpolator = PathInterpolator(0.22f, 1f, 0.36f, 1f)
    private val fadeInterpolator = AccelerateDecelerateInterpolator()
    private var addDishAvailable = false

    /**
     * Must run after setOptionalCards, whose separated flag it applies. It wires both header
     * toggles, turns on bounds clipping so the shrinking window hides the rest of the track, and
     * measures once the root has a finished layout.
     */
    fun bindExpandToggle() {
        binding.layoutMealHeader.setOnClickListener { toggleMainExpanded() }
        binding.btnMealExpand.setOnClickListener { toggleMainExpanded() }
        binding.btnOptionalExpand.setOnClickListener { onOptionalToggleClick() }
        binding.layoutOptionalHeader.setOnClickListener { onOptionalToggleClick() }

        binding.ivMealExpand.rotation = 0f
        // The main arrow always starts unrotated; applyMainProgress later rotates it toward 180 as
        // progress rises. The optional arrow points up (0) when separated and flips (180) when
        // stacked.
        binding.ivOptionalExpand.rotation = if (optionalTargetSeparated) 0f else 180f

        ensureCollapsedClickOverlay()

        // With clipping off, content below a shrunken window would still draw outside the card.
        binding.layoutMealBody.clipChildren = true
        binding.layoutMealBody.clipToPadding = true
        binding.layoutMealBody.clipToOutline = true
        binding.layoutMealBody.outlineProvider = ViewOutlineProvider.BOUNDS

        binding.layoutCollapseWindow.clipChildren = true
        binding.layoutCollapseWindow.clipToPadding = true
        binding.layoutCollapseWindow.clipToOutline = true
        binding.layoutCollapseWindow.outlineProvider = ViewOutlineProvider.BOUNDS

        // pinScroll is false because no user action moved the card here.
        applyOptionalProgress(optionalProgress, pinScroll = false)
        updateMainToggleUi()
        updateOptionalToggleUi()
        syncCollapsedClickOverlay()

        val root = binding.root
        // If a layout pass is still pending, the one-shot listener waits for it, because heights
        // read before then would be stale.
        if (root.isLaidOut && !root.isLayoutRequested) {
            if (!metricsReady) captureMetrics()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removes itself first, so later layouts of the root do not capture metrics
                    // again.
                    v.removeOnLayoutChangeListener(this)
                    if (!metricsReady) captureMetrics()
                }
            })
        }
    }

    /**
     * Only records the target and updates the label and overlay. The layout moves later, through
     * applyInitialCollapsedState or captureMetrics.
     */
    fun setInitiallyCollapsed(collapsed: Boolean) {
        mainTargetCollapsed = collapsed
        updateMainToggleUi()
        syncCollapsedClickOverlay()
    }

    fun setAddDishAvailable(available: Boolean) {
        // Returns early only when both the stored flag and the view's visibility already match.
        // Otherwise the button changes the content height, so the metrics are recaptured after the
        // next layout.
        if (addDishAvailable == available && binding.btnAddDish.isVisible == available) return
        addDishAvailable = available
        binding.btnAddDish.isVisible = available
        if (metricsReady) binding.root.post { captureMetrics() }
    }

    /** 罩在折叠窗上方，保证主菜折叠态整张卡可点展开 */
    private var collapsedClickOverlay: View? = null

    /**
     * Builds the overlay only once. Its elevation of 4 lets it draw above lower-elevation content
     * in the window, and it starts GONE until syncCollapsedClickOverlay shows it.
     */
    private fun ensureCollapsedClickOverlay() {
        if (collapsedClickOverlay != null) return
        val overlay = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            elevation = 4f
            isClickable = true
            isFocusable = true
            visibility = View.GONE
            setOnClickListener {
                // Repeats the visibility condition, so a tap while an expand has already passed
                // halfway does nothing.
                if (mainTargetCollapsed || mainProgress > 0.5f) setMainCollapsed(false)
            }
        }
        collapsedClickOverlay = overlay
        binding.layoutCollapseWindow.addView(overlay)
    }

    /**
     * Shown while the target is collapsed or progress is past 0.5. The overlay therefore appears
     * partway through a collapse and stays until an expand crosses the midpoint. It also refreshes
     * the optional cards' click mode, which depends on the main state.
     */
    private fun syncCollapsedClickOverlay() {
        ensureCollapsedClickOverlay()
        val show = mainTargetCollapsed || mainProgress > 0.5f
        collapsedClickOverlay?.visibility = if (show) View.VISIBLE else View.GONE
        // bringToFront moves it above any children added to the window after it.
        if (show) collapsedClickOverlay?.bringToFront()
        syncOptionalCardClickMode()
    }

    /** 首帧布局后按 [setInitiallyCollapsed] 的状态直接到位（无动画） */
    fun applyInitialCollapsedState() {
        // Measures at once if needed, so the snap below can usually run in the same call.
        if (!metricsReady) captureMetrics()
        snapMainCollapsed(mainTargetCollapsed)
    }

    /** 无动画地折叠或展开主菜 */
    fun snapMainCollapsed(collapsed: Boolean) {
        mainTargetCollapsed = collapsed
        // Both animators are cancelled so their later frames do not overwrite the snapped state.
        mainAnimator?.cancel()
        fadeAnimator?.cancel()
        updateMainToggleUi()
        syncCollapsedClickOverlay()
        syncSwapButtonsVisibility()
        val target = if (collapsed) 1f else 0f
        // If metrics cannot be measured yet, this block runs after a post or not at all.
        ensureMetricsThen {
            mainProgress = target
            applyMainProgress(target, pinScroll = false)
            binding.viewFadeTop.alpha = target
            binding.viewFadeBottom.alpha = target
        }
    }

    /** 换天后重新测量配菜区并按当前进度摆放 */
    fun resyncOptionalLayoutAfterDaySwitch() {
        // Clearing the ready flag and posting makes the new day's cards be measured only after
        // they have been laid out.
        optionalMetricsReady = false
        binding.root.post {
            cacheOptionalMetrics()
            applyOptionalProgress(optionalProgress, pinScroll = false)
        }
    }

    fun setPrepActionVisible(visible: Boolean) = setActionVisible(binding.btnMealPrep, visible)

    fun setMealCheckinVisible(visible: Boolean) = setActionVisible(binding.btnMealCheckin, visible)

    fun setLazyPackageAvailable(available: Boolean) =
        setActionVisible(binding.layoutMealLazyPackage, available)

    fun setLazySwapVisible(visible: Boolean) = setActionVisible(binding.btnMealLazySwap, visible)

    /**
     * Returns early when visibility is unchanged, so no extra recapture is posted.
     */
    private fun setActionVisible(view: View, visible: Boolean) {
        if (view.isVisible == visible) return
        view.isVisible = visible
        // The row height feeds the collapse window, so the metrics are recaptured after layout.
        if (metricsReady) binding.root.post { captureMetrics() }
    }

    /** 可换菜的按钮只在主菜展开时显示 */
    fun syncSwapButtonsVisibility() {
        // Walks the whole view tree under layoutMealContent. Only views whose tag equals Boolean
        // true are shown or hidden, and they stay visible only while the main target is expanded.
        fun walk(v: View) {
            if (v.getTag(R.id.tag_recipe_swap_eligible) == true) v.isVisible = !mainTargetCollapsed
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(binding.layoutMealContent)
    }

    fun setCoreView(view: View?) {
        coreView = view
    }

    /** @param separateHiddenOptionals 配菜区一开始即展开（分开排列），由 [bindExpandToggle] 应用 */
    fun setOptionalCards(cards: List<View>, separateHiddenOptionals: Boolean = false) {
        // The progress jumps straight to the requested state without animation. bindExpandToggle
        // or the layout passes below then apply it.
        optionalTargetSeparated = separateHiddenOptionals
        optionalProgress = if (separateHiddenOptionals) 1f else 0f
        optionalCards.clear()
        optionalCards.addAll(cards)
        optionalMetricsReady = false
        lastOptionalOccupiedHeight = -1
        optionalOverlapTranslations = FloatArray(0)
        // With no cards the section is hidden and nothing else is rebuilt.
        binding.layoutOptionalSection.isVisible = cards.isNotEmpty()
        if (cards.isEmpty()) return
        binding.layoutOptionalCards.let { container ->
            container.removeAllViews()
            (container.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // applyOptionalProgress shrinks the occupied space with a negative bottom margin,
                // so that margin and the fixed height are reset before the new cards are measured.
                lp.bottomMargin = 0
                container.layoutParams = lp
            }
            // Removes any clip left over from an earlier stacked state.
            container.clipBounds = null

            cards.forEachIndexed { index, card ->
                card.translationY = 0f
                card.rotationX = 0f
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The gap goes between cards only, matching the gap count used in
                    // cacheOptionalMetrics.
                    if (index > 0) topMargin = optionalGapPx
                }
                container.addView(card, lp)
                card.isClickable = true
                // Each card's click goes through handleOptionalCardClick, which expands a stacked
                // list before it reports any index.
                card.doOnClick(1000) {
                    handleOptionalCardClick(index)
                }
            }
            // Taps on the container, for example between stacked cards, also expand the list while
            // it is not in interactive mode.
            container.setOnClickListener {
                if (!isOptionalExpandedForInteraction()) expandOptionalList()
            }
            syncOptionalCardClickMode()
            // If the container has no finished layout, the work waits for one layout change. Both
            // paths then apply progress at once and again after a post, retrying the measurement
            // if card heights were not ready, and finally recapture the main metrics.
            if (!container.isLaidOut || container.isLayoutRequested) {
                container.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            cacheOptionalMetrics()
                            applyOptionalProgress(optionalProgress, pinScroll = false)
                            container.post {
                                if (!optionalMetricsReady) cacheOptionalMetrics()
                                applyOptionalProgress(optionalProgress, pinScroll = false)
                                captureMetrics()
                            }
                        }
                    }
                )
            } else {
                cacheOptionalMetrics()
                applyOptionalProgress(optionalProgress, pinScroll = false)
                container.post {
                    if (!optionalMetricsReady) cacheOptionalMetrics()
                    applyOptionalProgress(optionalProgress, pinScroll = false)
                    captureMetrics()
                }
            }
        }
    }

    /**
     * Builds the expanded and stacked heights and per-card offsets. Example with heights 100, 80
     * and 120, an 8 px gap and no padding: expanded is 300 + 16 = 316, and stacked is 120 + 50 +
     * 40 = 210. Each later card starts half of the previous card's height below it.
     */
    private fun cacheOptionalMetrics() {
        val container = binding.layoutOptionalCards
        if (optionalCards.isEmpty()) {
            optionalMetricsReady = false
            return
        }
        val heights = optionalCards.map { card ->
            card.height.takeIf { it > 0 } ?: card.measuredHeight
        }
        // Any card without a size leaves the metrics not ready and keeps the previous offsets.
        if (heights.any { it <= 0 }) {
            optionalMetricsReady = false
            return
        }
        val contentPad = container.paddingTop + container.paddingBottom
        optionalExpandedHeight = heights.sum() + contentPad + optionalGapPx * (heights.size - 1).coerceAtLeast(0)
        optionalCollapsedHeight = (heights.last() + contentPad +
            heights.dropLast(1).sumOf { it / 2 }).coerceAtLeast(heights.last() + contentPad)
        val overlaps = FloatArray(heights.size)
        var naturalTop = 0
        var collapsedTop = 0
        // For the example heights, the natural tops are 0, 108 and 196, and the stacked tops are
        // 0, 50 and 90. The offsets are therefore 0, -58 and -106.
        heights.indices.forEach { index ->
            overlaps[index] = (collapsedTop - naturalTop).toFloat()
            if (index < heights.lastIndex) {
                naturalTop += heights[index] + optionalGapPx
                collapsedTop += heights[index] / 2
            }
        }
        optionalOverlapTranslations = overlaps
        optionalMetricsReady = true
    }

    /**
     * Skipped while the main animation runs, so sizes are not changed mid-animation. The work is
     * posted to the track, so it reads sizes after pending layout.
     */
    fun captureMetrics() {
        if (mainAnimator?.isRunning == true) return
        binding.layoutContentTrack.post {
            // 已折叠且指标就绪：按当前进度重新应用
            if (mainProgress > 0.01f && metricsReady && mainTargetCollapsed) {
                applyMainProgress(mainProgress, pinScroll = false)
                return@post
            }
            // 否则按展开布局重新测量，再落到目标终态
            measureExpandedMetrics()
            val target = if (mainTargetCollapsed) 1f else 0f
            mainProgress = target
            // forceFixedWindow is false, so an expanded target returns the window to WRAP_CONTENT.
            applyMainProgress(mainProgress, pinScroll = false, forceFixedWindow = false)
            binding.viewFadeTop.alpha = target
            binding.viewFadeBottom.alpha = target
        }
    }

    /** 始终基于展开布局量 core 偏移与整卡高度 */
    private fun measureExpandedMetrics() {
        val window = binding.layoutCollapseWindow
        val track = binding.layoutContentTrack
        track.translationY = 0f
        track.layoutParams = track.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window.layoutParams = window.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Width fallback order: the window width, then the root width, then the screen width.
        val windowWidth = window.width.takeIf { it > 0 }
            ?: binding.root.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        val wSpec = View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.EXACTLY)
        val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        track.measure(wSpec, hSpec)
        track.layout(0, 0, track.measuredWidth, track.measuredHeight)
        trackFullHeight = track.measuredHeight

        coreView?.let { core ->
            coreHeight = when {
                core.height > 0 -> core.height
                core.measuredHeight > 0 -> core.measuredHeight
                else -> {
                    val widthSpec = View.MeasureSpec.makeMeasureSpec(
                        core.width.takeIf { it > 0 } ?: (windowWidth - track.paddingLeft - track.paddingRight).coerceAtLeast(0),
                        View.MeasureSpec.EXACTLY
                    )
                    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    core.measure(widthSpec, heightSpec)
                    core.measuredHeight
                }
            }
            coreTopInTrack = offsetTopRelativeTo(core, track)
        } ?: run {
            coreHeight = 0
            coreTopInTrack = 0
        }
        // Example: a track of 800 and a core of 200 give a window that animates between 800 and
        // 200. A core of 800 would fail the strict less-than check, leaving metricsReady false.
        animExpandedHeight = trackFullHeight.coerceAtLeast(1)
        animCollapsedHeight = coreHeight.coerceAtLeast(1)

        metricsReady = coreHeight > 0 &&
            trackFullHeight > 0 &&
            animCollapsedHeight < animExpandedHeight
    }

    /**
     * Sums the top positions from the child up through each parent until it reaches the ancestor,
     * without counting the ancestor's own top or any translation. Example: a core at top 40 inside
     * a group at top 16 gives 56.
     */
    private fun offsetTopRelativeTo(child: View, ancestor: View): Int {
        var offset = 0
        var current: View? = child
        while (current != null && current !== ancestor) {
            offset += current.top
            current = current.parent as? View
        }
        return offset
    }

    private fun toggleMainExpanded() {
        setMainCollapsed(!mainTargetCollapsed)
    }

    /**
     * When the main area is folded or more than halfway folded, the tap expands it and then
     * separates the optionals. Expanding resets a separated list to stacked, so the second call
     * must come after the first.
     */
    private fun onOptionalToggleClick() {
        if (mainTargetCollapsed || mainProgress > 0.5f) {
            setMainCollapsed(false)
            setOptionalSeparated(true)
            return
        }
        setOptionalSeparated(!optionalTargetSeparated)
    }

    /**
     * The first tap on a stacked list only expands it. The host receives the index only once the
     * list is interactive.
     */
    private fun handleOptionalCardClick(index: Int) {
        if (!isOptionalExpandedForInteraction()) {
            expandOptionalList()
            return
        }
        onOptionalCardClick?.invoke(index)
    }

    private fun expandOptionalList() {
        if (mainTargetCollapsed || mainProgress > 0.5f) {
            setMainCollapsed(false)
        }
        setOptionalSeparated(true)
    }

    /**
     * Interactive only while the main area is less than halfway folded and the optional list is
     * targeted as separated and at least halfway open.
     */
    private fun isOptionalExpandedForInteraction(): Boolean {
        if (mainTargetCollapsed || mainProgress > 0.5f) return false
        return optionalTargetSeparated && optionalProgress >= 0.5f
    }

    /** 展开后卡片内刷新按钮可点；收起态仅外层容器可点（点击展开），内部子 view 不抢点击 */
    private fun syncOptionalCardClickMode() {
        if (optionalCards.isEmpty()) return
        val expanded = isOptionalExpandedForInteraction()
        binding.layoutOptionalCards.isClickable = !expanded
        optionalCards.forEach { card ->
            syncOptionalCardDescendants(card, allowRefresh = expanded)
        }
    }

    /**
     * Recurses through the card's children. Views tagged OPTIONAL_REFRESH_TAG follow allowRefresh,
     * and their own children are not visited. Every other child is made non-clickable, so taps
     * reach the card's listener.
     */
    private fun syncOptionalCardDescendants(root: View, allowRefresh: Boolean) {
        if (root !is ViewGroup) return
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            when {
                child.tag == OPTIONAL_REFRESH_TAG -> {
                    child.isClickable = allowRefresh
                    child.isEnabled = allowRefresh
                }
                else -> {
                    child.isClickable = false
                    if (child is ViewGroup) syncOptionalCardDescendants(child, allowRefresh)
                }
            }
        }
    }

    /**
     * Updates the target, labels, overlay and swap buttons before any animation, then notifies the
     * host. Expanding also stacks a separated optional list, and does so instantly when animations
     * are turned off.
     */
    private fun setMainCollapsed(collapsed: Boolean) {
        mainTargetCollapsed = collapsed
        updateMainToggleUi()
        syncCollapsedClickOverlay()
        syncSwapButtonsVisibility()
        onExpandStateChanged?.invoke()
        if (!collapsed && optionalTargetSeparated) {
            setOptionalSeparated(false, forceInstant = reduceMotion())
        }

        val target = if (collapsed) 1f else 0f
        // Already at the target within PROGRESS_EPSILON: the final state is applied again without
        // starting an animator.
        if (abs(mainProgress - target) < PROGRESS_EPSILON) {
            ensureMetricsThen {
                applyMainProgress(target, pinScroll = true)
                binding.viewFadeTop.alpha = target
                binding.viewFadeBottom.alpha = target
            }
            return
        }

        ensureMetricsThen {
            // With the system animator scale at 0, the end state is applied directly.
            if (reduceMotion()) {
                mainAnimator?.cancel()
                fadeAnimator?.cancel()
                mainProgress = target
                applyMainProgress(mainProgress, pinScroll = true)
                binding.viewFadeTop.alpha = target
                binding.viewFadeBottom.alpha = target
            } else {
                startMainAnimator(target)
                startFadeAnimator(target)
            }
        }
    }

    /**
     * Tries three times: the cached metrics, a measurement now, and a measurement after one post.
     * If all three fail, the block is dropped.
     */
    private fun ensureMetricsThen(block: () -> Unit) {
        if (metricsReady && animExpandedHeight > 0 && animCollapsedHeight > 0) {
            block()
            return
        }
        measureExpandedMetrics()
        if (metricsReady) {
            block()
            return
        }
        binding.root.post {
            measureExpandedMetrics()
            if (metricsReady) block()
        }
    }

    /**
     * Animates the main progress from its current value, so a reversed toggle continues from where
     * the last one stopped.
     */
    private fun startMainAnimator(target: Float) {
        val start = mainProgress
        mainAnimator?.cancel()

        if (!metricsReady || animExpandedHeight <= 0 || animCollapsedHeight <= 0) {
            measureExpandedMetrics()
        }
        if (!metricsReady) return

        // Seeds the delta baseline from the start progress. Example: expanded 800, collapsed 200
        // and start 0 give a baseline of 800, so the first frame reports only the change from 800.
        if (lastMainWindowHeight < 0) {
            lastMainWindowHeight = lerp(
                animExpandedHeight.toFloat(),
                animCollapsedHeight.toFloat(),
                start
            ).roundToInt()
        }

        // 从展开态开始动画：先切到固定窗口高度，之后每帧由 applyMainProgress 通知 delta
        if (start < PROGRESS_EPSILON && target > start) {
            applyMainProgress(0f, pinScroll = false, forceFixedWindow = true)
        }

        val distance = abs(target - start)
        // Scales the 520 ms full-travel time by the remaining distance. Reversing from 0.4 back to
        // 0 takes 208 ms, and the duration never drops below 1 ms.
        val duration = (distance * MAIN_DURATION_MS).roundToInt().coerceAtLeast(1).toLong()
        mainAnimator = ValueAnimator.ofFloat(start, target).apply {
            this.duration = duration
            interpolator = mainInterpolator
            addUpdateListener {
                mainProgress = it.animatedValue as Float
                applyMainProgress(mainProgress, pinScroll = true)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after cancel. A stop near 0 restores the
                // expanded layout; any other stop clears the baseline and posts a height change.
                override fun onAnimationEnd(animation: Animator) {
                    if (mainProgress < 0.01f) {
                        restoreExpandedLayout()
                    } else {
                        lastMainWindowHeight = -1
                        notifyContentHeightChanged()
                    }
                }
            })
            start()
        }
    }

    /** 展开动画结束：恢复 WRAP_CONTENT 并重新测量 */
    private fun restoreExpandedLayout() {
        binding.layoutContentTrack.translationY = 0f
        binding.layoutContentTrack.layoutParams = binding.layoutContentTrack.layoutParams.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.layoutCollapseWindow.layoutParams =
            binding.layoutCollapseWindow.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        binding.viewFadeTop.alpha = 0f
        binding.viewFadeBottom.alpha = 0f
        animExpandedHeight = 0
        animCollapsedHeight = 0
        lastMainWindowHeight = -1
        metricsReady = false
        notifyContentHeightChanged()
        binding.root.post { captureMetrics() }
    }

    /**
     * The fade starts from the top view's current alpha, and the bottom view mirrors it. A full
     * fade takes 420 ms, shorter fades proportionally less.
     */
    private fun startFadeAnimator(targetAlpha: Float) {
        val start = binding.viewFadeTop.alpha
        fadeAnimator?.cancel()
        if (abs(start - targetAlpha) < PROGRESS_EPSILON) {
            binding.viewFadeTop.alpha = targetAlpha
            binding.viewFadeBottom.alpha = targetAlpha
            return
        }
        val duration = (abs(targetAlpha - start) * FADE_DURATION_MS).roundToInt().coerceAtLeast(1).toLong()
        fadeAnimator = ValueAnimator.ofFloat(start, targetAlpha).apply {
            this.duration = duration
            interpolator = fadeInterpolator
            addUpdateListener {
                val alpha = it.animatedValue as Float
                binding.viewFadeTop.alpha = alpha
                binding.viewFadeBottom.alpha = alpha
            }
            start()
        }
    }

    /**
     * Main layout step. It records the card's screen top, then either returns to a plain expanded
     * layout or sets a fixed window height, moves the track up and rotates the arrow. Finally it
     * reports the height change and optionally pins the scroll.
     */
    private fun applyMainProgress(
        progress: Float,
        pinScroll: Boolean = true,
        forceFixedWindow: Boolean = false
    ) {
        if (!metricsReady && progress > 0f) return
        if (!metricsReady) return

        binding.root.getLocationOnScreen(cardTopOnScreen)
        val topBefore = cardTopOnScreen[1]

        // 展开终态用 WRAP_CONTENT；forceFixedWindow 或动画进行中保持固定窗口高度
        val fullyExpanded = progress < PROGRESS_EPSILON &&
            !mainTargetCollapsed &&
            !forceFixedWindow &&
            mainAnimator?.isRunning != true

        if (fullyExpanded) {
            binding.layoutContentTrack.translationY = 0f
            binding.layoutContentTrack.layoutParams =
                (binding.layoutContentTrack.layoutParams as FrameLayout.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.TOP
                }
            binding.layoutCollapseWindow.layoutParams =
                binding.layoutCollapseWindow.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            binding.layoutCollapseWindow.clipChildren = true
            binding.layoutCollapseWindow.clipToPadding = true
            binding.viewFadeTop.alpha = 0f
            binding.viewFadeBottom.alpha = 0f
            binding.ivMealExpand.rotation = 0f
            // The baseline is cleared because a WRAP_CONTENT window has no known fixed height.
            lastMainWindowHeight = -1
            syncCollapsedClickOverlay()
            binding.layoutMealContent.requestLayout()
            notifyContentHeightChanged()
            return
        }

        val p = progress.coerceIn(0f, 1f)

        val expandedEx = animExpandedHeight
        val collapsedEx = animCollapsedHeight
        // Example: expanded 800, collapsed 200 and p 0.25 give 800 + (200 - 800) * 0.25 = 650,
        // clamped to the range 200 to 800.
        val windowHeight = lerp(expandedEx.toFloat(), collapsedEx.toFloat(), p).roundToInt()
            .coerceIn(collapsedEx.coerceAtLeast(1), expandedEx.coerceAtLeast(1))

        // The track keeps its full expanded height, so its contents do not reflow while the window
        // around it shrinks.
        binding.layoutContentTrack.layoutParams =
            (binding.layoutContentTrack.layoutParams as FrameLayout.LayoutParams).apply {
                height = trackFullHeight.coerceAtLeast(expandedEx)
                gravity = Gravity.TOP
            }
        binding.layoutCollapseWindow.layoutParams =
            binding.layoutCollapseWindow.layoutParams.apply {
                height = windowHeight
            }
        binding.layoutCollapseWindow.clipChildren = true
        binding.layoutCollapseWindow.clipToPadding = true
        binding.layoutCollapseWindow.clipToOutline = true
        binding.layoutCollapseWindow.outlineProvider = ViewOutlineProvider.BOUNDS
        binding.layoutMealBody.clipChildren = true
        binding.layoutMealBody.clipToPadding = true
        binding.layoutMealBody.clipToOutline = true
        binding.layoutMealBody.outlineProvider = ViewOutlineProvider.BOUNDS

        // With coreTopInTrack 300, the track moves up 75 px at p 0.25 and 300 px at p 1. At p 1
        // the core sits at the window top, and the window is exactly the core's height.
        val collapsedShift = -coreTopInTrack.toFloat()
        binding.layoutContentTrack.translationY = lerp(0f, collapsedShift, p)

        binding.ivMealExpand.rotation = lerp(0f, 180f, p)
        syncCollapsedClickOverlay()

        val lastH = lastMainWindowHeight
        // Example: a window going from 800 to 650 reports -150. Without a baseline, a full change
        // is posted instead, but only when no animation is running.
        if (lastH >= 0) {
            val deltaH = windowHeight - lastH
            if (deltaH != 0) onContentHeightDelta?.invoke(deltaH)
        } else if (mainAnimator?.isRunning != true) {
            notifyContentHeightChanged()
        }
        lastMainWindowHeight = windowHeight

        if (pinScroll) {
            pinCardTopAfterLayout(topBefore)
        }
    }

    /**
     * Any number of calls before the post runs produce one host callback. The latest pin value
     * wins and is used once.
     */
    private fun notifyContentHeightChanged(pinTopBefore: Int? = null) {
        if (pinTopBefore != null) pendingPinTop = pinTopBefore
        if (heightNotifyPosted) return
        heightNotifyPosted = true
        binding.root.post {
            heightNotifyPosted = false
            onContentHeightChanged?.invoke()
            val pin = pendingPinTop
            pendingPinTop = null
            pin?.let { pinCardTopImmediately(it) }
        }
    }

    /**
     * Scrolls by how far the card moved. A card that moved from 400 to 250 gives dy -150, which
     * scrolls up 150 px and returns the card to 400.
     */
    private fun pinCardTopImmediately(topBefore: Int) {
        val scroller = findParentScroller(binding.root) ?: return
        binding.root.getLocationOnScreen(cardTopOnScreen)
        val dy = cardTopOnScreen[1] - topBefore
        if (dy != 0) scroller.scrollBy(0, dy)
    }

    /**
     * Waits for the next pre-draw, which comes after the new layout params are applied, before
     * measuring the shift. The listener removes itself so it runs once, and returning true lets
     * the frame draw.
     */
    private fun pinCardTopAfterLayout(topBefore: Int) {
        val scroller = findParentScroller(binding.root) ?: return
        scroller.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                scroller.viewTreeObserver.removeOnPreDrawListener(this)
                binding.root.getLocationOnScreen(cardTopOnScreen)
                val dy = cardTopOnScreen[1] - topBefore
                if (dy != 0) scroller.scrollBy(0, dy)
                return true
            }
        })
    }

    /**
     * Walks up to the first NestedScrollView or ScrollView. With neither, there is no scroll
     * pinning.
     */
    private fun findParentScroller(view: View): ViewGroup? {
        var parent = view.parent
        while (parent is View) {
            if (parent is NestedScrollView || parent is ScrollView) {
                return parent as ViewGroup
            }
            parent = parent.parent
        }
        return null
    }

    /**
     * Taken instantly when forced, when system animations are off, or when progress is already at
     * the target. The instant path captures the top first, so the posted notification can pin the
     * card back.
     */
    private fun setOptionalSeparated(separated: Boolean, forceInstant: Boolean = false) {
        optionalTargetSeparated = separated
        onExpandStateChanged?.invoke()
        updateOptionalToggleUi()
        syncOptionalCardClickMode()
        if (!optionalMetricsReady) cacheOptionalMetrics()
        val target = if (separated) 1f else 0f
        if (forceInstant || reduceMotion() || abs(optionalProgress - target) < PROGRESS_EPSILON) {
            optionalAnimator?.cancel()
            optionalArrowAnimator?.cancel()
            binding.root.getLocationOnScreen(cardTopOnScreen)
            val topBefore = cardTopOnScreen[1]
            optionalProgress = target
            applyOptionalProgress(optionalProgress, pinScroll = true)
            binding.ivOptionalExpand.rotation = if (separated) 0f else 180f
            syncOptionalCardClickMode()
            syncMainMetricsAfterOptional()
            notifyContentHeightChanged(topBefore)
            return
        }
        startOptionalAnimator(target)
        startOptionalArrowAnimator(if (separated) 0f else 180f)
    }

    /**
     * Uses the same 520 ms full-travel scale and curve as the main fold, scaled by the remaining
     * distance.
     */
    private fun startOptionalAnimator(target: Float) {
        val start = optionalProgress
        optionalAnimator?.cancel()
        val duration = (abs(target - start) * MAIN_DURATION_MS).roundToInt().coerceAtLeast(1).toLong()
        optionalAnimator = ValueAnimator.ofFloat(start, target).apply {
            this.duration = duration
            interpolator = mainInterpolator
            addUpdateListener {
                optionalProgress = it.animatedValue as Float
                applyOptionalProgress(optionalProgress, pinScroll = true)
            }
            addListener(object : AnimatorListenerAdapter() {
                // Also runs after a cancel. It refreshes click mode and main metrics, then posts a
                // height change pinned to the card's current top.
                override fun onAnimationEnd(animation: Animator) {
                    syncOptionalCardClickMode()
                    syncMainMetricsAfterOptional()
                    binding.root.getLocationOnScreen(cardTopOnScreen)
                    notifyContentHeightChanged(cardTopOnScreen[1])
                }
            })
            start()
        }
    }

    /** 配菜区展开/收起后，主菜展开态下按 WRAP_CONTENT 重新读取 track 高度，避免 trackFullHeight 沿用旧值 */
    private fun syncMainMetricsAfterOptional() {
        if (mainTargetCollapsed || mainProgress > 0.01f) return
        val track = binding.layoutContentTrack
        track.translationY = 0f
        track.layoutParams = track.layoutParams.apply {
            (this as FrameLayout.LayoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        binding.layoutCollapseWindow.layoutParams =
            binding.layoutCollapseWindow.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        track.post {
            if (mainTargetCollapsed || mainProgress > 0.01f) return@post
            coreView?.let { core ->
                coreHeight = if (core.height > 0) core.height else core.measuredHeight
                coreTopInTrack = offsetTopRelativeTo(core, track)
            }
            trackFullHeight = track.height.coerceAtLeast(1)
            animExpandedHeight = trackFullHeight
            animCollapsedHeight = coreHeight.coerceAtLeast(1)
            metricsReady = coreHeight > 0 &&
                trackFullHeight > 0 &&
                animCollapsedHeight < animExpandedHeight
        }
    }

    /**
     * Scales 420 ms to a 180-degree turn. Turning from 90 to 0 takes 210 ms.
     */
    private fun startOptionalArrowAnimator(targetRotation: Float) {
        val start = binding.ivOptionalExpand.rotation
        optionalArrowAnimator?.cancel()
        val duration = (abs(targetRotation - start) / 180f * ARROW_DURATION_MS)
            .roundToInt().coerceAtLeast(1).toLong()
        optionalArrowAnimator = ValueAnimator.ofFloat(start, targetRotation).apply {
            this.duration = duration
            interpolator = mainInterpolator
            addUpdateListener { binding.ivOptionalExpand.rotation = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Applies optional progress. Each card moves from its stacking offset to 0, and its elevation
     * falls from 1.5 times (index + 1) to 0, so later cards sit on top while stacked. The
     * container keeps its expanded WRAP_CONTENT size and uses a negative bottom margin to give up
     * the unused space.
     */
    private fun applyOptionalProgress(progress: Float, pinScroll: Boolean = false) {
        if (optionalCards.isEmpty()) return
        if (!optionalMetricsReady) {
            cacheOptionalMetrics()
            if (!optionalMetricsReady) return
        }

        binding.root.getLocationOnScreen(cardTopOnScreen)
        val topBefore = cardTopOnScreen[1]

        val container = binding.layoutOptionalCards
        optionalCards.forEachIndexed { index, card ->
            card.rotationX = 0f
            val overlapTranslation = optionalOverlapTranslations.getOrElse(index) { 0f }
            card.translationY = lerp(overlapTranslation, 0f, progress)
            val elevation = lerp(OPTIONAL_ELEVATION_STEP * (index + 1), 0f, progress)
            card.elevation = elevation
            card.translationZ = elevation
        }
        // Example: stacked 210, expanded 316 and progress 0.5 give 263, so the bottom margin is
        // 263 - 316 = -53.
        val rawDesiredHeight = lerp(
            optionalCollapsedHeight.toFloat(),
            optionalExpandedHeight.toFloat(),
            progress
        ).roundToInt()
        val desiredHeight = rawDesiredHeight.coerceAtLeast(1)
        val finishingAnimation = progress >= 0.999f
        // Side bleed for shadows shrinks as the cards separate. Example: a 20 px pad, 3 cards and
        // progress 0.5 give (20 + 4.5) * 0.5 = 12.25, rounded to 12.
        val shadowBleed = if (finishingAnimation) 0 else {
            val hidden = 1f - progress
            val elevationBleed = OPTIONAL_ELEVATION_STEP * optionalCards.size.coerceAtLeast(1)
            ((optionalShadowPadPx + elevationBleed) * hidden).roundToInt()
        }
        val occupiedBottomMargin = desiredHeight - optionalExpandedHeight

        var relayout = false
        (container.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                relayout = true
            }
            if (lp.bottomMargin != occupiedBottomMargin) {
                lp.bottomMargin = occupiedBottomMargin
                relayout = true
            }
            if (relayout) container.layoutParams = lp
        } ?: return

        // 未完全展开时裁剪区左右外扩，给卡片阴影留出空间
        val cw = container.width.takeIf { it > 0 } ?: container.measuredWidth
        // The clip is widened sideways by the bleed but cut at desiredHeight, so cards do not draw
        // into the space given up by the negative margin.
        if (cw > 0) {
            if (finishingAnimation) {
                container.clipBounds = null
            } else {
                container.clipBounds = Rect(-shadowBleed, 0, cw + shadowBleed, desiredHeight)
            }
        }
        // Child clipping is off so translated cards and shadows are limited only by clipBounds.
        container.clipChildren = false
        container.clipToPadding = false

        syncOptionalCardClickMode()

        // The expanded height plus the negative margin equals desiredHeight. Example: 316 - 53 =
        // 263.
        val occupiedHeight = optionalExpandedHeight + occupiedBottomMargin
        val lastOccupied = lastOptionalOccupiedHeight
        if (lastOccupied >= 0) {
            val deltaH = occupiedHeight - lastOccupied
            if (deltaH != 0) onContentHeightDelta?.invoke(deltaH)
        }
        lastOptionalOccupiedHeight = occupiedHeight

        if (pinScroll && relayout) pinCardTopAfterLayout(topBefore)
    }

    /**
     * Both states use the same icon; the direction comes from the arrow's rotation.
     */
    private fun updateMainToggleUi() {
        binding.tvMealExpand.setText(
            if (mainTargetCollapsed) R.string.recipe_meal_expand else R.string.recipe_meal_collapse
        )
        binding.ivMealExpand.setImageResource(R.mipmap.icon_shirk)
    }

    private fun updateOptionalToggleUi() {
        binding.tvOptionalExpand.setText(
            if (optionalTargetSeparated) R.string.recipe_meal_collapse else R.string.recipe_meal_expand
        )
        binding.ivOptionalExpand.setImageResource(R.mipmap.icon_shirk)
    }

    /**
     * True when the global animator duration scale is exactly 0. Any exception while reading it
     * counts as false.
     */
    private fun reduceMotion(): Boolean = try {
        Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        ) == 0f
    } catch (_: Exception) {
        false
    }

    /**
     * Returns a at t = 0 and b at t = 1. For example, lerp(800, 200, 0.5) is 500.
     */
    private fun lerp(a: Float, b: Float, t: Float) = a + (b - a) * t

    /**
     * Lazy, so resources are read on first use rather than during construction.
     */
    private val optionalGapPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.recipe_optional_card_gap)
    }

    /**
     * The corner radius plus 4 dp converted to pixels; at density 3 that adds 12 px.
     */
    private val optionalShadowPadPx: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.recipe_group_radius) +
            (resources.displayMetrics.density * OPTIONAL_SHADOW_MARGIN_DP).roundToInt()
    }

    /**
     * Shared buffer for getLocationOnScreen. Index 1 is the y value, which every caller reads
     * right after filling it.
     */
    private val cardTopOnScreen = IntArray(2)

    companion object {
        // Durations are in milliseconds for a full 0-to-1 travel or a 180-degree turn, and are
        // scaled down for shorter moves.
        private const val MAIN_DURATION_MS = 520f
        private const val ARROW_DURATION_MS = 420f
        private const val FADE_DURATION_MS = 420f
        private const val OPTIONAL_SHADOW_MARGIN_DP = 4f
        private const val PROGRESS_EPSILON = 0.001f
        // Public so the code that builds cards can tag a refresh control that becomes clickable
        // only when the list is expanded.
        const val OPTIONAL_REFRESH_TAG = "optional_refresh"
        // Elevation added per card index while stacked, and part of the shadow bleed width.
        private const val OPTIONAL_ELEVATION_STEP = 1.5f
    }
}
