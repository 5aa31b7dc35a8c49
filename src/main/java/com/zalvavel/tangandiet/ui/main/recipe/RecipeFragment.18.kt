package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import kotlin.math.PI
import kotlin.math.sin

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()

    /**
     * Keyed by day index. Each list is indexed by meal position, matching mealIndex in
     * bindSingleMealSection.
     */
    private val rememberedMealExpandByDay = mutableMapOf<Int, MutableList<MealCardExpandState>>()
    private var dayTabIndicatorAnimator: ValueAnimator? = null
    private var dayTabSwitchAnimating = false
    private var dayPagerScrollState = ViewPager2.SCROLL_STATE_IDLE

    private fun placeDayTabIndicatorAt(index: Int) {
        val tab = dayTabs.getOrNull(index)?.root ?: return
        // A zero width means the tab has not been laid out yet. The call retries on the next
        // layout pass.
        if (tab.width <= 0) {
            mBinding.layoutDayTabs.post { placeDayTabIndicatorAt(index) }
            return
        }
        placeDayTabIndicator(
            baseLeft = tab.left.toFloat(),
            baseWidth = tab.width.toFloat(),
            stretch = 1f,
        )
        mBinding.viewDayTabIndicator.visibility = View.VISIBLE
        mBinding.viewDayTabIndicator.scaleY = 1f
    }

    private fun moveDayTabIndicator(toIndex: Int, animated: Boolean) {
        val container = mBinding.layoutDayTabs
        fun animateToIndex(index: Int) {
            val targetTab = dayTabs.getOrNull(index)?.root ?: return
            if (targetTab.width <= 0) {
                // Re-enters the outer function, so the container width is checked again as well.
                container.post { moveDayTabIndicator(index, animated) }
                return
            }
            if (!animated) {
                dayTabIndicatorAnimator?.cancel()
                placeDayTabIndicator(
                    baseLeft = targetTab.left.toFloat(),
                    baseWidth = targetTab.width.toFloat(),
                    stretch = 1f,
                )
                mBinding.viewDayTabIndicator.visibility = View.VISIBLE
                mBinding.viewDayTabIndicator.scaleY = 1f
                dayTabSwitchAnimating = false
                setDayTabsClickable(true)
                return
            }
            val indicator = mBinding.viewDayTabIndicator
            val indicatorParams = indicator.layoutParams as? FrameLayout.LayoutParams
            // The start position is read from the live margin before the old animator is cancelled
            // below. An interrupted switch therefore continues from wherever the indicator
            // currently sits instead of jumping.
            val fromLeft = indicatorParams?.leftMargin?.toFloat()
                ?: targetTab.left.toFloat()
            // Before the first layout the indicator width is 0, so the target tab's width is used
            // and the width does not animate.
            val fromWidth = indicator.width.takeIf { it > 0 }?.toFloat()
                ?: targetTab.width.toFloat()
            val toLeft = targetTab.left.toFloat()
            val toWidth = targetTab.width.toFloat()
            dayTabIndicatorAnimator?.cancel()
            // Tabs stay disabled while the indicator slides, so a tap cannot start a competing
            // switch. Both end and cancel re-enable them.
            dayTabSwitchAnimating = true
            setDayTabsClickable(false)
            indicator.visibility = View.VISIBLE
            dayTabIndicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                this@apply.duration = 420L
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { animator ->
                    val progress = animator.animatedFraction
                    // 拉伸尖峰带弧度：前半拉长、中段顶点、后半回缩，像果冻滑动而非直线
                    val stretch = 1f + 0.42f * sin(progress * PI).toFloat()
                    // Height dips as width peaks: sin(progress·π) is 0 at both ends and 1 at the
                    // midpoint, so the indicator is 1.42× wide and 0.86× tall halfway through, and
                    // exactly 1× at start and end.
                    val visualHeightScale = 1f - 0.14f * sin(progress * PI).toFloat()
                    val liveLeft = fromLeft + (toLeft - fromLeft) * progress
                    val liveWidth = fromWidth + (toWidth - fromWidth) * progress
                    placeDayTabIndicator(
                        baseLeft = liveLeft,
                        baseWidth = liveWidth,
                        stretch = stretch,
                    )
                    indicator.scaleY = visualHeightScale
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            placeDayTabIndicator(
                                baseLeft = toLeft,
                                baseWidth = toWidth,
                                stretch = 1f,
                            )
                            indicator.scaleY = 1f
                            indicator.visibility = View.VISIBLE
                            dayTabSwitchAnimating = false
                            setDayTabsClickable(true)
                            dayTabIndicatorAnimator = null
                        }
                        // Cancel leaves position and width where they were. Only the end callback
                        // snaps the indicator onto the target tab.
                        override fun onAnimationCancel(animation: Animator) {
                            dayTabSwitchAnimating = false
                            setDayTabsClickable(true)
                            indicator.scaleY = 1f
                            dayTabIndicatorAnimator = null
                        }
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    },
                )
                start()
            }
        }

        // Defers the first move until the tab container has been measured.
        if (container.width == 0) {
            container.post { animateToIndex(toIndex) }
        } else {
            animateToIndex(toIndex)
        }
    }

    internal fun placeDayTabIndicator(baseLeft: Float, baseWidth: Float, stretch: Float) {
        val indicator = mBinding.viewDayTabIndicator
        // For example, baseWidth 100 and stretch 1.42 give width 142 and left = baseLeft − 21, so
        // the centre stays fixed.
        val stretchedWidth = baseWidth * stretch
        // 固定几何中心在 tab 中央：left = 目标 left - (拉伸宽度 - 目标宽度)/2
        val centeredLeft = baseLeft - (stretchedWidth - baseWidth) / 2f
        val params = indicator.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT)
        // The width is truncated to an int and kept at least 1 pixel, even for a zero base width.
        params.width = stretchedWidth.toInt().coerceAtLeast(1)
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.START or Gravity.TOP
        params.leftMargin = centeredLeft.toInt()
        params.topMargin = 0
        indicator.layoutParams = params
    }

    private fun cancelDayTabSwitchAnimation(resetScale: Boolean = true) {
        dayTabIndicatorAnimator?.cancel()
        dayTabIndicatorAnimator = null
        dayTabSwitchAnimating = false
        // Animator state is reset first, so it is cleared even when the view is already gone. Only
        // the view work is skipped.
        if (view == null) return
        mBinding.viewDayTabIndicator.animate().cancel()
        if (resetScale) {
            mBinding.viewDayTabIndicator.scaleY = 1f
        }
        // While the day pager is dragging or settling, the tabs stay disabled. Only an idle pager
        // re-enables them here.
        if (dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
            setDayTabsClickable(true)
        }
    }

    internal fun setDayTabsClickable(enabled: Boolean) {
        dayTabs.forEach { tab ->
            tab.root.isClickable = enabled
            tab.root.isEnabled = enabled
        }
    }

    private fun renderMealsInto(
        container: LinearLayout,
        dayIndex: Int,
        meals: List<RecipeMealDisplay>,
        expandStateOverrides: List<MealCardExpandState>? = null,
    ) {
        val inflater = LayoutInflater.from(requireContext())
        meals.forEachIndexed { mealIndex, meal ->
            val sectionBinding =
                ItemRecipeMealSectionBinding.inflate(inflater, container, true)
            bindSingleMealSection(
                sectionBinding,
                meal,
                meals,
                dayIndex,
                mealIndex,
                inflater,
                expandStateOverrides
            )
        }
    }

    private fun bindSingleMealSection(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        meals: List<RecipeMealDisplay>,
        dayIndex: Int,
        mealIndex: Int,
        inflater: LayoutInflater,
        expandStateOverrides: List<MealCardExpandState>? = null,
    ) {
        // A blank or null titleText falls back to titleRes. The let block yields Unit, so the
        // elvis branch runs only in that case.
        meal.titleText?.takeIf { it.isNotBlank() }?.let {
            sectionBinding.tvMealTitle.text = it
        } ?: sectionBinding.tvMealTitle.setText(meal.titleRes)
        sectionBinding.root.setTag(R.id.tag_recipe_meal_type, meal.mealType)

        val subtitleRes = meal.subtitleRes
        if (subtitleRes != null) {
            sectionBinding.layoutMealSubtitle.visibility = View.VISIBLE
            sectionBinding.tvMealSubtitle.setText(subtitleRes)
            sectionBinding.ivMealOrderInfo.setOnClickListener {
                showReferenceTip(
                    sectionBinding.ivMealOrderInfo,
                    R.string.recipe_meal_order_reference_tip
                )
            }
        } else {
            sectionBinding.layoutMealSubtitle.visibility = View.GONE
        }

        sectionBinding.btnMealExpand.visibility = View.VISIBLE
        sectionBinding.layoutMealContent.visibility = View.VISIBLE

        // Expand state precedence is the caller's overrides, then the remembered state for this
        // day, then shouldExpandMeal. mainCollapsed is inverted to get the expand flag.
        val expandOverride = expandStateOverrides?.getOrNull(mealIndex)
            ?: rememberedMealExpandByDay[dayIndex]?.getOrNull(mealIndex)
        bindMealGroups(
            sectionBinding = sectionBinding,
            meal = meal,
            inflater = inflater,
            expandByDefault = expandOverride?.mainCollapsed?.not()
                ?: shouldExpandMeal(dayIndex, meals, mealIndex),
            dayIndex = dayIndex,
            mealIndex = mealIndex,
            optionalSeparatedByDefault = expandOverride?.optionalSeparated ?: false,
        )

        val mealLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
        // Adding a dish requires family permission, an unlocked meal, meal.canAdd, and no active
        // lazy mode.
        val canAddDish = canFamilyAddDish() &&
                !mealLocked &&
                meal.canAdd &&
                !meal.lazyActive
        (sectionBinding.root.tag as? RecipeMealCardController)
            ?.setAddDishAvailable(canAddDish)
        bindMealCheckinButton(sectionBinding, meal, dayIndex, mealLocked)
        bindMealLazyUi(sectionBinding, meal, dayIndex, mealLocked)
        if (canAddDish) {
            sectionBinding.ivAddDishLock.setImageResource(R.mipmap.icon_jia)
            // Clicks are throttled by the 1000 interval, so repeated taps do not open several
            // dialogs.
            sectionBinding.btnAddDish.doOnClick(1000) {
                withLeftoverPantryGate { preferredLeftoverChips ->
                    showAddDishDialog(meal, sectionBinding, inflater, dayIndex, preferredLeftoverChips)
                }
            }
        }

        // Without meal-prep permission, no meal type shows a prep action.
        if (!canFamilyMealPrep()) {
            clearPrepAction(sectionBinding)
            return
        }

        when (meal.mealType) {
            "lunch" -> {
                // The lunch leftover entry is also hidden once lunch actions are locked for this
                // day.
                if (!shouldShowLunchLeftoverEntry(dayIndex) ||
                    mViewModel.isMealActionLocked(dayIndex, "lunch")
                ) {
                    clearPrepAction(sectionBinding)
                } else {
                    bindPrepActionButton(sectionBinding, R.string.recipe_lunch_prep_more_btn) {
                        onLunchLeftoverClick(dayIndex)
                    }
                }
            }

            "dinner" -> {
                if (!shouldShowPrepTomorrowEntry(dayIndex) ||
                    mViewModel.isMealActionLocked(dayIndex, "dinner")
                ) {
                    clearPrepAction(sectionBinding)
                } else {
                    bindPrepActionButton(sectionBinding, R.string.recipe_lunch_leftover_btn) {
                        onPrepTomorrowClick()
                    }
                }
            }

            else -> clearPrepAction(sectionBinding)
        }
    }

    /**
     * In family action mode, day 1 never shows the lunch leftover entry. Otherwise the rendered
     * day wins, then cached recommendations, then false.
     */
    private fun shouldShowLunchLeftoverEntry(dayIndex: Int = 0): Boolean {
        if (isFamilyRecipeActionMode()) {
            if (!canFamilyMealPrep()) return false
            if (dayIndex == 1) return false
        }
        return recipeDayDisplays.getOrNull(dayIndex)?.showLunchLeftover
            ?: mViewModel.cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex)?.showLunchLeftover
            ?: false
    }

    private fun shouldShowPrepTomorrowEntry(dayIndex: Int = 0): Boolean {
        // The prep-tomorrow entry only exists for the first day. Any other index returns false.
        if (dayIndex != 0) return false
        if (isFamilyRecipeActionMode() && !canFamilyMealPrep()) return false
        return recipeDayDisplays.getOrNull(0)?.showPrepLastNight
            ?: mViewModel.cachedRecommendations?.protocolPlan?.days?.getOrNull(0)?.showPrepLastNight
            ?: false
    }

    private fun clearPrepAction(sectionBinding: ItemRecipeMealSectionBinding) {
        // Removes the listener so that a hidden button keeps no action.
        sectionBinding.btnMealPrep.setOnClickListener(null)
        (sectionBinding.root.tag as? RecipeMealCardController)?.setPrepActionVisible(false)
    }

    private fun bindPrepActionButton(
        sectionBinding: ItemRecipeMealSectionBinding,
        labelRes: Int,
        onClick: () -> Unit,
    ) {
        sectionBinding.btnMealPrep.apply {
            setText(labelRes)
            doOnClick(1000) { onClick() }
        }
        (sectionBinding.root.tag as? RecipeMealCardController)?.setPrepActionVisible(true)
    }
}
