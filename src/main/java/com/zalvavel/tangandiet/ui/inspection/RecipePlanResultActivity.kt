/*
 * Shows the pending recipe plan as a three-step source panel, three day tabs with a sliding
 * indicator, and a ViewPager2 of day pages whose height is refitted to the current page. initData
 * reads the plan from the store, maps it to display days, and then binds the tabs and the pager in
 * that order. onResume rebinds only the source panel. Tab clicks drive the pager, and the
 * page-change callback drives tab styling and the indicator, using syncingFromPager and
 * dayPagerScrollState so the indicator is not snapped mid-scroll. Leaving returns to
 * MainActivity's recipe tab, and onDestroy may report an analytics event.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityRecipePlanResultBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanSourceStepBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDayDisplay
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDayPagerAdapter
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDayTypeLabelBinder
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanDayRenderer
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanMapper
import com.zalvavel.tangandiet.ui.main.recipe.RecipePlanPendingStore
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import java.util.Locale

/**
 * 饮食方案结果页，数据来自 [RecipePlanPendingStore]。
 */
class RecipePlanResultActivity : BaseActivity<ActivityRecipePlanResultBinding>(
    ActivityRecipePlanResultBinding::inflate
) {

    companion object {
        /**
         * Converted with screen density and truncated: at density 3.0, 24 dp gives 72 px of space
         * below each source step.
         */
        private const val STEP_GAP_DP = 24

        /**
         * Carries no extras; the page reads its data from RecipePlanPendingStore.
         */
        fun createIntent(context: Context): Intent = Intent(context, RecipePlanResultActivity::class.java)
    }

    /**
     * Stays empty when the store holds no plan; tabs then fall back to numbers 1 to 3 and pages
     * render empty meal lists.
     */
    private var recipeDays: List<RecipeDayDisplay> = emptyList()
    /**
     * Index shared by dayTabs and the pager; starting at 0 makes setupDayPager open the first day.
     */
    private var selectedDayIndex = 0
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    /**
     * Mirrors the pager's last reported scroll state; tab clicks are ignored and indicator
     * snapping is skipped while it is not idle.
     */
    private var dayPagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    /**
     * True only while onPageSelected runs updateDayTabSelection, so that method knows the change
     * came from the pager.
     */
    private var syncingFromPager = false
    /**
     * Set by a page change or the home button; any true value suppresses event_59 in onDestroy.
     */
    private var hadMeaningfulAction = false

    /**
     * The first callback re-measures the pager from scratch, and the second shifts its height by a
     * pixel delta when rendered meal content changes size.
     */
    private val mealRenderer by lazy {
        RecipePlanDayRenderer(
            this,
            { updateRecipeDaysPagerHeight() },
            { delta -> adjustRecipeDaysPagerHeightBy(delta) },
            { }
        )
    }

    /**
     * Exactly three tabs; days past index 2 have no tab, which the getOrNull lookups tolerate.
     */
    private val dayTabs by lazy {
        listOf(
            DayTab(mBinding.tabDay1, mBinding.tvDay1Title, mBinding.tvDay1Label),
            DayTab(mBinding.tabDay2, mBinding.tvDay2Title, mBinding.tvDay2Label),
            DayTab(mBinding.tabDay3, mBinding.tvDay3Title, mBinding.tvDay3Label)
        )
    }

    private val dayPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Callbacks arriving at rest with zero offset are skipped, so only real drags or
            // smooth scrolls move the indicator here.
            if (dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE && positionOffset == 0f) return
            syncDayTabIndicatorWithScroll(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // Re-selecting the current page is not counted as user action.
            if (selectedDayIndex == position) return
            hadMeaningfulAction = true
            // The flag brackets updateDayTabSelection so a still-settling pager leaves the
            // indicator to onPageScrolled rather than jumping it to the target tab.
            syncingFromPager = true
            selectedDayIndex = position
            updateDayTabSelection(animateIndicator = false)
            syncingFromPager = false
            // Posted so the newly selected page has been laid out before it is measured.
            mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        }

        override fun onPageScrollStateChanged(state: Int) {
            dayPagerScrollState = state
            // At rest, the indicator is snapped exactly onto the selected tab, discarding any
            // rounding from interpolated widths, and the height is refitted.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                moveDayTabIndicator(animate = false)
                updateRecipeDaysPagerHeight()
            }
        }
    }

    /**
     * recipeDays must be filled before bindDayTabs reads labels and setupDayPager renders pages.
     */
    override fun initData() {
        val recipe = RecipePlanPendingStore.peek()
        bindSourceInfo(recipe)
        recipeDays = recipe?.let { RecipePlanMapper.toDisplayDays(it) } ?: emptyList()
        bindDayTabs()
        setupDayPager()
    }

    /**
     * The back icon does not mark an action, so leaving through it can still report event_59; the
     * home button marks one first.
     */
    override fun initListener() {
        mBinding.ivBack.setOnClickListener { navigateBack() }
        mBinding.btnGoHome.setOnClickListener {
            hadMeaningfulAction = true
            navigateBack()
        }
        dayTabs.forEachIndexed { index, tab ->
            tab.root.setOnClickListener {
                // Ignored on the selected tab or while the pager drags or settles; the smooth
                // scroll then reaches onPageSelected, which updates selection.
                if (selectedDayIndex != index && dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                    mBinding.vpRecipeDays.setCurrentItem(index, true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the source steps when the page returns to the foreground, so questionnaire
        // status and stored basic info are re-read; on first start this runs after initData's
        // bind.
        bindSourceInfo(RecipePlanPendingStore.peek())
    }

    override fun onDestroy() {
        // Runs while recipeDays is still populated, before pager teardown.
        trackBrowseNoActionExitIfNeeded()
        mBinding.vpRecipeDays.unregisterOnPageChangeCallback(dayPageChangeCallback)
        dayPagerAdapter = null
        super.onDestroy()
    }

    /** 浏览结果后未交互即离开时，埋点 event_59。 */
    private fun trackBrowseNoActionExitIfNeeded() {
        // Total foods across every meal of every day, e.g. 3 days × 3 meals × 2 foods = 18.
        val dishCount = recipeDays.sumOf { day -> day.meals.sumOf { meal -> meal.foods.size } }
        // No event when nothing was shown or the user acted.
        if (dishCount <= 0 || hadMeaningfulAction) return
        UmengEventTracker.track(
            "event_59",
            "entrance" to "食谱生成结果页",
            "dish_count" to dishCount
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // System back takes the same route as the back icon instead of popping this activity.
        navigateBack()
    }

    private fun navigateBack() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity is brought forward with
                // activities above it cleared, and receives the tab extra as a new intent rather
                // than being recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_select_tab", "tab_recipe")
            }
        )
        finish()
    }

    private fun bindSourceInfo(recipe: RecipeRecommendationsData?) {
        // The health step is hidden on every bind; only basic, questionnaire and metabolic steps
        // show.
        mBinding.layoutSourceInfo.stepHealth.root.visibility = View.GONE
        // Chooses between the completed questionnaire step and the incomplete variant below.
        val questionnaireDone = AppSessionManager.isDetailedQuestionnaireCompleted
        val gapPx = (STEP_GAP_DP * resources.displayMetrics.density).toInt()
        bindStep(
            mBinding.layoutSourceInfo.stepBasic,
            RecipePlanSourceStep(
                R.string.recipe_plan_generated_basic_info,
                R.string.recipe_plan_step_nutrition,
                R.string.recipe_plan_generated_basic_desc
            ),
            descOverride = formatBasicInfoDesc(),
            connectorCompleted = true,
            showConnector = true,
            bottomGapPx = gapPx
        )
        if (questionnaireDone) {
            bindStep(
                mBinding.layoutSourceInfo.stepQuestionnaire,
                RecipePlanSourceStep(
                    R.string.recipe_plan_generated_questionnaire,
                    R.string.recipe_plan_step_preference,
                    R.string.recipe_plan_generated_questionnaire_desc
                ),
                descOverride = null,
                connectorCompleted = true,
                showConnector = true,
                bottomGapPx = gapPx
            )
        } else {
            bindIncompleteQuestionnaireStep(
                mBinding.layoutSourceInfo.stepQuestionnaire,
                bottomGapPx = gapPx
            )
        }
        // A null recipe gives a null risk, so the default metabolic description is used.
        bindStep(
            mBinding.layoutSourceInfo.stepMetabolic,
            RecipePlanSourceStep(
                R.string.recipe_plan_generated_metabolic,
                R.string.recipe_plan_step_metabolic,
                R.string.recipe_plan_generated_metabolic_desc
            ),
            descOverride = formatMetabolicRiskDesc(recipe?.risk),
            connectorCompleted = true,
            showConnector = true,
            bottomGapPx = gapPx
        )
    }

    /**
     * Sets every property that bindStep sets, so the same views can switch between complete and
     * incomplete on resume without stale icons, styles or click state.
     */
    private fun bindIncompleteQuestionnaireStep(
        stepBinding: ItemRecipePlanSourceStepBinding,
        bottomGapPx: Int
    ) {
        stepBinding.vStepDot.setImageResource(R.drawable.ic_recipe_plan_step_incomplete)
        stepBinding.tvStepTitle.setText(R.string.recipe_plan_generated_questionnaire)
        stepBinding.tvStepDesc.setText(R.string.recipe_plan_generated_questionnaire_incomplete_desc)
        stepBinding.ivStepDescArrow.visibility = View.GONE
        stepBinding.layoutStepDescRow.setOnClickListener(null)
        stepBinding.layoutStepDescRow.isClickable = false
        stepBinding.layoutStepDescRow.isFocusable = false
        stepBinding.tvStepNote.visibility = View.GONE
        stepBinding.tvStepBadge.setText(R.string.recipe_plan_step_go_complete)
        stepBinding.tvStepBadge.setBackgroundResource(R.drawable.bg_recipe_plan_step_badge_incomplete)
        stepBinding.tvStepBadge.setTextColor(ContextCompat.getColor(this, R.color.mine_text_primary))
        stepBinding.tvStepBadge.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        stepBinding.tvStepBadge.setOnClickListener(null)
        stepBinding.tvStepBadge.isClickable = false
        stepBinding.tvStepBadge.isFocusable = false
        // The connector is drawn in the muted, not-completed colouring.
        applyStepConnector(stepBinding, completed = false, showConnector = true, bottomGapPx = bottomGapPx)
    }

    /** 用已填写的基础信息（年龄、性别、身高、体重）拼接描述。 */
    private fun formatBasicInfoDesc(): String {
        // Reloads stored answers before the fields are read.
        BasicQuestionnaireData.hydrateFromLocal()
        // A blank gender falls back to the generic description with no figures.
        val gender = BasicQuestionnaireData.gender.takeIf { it.isNotBlank() } ?: return getString(
            R.string.recipe_plan_generated_basic_desc
        )
        // One decimal in the device locale: 62.0 kg prints as "62.0", or "62,0" where comma
        // decimals are used.
        val weightText = String.format(Locale.getDefault(), "%.1f", BasicQuestionnaireData.weightKg)
        return getString(
            R.string.recipe_plan_basic_info_format,
            BasicQuestionnaireData.age,
            gender,
            BasicQuestionnaireData.heightCm,
            weightText
        )
    }

    /** 按接口返回的代谢风险等级拼接风险描述。 */
    private fun formatMetabolicRiskDesc(risk: String?): String {
        // Null or whitespace-only risk gives the default description.
        val trimmed = risk?.trim().orEmpty()
        if (trimmed.isEmpty()) return getString(R.string.recipe_plan_generated_metabolic_desc)
        // Matched case-insensitively with Locale.ROOT, so " Moderate " trims to "moderate" and
        // maps to medium regardless of device language.
        val level = when (trimmed.lowercase(Locale.ROOT)) {
            "high", "severe" -> getString(R.string.constitution_risk_high)
            "medium", "mid", "moderate", "elevated" -> getString(R.string.constitution_risk_medium)
            "low", "light", "normal" -> getString(R.string.constitution_risk_low)
            else -> when {
                // Unmatched text falls back to character checks: 重 or 高 gives high, checked before
                // 中, so text holding both 高 and 中 is high; anything else, including unknown
                // English words, is low.
                trimmed.contains("重") || trimmed.contains("高") -> getString(R.string.constitution_risk_high)
                trimmed.contains("中") -> getString(R.string.constitution_risk_medium)
                else -> getString(R.string.constitution_risk_low)
            }
        }
        return getString(R.string.recipe_plan_risk_prefix, level)
    }

    private fun bindStep(
        stepBinding: ItemRecipePlanSourceStepBinding,
        step: RecipePlanSourceStep,
        descOverride: String? = null,
        connectorCompleted: Boolean = true,
        showConnector: Boolean = true,
        bottomGapPx: Int = 0
    ) {
        stepBinding.vStepDot.setImageResource(R.mipmap.icon_cao)
        stepBinding.tvStepTitle.setText(step.titleRes)
        stepBinding.tvStepBadge.setText(step.badgeRes)
        stepBinding.tvStepBadge.setBackgroundResource(R.drawable.bg_recipe_plan_step_badge)
        stepBinding.tvStepBadge.setTextColor(ContextCompat.getColor(this, R.color.questionnaire_primary))
        stepBinding.tvStepBadge.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        stepBinding.tvStepBadge.setOnClickListener(null)
        stepBinding.tvStepBadge.isClickable = false
        // A blank override falls back to the step's own description resource.
        if (!descOverride.isNullOrBlank()) {
            stepBinding.tvStepDesc.text = descOverride
        } else {
            stepBinding.tvStepDesc.setText(step.descRes)
        }
        stepBinding.ivStepDescArrow.visibility = View.GONE
        stepBinding.layoutStepDescRow.setOnClickListener(null)
        stepBinding.layoutStepDescRow.isClickable = false
        val noteRes = step.noteRes
        // The note row shows only when the step supplies a note resource.
        if (noteRes != null) {
            stepBinding.tvStepNote.visibility = View.VISIBLE
            stepBinding.tvStepNote.setText(noteRes)
        } else {
            stepBinding.tvStepNote.visibility = View.GONE
        }
        applyStepConnector(stepBinding, connectorCompleted, showConnector, bottomGapPx)
    }

    private fun applyStepConnector(
        stepBinding: ItemRecipePlanSourceStepBinding,
        completed: Boolean,
        showConnector: Boolean,
        bottomGapPx: Int
    ) {
        (stepBinding.spaceStepBottom.layoutParams as ViewGroup.LayoutParams).also {
            // Negative gaps clamp to 0; reassigning layoutParams makes the spacer request a new
            // layout.
            it.height = bottomGapPx.coerceAtLeast(0)
            stepBinding.spaceStepBottom.layoutParams = it
        }
        val connector = stepBinding.viewStepConnector
        // The bottom gap is applied above even when the connector is hidden.
        if (!showConnector) {
            connector.visibility = View.GONE
            return
        }
        connector.visibility = View.VISIBLE
        // Completed connectors use the primary colour with 0.35; incomplete ones use the text
        // colour with 0.2.
        if (completed) {
            connector.setLineColor(
                ContextCompat.getColor(this, R.color.questionnaire_primary),
                0.35f
            )
        } else {
            connector.setLineColor(
                ContextCompat.getColor(this, R.color.mine_text_primary),
                0.2f
            )
        }
    }

    private fun bindDayTabs() {
        dayTabs.forEachIndexed { index, tab ->
            val day = recipeDays.getOrNull(index)
            // Uses the data's day number when positive, else the position: index 1 with day 0 or
            // no data shows 2.
            val dayNumber = day?.day?.takeIf { it > 0 } ?: (index + 1)
            tab.title.text = getString(R.string.recipe_day_n, dayNumber)
            // Receives null when there is no day for this tab.
            RecipeDayTypeLabelBinder.bind(tab.label, day?.dayTypeLabel)
        }
        updateDayTabSelection(animateIndicator = false)
        val container = mBinding.layoutDayTabsContainer
        // If the container is already laid out with no pending layout, the indicator is placed
        // now; otherwise a one-shot listener places it after the next layout pass.
        if (container.isLaidOut && !container.isLayoutRequested) {
            moveDayTabIndicator(animate = false)
        } else {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    container.removeOnLayoutChangeListener(this)
                    moveDayTabIndicator(animate = false)
                }
            })
        }
    }

    private fun setupDayPager() {
        val adapter = RecipeDayPagerAdapter { pageRoot, position ->
            val mealDays = recipeDays.getOrNull(position)?.meals ?: emptyList()
            mealRenderer.renderMealsInto(pageRoot, position, mealDays)
            // Only the visible page refits the pager, so binding offscreen pages does not resize
            // it.
            if (position == mBinding.vpRecipeDays.currentItem) {
                pageRoot.post { updateRecipeDaysPagerHeight() }
            }
        }
        dayPagerAdapter = adapter
        mBinding.vpRecipeDays.adapter = adapter
        // With three days, every page stays built, so swiping does not re-render meals.
        mBinding.vpRecipeDays.offscreenPageLimit = 2
        // Registered before setCurrentItem so the callback sees the initial positioning.
        mBinding.vpRecipeDays.registerOnPageChangeCallback(dayPageChangeCallback)
        mBinding.vpRecipeDays.setCurrentItem(selectedDayIndex, false)
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    /**
     * Bold text and the selected state mark only the tab at selectedDayIndex.
     */
    private fun updateDayTabSelection(animateIndicator: Boolean) {
        dayTabs.forEachIndexed { index, tab ->
            val style = if (index == selectedDayIndex) Typeface.BOLD else Typeface.NORMAL
            tab.root.isSelected = style == Typeface.BOLD
            tab.title.setTypeface(null, style)
        }
        // When the pager is mid-scroll, the indicator is left to onPageScrolled and the idle snap.
        if (syncingFromPager && dayPagerScrollState != ViewPager2.SCROLL_STATE_IDLE) return
        moveDayTabIndicator(animate = animateIndicator)
    }

    private fun moveDayTabIndicator(animate: Boolean) {
        val indicator = mBinding.viewDayTabIndicator
        val targetTab = dayTabs.getOrNull(selectedDayIndex)?.root ?: return
        val width = targetTab.width
        // A zero width means the tab is not measured yet: the indicator is hidden if the tab is
        // nonetheless laid out, and the move is retried with the same animate flag after the tab's
        // next layout.
        if (width <= 0) {
            if (targetTab.isLaidOut && !targetTab.isLayoutRequested) {
                indicator.visibility = View.INVISIBLE
            }
            targetTab.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    targetTab.removeOnLayoutChangeListener(this)
                    moveDayTabIndicator(animate)
                }
            })
            return
        }
        indicator.visibility = View.VISIBLE
        val params = indicator.layoutParams
        // The indicator takes the tab's width and is shifted to the tab's left edge by
        // translation.
        params.width = width
        indicator.layoutParams = params
        val targetX = targetTab.left.toFloat()
        if (animate) {
            // Animates from the current translation to the target over 180 ms.
            ObjectAnimator.ofFloat(indicator, View.TRANSLATION_X, indicator.translationX, targetX)
                .apply { duration = 180L }.start()
        } else {
            indicator.translationX = targetX
        }
    }

    /**
     * Interpolates between the current and next tab: widths 100 and 120 at lefts 0 and 100 with
     * offset 0.5 give width 110 and translationX 50.
     */
    private fun syncDayTabIndicatorWithScroll(position: Int, offset: Float) {
        val currentTab = dayTabs.getOrNull(position)?.root ?: return
        val nextTab = dayTabs.getOrNull(position + 1)?.root
        // An unmeasured current tab leaves the indicator where it is.
        if (currentTab.width <= 0) return
        val indicator = mBinding.viewDayTabIndicator
        indicator.visibility = View.VISIBLE
        val width = if (nextTab != null && nextTab.width > 0) {
            (currentTab.width + (nextTab.width - currentTab.width) * offset).toInt()
        } else {
            // The last tab has no neighbour, so its width is kept and translation stays at its
            // left.
            currentTab.width
        }
        val lp = indicator.layoutParams
        // Reassigning only on change avoids a layout request on every scroll frame.
        if (lp.width != width) {
            lp.width = width
            indicator.layoutParams = lp
        }
        val startX = currentTab.left.toFloat()
        indicator.translationX = startX + ((nextTab?.left?.toFloat() ?: startX) - startX) * offset
    }

    /**
     * Measures the current page's content at the page's exact width with unbounded height, then
     * pins the pager to that height.
     */
    private fun updateRecipeDaysPagerHeight() {
        val viewPager = mBinding.vpRecipeDays
        // ViewPager2's first child is its internal RecyclerView, whose layout manager holds the
        // bound pages.
        val recyclerView = viewPager.getChildAt(0) as? RecyclerView ?: return
        val page = recyclerView.layoutManager?.findViewByPosition(viewPager.currentItem)
        // Uses the page's first child when it has one, otherwise the page itself.
        val dayContainer = (page as? ViewGroup)?.getChildAt(0) ?: page
        // 当前页尚未布局完成时，延后重试
        if (dayContainer == null || page == null || page.width == 0) {
            viewPager.post { updateRecipeDaysPagerHeight() }
            return
        }
        dayContainer.measure(
            View.MeasureSpec.makeMeasureSpec(page.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val height = dayContainer.measuredHeight
        // A zero measurement keeps the previous height.
        if (height <= 0) return
        // Assigning only on change avoids a relayout loop with the posted refits.
        if (viewPager.layoutParams.height != height) {
            viewPager.layoutParams = viewPager.layoutParams.apply { this.height = height }
        }
    }

    /**
     * Incremental path: height 800 with delta -120 becomes 680, and results are clamped to at
     * least 1 px.
     */
    private fun adjustRecipeDaysPagerHeightBy(delta: Int) {
        if (delta == 0) return
        val viewPager = mBinding.vpRecipeDays
        val lp = viewPager.layoutParams
        val currentHeight = lp.height
        // A non-positive height means no explicit pixel height yet (0, MATCH_PARENT or
        // WRAP_CONTENT), so a full measurement is done instead.
        if (currentHeight > 0) {
            lp.height = (currentHeight + delta).coerceAtLeast(1)
            viewPager.layoutParams = lp
        } else {
            updateRecipeDaysPagerHeight()
        }
    }

    /**
     * Holds the clickable tab root with its title and day-type label views.
     */
    private data class DayTab(
        val root: View,
        val title: TextView,
        val label: TextView
    )
}
