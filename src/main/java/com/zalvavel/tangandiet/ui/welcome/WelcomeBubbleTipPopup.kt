/*
 * Builds a tip bubble from a layout, sizes it, and shows it in a PopupWindow next to an anchor
 * view. It returns the window so the caller can dismiss it. The bubble is either a fixed
 * full-width bubble or a shrink-to-fit single line, and its height is capped against the visible
 * window area. It goes below the anchor's icon when there is room and above it otherwise, with the
 * arrow moved and flipped to match. After layout, the arrow is slid to point at the anchor's
 * centre. Long-pressing the text copies it to the clipboard.
 */
package com.zalvavel.tangandiet.ui.welcome

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import kotlin.math.max

/**
 * 引导页通用气泡提示。
 *
 * 欢迎页的图标提示统一使用这组样式和定位规则。
 */
object WelcomeBubbleTipPopup {

    /**
     * 在指定锚点上方 / 下方显示引导页提示气泡。
     */
    fun show(
        anchor: View,
        tipText: CharSequence,
        wrapContentWidth: Boolean = false,
        verticalOffsetPx: Int = 0
    ): PopupWindow {
        val context = anchor.context
        val density = context.resources.displayMetrics.density
        val inflater = LayoutInflater.from(context)
        val tipView = inflater.inflate(R.layout.popup_welcome_bubble_tip, null, false) as LinearLayout
        val tipTextView = tipView.findViewById<TextView?>(R.id.tv_tip)
        tipTextView?.text = tipText
        val arrowView = tipView.findViewById<ImageView?>(R.id.iv_arrow)

        val horizontalMarginPx = context.resources.getDimensionPixelSize(R.dimen.welcome_bubble_margin_h)
        // The screen width minus a margin on each side; for example, a 1080 px screen with a 32 px
        // margin gives 1048.
        val maxPopupWidth = context.resources.displayMetrics.widthPixels - horizontalMarginPx * 2

        // 可按文字内容自适应宽度；默认保持全屏宽气泡。
        val popupWidth = if (wrapContentWidth && tipTextView != null) {
            tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            val horizontalPadding = (14f * density).toInt()
            val verticalPadding = (10f * density).toInt()
            tipTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            tipTextView.maxLines = 1
            tipTextView.isSingleLine = true

            val tipLayoutParams = tipTextView.layoutParams
            tipLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tipTextView.layoutParams = tipLayoutParams
            tipView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // AT_MOST lets the single-line text measure narrower than maxPopupWidth, and coerceIn
            // keeps the result between 1 px and that maximum.
            tipView.measure(
                View.MeasureSpec.makeMeasureSpec(maxPopupWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // 单行文本，气泡宽度直接按测量结果收缩。
            tipView.measuredWidth.coerceIn(1, maxPopupWidth)
        } else {
            tipView.layoutParams = ViewGroup.LayoutParams(maxPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            tipView.measure(
                View.MeasureSpec.makeMeasureSpec(maxPopupWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            maxPopupWidth
        }
        var popupHeight = tipView.measuredHeight
        val visibleRect = Rect()
        anchor.getWindowVisibleDisplayFrame(visibleRect)
        // 长文案限制气泡最大高度：可见区域的 70%，至少 160dp。
        val availableHeight = max((visibleRect.height() * 0.7f).toInt(), (160f * density).toInt())
        if (popupHeight > availableHeight) {
            // Without a text view nothing can shrink, so the popup keeps its full measured height.
            if (tipTextView != null) {
                val arrowHeight = arrowView?.layoutParams?.height ?: 0
                // The arrow's height is subtracted so that the text plus the arrow fit within
                // availableHeight. The view is then re-measured at the already chosen width.
                tipTextView.maxHeight = availableHeight - max(arrowHeight, 0)
                tipView.measure(
                    View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST)
                )
                popupHeight = tipView.measuredHeight.coerceAtMost(availableHeight)
            }
        }

        // Because it is focusable and outside-touchable with a background set, touches outside the
        // bubble or the back key can dismiss it. The transparent drawable leaves the look to the
        // layout itself.
        val popupWindow = PopupWindow(
            tipView,
            popupWidth,
            popupHeight,
            true
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            elevation = 4f * density
        }

        bindCopyOnLongPress(tipTextView, tipText)

        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val iconSizePx = context.resources.getDimensionPixelSize(R.dimen.welcome1_info_icon_size)
        // The vertical bounds come from an icon-sized box centred in the anchor, not from the
        // anchor's edges. For example, a 48 px anchor with a 24 px icon gives top +12 and bottom
        // +36.
        val anchorTopOnScreen = anchorLocation[1] + max(anchor.height - iconSizePx, 0) / 2
        val anchorBottomOnScreen = anchorLocation[1] + (anchor.height + iconSizePx) / 2
        val gap = (2f * density).toInt()
        val anchorCenterOnScreen = anchorLocation[0] + anchor.width / 2f

        // 若下方空间不足，则切到图标上方，箭头移到底部并翻转。
        val showAbove = visibleRect.bottom - anchorBottomOnScreen - gap < popupHeight
        if (showAbove && arrowView != null) {
            // Re-adding the arrow moves it to the last position among the LinearLayout's children,
            // after the text, and the rotation turns it around.
            tipView.removeView(arrowView)
            tipView.addView(arrowView)
            arrowView.rotation = 180f
        }

        popupWindow.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.START,
            if (wrapContentWidth) {
                (anchorCenterOnScreen - popupWidth / 2f)
                    .toInt()
                    .coerceIn(
                        horizontalMarginPx,
                        max(context.resources.displayMetrics.widthPixels - horizontalMarginPx - popupWidth, horizontalMarginPx)
                    )
            } else {
                horizontalMarginPx
            },
            if (showAbove) {
                // This puts the popup bottom one gap above the icon, but never above the visible
                // area's top.
                max(anchorTopOnScreen - gap - popupHeight + verticalOffsetPx, visibleRect.top)
            } else {
                anchorBottomOnScreen + gap + verticalOffsetPx
            }
        )

        // Posting waits until the popup is laid out, so its on-screen position is known before the
        // arrow is placed.
        tipView.post {
            alignArrow(arrowView, tipView, anchorCenterOnScreen, popupWidth)
        }
        return popupWindow
    }

    private fun bindCopyOnLongPress(tipView: TextView?, tipText: CharSequence) {
        if (tipView == null) {
            return
        }
        tipView.isLongClickable = true
        // Returning true consumes the long press.
        tipView.setOnLongClickListener {
            val context = tipView.context
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(ClipData.newPlainText("tip", tipText))
            Toaster.showShort(context.getString(R.string.copied))
            true
        }
    }

    private fun alignArrow(
        arrowView: ImageView?,
        tipView: View,
        anchorCenterOnScreen: Float,
        popupWidth: Int
    ) {
        if (arrowView == null) {
            return
        }
        val popupLocation = IntArray(2)
        tipView.getLocationOnScreen(popupLocation)

        val arrowWidth = if (arrowView.width > 0) {
            arrowView.width
        } else {
            arrowView.layoutParams.width
        }
        // The translation is measured from the popup's left edge so that the arrow's centre meets
        // the anchor's centre, then clamped inside the popup. For example, a centre of 900, a
        // popup at 664 and a 24 px arrow give 224.
        val arrowTranslationX = (anchorCenterOnScreen - popupLocation[0] - arrowWidth / 2f)
            .coerceIn(0f, max(popupWidth - arrowWidth, 0).toFloat())
        arrowView.translationX = arrowTranslationX
        arrowView.visibility = View.VISIBLE
    }
}
