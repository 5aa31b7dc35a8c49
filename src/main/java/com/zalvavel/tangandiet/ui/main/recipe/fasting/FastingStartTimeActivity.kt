/*
 * Lets the user pick a fasting start time between 05:00 and 15:00 on two wheels, shows a live
 * preview of the eating and fasting windows, and then starts fasting. initData reads the
 * rescue-day and family-group extras, takes the default start from FastingSchedule, builds the
 * wheels and draws the first preview. While resumed, a handler tick redraws the preview every
 * second, and each wheel selection updates selectedHour/selectedMinute and schedules a short
 * delayed redraw. On confirm, a rescue day first shows a dialog. Then the chosen time is either
 * saved locally as a pending start or sent to RecipeViewModel, and on success the user returns to
 * MainActivity's recipe tab.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.contrarywind.view.WheelView
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFastingStartTimeBinding
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeViewModel
import com.zalvavel.tangandiet.ui.questionnaire.basic.adapter.StringWheelAdapter

/**
 * 选择断食开始时间页。
 */
class FastingStartTimeActivity : BaseActivity<ActivityFastingStartTimeBinding>(
    ActivityFastingStartTimeBinding::inflate,
) {

    companion object {
        private const val VISIBLE_ITEM_COUNT = 5
        /**
         * Interval of the preview tick, so phase tags and elapsed times stay current while the
         * page is open.
         */
        private const val TICK_MS = 1000L
        /**
         * Delay before redrawing after a wheel selection; each new selection cancels the pending
         * redraw, so a fast scroll ends in one refresh.
         */
        private const val PREVIEW_AFTER_SELECT_MS = 120L

        /** 当天为补救日时为 true */
        const val EXTRA_IS_RESCUE_DAY_TODAY = "extra_is_rescue_day_today"

        /** 当前补救日序号（1 起） */
        const val EXTRA_RESCUE_DAY_INDEX = "extra_rescue_day_index"

        /** 补救日总数 */
        const val EXTRA_RESCUE_DAY_TOTAL = "extra_rescue_day_total"

        /**
         * Boolean from TodayRescueDay.keepTomorrow, read back in readRescueDayFromIntent and
         * passed to FastingRescueConfirmDialog.
         */
        const val EXTRA_RESCUE_KEEP_TOMORROW = "extra_rescue_keep_tomorrow"

        /**
         * With a null rescue only the false flag is written, and stale index/total/keep extras
         * already on the intent stay put; readRescueDayFromIntent ignores them because it checks
         * the flag first.
         */
        fun applyRescueDayExtras(
            intent: Intent,
            rescue: FastingRescueDayHelper.TodayRescueDay?,
        ): Intent {
            if (rescue == null) {
                intent.putExtra(EXTRA_IS_RESCUE_DAY_TODAY, false)
                return intent
            }
            intent.putExtra(EXTRA_IS_RESCUE_DAY_TODAY, true)
            intent.putExtra(EXTRA_RESCUE_DAY_INDEX, rescue.index)
            intent.putExtra(EXTRA_RESCUE_DAY_TOTAL, rescue.total)
            intent.putExtra(EXTRA_RESCUE_KEEP_TOMORROW, rescue.keepTomorrow)
            return intent
        }

        /** 家庭组 id */
        const val EXTRA_FAMILY_GROUP_ID = "extra_family_group_id"

        /** groupId 为空或空白时移除该 extra */
        fun applyFamilyGroupId(intent: Intent, groupId: String?): Intent {
            // Blank input such as "   " becomes null, so the extra is removed rather than stored
            // blank; initData applies the same filter when reading.
            val g = groupId?.takeIf { !it.isNullOrBlank() }
            if (g == null) {
                intent.removeExtra(EXTRA_FAMILY_GROUP_ID)
                return intent
            }
            intent.putExtra(EXTRA_FAMILY_GROUP_ID, g)
            return intent
        }

        private const val LINE_SPACING_MULTIPLIER = 2.2f
    }

    /**
     * Created on first access, which only happens when a start request is actually sent.
     */
    private val viewModel: RecipeViewModel by lazy {
        ViewModelProvider(this)[RecipeViewModel::class.java]
    }

    /**
     * Carries both the per-second tick and the delayed post-selection redraw; onPause removes
     * both.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 当天为补救日时非空 */
    private var todayRescueDay: FastingRescueDayHelper.TodayRescueDay? = null

    /** 来自 intent 的家庭组 id，空白时为 null */
    private var familyGroupId: String? = null

    /**
     * Stays false while the wheels are being built or the minute adapter is swapped, so selection
     * callbacks fired by code do not overwrite selectedHour/selectedMinute.
     */
    private var wheelsReady = false
    /**
     * True while a start request is in flight; both confirm paths return early so repeated taps
     * send one request.
     */
    private var starting = false

    /** 每秒刷新一次预览 */
    private val tickRunnable = object : Runnable {
        override fun run() {
            refreshPreview()
            // Reposts itself, so the loop runs until onPause removes it.
            mainHandler.postDelayed(this, TICK_MS)
        }
    }

    private val previewAfterSelectRunnable = Runnable {
        refreshPreview()
    }

    /**
     * Placeholder values; restoreInitial replaces them before the wheels read them.
     */
    private var selectedHour: Int = 5
    private var selectedMinute: Int = 0

    /**
     * Order matters: restoreInitial must run before setupWheels because the wheels' default
     * indexes come from selectedHour/selectedMinute.
     */
    override fun initData() {
        todayRescueDay = readRescueDayFromIntent()
        familyGroupId = intent.getStringExtra(EXTRA_FAMILY_GROUP_ID)?.takeIf { !it.isNullOrBlank() }
        mBinding.clTitle.tvBarTitle.text = getString(R.string.fasting_select_start_title)
        clipWindowCorners()
        restoreInitial()
        setupWheels()
        refreshPreview()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnConfirm.setOnClickListener { confirmStart() }
    }

    override fun onResume() {
        super.onResume()
        // Removing first keeps repeated onResume calls from starting a second tick loop.
        mainHandler.removeCallbacks(tickRunnable)
        mainHandler.post(tickRunnable)
    }

    override fun onPause() {
        mainHandler.removeCallbacks(tickRunnable)
        mainHandler.removeCallbacks(previewAfterSelectRunnable)
        super.onPause()
    }

    private fun confirmStart() {
        if (starting) return
        val rescue = todayRescueDay
        if (rescue != null) {
            // On a rescue day the start only proceeds from the dialog's onConfirm, with
            // abandonRescueDay = true; dismissing the dialog starts nothing.
            val popupView = XPopup.Builder(this)
                .dismissOnTouchOutside(true)
                .asCustom(
                    FastingRescueConfirmDialog(
                        this,
                        rescue.index,
                        rescue.total,
                        rescue.keepTomorrow,
                    ).apply {
                        onConfirm = { performConfirmStart(abandonRescueDay = true) }
                    },
                )
            popupView.show()
            return
        }
        performConfirmStart(abandonRescueDay = false)
    }

    /** isBeforeStartToday 时只在本地保存待开始记录并回首页，否则调用接口开始断食 */
    private fun performConfirmStart(abandonRescueDay: Boolean) {
        // Checked again because the dialog callback can run after the confirm button was tapped.
        if (starting) return
        val hour = selectedHour
        val minute = selectedMinute
        // Passes minutes since midnight, e.g. 07:30 gives 450.
        if (FastingPendingStartStore.isBeforeStartToday(hour * 60 + minute)) {
            FastingPendingStartStore.save(
                hour = hour,
                minute = minute,
                abandonRescueDayToday = abandonRescueDay && familyGroupId == null,
                familyGroupId = familyGroupId,
            )
            goHomeWithFastingCard()
            return
        }
        // Set before the request and cleared in the callback, whatever the outcome.
        starting = true
        showLoading()
        observeOnce(
            viewModel.startIntermittentFasting(
                startHour = hour,
                startMinute = minute,
                abandonRescueDayToday = if (familyGroupId == null && abandonRescueDay) true else null,
                groupId = familyGroupId,
            ),
        ) { response ->
            starting = false
            hideLoading()
            val status = response?.data
            // Success needs both a successful response and a non-null session. Otherwise the
            // server message is shown if it is not blank, else the generic failure string.
            if (response?.isSuccess == true && status?.session != null) {
                // 已正式开始断食，不再需要本地待开始标记
                FastingPendingStartStore.clear()
                goHomeWithFastingCard()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_start_failed),
                )
            }
        }
    }

    /**
     * Index and total default to 1 and are raised to at least 1, so 0 or -2 become 1.
     */
    private fun readRescueDayFromIntent(): FastingRescueDayHelper.TodayRescueDay? {
        if (!intent.getBooleanExtra(EXTRA_IS_RESCUE_DAY_TODAY, false)) return null
        return FastingRescueDayHelper.TodayRescueDay(
            index = intent.getIntExtra(EXTRA_RESCUE_DAY_INDEX, 1).coerceAtLeast(1),
            total = intent.getIntExtra(EXTRA_RESCUE_DAY_TOTAL, 1).coerceAtLeast(1),
            keepTomorrow = intent.getBooleanExtra(EXTRA_RESCUE_KEEP_TOMORROW, false),
        )
    }

    /**
     * The observer removes itself before running the callback, so only the first value emitted is
     * handled. Binding it to this activity stops callbacks once the activity is destroyed.
     */
    private fun <T> observeOnce(liveData: LiveData<T>, onChanged: (T) -> Unit) {
        val observer = object : Observer<T> {
            override fun onChanged(value: T) {
                liveData.removeObserver(this)
                onChanged.invoke(value)
            }
        }
        liveData.observe(this, observer)
    }

    /** 回到首页的食谱 tab，显示断食卡片 */
    private fun goHomeWithFastingCard() {
        // Set before MainActivity is launched so the home screen can read it when it shows the
        // recipe tab.
        IntermittentFastingStore.markScrollDayTabsToSticky()
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, clears activities
                // above it and delivers the tab extra to it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("extra_select_tab", "tab_recipe")
            },
        )
        finish()
    }

    private fun clipWindowCorners() {
        listOf(mBinding.layoutEatingWindow, mBinding.layoutFastingWindow).forEach { windowView ->
            windowView.outlineProvider = ViewOutlineProvider.BACKGROUND
            windowView.clipToOutline = true
        }
    }

    private fun restoreInitial() {
        val startMinutes = FastingSchedule.defaultStartMinutes()
        // Splits minutes of the day, e.g. 450 gives hour 7 and minute 30.
        selectedHour = startMinutes / 60
        selectedMinute = startMinutes % 60
        // 15 点时只能整点开始（:00）
        if (selectedHour == 15) {
            selectedMinute = 0
        }
    }

    private fun setupWheels() {
        // Eleven labels "05" to "15"; wheel index = hour − 5, e.g. 09 is index 4. coerceAtLeast
        // guards an hour below 5.
        val hours = (5..15).map { "%02d".format(it) }
        configureWheel(
            wheel = mBinding.wheelHour,
            items = hours,
            defaultIndex = (selectedHour - 5).coerceAtLeast(0),
            onSelected = { index ->
                if (!wheelsReady) return@configureWheel
                selectedHour = index + 5
                if (selectedHour == 15) {
                    // 15 has a single "00" minute, so any earlier minute is dropped, e.g. 10:40
                    // moved to 15 becomes 15:00.
                    selectedMinute = 0
                }
                refreshMinuteWheel()
                schedulePreviewAfterSelect()
            },
        )
        // Built after the hour is fixed because the minute list depends on it.
        val minutes = minuteItemsForHour(selectedHour)
        configureWheel(
            wheel = mBinding.wheelMinute,
            items = minutes,
            defaultIndex = minuteIndexForSelection(),
            onSelected = { index ->
                if (!wheelsReady) return@configureWheel
                selectedMinute = if (selectedHour == 15) 0 else index
                schedulePreviewAfterSelect()
            },
        )
        // Set only after both wheels are configured, so nothing fired during setup counts as a
        // user selection.
        wheelsReady = true
    }

    private fun minuteItemsForHour(hour: Int): List<String> {
        // One item at 15, otherwise sixty items, where index equals minute.
        return if (hour == 15) {
            listOf("00")
        } else {
            (0..59).map { "%02d".format(it) }
        }
    }

    private fun minuteIndexForSelection(): Int {
        return if (selectedHour == 15) {
            0
        } else {
            // With the 00–59 list the index is the minute itself, e.g. 35 is index 35.
            selectedMinute.coerceIn(0, 59)
        }
    }

    /**
     * Swaps the minute list when the hour changes. Changing from 10:35 to 12 keeps minute 35,
     * while leaving 15 shows 00 because minute was forced to 0.
     */
    private fun refreshMinuteWheel() {
        val minutes = minuteItemsForHour(selectedHour)
        val wasReady = wheelsReady
        // Muted while the adapter is replaced so the programmatic setCurrentItem cannot write
        // selectedMinute; the earlier value is restored, so this stays false if called during
        // setup.
        wheelsReady = false
        mBinding.wheelMinute.adapter = StringWheelAdapter(minutes)
        // The index is clamped to the list, e.g. a one-item list allows only 0.
        mBinding.wheelMinute.setCurrentItem(minuteIndexForSelection().coerceIn(0, (minutes.size - 1).coerceAtLeast(0)))
        wheelsReady = wasReady
    }

    private fun schedulePreviewAfterSelect() {
        // Cancels any pending redraw so only the last selection within the delay triggers one.
        mainHandler.removeCallbacks(previewAfterSelectRunnable)
        mainHandler.postDelayed(previewAfterSelectRunnable, PREVIEW_AFTER_SELECT_MS)
    }

    private fun configureWheel(
        wheel: WheelView,
        items: List<String>,
        defaultIndex: Int,
        onSelected: (Int) -> Unit,
    ) {
        wheel.adapter = StringWheelAdapter(items)
        wheel.setItemsVisibleCount(VISIBLE_ITEM_COUNT)
        wheel.setCyclic(false)
        wheel.setAlphaGradient(true)
        wheel.setTextSize(20f)
        wheel.setLineSpacingMultiplier(LINE_SPACING_MULTIPLIER)
        wheel.setDividerColor(ContextCompat.getColor(wheel.context, android.R.color.transparent))
        wheel.setDividerType(WheelView.DividerType.FILL)
        wheel.setTextColorCenter(ContextCompat.getColor(wheel.context, R.color.questionnaire_picker_normal))
        wheel.setTypeface(Typeface.DEFAULT_BOLD)
        // Out-of-range defaults are clamped, e.g. 12 on the eleven-item hour list becomes 10.
        wheel.currentItem = defaultIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        wheel.setOnItemSelectedListener(onSelected)
        // During a drag the parent is told not to intercept, so a scrolling container cannot take
        // the gesture; up or cancel releases it. Returning false leaves the event to the wheel.
        wheel.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    private fun currentStartMinutes(): Int {
        // Keeps the start within FastingSchedule's allowed range before it is previewed.
        return FastingSchedule.clampStartMinutes(selectedHour * 60 + selectedMinute)
    }

    private fun refreshPreview() {
        // A start later than now is treated as not started, so the preview can show no phase.
        val snapshot = FastingSchedule.snapshot(currentStartMinutes(), treatFutureAsNotStarted = true)

        mBinding.tvTimeStart.text = FastingSchedule.formatClock(snapshot.eatingStartMinutes)
        mBinding.tvTimeMid.text = FastingSchedule.formatClock(snapshot.eatingEndMinutes)
        // The right label repeats the eating start as the next day's time, closing the 24-hour
        // cycle.
        mBinding.tvTimeEnd.text = getString(
            R.string.fasting_next_day_time,
            FastingSchedule.formatClock(snapshot.eatingStartMinutes),
        )
        // Runs every redraw because the mid label's text width can change with the time.
        positionMidTimeAtJunction()

        when (snapshot.phase) {
            FastingSchedule.Phase.NOT_STARTED -> {
                // The tag is hidden only while the chosen start is still in the future.
                mBinding.tvPhaseTag.visibility = View.GONE
            }

            FastingSchedule.Phase.EATING -> {
                mBinding.tvPhaseTag.visibility = View.VISIBLE
                mBinding.tvPhaseTag.setBackgroundResource(R.drawable.bg_fasting_tag_eating)
                mBinding.tvPhaseTag.setTextColor(
                    ContextCompat.getColor(this, R.color.questionnaire_primary),
                )
                mBinding.tvPhaseTag.text = getString(
                    R.string.fasting_in_eating_window,
                    FastingSchedule.formatDurationHm(snapshot.elapsedInPhaseMs),
                )
            }

            FastingSchedule.Phase.FASTING -> {
                mBinding.tvPhaseTag.visibility = View.VISIBLE
                mBinding.tvPhaseTag.setBackgroundResource(R.drawable.bg_fasting_tag_fasting)
                mBinding.tvPhaseTag.setTextColor(
                    ContextCompat.getColor(this, R.color.fasting_tag_fasting_text),
                )
                mBinding.tvPhaseTag.text = getString(
                    R.string.fasting_in_fasting_window,
                    FastingSchedule.formatDurationHm(snapshot.elapsedInPhaseMs),
                )
            }
        }

        applyWindowProgress(
            container = mBinding.layoutEatingWindow,
            fill = mBinding.viewEatingFill,
            labelClip = mBinding.layoutEatingLabelClip,
            labelWhite = mBinding.tvEatingLabelWhite,
            progress = snapshot.eatingFill,
        )
        applyWindowProgress(
            container = mBinding.layoutFastingWindow,
            fill = mBinding.viewFastingFill,
            labelClip = mBinding.layoutFastingLabelClip,
            labelWhite = mBinding.tvFastingLabelWhite,
            progress = snapshot.fastingFill,
        )
    }

    /** 把正中刻度定在饮食期与禁食期的分界线上 */
    private fun positionMidTimeAtJunction() {
        val layoutEatingWindow = mBinding.layoutEatingWindow
        val layoutTimeLabels = mBinding.layoutTimeLabels
        val tvTimeMid = mBinding.tvTimeMid
        // Runs after layout via post; returns early while the eating window has no width yet.
        fun doPosition() {
            if (layoutEatingWindow.width <= 0) return
            // Measuring unspecified gives the label's natural width if it has not been laid out
            // yet.
            tvTimeMid.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            val labelWidth = if (tvTimeMid.width > 0) tvTimeMid.width else tvTimeMid.measuredWidth
            // The junction's x in the label row is the eating window's width, read as measured
            // from the row's left edge.
            val center = layoutEatingWindow.width
            // Centres the label on the junction and clamps it inside the row, e.g. junction 200
            // and label 60 give 170; a row 220 wide caps it at 160.
            tvTimeMid.translationX = (center - labelWidth / 2f).coerceIn(
                0f,
                (layoutTimeLabels.width - labelWidth).coerceAtLeast(0).toFloat(),
            )
        }
        layoutTimeLabels.post { doPosition() }
    }

    private fun applyWindowProgress(
        container: View,
        fill: View,
        labelClip: View,
        labelWhite: View,
        progress: Float,
    ) {
        val width = container.width
        // An unmeasured container defers the work until after layout, when its width is known.
        if (width <= 0) {
            container.post {
                applyWindowProgressNow(container, progress, fill, labelClip, labelWhite)
            }
        } else {
            applyWindowProgressNow(container, progress, fill, labelClip, labelWhite)
        }
    }

    private fun applyWindowProgressNow(
        container: View,
        progress: Float,
        fill: View,
        labelClip: View,
        labelWhite: View,
    ) {
        val fullWidth = container.width
        if (fullWidth <= 0) return
        // Progress is clamped to 0..1, e.g. width 300 and 0.4 give 120, and 1.5 gives 300.
        val fillWidth = (fullWidth * progress.coerceIn(0f, 1f)).toInt()
        listOf(fill, labelClip).forEach { view ->
            val lp = view.layoutParams
            // Layout params are reassigned only on change, since that triggers a new layout; the
            // tick calls this every second.
            if (lp.width != fillWidth) {
                lp.width = fillWidth
                view.layoutParams = lp
            }
        }
        val labelLp = labelWhite.layoutParams
        // The white label keeps the container's full width while labelClip takes the fill width,
        // so the label's own width does not change with progress.
        if (labelLp.width != fullWidth) {
            labelLp.width = fullWidth
            labelWhite.layoutParams = labelLp
        }
    }
}
