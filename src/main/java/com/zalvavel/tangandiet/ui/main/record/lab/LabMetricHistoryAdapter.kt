/*
 * Shows a list of lab metric records as rows with a formatted value and unit, a status label and
 * the measurement date, and lets the user swipe a row left to reveal a delete button. The touch
 * listener set in bindSwipe moves the row content through translationX, while openSwipe,
 * resetSwipe and closeOpenSwipe track the one open row in openHolder, so opening or dragging a row
 * closes the one opened before it. applySwipeChrome changes the background and horizontal padding
 * to match the open state. A delete tap is passed to onDeleteClick, and the caller removes the
 * item.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemLabMetricHistoryBinding
import kotlin.math.abs

/**
 * deletable defaults to true for every metric type except WAIST_HEIGHT_RATIO; when it is false,
 * rows hide the delete button and ignore swipes.
 */
class LabMetricHistoryAdapter(
    private val metricType: LabMetricType,
    private val deletable: Boolean = metricType != LabMetricType.WAIST_HEIGHT_RATIO,
) : BaseQuickAdapter<LabMetricRecord, LabMetricHistoryAdapter.ViewHolder>() {

    /**
     * Called with the row's record after the open row has been closed; if it is null, a delete tap
     * only closes the row.
     */
    var onDeleteClick: ((LabMetricRecord) -> Unit)? = null

    /**
     * The row that is currently swiped open, or null; every row's listeners share it, so at most
     * one row stays open.
     */
    private var openHolder: ViewHolder? = null

    class ViewHolder(val binding: ItemLabMetricHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLabMetricHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * A recycled holder may be open or animating, so it is snapped shut without animation and its
     * listeners are cleared, which stops closures that hold the old item from firing. It is also
     * dropped from openHolder, so a later swipe cannot reset a holder that now shows another item.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ViewHolder) {
            resetSwipe(holder, animate = false)
            holder.binding.layoutContent.setOnTouchListener(null)
            holder.binding.btnDelete.setOnClickListener(null)
            if (openHolder == holder) openHolder = null
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: LabMetricRecord?) {
        // A null item leaves the row showing whatever was bound before.
        item ?: return
        val context = holder.itemView.context
        holder.binding.tvValue.text = formatValueWithUnit(context, item)
        bindStatus(holder, item)
        holder.binding.tvDate.text = item.measuredAt
        // Only the last row hides its divider; with 3 items, position 2 gets GONE.
        holder.binding.viewDivider.visibility =
            if (position == itemCount - 1) View.GONE else View.VISIBLE
        bindSwipe(holder, item)
    }

    /**
     * Each bind starts the row closed and installs fresh listeners that capture this item; the
     * local vars below hold the drag state for this binding's closure.
     */
    private fun bindSwipe(holder: ViewHolder, item: LabMetricRecord) {
        val content = holder.binding.layoutContent
        val delete = holder.binding.btnDelete
        resetSwipe(holder, animate = false)
        if (!deletable) {
            delete.visibility = View.GONE
            content.setOnTouchListener(null)
            delete.setOnClickListener(null)
            return
        }

        delete.visibility = View.VISIBLE
        // The reveal distance is 50dp, e.g. 150px at density 3.
        val revealPx = 50f * content.resources.displayMetrics.density
        val touchSlop = ViewConfiguration.get(content.context).scaledTouchSlop
        var downRawX = 0f
        var downRawY = 0f
        var dragging = false
        var baseTranslation = 0f

        // A horizontal drag past the touch slop slides the content to reveal the delete button.
        content.setOnTouchListener { v, ev ->
            when (ev.actionMasked) {
                // Saves the start point and the current offset, so a drag on an already open row
                // continues from -revealPx. It returns true only for the open row, so a tap there
                // is consumed here and the UP branch can close the row.
                MotionEvent.ACTION_DOWN -> {
                    downRawX = ev.rawX
                    downRawY = ev.rawY
                    dragging = false
                    baseTranslation = v.translationX
                    openHolder == holder && v.translationX < 0f
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.rawX - downRawX
                    val dy = ev.rawY - downRawY
                    if (!dragging) {
                        // A drag starts only when horizontal movement passes the slop and exceeds
                        // vertical movement; with a slop of 24, dx=-30 and dy=10 starts a drag,
                        // while dx=-10 and dy=30 gives up the gesture.
                        if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                            dragging = true
                            openHolder?.let {
                                if (it != holder) {
                                    resetSwipe(it, animate = true)
                                    openHolder = null
                                    baseTranslation = 0f
                                }
                            }
                            // Stops the parent list from intercepting, so vertical scrolling
                            // cannot take over a drag that has started.
                            v.parent?.requestDisallowInterceptTouchEvent(true)
                        } else if (abs(dy) > touchSlop) {
                            return@setOnTouchListener false
                        }
                    }
                    if (dragging) {
                        // The offset is clamped to [-revealPx, 0]; with revealPx 150, a base of
                        // -150 and dx +40 give -110, and the opened look stays on while the offset
                        // is below -75.
                        val next = (baseTranslation + dx).coerceIn(-revealPx, 0f)
                        v.translationX = next
                        applySwipeChrome(holder, opened = next < -revealPx / 2f)
                        true
                    } else false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Without a drag, a tap on the open row closes it and consumes the event; any
                    // other tap is passed on. CANCEL is handled like UP.
                    if (!dragging) {
                        if (openHolder == holder && v.translationX < 0f) {
                            resetSwipe(holder, animate = true)
                            openHolder = null
                            return@setOnTouchListener true
                        }
                        return@setOnTouchListener false
                    }
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                    // Past half the reveal width the row snaps open, otherwise it snaps closed.
                    if (v.translationX < -revealPx / 2f) {
                        openSwipe(holder, revealPx)
                    } else {
                        resetSwipe(holder, animate = true)
                        if (openHolder == holder) openHolder = null
                    }
                    true
                }
                else -> false
            }
        }

        delete.setOnClickListener {
            closeOpenSwipe()
            onDeleteClick?.invoke(item)
        }
    }

    /**
     * Closes any other open row before it records this one; the opened look is applied at once,
     * not when the 160 ms animation ends.
     */
    private fun openSwipe(holder: ViewHolder, revealPx: Float) {
        openHolder?.let { if (it != holder) resetSwipe(it, animate = true) }
        openHolder = holder
        holder.binding.layoutContent.animate()
            .translationX(-revealPx)
            .setDuration(160L)
            .start()
        applySwipeChrome(holder, opened = true)
    }

    /**
     * resetSwipe never changes openHolder, so callers clear it themselves. The non-animated path
     * cancels any running animation first, so it cannot later overwrite the snapped value of 0.
     */
    private fun resetSwipe(holder: ViewHolder, animate: Boolean) {
        val content = holder.binding.layoutContent
        if (animate) {
            content.animate().translationX(0f).setDuration(160L).start()
        } else {
            content.animate().cancel()
            content.translationX = 0f
        }
        applySwipeChrome(holder, opened = false)
    }

    /**
     * Opened rows get 12dp of horizontal padding (36px at density 3), closed rows get 0, and the
     * top and bottom padding stay as they are.
     */
    private fun applySwipeChrome(holder: ViewHolder, opened: Boolean) {
        val content = holder.binding.layoutContent
        val density = content.resources.displayMetrics.density
        val padPx = if (opened) (12f * density).toInt() else 0
        val vertical = content.paddingTop
        if (opened) {
            content.setBackgroundResource(R.drawable.bg_lab_history_swipe_content)
        } else {
            content.setBackgroundResource(R.color.white)
        }
        content.setPadding(padPx, vertical, padPx, vertical)
    }

    fun closeOpenSwipe() {
        openHolder?.let { resetSwipe(it, animate = true) }
        openHolder = null
    }

    /**
     * Blood pressure, chosen by metric type or by the record's flag, shows as systolic/diastolic
     * truncated to integers; systolic falls back to value and diastolic to 0, so 128.6 with no
     * diastolic gives "128/0" followed by the mmHg label.
     */
    private fun formatValueWithUnit(context: Context, record: LabMetricRecord): String {
        if (metricType == LabMetricType.BP || record.isBloodPressure) {
            val s = (record.systolic ?: record.value).toInt()
            val d = (record.diastolic ?: 0f).toInt()
            val unit = context.getString(R.string.record_lab_unit_mmhg)
            return "$s/$d$unit"
        }
        // A blank record unit uses the type's default. The normalized unit selects a localized
        // label, an unknown unit shows the raw record.unit, and an empty one shows the number
        // alone.
        val resolvedUnit = record.unit.ifBlank { metricType.defaultUnit }
        val wheelSpec = LabMetricWheelSpec.of(metricType, resolvedUnit)
        val unitLabel = when (LabMetricUnitConverter.normalizeUnit(resolvedUnit)) {
            "mmol/L" -> context.getString(R.string.record_lab_unit_mmol)
            "mg/dL" -> context.getString(R.string.record_lab_unit_mgdl)
            "\u03bcmol/L" -> context.getString(R.string.record_lab_unit_umol)
            "%" -> context.getString(R.string.record_lab_unit_percent_short)
            "cm" -> context.getString(R.string.record_lab_unit_cm)
            "mmHg" -> context.getString(R.string.record_lab_unit_mmhg)
            "" -> ""
            else -> record.unit
        }
        val numberText = wheelSpec.format(record.value)
        return if (unitLabel.isBlank()) numberText else "$numberText$unitLabel"
    }

    private fun bindStatus(holder: ViewHolder, item: LabMetricRecord) {
        val context = holder.itemView.context
        // A non-blank trimmed status text wins; otherwise the level chooses a localized label, and
        // a null level counts as NORMAL. The text style is picked from the final label string.
        val status = item.status?.trim().orEmpty().ifEmpty {
            when (item.level ?: LabMetricLevel.NORMAL) {
                LabMetricLevel.NORMAL -> context.getString(R.string.record_lab_level_normal)
                LabMetricLevel.HIGH -> context.getString(R.string.record_lab_level_high)
                LabMetricLevel.LOW -> context.getString(R.string.record_lab_level_low)
            }
        }
        holder.binding.tvLevel.text = status
        holder.binding.tvLevel.setTextAppearance(LabMetricStatusMapper.textAppearanceRes(status))
    }
}
