/*
 * Shows the device connection screen, whose scale button reads as a sync action once
 * ScaleMeasureStore reports an earlier connection and as a buy action otherwise. The label is set
 * in initData and set again in onResume, so it reflects the store after the user returns from
 * another screen. The button and the scale card share one click handler, which checks the store
 * again and opens ScaleScanActivity or the product dialog.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Intent
import androidx.core.os.bundleOf
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityDeviceConnectionBinding
import com.zalvavel.tangandiet.ui.ble.ScaleDialogLauncher
import com.zalvavel.tangandiet.ui.ble.ScaleMeasureStore
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity

class DeviceConnectionActivity :
    BaseActivity<ActivityDeviceConnectionBinding>(ActivityDeviceConnectionBinding::inflate) {

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.device_connection_title)
        bindScaleAction()
    }

    override fun onResume() {
        super.onResume()
        bindScaleAction()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnScaleAction.setOnClickListener { onScaleActionClick() }
        mBinding.layoutScaleCard.setOnClickListener { onScaleActionClick() }
    }

    private fun bindScaleAction() {
        val hasDevice = ScaleMeasureStore.hasConnectedBefore()
        mBinding.btnScaleAction.setText(
            if (hasDevice) R.string.device_connection_sync else R.string.device_connection_buy
        )
    }

    private fun onScaleActionClick() {
        if (ScaleMeasureStore.hasConnectedBefore()) {
            // The extras bundle is empty, so the scan screen starts with no arguments.
            startActivity(Intent(this, ScaleScanActivity::class.java).putExtras(bundleOf()))
        } else {
            ScaleDialogLauncher.showProductDialog(this)
        }
    }
}
