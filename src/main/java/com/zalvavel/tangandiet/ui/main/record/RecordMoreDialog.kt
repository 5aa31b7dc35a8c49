/*
 * Bottom popup with device, history and cancel rows: onCreate binds the inflated layout, sets the
 * history row's visibility once and wires clicks that close the popup before running their action.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogRecordMoreBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class RecordMoreDialog(context: Context) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogRecordMoreBinding

    /**
     * Read only in onCreate, so set it before showing the popup; the history row shows only when
     * this and isSensitiveModulesEnabled() are both true.
     */
    var showReportHistory: Boolean = true
    var onDeviceManagement: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_record_more

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogRecordMoreBinding.bind(popupImplView)
        mBinding.itemHistory.isVisible =
            showReportHistory && AppSessionManager.isSensitiveModulesEnabled()
        mBinding.itemDevice.setOnClickListener {
            // The caller's action is passed to dismissWith, so it runs once the popup has closed.
            dismissWith {
                onDeviceManagement?.invoke()
            }
        }
        mBinding.itemHistory.setOnClickListener {
            UmengEventTracker.track(
                "event_21",
                "entrance" to "\u8bbe\u5907\u8ba1\u5212\u5f39\u5c42"
            )
            // Records the click with the tracker first, then opens ConstitutionReportListActivity
            // with an empty extras bundle after dismissal.
            dismissWith {
                context.startActivity(
                    Intent(
                        context,
                        ConstitutionReportListActivity::class.java
                    ).putExtras(bundleOf())
                )
            }
        }
        mBinding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
