/*
 * Fills a LinearLayout with one styled TextView per RecipePlanTag, replacing the container's
 * previous children. bindTags clears the container and appends the views in list order.
 * createTagView sets the text, size, padding and margin, then picks a background drawable and a
 * text colour from the tag's style.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalvavel.tangandiet.R

/**
 * 标签绑定助手
 */
object RecipePlanTagBinder {
    fun bindTags(context: Context, container: LinearLayout, tags: List<RecipePlanTag>) {
        // Clearing first lets the same container be bound again, as in a reused row, without tags
        // piling up. An empty list leaves the container empty.
        container.removeAllViews()
        tags.forEach { tag ->
            container.addView(createTagView(context, tag))
        }
    }

    private fun createTagView(context: Context, tag: RecipePlanTag): TextView {
        return TextView(context).apply {
            text = context.getString(tag.textRes)
            // TextView reads this value in sp, so the tag text scales with the user's font size
            // setting.
            textSize = 9f
            // The horizontal dimension goes on the left and right sides, and the vertical
            // dimension on the top and bottom.
            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                context.resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
                context.resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                context.resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
            )
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Every tag, including the last one, gets this trailing gap.
                marginEnd = context.resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
            }
            // Each RecipePlanTagStyle constant has its own branch. A new constant needs its own
            // background and text colour added here as well.
            when (tag.style) {
                RecipePlanTagStyle.NORMAL -> {
                    setBackgroundResource(R.drawable.bg_recipe_tag_normal)
                    setTextColor(ContextCompat.getColor(context, R.color.questionnaire_subtitle))
                }
                RecipePlanTagStyle.HIGHLIGHT -> {
                    setBackgroundResource(R.drawable.bg_recipe_tag_highlight)
                    setTextColor(ContextCompat.getColor(context, R.color.questionnaire_primary))
                }
                RecipePlanTagStyle.WARNING -> {
                    setBackgroundResource(R.drawable.bg_recipe_tag_warning)
                    setTextColor(ContextCompat.getColor(context, R.color.constitution_risk_red))
                }
                RecipePlanTagStyle.BLUE -> {
                    setBackgroundResource(R.drawable.bg_recipe_tag_blue)
                    setTextColor(ContextCompat.getColor(context, R.color.recipe_tag_blue_text))
                }
                RecipePlanTagStyle.ORANGE -> {
                    setBackgroundResource(R.drawable.bg_recipe_tag_orange)
                    setTextColor(ContextCompat.getColor(context, R.color.recipe_tag_orange_text))
                }
            }
        }
    }
}
