/*
 * Binds a LanguageItem's icon to either a TextView or an ImageView. The trimmed iconRaw is
 * classified as an http(s) URL, a local mipmap/drawable name, or plain text. The TextView shows
 * only text that is neither a URL nor a resource name. The ImageView loads URLs through Glide and
 * shows resource names as resources. It falls back to item.code as a resource id only when iconRaw
 * is blank. Every unmatched case goes through clear, which hides the view.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalvavel.tangandiet.models.LanguageItem

/**
 * 问卷选项图标：[iconRaw] 优先；留空时用 [LanguageItem.code] 的本地图资源。
 */
object QuestionnaireOptionIcon {

    fun bind(emojiView: TextView, item: LanguageItem?) {
        if (item == null) {
            clear(emojiView)
            return
        }
        val raw = item.iconRaw?.trim().orEmpty()
        if (raw.isEmpty()) {
            clear(emojiView)
            return
        }

        // URLs and resolvable resource names are rendered by the ImageView overload, so the text
        // view is hidden for them.
        if (isRemoteUrl(raw)) {
            clear(emojiView)
            return
        }

        val localRes = resolveLocalResId(emojiView, raw)
        if (localRes != 0) {
            clear(emojiView)
            return
        }

        // Only values that fail both checks, such as an emoji, reach here and are shown as text.
        emojiView.visibility = View.VISIBLE
        emojiView.text = raw
    }

    fun bind(imageView: ImageView, item: LanguageItem?) {
        if (item == null) {
            clear(imageView)
            return
        }
        val raw = item.iconRaw?.trim().orEmpty()

        // Remote URLs are loaded with Glide's ALL disk cache strategy.
        if (raw.isNotEmpty() && isRemoteUrl(raw)) {
            imageView.visibility = View.VISIBLE
            Glide.with(imageView)
                .load(raw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            return
        }

        if (raw.isNotEmpty()) {
            val localRes = resolveLocalResId(imageView, raw)
            if (localRes != 0) {
                imageView.visibility = View.VISIBLE
                // Clearing Glide first cancels any earlier URL request on this view, so that
                // request cannot later replace the local image.
                Glide.with(imageView).clear(imageView)
                imageView.setImageResource(localRes)
                return
            }
            // A non-blank iconRaw that resolves to nothing hides the image; item.code is not
            // consulted in this case.
            clear(imageView)
            return
        }

        // code is used directly as a resource id, and only when iconRaw is blank or null.
        item.code?.let { resId ->
            imageView.visibility = View.VISIBLE
            Glide.with(imageView).clear(imageView)
            imageView.setImageResource(resId)
            return
        }

        clear(imageView)
    }

    fun clear(emojiView: TextView) {
        emojiView.text = null
        emojiView.visibility = View.GONE
    }

    /**
     * Cancels any pending Glide load, removes the drawable and collapses the view.
     */
    fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
        imageView.visibility = View.GONE
    }

    private fun isRemoteUrl(value: String): Boolean {
        val lower = value.lowercase()
        return lower.startsWith("http://") || lower.startsWith("https://")
    }

    /** img_linner_food / img_linner_food.png / img_headportrait_male_no2.png */
    private fun resolveLocalResId(view: View, name: String): Int {
        // Non-ASCII text or spaces return 0 at once, which is how emoji fall through to the text
        // path.
        if (name.any { it.code > 127 } || name.contains(' ')) return 0
        // Strips any path and the last extension, e.g. "icons/img_linner_food.png" becomes
        // "img_linner_food".
        val cleaned = name.substringAfterLast('/').substringBeforeLast('.').trim()
        if (cleaned.isEmpty()) return 0
        if (!cleaned.all { it.isLetterOrDigit() || it == '_' }) return 0
        val res = view.resources
        val pkg = view.context.packageName
        // mipmap is searched before drawable; 0 from both lookups means no such resource.
        var id = res.getIdentifier(cleaned, "mipmap", pkg)
        if (id == 0) id = res.getIdentifier(cleaned, "drawable", pkg)
        return id
    }
}
