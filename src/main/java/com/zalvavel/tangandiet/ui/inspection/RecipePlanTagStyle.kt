package com.zalvavel.tangandiet.ui.inspection

/**
 * 标签样式
 */
enum class RecipePlanTagStyle {
    /**
     * Each constant needs a matching branch in RecipePlanTagBinder.createTagView.
     */
    NORMAL,    // 常规（蛋白丰富等）
    HIGHLIGHT, // 高亮（应季蔬菜）
    WARNING,   // 红色（必喝）
    BLUE,      // 蓝色（加餐建议）
    ORANGE,    // 橙色（应季）
}
