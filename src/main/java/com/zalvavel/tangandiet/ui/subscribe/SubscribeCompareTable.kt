/*
 * Renders a four-tier membership comparison table into two LinearLayouts: a fixed column of
 * benefit labels and a scrolling row of tier columns, one of which is highlighted with a gradient
 * card that sticks out above and below the rows. bind rebuilds every view from either configured
 * benefit rows or the built-in defaults, then pins a "current" badge ImageView onto a host
 * FrameLayout over the current tier's column. The badge's repositioning Runnable is stored on the
 * badge itself, so syncScrollIndicator can re-run it on each scroll to keep the badge aligned and
 * hide it once its column leaves the viewport. Column order is fixed by headers, and every
 * per-column list and child index depends on it.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemSubscribeCompareCellBinding
import com.zalvavel.tangandiet.models.membership.MembershipBenefitRow

/**
 * 会员对比表填充工具。
 * 配置中的文字（如“支持 / 不支持”）渲染为对勾 / 叉号图标（本文件内置）。
 */
object SubscribeCompareTable {

    /**
     * Used for the fixed label column as well as each tier column, and converted to pixels with
     * the screen density in bindInternal.
     */
    private const val COL_WIDTH_DP = 85
    /**
     * Shared by header cells and data cells, so fixed-column labels and tier cells line up row for
     * row.
     */
    private const val ROW_HEIGHT_DP = 44
    /**
     * An ARGB value with a low alpha, used for visible dividers. Hidden dividers use
     * Color.TRANSPARENT instead, so they keep their size but draw nothing.
     */
    private const val DIVIDER_COLOR = 0x1A2D3130
    /**
     * The highlighted column's background extends this many dp above and below the rows through
     * padding plus matching negative margins.
     */
    private const val HIGHLIGHT_PROTRUDE_DP = 8
    /**
     * The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps the
     * 32 ARGB bits as a color int.
     */
    private const val NORMAL_TEXT_COLOR = 0xFF2D3130.toInt()
    /**
     * Same RGB as NORMAL_TEXT_COLOR with a lower alpha. It is applied only to text cells in the
     * non-member column when that column is not highlighted.
     */
    private const val MUTED_TEXT_COLOR = 0x592D3130

    /**
     * The content of one table cell: an icon (Check or Cross) or text. In Text, valueRes takes
     * priority over value in cellView, and if both are missing the cell is blank.
     */
    sealed class Cell {
        data object Check : Cell()
        data object Cross : Cell()
        /**
         * Both fields default to null, so Text() with no arguments produces an empty cell.
         */
        data class Text(val valueRes: Int? = null, val value: String? = null) : Cell()
    }

    /**
     * One benefit row. labelRes wins over label in headerLabel. cells is indexed by column index,
     * so it needs at least as many entries as headers, or bindInternal throws on
     * row.cells[colIndex].
     */
    private data class Row(
        @StringRes val labelRes: Int? = null,
        val label: String? = null,
        val cells: List<Cell>,
    )

    /**
     * List position is the column index used across the whole file: it also indexes
     * unselectedColumnColors and Row.cells, and column i is child i*2 of scrollCols because a
     * divider follows each column except the last.
     */
    private val headers = listOf(
        R.string.subscribe_compare_col_non_member,
        R.string.subscribe_compare_col_personal,
        R.string.subscribe_compare_col_small_family,
        R.string.subscribe_compare_col_large_family,
    )

    /** 四列颜色：非会员/个人 = 黑色，小家庭 = 青色，大家庭 = 紫色 */
    private val unselectedColumnColors = listOf(
        NORMAL_TEXT_COLOR,
        0xFF2D3130.toInt(),
        0xFF3A767C.toInt(),
        0xFF753DB4.toInt(),
    )

