/*
 * Builds a bottom popup whose title holds the latest version and whose body shows one numbered row
 * per non-blank message line, with web links that open in a browser. The download button opens the
 * app's market page. A forced update hides the cancel button and its spacer and suppresses
 * onDismissed. Every note TextView is kept in contentTextViews, so dispatchTouchEvent can clear a
 * selection or focus when a touch starts outside that view. mBinding is assigned in onCreate, and
 * all later helpers read it.
 */
package com.zalvavel.tangandiet.ui.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogAppUpdateBinding
import com.zalvavel.tangandiet.databinding.ItemAppUpdateNoteBinding
import com.zalvavel.tangandiet.models.app.AppVersionCheckData
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.utils.AppMarketLauncher
import java.util.regex.Pattern

class AppUpdateDialog(
    context: Context,
    private val data: AppVersionCheckData
) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogAppUpdateBinding
    /**
     * Rebuilt by bindUpdateItems and read on every touch-down to find views that hold a selection.
     */
    private val contentTextViews = mutableListOf<TextView>()
    /**
     * Reused scratch rect, so no object is allocated per touch.
     */
    private val hitRect = Rect()

    /**
     * Invoked from dismiss only for non-forced updates.
     */
    var onDismissed: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_app_update

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogAppUpdateBinding.bind(popupImplView)

        val forceUpdate = data.forceUpdate
        mBinding.btnCancel.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        mBinding.spaceButtons.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        // A null version is formatted as an empty string instead of "null".
        mBinding.tvTitle.text = context.getString(R.string.app_update_title, data.latestVersion ?: "")

        bindUpdateItems(data.message)

        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnDownload.setOnClickListener { AppMarketLauncher.openAppDetail(context) }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only touch-down is checked, so a drag that extends a selection inside the view is not
        // cut short.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            clearSelectionIfTouchOutside(event.rawX.toInt(), event.rawY.toInt())
        }
        // The event always goes on, so the selection check never consumes a touch.
        return super.dispatchTouchEvent(event)
    }

    private fun clearSelectionIfTouchOutside(rawX: Int, rawY: Int) {
        contentTextViews.forEach { textView ->
            if (!textView.hasSelection() && !textView.hasFocus()) return@forEach
            // Screen coordinates, to match event.rawX/rawY.
            textView.getGlobalVisibleRect(hitRect)
            if (!hitRect.contains(rawX, rawY)) {
                clearTextSelection(textView)
            }
        }
    }

    private fun clearTextSelection(textView: TextView) {
        val spannable = textView.text
        // removeSelection needs a Spannable; the text is set as SPANNABLE in
        // bindSelectableLinkedText.
        if (spannable is Spannable && textView.hasSelection()) {
            Selection.removeSelection(spannable)
        }
        // Focus is cleared even when there was no selection, since focus alone also qualifies a
        // view.
        textView.clearFocus()
    }

    /**
     * 每行一条，带序号；链接可点击跳转系统浏览器
     */
    private fun bindUpdateItems(message: String?) {
        val container = mBinding.layoutUpdateItems
        // Clearing first means a repeated call replaces the rows instead of adding to them.
        container.removeAllViews()
        contentTextViews.clear()

        if (message.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE

        // Example: "a\n\n  b " gives ["a", "b"], numbered 1 and 2. A message made only of blank
        // lines leaves the container visible but empty.
        val lines = message.split("\n")
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        lines.forEachIndexed { index, line ->
            val row = ItemAppUpdateNoteBinding.inflate(
                LayoutInflater.from(context),
                container,
                false
            )
            row.tvIndex.text = (index + 1).toString()
            bindSelectableLinkedText(row.tvContent, line)
            contentTextViews.add(row.tvContent)
            container.addView(row.root)
        }
    }

    /**
     * 将 [text] 中的 http(s)/www 链接设为可点击
     */
    private fun bindSelectableLinkedText(textView: TextView, text: String) {
        val span = SpannableString(text)
        val matcher = WEB_URL_PATTERN.matcher(text)
        val linkColor = ContextCompat.getColor(context, R.color.privacy_link)

        // find() resumes after the previous match, so spans never overlap.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val rawUrl = matcher.group() ?: continue
            span.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Each span captures its own matched text, so every link opens its own
                        // URL.
                        openInSystemBrowser(rawUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = linkColor
                        ds.isUnderlineText = true
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        textView.setText(span, TextView.BufferType.SPANNABLE)
        // Without LinkMovementMethod, ClickableSpan never receives taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.parseColor("#4D1E7A57")
        textView.setLinkTextColor(linkColor)
    }

    private fun openInSystemBrowser(rawUrl: String) {
        val target = if (rawUrl.startsWith("http://", ignoreCase = true) ||
            rawUrl.startsWith("https://", ignoreCase = true)
        ) {
            rawUrl
        } else {
            "https://$rawUrl"
        }
        // Failures such as no activity able to handle the URL are ignored silently.
        runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(target)).apply {
                // NEW_TASK lets the start work when context is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // A forced dialog never reports dismissal through the callback.
        if (!data.forceUpdate) {
            onDismissed?.invoke()
        }
    }

    companion object {
        private val WEB_URL_PATTERN: Pattern = Pattern.compile(
            "(?i)\\b((?:https?://|www\\.)[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+)"
        )
    }
}
