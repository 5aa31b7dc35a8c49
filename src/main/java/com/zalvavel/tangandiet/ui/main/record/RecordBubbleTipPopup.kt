/*
 * Shows a tip in a dark, shadowless bubble popup attached to a view. The text comes from a string
 * resource or a CharSequence passed to a constructor, and onCreate fills tv_tip and then styles
 * the bubble.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.zalvavel.tangandiet.R

/**
 * 记录页气泡提示。
 */
class RecordBubbleTipPopup private constructor(
    context: Context,
    private val tipRes: Int?,
    private val tipText: CharSequence?
) : BubbleAttachPopupView(context) {

    /**
     * Each public constructor fills exactly one of tipRes or tipText and leaves the other null.
     */
    constructor(context: Context, tipRes: Int) : this(context, tipRes, null)

    constructor(context: Context, tipText: CharSequence) : this(context, null, tipText)

    override fun getImplLayoutId(): Int = R.layout.popup_record_bubble_tip

    override fun onCreate() {
        super.onCreate()
        val tipView = findViewById<android.widget.TextView>(R.id.tv_tip)
        // tipText is checked first. If the layout has no tv_tip view, the safe calls leave the
        // text unset.
        when {
            tipText != null -> tipView?.text = tipText
            tipRes != null -> tipView?.setText(tipRes)
        }

        setBubbleBgColor(BUBBLE_BG_COLOR)
        setBubbleShadowSize(0)
        setBubbleShadowColor(0)
        // Sizes are kept in dp and converted to pixels with dp2px when the popup is created.
        setArrowWidth(XPopupUtils.dp2px(context, ARROW_WIDTH_DP.toFloat()))
        setArrowHeight(XPopupUtils.dp2px(context, ARROW_HEIGHT_DP.toFloat()))
        setBubbleRadius(XPopupUtils.dp2px(context, BUBBLE_RADIUS_DP.toFloat()))
    }

    companion object {
        /**
         * The literal 0xB3000000 does not fit in an Int, so toInt() keeps the same ARGB bits:
         * black at alpha 0xB3 (179 of 255).
         */
        private const val BUBBLE_BG_COLOR = 0xB3000000.toInt()
        private const val ARROW_WIDTH_DP = 14
        private const val ARROW_HEIGHT_DP = 7
        private const val BUBBLE_RADIUS_DP = 12
    }
}
