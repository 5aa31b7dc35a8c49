/*
 * Shows a constitution report either from what DiagnosisReportStore already holds or, when created
 * with loadLatest, by fetching the "latest" diagnosis detail through the shared RecordViewModel
 * and writing it into that store. Every refresh path (initData, onResume, onHiddenChanged,
 * onParentTabVisible) ends in renderContent, which switches between an empty state and a four-page
 * ViewPager2, then may show the disclaimer dialog. The empty state offers an info bubble and a
 * camera-permission gate in front of InspectionActivity. A row of four tab labels with an
 * indicator view mirrors the pager. The page-change callback moves the indicator with scrolling,
 * and tab clicks tween it with a ValueAnimator. pagerScrollState, indicatorFollowedPagerScroll and
 * subTabSwitchAnimating keep the two paths from fighting, and tab clicks are disabled while either
 * is in motion.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecordConstitutionReportBinding
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.permission.TopPermissionDescription
import com.zalvavel.tangandiet.ui.dialog.ConstitutionDisclaimerDialog
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.record.constitution.ConstitutionReportPagerAdapter
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.sin

/**
 * 档案 -> 体质报告子页
 */
class RecordConstitutionReportFragment : BaseFragment<FragmentRecordConstitutionReportBinding>(
    FragmentRecordConstitutionReportBinding::inflate
) {

    /**
     * Scoped to the parent fragment when there is one, else to the activity, so this page shares
     * its RecordViewModel instance (including proxyUserId) with the host.
     */
    private val mViewModel: RecordViewModel by viewModels(
        ownerProducer = { parentFragment ?: requireActivity() }
    )

    /**
     * Read once from the arguments set by newInstance. Missing arguments mean false: render
     * whatever the store already holds and never fetch.
     */
    private val loadLatest: Boolean by lazy { arguments?.getBoolean(ARG_LOAD_LATEST, false) ?: false }
    /**
     * Id this fragment last wrote to the store. A response with a different id forces the pager
     * pages to be rebuilt.
     */
    private var boundReportId: String? = null
    /**
     * Set when a request starts and cleared in its observer or in onDestroyView. Overlapping
     * refreshes are dropped while it is set.
     */
    private var isLoadingLatest = false
    /**
     * Records whether the pending request showed the host's loading dialog, so onDestroyView knows
     * whether to hide it.
     */
    private var latestLoadingShown = false
    /**
     * Becomes true after the first successful response. From then on, refreshes show the stored
     * report at once and reload without the loading dialog. A later failure does not reset it.
     */
    private var hasFetchedLatest = false
    /**
     * Lets event_21 fire once per visit. It is reset on pause, on hide and when the parent tab is
     * reselected.
     */
    private var archiveReportEnterTracked = false
    /**
     * Per-visit guard for the disclaimer outside archive mode. It is reset on pause and on hide.
     */
    private var detailDisclaimerShownThisVisit = false

    /**
     * Dismissed before a new bubble is shown, on capture, on pause and when the view is destroyed.
     */
    private var emptyIntroTipPopup: PopupWindow? = null

    private var selectedSubTabIndex = 0
    /**
     * Mirrors the pager's scroll state. Tab clicks and the re-enabling of clickability both check
     * it.
     */
    private var pagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    /**
     * True once onPageScrolled has moved the indicator during the current motion. onPageSelected
     * then only updates the text, and the return to IDLE snaps the indicator and clears the flag.
     */
    private var indicatorFollowedPagerScroll = false
    private var subTabIndicatorAnimator: android.animation.ValueAnimator? = null
    /**
     * True while a click tween runs. selectSubTab ignores taps until it clears.
     */
    private var subTabSwitchAnimating = false

    /**
     * Builds a fresh list on each read, in the same order as the pager pages and the click indices
     * 0 to 3. It reads mBinding, so it is only usable while the view exists.
     */
    private val subTabViews
        get() = listOf(
            mBinding.tvSubTabAnalysis,
            mBinding.tvSubTabTongue,
            mBinding.tvSubTabOrgan,
            mBinding.tvSubTabAdvice
        )

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // An idle callback with zero offset carries no movement, such as after layout or an
            // adapter change. Returning keeps a running click tween alive and leaves the follow
            // flag unset.
            if (pagerScrollState == ViewPager2.SCROLL_STATE_IDLE && positionOffset == 0f) {
                return
            }
            // 用户滑页时指示条跟随手指，取消点击切换的补间动画
            cancelSubTabSwitchAnimation(resetIndicatorScale = false)
            // Tells onPageSelected and the IDLE handler that the indicator is already being
            // positioned by scrolling.
            indicatorFollowedPagerScroll = true
            syncSubTabIndicatorWithScroll(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // 未经滑动跟随时由此驱动指示条动画，否则仅同步选中态
            if (!indicatorFollowedPagerScroll && pagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                // The pager is idle and has not scrolled, as with a non-smooth setCurrentItem, so
                // the indicator is tweened to the new tab here.
                applySubTabSelection(position, animated = true)
                return
            }
            // While scrolling, only the index and the text style change. The indicator is settled
            // when the state returns to IDLE.
            selectedSubTabIndex = position
            updateSubTabTextStyle(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Stored before branching so that selectSubTab and cancelSubTabSwitchAnimation see the
            // current state.
            pagerScrollState = state
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING,
                ViewPager2.SCROLL_STATE_SETTLING -> setSubTabsClickable(false)
                ViewPager2.SCROLL_STATE_IDLE -> {
                    setSubTabsClickable(true)
                    // At rest, the indicator snaps to the selected tab and drops any leftover
                    // squash. Clearing the flag lets the next idle onPageSelected animate.
                    placeSubTabIndicatorAt(selectedSubTabIndex)
                    mBinding.viewSubTabIndicator.scaleY = 1f
                    indicatorFollowedPagerScroll = false
                }
            }
        }
    }

    override fun initData() {
        // The first load is silent. The onResume that follows calls loadLatestReport(showLoading =
        // true), which returns early because this request is still pending, so no loading dialog
        // appears on first entry.
        if (loadLatest) {
            loadLatestReport(showLoading = false)
        } else {
            renderContent()
        }
    }

    override fun initListener() {
        mBinding.layoutEmpty.ivEmptyIntroInfo.setOnClickListener {
            emptyIntroTipPopup?.dismiss()
            emptyIntroTipPopup = WelcomeBubbleTipPopup.show(
                mBinding.layoutEmpty.ivEmptyIntroInfo,
                getString(R.string.inspection_intro_desc_tip),
            )
        }
        mBinding.layoutEmpty.btnStartCapture.setOnClickListener {
            emptyIntroTipPopup?.dismiss()
            // Set before the events are tracked and the inspection starts.
            UmengAnalyticsContext.aiExamEntrance = "档案页"
            UmengEventTracker.track(
                "event_19",
                "entrance" to "档案页-体质报告空状态"
            )
            UmengEventTracker.track(
                "event_24",
                "entrance" to "档案页"
            )
            requestCameraAndStartInspection()
        }
        mBinding.tvSubTabAnalysis.setOnClickListener { selectSubTab(0) }
        mBinding.tvSubTabTongue.setOnClickListener { selectSubTab(1) }
        mBinding.tvSubTabOrgan.setOnClickListener { selectSubTab(2) }
        mBinding.tvSubTabAdvice.setOnClickListener { selectSubTab(3) }
        // Registered once per view and unregistered in onDestroyView.
        mBinding.vpConstitutionContent.registerOnPageChangeCallback(pageChangeCallback)
        // 预创建多页 Fragment
        mBinding.vpConstitutionContent.offscreenPageLimit = 3
    }

    override fun onDestroyView() {
        emptyIntroTipPopup?.dismiss()
        emptyIntroTipPopup = null
        // Stops the tween before its listeners could touch a destroyed binding.
        cancelSubTabSwitchAnimation()
        // The indicator placements posted on the tab row are left queued: each re-checks
        // isBindingAvailable() before touching views. The row's handler is the whole window's, so
        // clearing it would drop other views' work too.
        // The callback holds this fragment and its binding, so it is removed before the view is
        // destroyed.
        mBinding.vpConstitutionContent.unregisterOnPageChangeCallback(pageChangeCallback)
        // A pending latest-report observer goes with the view, so its flag and the loading it
        // showed are cleared here and the next view's resume loads again.
        if (isLoadingLatest && latestLoadingShown) (activity as? BaseActivity<*>)?.hideLoading()
        isLoadingLatest = false
        super.onDestroyView()
    }

    private fun requestCameraAndStartInspection() {
        // If any requested permission is denied, only a toast is shown. Otherwise the inspection
        // starts.
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .description(TopPermissionDescription.forInspectionCamera())
            .request { _, deniedList ->
                if (deniedList.isNotEmpty()) {
                    Toaster.showShort(getString(R.string.inspection_camera_permission_denied))
                    return@request
                }
                // The proxy user comes from the view model first and falls back to the host
                // activity's value only when the host is a ConstitutionReportActivity.
                startActivity(
                    InspectionActivity.createIntent(
                        requireContext(),
                        proxyUserId = mViewModel.proxyUserId ?: (activity as? ConstitutionReportActivity)?.proxyUserId
                    )
                )
            }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment skips the refresh here. onHiddenChanged refreshes it when it is shown.
        if (!isHidden) {
            refreshVisibleData()
        }
    }

    /**
     * 父页面「体质报告」Tab 选中时回调；同进程二次进入该 Tab 不做开屏使用声明弹窗。
     */
    fun onParentTabVisible() {
        // Before resume, the call is ignored because onResume will refresh anyway. Clearing the
        // flag makes a reselected parent tab count as a new entry for event_21.
        if (!isAdded || !isResumed) return
        archiveReportEnterTracked = false
        refreshVisibleData()
    }

    override fun onPause() {
        emptyIntroTipPopup?.dismiss()
        emptyIntroTipPopup = null
        // Clearing the per-visit flags makes the next resume count as a new visit, both for the
        // event and for the detail disclaimer.
        archiveReportEnterTracked = false
        detailDisclaimerShownThisVisit = false
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            archiveReportEnterTracked = false
            detailDisclaimerShownThisVisit = false
            return
        }
        // When not resumed, onResume performs the refresh instead.
        if (isResumed) {
            refreshVisibleData()
        }
    }

    private fun refreshVisibleData() {
        // Detail mode never fetches. It only redraws from the store.
        if (!loadLatest) {
            renderContent()
            return
        }
        // Tracked before loading, so the entry event fires whether or not the request returns a
        // report.
        trackArchiveReportEnterIfNeeded()
        when {
            // After a successful fetch, the stored report is shown immediately and updated
            // quietly. Before that, the request shows the loading dialog (unless one is already
            // pending).
            hasFetchedLatest -> {
                renderContent()
                loadLatestReport(showLoading = false)
            }
            else -> loadLatestReport(showLoading = true)
        }
    }

    private fun trackArchiveReportEnterIfNeeded() {
        // The event fires only once per visit and only while this fragment and its parent are both
        // visible.
        if (!loadLatest || archiveReportEnterTracked || !isResumed || isHidden) return
        if (parentFragment?.isHidden == true) return
        archiveReportEnterTracked = true
        UmengEventTracker.track(
            "event_21",
            "entrance" to "档案页-体质报告"
        )
    }

    private fun loadLatestReport(showLoading: Boolean = true) {
        // This blocks overlapping requests. The flag is cleared inside the observer, so it stays
        // set until a response arrives, or until the view is destroyed (onDestroyView).
        if (isLoadingLatest) return

        isLoadingLatest = true
        latestLoadingShown = showLoading
        if (showLoading) {
            (activity as? BaseActivity<*>)?.showLoading()
        }
        // The observer is bound to the view's lifecycle, so it stops delivering once the view is
        // destroyed.
        mViewModel.getDiagnosisHistoryDetail(LATEST_REPORT_ID)
            .observe(viewLifecycleOwner) { response ->
                isLoadingLatest = false
                if (showLoading) {
                    (activity as? BaseActivity<*>)?.hideLoading()
                }
                // Only a success marks the data as fetched.
                if (response?.isSuccess == true) {
                    hasFetchedLatest = true
                }

                val detail = response?.data
                // A report counts only when the response succeeded, carried data, and that data
                // has either a report or raw content.
                val hasReport = response?.isSuccess == true && detail != null && hasReportContent(detail)
                if (hasReport) {
                    // The payload's date is replaced with createdAt in display form, or null when
                    // createdAt is blank.
                    val payload = detail!!.toReportPayload().copy(
                        diagnosisDate = formatCreatedAt(detail.createdAt)
                    )
                    // When the payload has no diagnosisId, "latest" is used as the store key.
                    val nextReportId = payload.diagnosisId ?: LATEST_REPORT_ID
                    // Same id with an existing adapter: the store is updated and the current pages
                    // and tab position are kept. A new id, or no adapter (as after the empty
                    // state), rebuilds them.
                    val shouldRecreateChildren =
                        boundReportId != nextReportId || mBinding.vpConstitutionContent.adapter == null
                    DiagnosisReportStore.update(nextReportId, payload)
                    boundReportId = nextReportId
                    renderContent(forceRecreateChildren = shouldRecreateChildren)
                } else {
                    // A failed or empty response also clears any report shown before, so the page
                    // falls back to the empty state.
                    boundReportId = null
                    DiagnosisReportStore.clear()
                    renderContent(forceRecreateChildren = true)
                }
            }
    }

    private fun hasReportContent(data: DiagnosisHistoryDetailData): Boolean {
        // Either field on its own is enough to treat the detail as a report.
        return data.report != null || data.raw != null
    }

    private fun renderContent(forceRecreateChildren: Boolean = false) {
        val report = DiagnosisReportStore.report
        // Visibility depends only on whether the store holds a report, not on how this fragment
        // was created.
        mBinding.layoutEmpty.root.visibility = if (report == null) View.VISIBLE else View.GONE
        mBinding.layoutReport.visibility = if (report == null) View.GONE else View.VISIBLE

        if (report == null) {
            clearReportPager()
        } else {
            ensureReportPager(forceRecreate = forceRecreateChildren)
            // The disclaimer is only considered when a report is actually shown.
            maybeShowDisclaimer()
        }
    }

    /**
     * 展示使用声明：档案模式下每个进程仅一次，其他情况下每次进入一次。
     */
    private fun maybeShowDisclaimer() {
        // The dialog needs this fragment and its parent visible and a host activity that is not
        // finishing.
        if (!isResumed || isHidden) return
        if (parentFragment?.isHidden == true) return
        val host = activity ?: return
        if (host.isFinishing) return
        if (loadLatest) {
            // This companion flag is shared by every instance and lasts for the process, so
            // reopening the archive tab does not show it again.
            if (archiveDisclaimerShownThisProcess) return
            archiveDisclaimerShownThisProcess = true
        } else {
            if (detailDisclaimerShownThisVisit) return
            detailDisclaimerShownThisVisit = true
        }
        ConstitutionDisclaimerDialog.show(host)
    }

    private fun clearReportPager() {
        mBinding.vpConstitutionContent.adapter = null
    }

    private fun ensureReportPager(forceRecreate: Boolean = false) {
        // Without force, an existing adapter keeps its pages and the current tab.
        if (!forceRecreate && mBinding.vpConstitutionContent.adapter != null) {
            return
        }
        // A new adapter starts at page 0, and the indicator is placed there without animation.
        mBinding.vpConstitutionContent.adapter = ConstitutionReportPagerAdapter(this)
        mBinding.vpConstitutionContent.setCurrentItem(0, false)
        applySubTabSelection(0, animated = false)
    }

    private fun selectSubTab(index: Int) {
        // Taps are ignored while a tween runs or the pager is moving.
        if (subTabSwitchAnimating || pagerScrollState != ViewPager2.SCROLL_STATE_IDLE) {
            return
        }
        // A different page is smooth-scrolled, and the page callbacks update the tabs. Tapping the
        // current tab re-places the indicator without animation.
        if (mBinding.vpConstitutionContent.currentItem != index) {
            mBinding.vpConstitutionContent.setCurrentItem(index, true)
        } else {
            applySubTabSelection(index, animated = false)
        }
    }

    private fun applySubTabSelection(index: Int, animated: Boolean) {
        // An animated request for the tab that is already selected, with the indicator already
        // visible, only restyles the text.
        if (animated && index == selectedSubTabIndex && mBinding.viewSubTabIndicator.isVisible) {
            updateSubTabTextStyle(index)
            return
        }
        // While the indicator is still hidden, as on first display, it is placed directly instead
        // of tweened from a stale spot.
        val animate = animated && mBinding.viewSubTabIndicator.isVisible
        selectedSubTabIndex = index
        updateSubTabTextStyle(index)
        moveSubTabIndicator(index, animate)
    }

    private fun updateSubTabTextStyle(index: Int) {
        subTabViews.forEachIndexed { i, tv ->
            val selected = i == index
            tv.isSelected = selected
            tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * 顶栏指示条跟随页面滑动（含半程插值）
     */
    private fun syncSubTabIndicatorWithScroll(position: Int, positionOffset: Float) {
        if (!isBindingAvailable()) return
        // position is the left page of the pair on screen, and positionOffset is the fraction
        // moved toward position + 1.
        val startTab = subTabViews.getOrNull(position)
        if (startTab == null || startTab.width <= 0) return
        mBinding.viewSubTabIndicator.isVisible = true

        val endTab = subTabViews.getOrNull(position + 1)
        // On the last page or at zero offset, there is nothing to blend, so the indicator sits on
        // the start tab.
        if (endTab == null || positionOffset <= 0f) {
            placeSubTabIndicator(startTab.left.toFloat(), startTab.width.toFloat(), 1f)
            mBinding.viewSubTabIndicator.scaleY = 1f
            return
        }
        if (endTab.width <= 0) return

        // With the start tab at left 0 and width 100, the end tab at left 120 and width 80, and
        // offset 0.5, the base is left 60 and width 90. Then wave is 1, stretch 1.42 and scaleY
        // 0.86, and placeSubTabIndicator draws width 127 at left 41.
        val left = startTab.left + (endTab.left - startTab.left) * positionOffset
        val width = startTab.width + (endTab.width - startTab.width) * positionOffset
        val wave = sin(positionOffset * Math.PI).toFloat()
        val stretch = 1f + SUB_TAB_DROP_STRETCH * wave
        val scaleY = 1f - SUB_TAB_DROP_SQUASH * wave
        placeSubTabIndicator(left, width, stretch)
        mBinding.viewSubTabIndicator.scaleY = scaleY
    }

    private fun placeSubTabIndicatorAt(index: Int) {
        if (!isBindingAvailable()) return
        val tab = subTabViews.getOrNull(index) ?: return
        // Zero width means the tab is not laid out yet. The method retries after a post, and each
        // retry re-checks the binding.
        if (tab.width <= 0) {
            mBinding.layoutSubTabs.post {
                if (isBindingAvailable()) placeSubTabIndicatorAt(index)
            }
            return
        }
        placeSubTabIndicator(tab.left.toFloat(), tab.width.toFloat(), 1f)
        mBinding.viewSubTabIndicator.isVisible = true
        mBinding.viewSubTabIndicator.scaleY = 1f
    }

    /**
     * 点击顶栏：ValueAnimator 同时补间指示条的宽度与位置
     */
    private fun moveSubTabIndicator(toIndex: Int, animated: Boolean) {
        if (!isBindingAvailable()) return
        val layoutSubTabs = mBinding.layoutSubTabs

        // A local function, so the deferred branch below can run the same steps after layout.
        fun runMove() {
            if (!isBindingAvailable()) return
            val target = subTabViews.getOrNull(toIndex) ?: return
            // The target is not measured yet, so the whole method runs again on a later post with
            // the same arguments.
            if (target.width <= 0) {
                layoutSubTabs.post {
                    if (isBindingAvailable()) moveSubTabIndicator(toIndex, animated)
                }
                return
            }

            // The snap path stops any tween and restores the scale and clickability itself.
            if (!animated) {
                subTabIndicatorAnimator?.cancel()
                placeSubTabIndicator(target.left.toFloat(), target.width.toFloat(), 1f)
                mBinding.viewSubTabIndicator.isVisible = true
                mBinding.viewSubTabIndicator.scaleY = 1f
                subTabSwitchAnimating = false
                setSubTabsClickable(true)
                return
            }

            val indicator = mBinding.viewSubTabIndicator
            val startLp = indicator.layoutParams as? FrameLayout.LayoutParams
            // The tween starts from the indicator's current margin and width, falling back to the
            // target when the params are not FrameLayout's or the width is unmeasured.
            val startLeft = startLp?.leftMargin?.toFloat() ?: target.left.toFloat()
            val startWidth = indicator.width.takeIf { it > 0 }?.toFloat() ?: target.width.toFloat()
            val endLeft = target.left.toFloat()
            val endWidth = target.width.toFloat()

            // Cancelling the previous tween runs its cancel and end listeners, which clear the
            // flag and re-enable the tabs. The new state is set after the cancel so it is not
            // overwritten.
            subTabIndicatorAnimator?.cancel()
            subTabSwitchAnimating = true
            setSubTabsClickable(false)
            indicator.isVisible = true

            subTabIndicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = SUB_TAB_DROP_MS
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { animator ->
                    if (!isBindingAvailable()) {
                        animator.cancel()
                        return@addUpdateListener
                    }
                    val t = animator.animatedFraction
                    // sin(πt) is 0 at both ends and 1 halfway, so the stretch and squash peak
                    // mid-move and vanish at the target.
                    val wave = sin(t * Math.PI).toFloat()
                    val stretch = 1f + SUB_TAB_DROP_STRETCH * wave
                    val squash = 1f - SUB_TAB_DROP_SQUASH * wave
                    placeSubTabIndicator(
                        startLeft + (endLeft - startLeft) * t,
                        startWidth + (endWidth - startWidth) * t,
                        stretch,
                    )
                    indicator.scaleY = squash
                }
                addListener(object : AnimatorListenerAdapter() {
                    // Android also calls this after onAnimationCancel, so a cancelled tween snaps
                    // to its own target before any newer placement overrides it.
                    override fun onAnimationEnd(animation: Animator) {
                        if (!isBindingAvailable()) {
                            subTabSwitchAnimating = false
                            return
                        }
                        placeSubTabIndicator(endLeft, endWidth, 1f)
                        indicator.scaleY = 1f
                        subTabSwitchAnimating = false
                        setSubTabsClickable(true)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        subTabSwitchAnimating = false
                        if (isBindingAvailable()) setSubTabsClickable(true)
                    }
                })
                start()
            }
        }

        // 顶栏尚未完成布局时延后执行
        if (layoutSubTabs.width == 0) {
            layoutSubTabs.post {
                if (isBindingAvailable()) runMove()
            }
            return
        }
        runMove()
    }

    private fun placeSubTabIndicator(baseLeftPx: Float, baseWidthPx: Float, stretchX: Float) {
        if (!isBindingAvailable()) return
        val indicator = mBinding.viewSubTabIndicator
        val displayWidth = baseWidthPx * stretchX
        // The stretch widens the indicator about its centre: left moves back by half the extra
        // width. The margin is truncated to whole pixels.
        val leftPx = baseLeftPx - (displayWidth - baseWidthPx) / 2f
        // New params are created when the indicator has none of FrameLayout's type.
        val lp = indicator.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        // At least 1 px, so the indicator never collapses to width 0.
        lp.width = displayWidth.toInt().coerceAtLeast(1)
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.START or Gravity.TOP
        lp.leftMargin = leftPx.toInt()
        lp.topMargin = 0
        indicator.layoutParams = lp
    }

    /**
     * Posted runnables and animator callbacks can outlive the view. Each checks this before
     * touching mBinding.
     */
    private fun isBindingAvailable(): Boolean = isAdded && view != null && !isDetached

    /**
     * The scroll path passes resetIndicatorScale = false because it sets scaleY itself right
     * afterwards.
     */
    private fun cancelSubTabSwitchAnimation(resetIndicatorScale: Boolean = true) {
        subTabIndicatorAnimator?.cancel()
        subTabIndicatorAnimator = null
        subTabSwitchAnimating = false
        if (view != null) {
            mBinding.viewSubTabIndicator.animate().cancel()
            if (resetIndicatorScale) {
                mBinding.viewSubTabIndicator.scaleY = 1f
            }
            // The tabs are re-enabled only at rest. During a drag or settle they stay disabled
            // until the pager reaches IDLE.
            if (pagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                setSubTabsClickable(true)
            }
        }
    }

    private fun setSubTabsClickable(clickable: Boolean) {
        subTabViews.forEach { view ->
            view.isClickable = clickable
            view.isEnabled = clickable
        }
    }

    private fun formatCreatedAt(createdAt: String?): String? {
        // A null or blank createdAt yields no date.
        if (createdAt.isNullOrBlank()) return null
        return try {
            // An ISO timestamp with an offset is shown as yyyy.MM.dd.
            val date = OffsetDateTime.parse(createdAt)
            date.format(DISPLAY_DATE_FORMATTER)
        } catch (e: Exception) {
            // If parsing fails, the first ten characters are kept with dashes turned into dots,
            // which gives the same shape when the string starts with a yyyy-MM-dd date.
            createdAt.take(10).replace('-', '.')
        }
    }

    companion object {
        private const val ARG_LOAD_LATEST = "load_latest"
        private const val LATEST_REPORT_ID = "latest"
        /**
         * Duration of the click tween, in milliseconds.
         */
        private const val SUB_TAB_DROP_MS = 420L
        /**
         * At the midpoint, the indicator is up to 42% wider than its base width.
         */
        private const val SUB_TAB_DROP_STRETCH = 0.42f
        /**
         * At the midpoint, scaleY drops to 0.86.
         */
        private const val SUB_TAB_DROP_SQUASH = 0.14f
        /**
         * Process-wide guard for the archive-mode disclaimer, set in maybeShowDisclaimer.
         */
        private var archiveDisclaimerShownThisProcess = false

        /**
         * loadLatest = true makes the fragment fetch the latest report itself. The default, false,
         * renders only what the store already holds.
         */
        fun newInstance(loadLatest: Boolean = false): RecordConstitutionReportFragment {
            return RecordConstitutionReportFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_LOAD_LATEST, loadLatest)
                }
            }
        }

        private val DISPLAY_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd")
    }
}
