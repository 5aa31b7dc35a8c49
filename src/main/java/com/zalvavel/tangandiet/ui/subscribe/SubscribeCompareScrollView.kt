package com.zalvavel.tangandiet.ui.subscribe

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** 对比表右侧可横向滚动的列容器（layout_subscribe_compare_section 的 hsv_compare_cols） */
class SubscribeCompareScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr)
