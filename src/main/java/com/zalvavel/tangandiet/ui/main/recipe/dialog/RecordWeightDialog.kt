/*
 * Bottom popup that offers two ways to record weight, with a scale or by manual entry. Each option
 * logs event_04 with its entrance and method, then dismisses and hands its own callback to
 * dismissWith. The close icon only dismisses without tracking, and unset callbacks leave just the
 * dismissal.
 */
package com.zalvavel.tangandiet.ui.main.recipe.dialog

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecordWeightBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class RecordWeightDialog(context: Context) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogRecordWeightBinding
    var onScaleClick: (() -> Unit)? = null
    var onManualClick: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.dialog_record_weight

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecordWeightBinding.bind(popupImplView)
        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.itemScale.setOnClickListener {
            // method and method_name carry the same value for each option.
            UmengEventTracker.track("event_04",
                "entrance" to "食谱首页-体重记录",
                "method" to "体脂秤记录",
                "method_name" to "体脂秤记录")
            dismissWith { onScaleClick?.invoke() }
        }
        mBinding.itemManual.setOnClickListener {
            UmengEventTracker.track("event_04",
                "entrance" to "食谱首页-体重记录",
                "method" to "手动记录",
                "method_name" to "手动记录")
            dismissWith { onManualClick?.invoke() }
        }
    }
}
