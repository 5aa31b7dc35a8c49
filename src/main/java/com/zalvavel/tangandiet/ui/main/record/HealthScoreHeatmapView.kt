package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 家庭健康分热力图的占位视图：布局里的 heatmapFamilyHealthScore；应用代码尚不向它绑定数据。
 */
class HealthScoreHeatmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
