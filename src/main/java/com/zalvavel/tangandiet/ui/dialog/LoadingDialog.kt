/*
 * Centered loading dialog that shows the message passed to its constructor; initData puts that
 * message in tvMsg, and no listeners are added.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import com.zalvavel.tangandiet.base.BaseCenterDialog
import com.zalvavel.tangandiet.databinding.DialogLoadingBinding

/** 居中加载弹窗 */
class LoadingDialog(context: Context, private val msg: String) :
    BaseCenterDialog<DialogLoadingBinding>(context, DialogLoadingBinding::inflate) {

    override fun initData() {
        mBinding.tvMsg.text = msg
    }

    override fun initListener() {
    }
}
