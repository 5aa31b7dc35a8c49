package com.zalvavel.tangandiet.ui.questionnaire.basic.adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * 滚轮选择器的字符串适配器：按顺序展示 [items]。
 */
class StringWheelAdapter(private val items: List<String>) : WheelAdapter<String> {

    override fun getItemsCount(): Int = items.size

    /** Out-of-range indexes give an empty string, so the wheel draws a blank row. */
    override fun getItem(index: Int): String = items.getOrNull(index) ?: ""

    override fun indexOf(o: String): Int = items.indexOf(o)
}