    /** 默认对比表行，列顺序：非会员 / 个人 / 小家庭 / 大家庭 */
    private val rows: List<Row> = listOf(
        Row(
            labelRes = R.string.subscribe_compare_row_breakfast,
            cells = listOf(Cell.Cross, Cell.Check, Cell.Check, Cell.Check),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_remedy,
            cells = listOf(Cell.Cross, Cell.Check, Cell.Check, Cell.Check),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_personalize,
            cells = listOf(
                Cell.Text(R.string.subscribe_compare_once),
                Cell.Text(R.string.subscribe_compare_realtime),
                Cell.Text(R.string.subscribe_compare_realtime),
                Cell.Text(R.string.subscribe_compare_add_dish),
            ),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_family_recipe,
            cells = listOf(
                Cell.Cross,
                Cell.Cross,
                Cell.Text(R.string.subscribe_compare_members_3),
                Cell.Text(R.string.subscribe_compare_members_6),
            ),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_multi_table,
            cells = listOf(
                Cell.Cross,
                Cell.Cross,
                Cell.Text(R.string.subscribe_compare_table_1),
                Cell.Text(R.string.subscribe_compare_table_2),
            ),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_dashboard,
            cells = listOf(Cell.Cross, Cell.Cross, Cell.Check, Cell.Check),
        ),
        Row(
            labelRes = R.string.subscribe_compare_row_extra_table,
            cells = listOf(Cell.Cross, Cell.Cross, Cell.Cross, Cell.Text(R.string.subscribe_compare_extra_table)),
        ),
    )

    /**
     * @param benefitRows 配置的对比表行；非空时优先渲染，否则用本地默认。
     *   free/personal/family3/family6 为 "true"/"false" 等 → 对勾/叉号；
     *   其它文案（如 "Once"/"3人"/"Add Dish"）原样显示。
     * @param currentColumnIndex 当前会员对应列（0=非会员，1=个人，2=小家庭，3=大家庭）；
     *   与 [highlightColumnIndex] 可不同。
     * @param tableHost 对比表根 FrameLayout，当前列图标挂在其上
     * @param hsv 列滚动容器；当前列超出可视区时不显示图标
     */
    fun bind(
        context: Context,
        fixedCol: LinearLayout,
        scrollCols: LinearLayout,
        highlightColumnIndex: Int,
        @ColorInt accentColor: Int,
        @ColorInt selectedBgStart: Int,
        @ColorInt selectedBgEnd: Int,
        benefitRows: List<MembershipBenefitRow>? = null,
        currentColumnIndex: Int? = null,
        tableHost: FrameLayout? = null,
        hsv: HorizontalScrollView? = null,
    ) {
        // An empty configured list counts the same as null, so the local default rows are
        // rendered.
        val displayRows = if (!benefitRows.isNullOrEmpty()) {
            benefitRows.map { it.toCompareRow() }
        } else {
            rows
        }
        bindInternal(
            context = context,
            fixedCol = fixedCol,
            scrollCols = scrollCols,
            highlightColumnIndex = highlightColumnIndex,
            accentColor = accentColor,
            selectedBgStart = selectedBgStart,
            selectedBgEnd = selectedBgEnd,
            tableRows = displayRows,
        )
        // Runs after bindInternal because it locates the current column's wrapper among the
        // children that bindInternal has just rebuilt.
        attachCurrentBadgeOverlay(
            context = context,
            tableHost = tableHost,
            hsv = hsv,
            scrollCols = scrollCols,
            currentColumnIndex = currentColumnIndex,
            highlightColumnIndex = highlightColumnIndex,
        )
    }

    /**
     * Lets a repeated bind find and remove the previous badge, and lets syncScrollIndicator find
     * the badge to re-run its positioning.
     */
    private const val TAG_CURRENT_BADGE = "subscribe_compare_current_badge"

