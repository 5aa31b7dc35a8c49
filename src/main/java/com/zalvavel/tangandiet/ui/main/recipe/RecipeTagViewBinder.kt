/*
 * Styles a tag TextView. When both colours are present, it builds a rounded rectangle background
 * in that colour and sets the text colour. Otherwise, or if building throws, it uses drawable and
 * colour resources chosen by the tag's style.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalvavel.tangandiet.R

/**
 * 将食谱标签配色应用到 [TextView]；颜色缺失或应用失败时回退到样式默认配色。
 */
object RecipeTagViewBinder {
    /**
     * Corner radius in dp, converted to pixels via display density, so at density 2.0 it becomes
     * 8px.
     */
    private const val CORNER_RADIUS_DP = 4f

    fun applyColors(view: TextView, tag: RecipeTagDisplay) {
        val bg = tag.backgroundColor
        val fg = tag.textColor
        // Both colours are needed, and one alone falls through to the style fallback.
        if (bg != null && fg != null) {
            try {
                val density = view.resources.displayMetrics.density
                view.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = CORNER_RADIUS_DP * density
                    setColor(bg)
                }
                view.setTextColor(fg)
                // Returning here skips the fallback, which would overwrite the custom colours.
                return
            } catch (_: Throwable) {
            }
        }
        // Reached when a colour is null or the custom styling threw.
        applyFallbackStyle(view, tag.style)
    }

    private fun applyFallbackStyle(view: TextView, style: RecipeTagStyle) {
        val ctx = view.context
        when (style) {
            RecipeTagStyle.NORMAL -> {
                view.setBackgroundResource(R.drawable.bg_recipe_badge)
                view.setTextColor(ContextCompat.getColor(ctx, R.color.recipe_badge_text))
            }
            RecipeTagStyle.HIGHLIGHT -> {
                view.setBackgroundResource(R.drawable.bg_recipe_tag_highlight)
                view.setTextColor(ContextCompat.getColor(ctx, R.color.questionnaire_primary))
            }
            RecipeTagStyle.WARNING -> {
                view.setBackgroundResource(R.drawable.bg_recipe_tag_warning)
                view.setTextColor(ContextCompat.getColor(ctx, R.color.constitution_risk_red))
            }
            RecipeTagStyle.BLUE -> {
                view.setBackgroundResource(R.drawable.bg_recipe_tag_blue)
                view.setTextColor(ContextCompat.getColor(ctx, R.color.recipe_tag_blue_text))
            }
            // ORANGE shares HIGHLIGHT's drawable and text colour.
            RecipeTagStyle.ORANGE -> {
                view.setBackgroundResource(R.drawable.bg_recipe_tag_highlight)
                view.setTextColor(ContextCompat.getColor(ctx, R.color.questionnaire_primary))
            }
        }
    }
}
