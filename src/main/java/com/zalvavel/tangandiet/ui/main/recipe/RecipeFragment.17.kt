package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeUpdatePlanDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipPosterDialog
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import kotlin.math.sin

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    /** 当前日期页绑定时记录的状态 */
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null
    private var boundMealVip: Boolean? = null
    private var hasBoundDayContent = false
    /** 家庭计划模式 */
    private var hasFamilyPlan = false
    /** 当前食谱是否为个人版 */
    private var recipeEditionPersonal = false
    /** 用户是否点击过日期 tab */
    private var recipeInteracted = false
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    private var dayPagerScrollState = 0
    private var dayTabSwitchAnimating = false
    private var pendingScrollRestoreY: Int? = null
    private var selectedDayIndex = 0
    /** 日期 tab 锚点相对滚动内容顶部的偏移；小于 0 表示尚未算出 */
    private var dayTabsStickyBaseTop = 0

    companion object {
        /** 同进程内仅尝试弹一次家庭亲属海报 */
        private var kinshipPosterCheckedThisProcess = false

        /** 每次进程启动后，代谢评估更新弹窗仅尝试弹出一次 */
        private var riskReassessDialogCheckedThisProcess = false

        /** 页面仍可见时弹出家庭亲属海报，否则重置检查标记以便下次再试 */
        private fun showKinshipPoster(fragment: RecipeFragment) {
            // Resetting the flag lets a later visit retry when the page was not visible.
            if (!fragment.isAdded || fragment.isHidden || fragment.view == null) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            // The poster is not shown for the personal recipe edition.
            if (fragment.recipeEditionPersonal || !fragment.isResumed) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            val act = fragment.activity ?: return
            if (act.isFinishing) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            val context: Context = act
            val dialog = FamilyKinshipPosterDialog(context).apply {
                setOnClaim {
                    fragment.familyViewModel.reportFamilyKinshipPoster("claim")
                        .observe(fragment.viewLifecycleOwner) { }
                }
                setOnShownOnly {
                    fragment.familyViewModel.reportFamilyKinshipPoster("shown")
                        .observe(fragment.viewLifecycleOwner) { }
                }
            }
            // The back key dismisses the poster; touches outside do not.
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(dialog)
                .show()
        }
    }

    private fun maybeShowRiskReassessDialog(showBanner: Boolean) {
        if (!showBanner) {
            return
        }
        if (riskReassessDialogCheckedThisProcess) {
            return
        }
        // Once the plan has been kept, the dialog is never offered again.
        if (AppSessionManager.hasDismissedRiskReassessKeepPlan()) {
            riskReassessDialogCheckedThisProcess = true
            return
        }
        // The flag stays unset here, so a later call can try again.
        if (!isAdded || isHidden || view == null) {
            return
        }
        // The flag is set before the deferred call, so repeated calls while waiting cannot queue a
        // second dialog.
        riskReassessDialogCheckedThisProcess = true
        LaunchCampaignSession.runAfterHomeLaunchPopupSettled {
            // The page may have been hidden by the time the home launch popups settle.
            if (!isAdded || isHidden || view == null) {
                return@runAfterHomeLaunchPopupSettled
            }
            RecipeUpdatePlanDialog(requireContext()).apply {
                setMetabolismDays(21)
                setFamilyStyle(!recipeEditionPersonal && hasFamilyPlan)
                setOnUpdatePlan {
                    openMetabolismQuestionnaire("更新评估弹窗")
                }
                setOnKeepPlan {
                    AppSessionManager.markRiskReassessKeepPlanDismissed()
                }
            }.let { dialog ->
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show()
            }
        }
    }

    private fun openMetabolismQuestionnaire(entrance: String) {
        UmengAnalyticsContext.setMetabolicQuestionnaireEntrance(entrance)
        startActivity(
            Intent(requireContext(), MetabolismActivity::class.java).apply {
                putExtra("extra_entry_source", entrance)
                putExtra("extra_from_recipe", true)
            },
        )
    }

    private fun onDayTabClick(index: Int) {
        recipeInteracted = true
        selectDayTab(index)
    }

    private fun selectDayTab(index: Int, animated: Boolean = true, reloadPages: Boolean = false) {
        // Selections made during a tab animation or a pager swipe are dropped, not queued.
        if (dayTabSwitchAnimating || dayPagerScrollState != ViewPager2.SCROLL_STATE_IDLE) {
            return
        }
        // Only three day pages exist, so the index is clamped to 0..2.
        val idx = index.coerceIn(0, 2)
        if (reloadPages) {
            dayPagerAdapter?.notifyDataSetChanged()
        }

        if (mBinding.vpRecipeDays.currentItem != idx) {
            mBinding.vpRecipeDays.setCurrentItem(idx, animated)
            if (!animated) {
                applyDayTabSelection(idx, animate = false)
            }
        } else {
            // Reselecting the current page still reapplies the tab state without animation.
            applyDayTabSelection(idx, animate = false)
        }
        // The height is measured after the pager lays out the new page.
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    private fun applyDayTabSelection(index: Int, animate: Boolean) {
        // An animated reselection of an already bound day only restyles the tab text and skips
        // rebinding.
        if (animate && index == selectedDayIndex && hasBoundDayContent) {
            updateDayTabTextStyle(index)
            return
        }
        selectedDayIndex = index
        updateDayTabTextStyle(index)
        // The indicator is never animated on the first bind.
        moveDayTabIndicator(index, animated = animate && hasBoundDayContent)
        hasBoundDayContent = true
        // Records the VIP, leftover and prep-entry state as of this bind.
        boundMealVip = mViewModel.isVip()
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        bindFastingHomeCard()
    }

    private fun updateDayTabTextStyle(index: Int) {
        dayTabs.forEachIndexed { tabIndex, tab ->
            val selected = tabIndex == index
            tab.root.isSelected = selected
            tab.title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * 切换日期后让当前页各餐卡片重新同步可选布局，再刷新 pager 高度。
     */
    private fun resyncCurrentDayMealOptionalLayouts() {
        if (view == null) {
            return
        }
        // ViewPager2 holds its pages in its first child, a RecyclerView. If the page holder is not
        // attached yet, only the height is refreshed.
        val recycler = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val holder = recycler.findViewHolderForAdapterPosition(mBinding.vpRecipeDays.currentItem)
            as? RecipeDayPagerAdapter.DayPageHolder
        if (holder != null) {
            for (i in 0 until holder.content.childCount) {
                val controller = holder.content.getChildAt(i).tag as? RecipeMealCardController ?: continue
                controller.resyncOptionalLayoutAfterDaySwitch()
            }
        }
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    private fun updateRecipeDaysPagerHeight() {
        if (!isAdded || view == null || mBinding.layoutRecipePlan.visibility != View.VISIBLE) {
            return
        }
        val pager = mBinding.vpRecipeDays
        if (pager.adapter == null) {
            return
        }
        val recycler = pager.getChildAt(0) as? RecyclerView ?: return
        val root = recycler.layoutManager?.findViewByPosition(pager.currentItem)
        val content = (root as? ViewGroup)?.getChildAt(0) ?: root
        // 页面尚未布局完成时，等下一帧再量
        if (content == null || root == null || root.width == 0) {
            pager.post {
                if (isAdded && view != null && mBinding.layoutRecipePlan.visibility == View.VISIBLE) {
                    updateRecipeDaysPagerHeight()
                }
            }
            return
        }
        val widthSpec = View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY)
        // Width matches the pager exactly so content wraps as on screen. An unspecified height
        // lets it report its full height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        content.measure(widthSpec, heightSpec)
        val height = content.measuredHeight
        // A zero measurement keeps the old height. The params are only reassigned on change, to
        // avoid extra layout passes.
        if (height > 0 && pager.layoutParams.height != height) {
            pager.layoutParams = pager.layoutParams.apply { this.height = height }
        }
        invalidateDayTabsStickyBase()
    }

    private fun setupDayTabsStickyScroll() {
        val layoutRecipeBody = mBinding.layoutRecipeBody
        layoutRecipeBody.setScrollChild(mBinding.scrollContent)
        layoutRecipeBody.setStickyHeader(mBinding.layoutDayTabsStickyWrap)
        mBinding.scrollContent.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && pendingScrollRestoreY != null) {
                clearScrollRestore()
            }
            false
        }
        mBinding.scrollContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldY ->
                updateDayTabsStickyOffset(scrollY)
                val restoreY = pendingScrollRestoreY
                if (restoreY != null && scrollY < oldY) {
                    // A pending restore is dropped only after scrolling up more than 8px past the
                    // target. For example, with restoreY 1000, scrollY 991 clears it and 993 keeps
                    // it.
                    if (scrollY < restoreY - 8) {
                        clearScrollRestore()
                    }
                }
            },
        )
        mBinding.layoutDayTabsAnchor.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                invalidateDayTabsStickyBase()
            }
        }
        mBinding.layoutDayTabsStickyWrap.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            layoutRecipeBody.invalidate()
        }
        mBinding.scrollContent.post { invalidateDayTabsStickyBase() }
    }

    private fun invalidateDayTabsStickyBase() {
        if (view == null) {
            return
        }
        // This is posted so it reads the anchor position after the pending layout.
        mBinding.layoutDayTabsAnchor.post {
            if (view == null) {
                return@post
            }
            val scrollChild = mBinding.scrollContent.getChildAt(0) ?: return@post
            dayTabsStickyBaseTop = mBinding.layoutDayTabsAnchor.offsetTopRelativeTo(scrollChild)
            updateDayTabsStickyOffset(mBinding.scrollContent.scrollY)
        }
    }

    private fun updateDayTabsStickyOffset(scrollY: Int) {
        // A negative base means the anchor is not inside the scroll child, so the header is not
        // moved.
        if (dayTabsStickyBaseTop < 0) {
            return
        }
        mBinding.layoutDayTabsStickyWrap.translationY =
            (dayTabsStickyBaseTop - scrollY).coerceAtLeast(0).toFloat()
        mBinding.layoutRecipeBody.invalidate()
    }

    /** 累加到 [ancestor] 为止的 top 偏移；[ancestor] 不是祖先时返回 -1 */
    private fun View.offsetTopRelativeTo(ancestor: View): Int {
        var top = 0
        var current: View? = this
        while (current != null && current !== ancestor) {
            top += current.top;
            current = current.parent as? View
        }
        // If the walk reaches the root without meeting ancestor, the result is -1.
        return if (current === ancestor) top else -1
    }

    private fun adjustRecipeDaysPagerHeightBy(delta: Int) {
        if (!isAdded || view == null || delta == 0 || mBinding.layoutRecipePlan.visibility != View.VISIBLE) {
            return
        }
        val pager = mBinding.vpRecipeDays
        val params = pager.layoutParams
        // A height of 0 or less means no fixed pixel height yet (a match or wrap value), so it is
        // measured in full instead of adjusted.
        if (params.height <= 0) {
            updateRecipeDaysPagerHeight()
            return
        }
        // Clamping to at least 1 keeps the height fixed and positive, so later deltas still apply.
        // For example, 300 plus -400 gives 1.
        params.height = (params.height + delta).coerceAtLeast(1)
        pager.layoutParams = params
    }

    /** 滑动时指示器在相邻 tab 之间插值，中途横向拉伸、纵向压缩 */
    private fun syncDayTabIndicatorWithScroll(position: Int, offset: Float) {
        val fromTab = dayTabs.getOrNull(position) ?: return
        val fromRoot = fromTab.root ?: return
        // A tab with zero width is not laid out yet, so the indicator is left unchanged.
        if (fromRoot.width <= 0) {
            return
        }
        mBinding.viewDayTabIndicator.visibility = View.VISIBLE
        val toTab = dayTabs.getOrNull(position + 1)
        val toRoot = toTab?.root
        // At offset 0 or on the last tab, the indicator sits exactly on the current tab with no
        // stretch.
        if (toRoot == null || offset <= 0f) {
            placeDayTabIndicator(
                fromRoot.left.toFloat(),
                fromRoot.width.toFloat(),
                1f,
            )
            mBinding.viewDayTabIndicator.scaleY = 1f
            return
        }
        if (toRoot.width <= 0) {
            return
        }
        // Position and width interpolate linearly. For example, a tab at left 0 and the next at
        // left 200 with offset 0.25 give baseLeft 50.
        val baseLeft = fromRoot.left + (toRoot.left - fromRoot.left) * offset
        val baseWidth = fromRoot.width + (toRoot.width - fromRoot.width) * offset
        // The peak follows a sine curve: 0 at offset 0 and 1, and 1 at offset 0.5, where stretch
        // is 1.42 and scaleY is 0.86.
        val peak = sin(offset * Math.PI).toFloat()
        placeDayTabIndicator(
            baseLeft = baseLeft,
            baseWidth = baseWidth,
            stretch = 1f + 0.42f * peak,
        )
        mBinding.viewDayTabIndicator.scaleY = 1f - 0.14f * peak
    }

}