    private fun attachCurrentBadgeOverlay(
        context: Context,
        tableHost: FrameLayout?,
        hsv: HorizontalScrollView?,
        scrollCols: LinearLayout,
        currentColumnIndex: Int?,
        highlightColumnIndex: Int,
    ) {
        // Removes any earlier badge from the host and from each column wrapper first, so binding
        // again never stacks badges.
        tableHost?.findViewWithTag<View>(TAG_CURRENT_BADGE)?.let { (it.parent as? ViewGroup)?.removeView(it) }
        for (i in 0 until scrollCols.childCount) {
            val wrap = scrollCols.getChildAt(i) as? ViewGroup ?: continue
            wrap.findViewWithTag<View>(TAG_CURRENT_BADGE)?.let { wrap.removeView(it) }
        }

        // Clearing happens before this check, so calling bind without a host, hsv or current index
        // still removes an old badge.
        if (tableHost == null || currentColumnIndex == null || hsv == null) {
            return
        }

        // Turns off clipping so the badge, which is positioned by margins computed from the
        // column's screen position, is not cut off at the host's padding or bounds.
        tableHost.clipChildren = false
        tableHost.clipToPadding = false
        tableHost.clipToOutline = false
        // 滚动容器不抬高，badge 用更高的 Z 盖住表格
        hsv.elevation = 0f
        hsv.translationZ = 0f
        // Column index maps to child index*2 because dividers sit between the columns: current
        // tier 2 is child 4. An index with no matching child returns before any badge is added.
        val wrap = scrollCols.getChildAt(currentColumnIndex * 2) ?: return
        val density = context.resources.displayMetrics.density
        // At density 3 the badge is 72x42 px.
        val badgeW = (24 * density).toInt()
        val badgeH = (14 * density).toInt()
        // 图标距列右边 5dp；当前列即高亮列时多留 1dp
        val gapRight = ((if (currentColumnIndex == highlightColumnIndex) {
            6
        } else {
            5
        }) * density).toInt()

        val badge = ImageView(context).apply {
            tag = TAG_CURRENT_BADGE
            layoutParams = FrameLayout.LayoutParams(badgeW, badgeH, Gravity.TOP or Gravity.START)
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.mipmap.ic_current)
            contentDescription = context.getString(R.string.subscribe_compare_current_badge)
            // 16dp is higher than the 6dp elevation of the highlighted column's wrapper, so the
            // badge draws over the raised column.
            elevation = 16f * density
            translationZ = 16f * density
        }
        tableHost.addView(badge)
        badge.bringToFront()

        // Set by the first positioning pass, so the layout-listener path does not position the
        // badge a second time after the posted run has already done it.
        var repositioned = false
        // Converts the column wrapper's screen position into the host's content coordinates and
        // right-aligns the badge inside the column. Example: wrap at x=300, host at x=20, host
        // paddingLeft 16, wrap width 255, badgeW 72, gap 18 gives leftMargin 300-20-16+255-72-18 =
        // 429.
        val repositionRunnable = Runnable {
            val wrapLoc = IntArray(2)
            val hostLoc = IntArray(2)
            wrap.getLocationOnScreen(wrapLoc)
            tableHost.getLocationOnScreen(hostLoc)
            val leftInHost = wrapLoc[0] - hostLoc[0] - tableHost.paddingLeft + wrap.width - badgeW - gapRight
            val topInHost = wrapLoc[1] - hostLoc[1] - tableHost.paddingTop
            val lp = badge.layoutParams as FrameLayout.LayoutParams
            lp.width = badgeW
            lp.height = badgeH
            lp.gravity = Gravity.TOP or Gravity.START
            lp.leftMargin = leftInHost
            lp.topMargin = topInHost
            badge.layoutParams = lp
            badge.translationX = 0f
            badge.translationY = 0f
            val hsvLoc = IntArray(2)
            hsv.getLocationOnScreen(hsvLoc)
            val wrapRight = wrapLoc[0] + wrap.width
            val hsvLeft = hsvLoc[0]
            // The badge is shown whenever any part of the column overlaps the scroll viewport
            // horizontally, and is hidden only when the column lies fully outside it.
            val visibleInViewport = wrapRight > hsvLeft && wrapLoc[0] < hsvLeft + hsv.width
            badge.visibility = if (visibleInViewport) View.VISIBLE else View.GONE
            repositioned = true
            badge.bringToFront()
        }
        // Uses the id R.id.tv_compare_title only as a tag key. syncScrollIndicator reads the
        // Runnable back under the same key, so the two must stay in sync.
        badge.setTag(R.id.tv_compare_title, repositionRunnable)
        // Starts hidden so the badge never appears at the host's top-left corner before the first
        // positioning.
        badge.visibility = View.GONE
        // The posted run fires after the current layout pass. The branch below also covers a
        // wrapper that has not been measured yet, by waiting for its first layout.
        badge.post(repositionRunnable)
        if (!wrap.isLaidOut || wrap.isLayoutRequested) {
            wrap.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    // The listener removes itself after one callback, so later layouts do not move
                    // the badge; only scroll syncing repositions it after that.
                    v.removeOnLayoutChangeListener(this)
                    if (!repositioned) {
                        repositionRunnable.run()
                    }
                }
            })
        } else {
            if (!repositioned) {
                repositionRunnable.run()
            }
        }
    }

    /**
     * Maps a configured row to the table's column order (free, personal, family3, family6), which
     * must match headers. A null name becomes an empty label.
     */
    private fun MembershipBenefitRow.toCompareRow(): Row = Row(
        label = name.orEmpty(),
        cells = listOf(
            parseBenefitCell(free),
            parseBenefitCell(personal),
            parseBenefitCell(family3),
            parseBenefitCell(family6),
        ),
    )

    /**
     * Compared against the trimmed raw value exactly (case-sensitive). A match renders a check
     * icon.
     */
    private val CHECK_MARKS = setOf(
        "\u2713", "\u2714", "\u221A", "\u2705",
        "\u6709", "\u652F\u6301",
    )
    /**
     * Also matched exactly against the trimmed value. A match renders a cross icon.
     */
    private val CROSS_MARKS = setOf(
        "\u00D7", "\u2715", "\u2717", "\u2718",
        "-", "\u2014", "\u2013",
        "\u65E0", "\u4E0D\u652F\u6301",
    )

    /**
     * Turns a configured cell string into an icon or text. Check markers are tested before cross
     * markers, and the word comparisons are case-insensitive. Examples: null or "  " → Cross; "
     * TRUE " → "true" → Check; "N/A" → Cross; "Once" → Text("Once"), keeping the trimmed original
     * case.
     */
    private fun parseBenefitCell(raw: String?): Cell {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return Cell.Cross
        val lower = value.lowercase()
        val checked = value in CHECK_MARKS || lower == "true" || lower == "yes" || lower == "1"
        if (checked) return Cell.Check
        val crossed = value in CROSS_MARKS || lower == "false" || lower == "no" || lower == "0" ||
            lower == "none" || lower == "n/a"
        if (crossed) return Cell.Cross
        return Cell.Text(value = value)
    }

    /** 把高亮列滚入可视区 */
    fun scrollHighlightIntoView(
        hsv: HorizontalScrollView,
        scrollCols: LinearLayout,
        highlightColumnIndex: Int,
    ) {
        // Scrolls the minimum amount needed to show the whole highlighted column. Example: content
        // width 1000 and viewport 600 give maxScroll 400; a column spanning 700..955 with scrollX
        // 0 ends past 600, so the target is 955-600 = 355, clamped to 0..400.
        fun runScroll() {
            val maxScroll = (hsv.getChildAt(0)?.width ?: 0) - hsv.width
            // If the content fits inside the viewport, or the column has no size yet, the view is
            // reset to the start.
            if (maxScroll <= 0) {
                hsv.scrollTo(0, 0)
                return
            }
            // Same child-index rule as the badge: column i is child i*2 because dividers alternate
            // with columns.
            val wrap = scrollCols.getChildAt(highlightColumnIndex * 2)
            if (wrap == null || wrap.width <= 0) {
                hsv.scrollTo(0, 0)
                return
            }
            val left = wrap.left
            val right = wrap.right
            val visibleLeft = hsv.scrollX
            val visibleRight = visibleLeft + hsv.width
            // 高亮列已完整可见时不滚动
            val target = if (right > visibleRight) {
                (right - hsv.width).coerceIn(0, maxScroll)
            } else if (left < visibleLeft) {
                left.coerceIn(0, maxScroll)
            } else {
                visibleLeft
            }
            hsv.scrollTo(target, 0)
        }

        // Posting defers the work until after the pending layout. If sizes are still zero and a
        // layout is pending, the scroll waits for scrollCols' next layout change, and that
        // listener removes itself after one run.
        hsv.post {
            if (scrollCols.width > 0 && hsv.width > 0) {
                runScroll()
                return@post
            }
            if (scrollCols.isLaidOut && !scrollCols.isLayoutRequested) {
                runScroll()
                return@post
            }
            scrollCols.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    v.removeOnLayoutChangeListener(this)
                    runScroll()
                }
            })
        }
    }

    /** 滚动 thumb 位置 + 刷新当前列图标可见性（依附对比表） */
    fun syncScrollIndicator(
        hsv: HorizontalScrollView,
        indicator: View,
        track: View,
        tableHost: FrameLayout? = null,
    ) {
        // maxScroll and trackRange are computed once here and captured by the scroll listener, so
        // later size changes are not reflected until this method is called again. Calling it again
        // replaces any scroll listener set earlier on hsv.
        hsv.post {
            // Maps scroll progress onto the track. Example: maxScroll 400, track width 200,
            // indicator width 40 gives trackRange 160, so scrollX 100 moves the thumb 100/400*160
            // = 40 px.
            fun updateAt(maxScroll: Int, trackRange: Int, scrollX: Int) {
                if (maxScroll > 0) {
                    indicator.translationX = scrollX.toFloat() / maxScroll * trackRange
                }
                // Re-running the badge's stored Runnable keeps it over its column as the content
                // scrolls and updates whether it is visible.
                val badge = tableHost?.findViewWithTag<View>(TAG_CURRENT_BADGE) ?: return
                (badge.getTag(R.id.tv_compare_title) as? Runnable)?.run()
            }

            val childWidth = hsv.getChildAt(0)?.width ?: 0
            val maxScroll = childWidth - hsv.width
            indicator.visibility = if (maxScroll <= 0) View.GONE else View.VISIBLE
            // Clamped to at least 1 so the thumb arithmetic never uses a zero or negative range.
            val trackRange = (track.width - indicator.layoutParams.width).coerceAtLeast(1)
            updateAt(maxScroll, trackRange, hsv.scrollX)
            hsv.setOnScrollChangeListener { _, scrollX, _, _, _ ->
                updateAt(maxScroll, trackRange, scrollX)
            }
        }
    }

    /**
     * Used for row separators. A divider with visible=false keeps its height so rows stay aligned.
     */
    private fun hDivider(context: Context, width: Int, height: Int, visible: Boolean = true) = View(context).apply {
        layoutParams = LinearLayout.LayoutParams(width, height)
        setBackgroundColor(if (visible) DIVIDER_COLOR else Color.TRANSPARENT)
    }

    private fun vDivider(
        context: Context,
        thickness: Int,
        rowCount: Int,
        rowH: Int,
        dividerH: Int,
        visible: Boolean = true,
    ) = View(context).apply {
        // Spans rowCount rows plus the dividers between them. bindInternal passes tableRows.size +
        // 1 to include the header. With 7 rows at density 3 (rowH 132, dividerH 1): 8*132 + 7*1 =
        // 1063 px.
        val h = rowCount * rowH + (rowCount - 1) * dividerH
        layoutParams = LinearLayout.LayoutParams(thickness, h).apply { gravity = Gravity.TOP }
        setBackgroundColor(if (visible) DIVIDER_COLOR else Color.TRANSPARENT)
    }

    /**
     * Builds a centered label of fixed size. A text resource wins over a plain string.
     */
    private fun headerLabel(
        context: Context,
        width: Int,
        height: Int,
        @StringRes textRes: Int? = null,
        text: String? = null,
        bold: Boolean = false,
        color: Int? = null,
        /** sp；null 时用文字样式自带字号 */
        textSizeSp: Float? = null,
    ) = TextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(width, height)
        gravity = Gravity.CENTER
        includeFontPadding = false
        when {
            textRes != null -> setText(textRes)
            !text.isNullOrBlank() -> setText(text)
            else -> setText("")
        }
        // The style is applied before the size and color overrides below, because applying a text
        // appearance resets the size and color that the overrides set.
        setTextAppearance(if (bold) R.style.b_14_2D3130 else R.style.n_12_2D3130)
        textSizeSp?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        if (color != null) setTextColor(color)
    }

    private fun cellView(
        context: Context,
        cell: Cell,
        width: Int,
        height: Int,
        contentColor: Int,
        mutedText: Boolean,
    ): View {
        // Inflated without a parent, so layout params are set here explicitly to the column width
        // and row height.
        val binding = ItemSubscribeCompareCellBinding.inflate(LayoutInflater.from(context))
        val root = binding.root
        root.layoutParams = LinearLayout.LayoutParams(width, height)

        when (cell) {
            Cell.Check -> {
                binding.ivCell.visibility = View.VISIBLE
                binding.tvCell.visibility = View.GONE
                binding.ivCell.background = null
                binding.ivCell.setImageResource(R.drawable.ic_subscribe_compare_check)
                binding.ivCell.imageTintList = ColorStateList.valueOf(contentColor)
            }
            Cell.Cross -> {
                binding.ivCell.visibility = View.VISIBLE
                binding.tvCell.visibility = View.GONE
                binding.ivCell.background = null
                binding.ivCell.setImageResource(R.drawable.ic_subscribe_compare_cross)
                // The cross uses the column color at alpha 0x26 out of 0xFF, roughly 15 percent,
                // so crosses look faded next to checks at full color.
                val tint = Color.argb(0x26, Color.red(contentColor), Color.green(contentColor), Color.blue(contentColor)
                )
                binding.ivCell.imageTintList = ColorStateList.valueOf(tint)
            }
            is Cell.Text -> {
                binding.ivCell.visibility = View.GONE
                binding.tvCell.visibility = View.VISIBLE
                when {
                    cell.valueRes != null -> binding.tvCell.setText(cell.valueRes)
                    !cell.value.isNullOrBlank() -> binding.tvCell.text = cell.value
                    else -> binding.tvCell.text = ""
                }
                binding.tvCell.setTextColor(if (mutedText) MUTED_TEXT_COLOR else contentColor)
            }
        }
        return root
    }

    /**
     * A vertical gradient card with 12dp corners. The stroke is at least 1 px even on low-density
     * screens.
     */
    private fun highlightDrawable(
        bgStart: Int,
        bgEnd: Int,
        accent: Int,
        density: Float,
    ) = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bgStart, bgEnd)).apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 12f * density
        // accent 的 15% 透明度作为描边
        setStroke((1f * density).toInt().coerceAtLeast(1), Color.argb(0x26, Color.red(accent), Color.green(accent), Color.blue(accent)))
    }

    /**
     * Rebuilds both containers from scratch, so it can be called repeatedly. The fixed column gets
     * the privilege header plus one label per row; each tier column gets a header plus one cell
     * per row, with dividers placed identically so the rows line up.
     */
    private fun bindInternal(
        context: Context,
        fixedCol: LinearLayout,
        scrollCols: LinearLayout,
        highlightColumnIndex: Int,
        @ColorInt accentColor: Int,
        @ColorInt selectedBgStart: Int,
        @ColorInt selectedBgEnd: Int,
        tableRows: List<Row>,
    ) {
        fixedCol.removeAllViews()
        scrollCols.removeAllViews()
        val density = context.resources.displayMetrics.density
        val colW = (COL_WIDTH_DP * density).toInt()
        val rowH = (ROW_HEIGHT_DP * density).toInt()
        // Clamped to at least 1 px: at density 1.5, 0.5dp is 0.75 and would truncate to 0.
        val dividerH = (0.5f * density).toInt().coerceAtLeast(1)
        val protrudePx = (HIGHLIGHT_PROTRUDE_DP * density).toInt()
        // Gives the fixed column the larger of scrollCols' vertical paddings so its rows start at
        // the same height as the tier rows.
        val extPad = maxOf(scrollCols.paddingTop, scrollCols.paddingBottom)

        fixedCol.setPadding(0, extPad, 0, extPad)
        (fixedCol.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // fixedCol's layout params must be MarginLayoutParams, or this cast throws.
            topMargin = protrudePx
            bottomMargin = protrudePx
        }.also { fixedCol.layoutParams = it }

        // ── 固定子列 ──
        fixedCol.addView(
            headerLabel(context, colW, rowH, textRes = R.string.subscribe_compare_col_privilege)
        )
        fixedCol.addView(hDivider(context, colW, dividerH))
        // 权益名称作固定列Item
        tableRows.forEachIndexed { rowIndex, row ->
            fixedCol.addView(
                headerLabel(
                    context,
                    colW,
                    rowH,
                    textRes = row.labelRes,
                    text = row.label,
                )
            )
            // Dividers go only between rows, never after the last one, matching the divider count
            // vDivider assumes.
            if (rowIndex != tableRows.lastIndex) {
                fixedCol.addView(hDivider(context, colW, dividerH))
            }
        }

        scrollCols.clipChildren = false
        scrollCols.clipToPadding = false

        // ── 滚动子列 ──
        headers.forEachIndexed { colIndex, headerRes ->
            val highlighted = colIndex == highlightColumnIndex
            // The highlighted column takes the accent color; every other column uses its fixed
            // color from unselectedColumnColors at the same index.
            val contentColor = if (highlighted) accentColor else unselectedColumnColors[colIndex]

            // Only the highlighted column gets padding of protrudePx. Together with the wrapper's
            // negative margins, this lets its background extend above and below while its rows
            // stay level with the other columns.
            val colBg = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = FrameLayout.LayoutParams(colW, ViewGroup.LayoutParams.WRAP_CONTENT)
                clipChildren = false
                clipToPadding = false
                if (highlighted) {
                    background = highlightDrawable(selectedBgStart, selectedBgEnd, accentColor, density)
                    setPadding(0, protrudePx, 0, protrudePx)
                } else {
                    background = null
                    setPadding(0, 0, 0, 0)
                }
            }

            colBg.addView(headerLabel(context, colW, rowH, textRes = headerRes, bold = highlighted, color = contentColor))
            colBg.addView(hDivider(context, colW, dividerH))
            tableRows.forEachIndexed { rowIndex, row ->
                val muted = !highlighted && colIndex == 0
                colBg.addView(cellView(context, row.cells[colIndex], colW, rowH, contentColor, muted))
                if (rowIndex != tableRows.lastIndex) {
                    colBg.addView(hDivider(context, colW, dividerH))
                }
            }

            // The highlighted wrapper's negative margins cancel the inner padding in the layout,
            // and its elevation lifts it above neighbouring columns and dividers. Clipping is off
            // so the protruding background and its shadow are not cut off.
            val colWrap = FrameLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(colW, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    if (highlighted) {
                        bottomMargin = -protrudePx
                        topMargin = -protrudePx
                    }
                }
                clipChildren = false
                clipToPadding = false
                if (highlighted) {
                    elevation = 6f * density
                    translationZ = 6f * density
                } else {
                    elevation = 0f
                    translationZ = 0f
                }
                addView(colBg)
            }

            scrollCols.addView(colWrap)
            // Adds a divider after every column except the last, which is what makes column i land
            // at child i*2. Example: with highlight index 2, the dividers after columns 1 and 2
            // are transparent.
            if (colIndex != headers.lastIndex) {
                // 与高亮列相邻的竖分割线透明，不盖住高亮背景
                val touchesHighlight = colIndex == highlightColumnIndex ||
                    colIndex + 1 == highlightColumnIndex
                scrollCols.addView(vDivider(context, dividerH, tableRows.size + 1, rowH, dividerH, visible = !touchesHighlight))
            }
        }

        // Moves the fixed label column to the end of its parent's child order, so it draws above
        // its siblings.
        fixedCol.bringToFront()
    }
}
