/*
 * A bottom popup whose bottom text button gives a haptic tick, runs the optional onJump callback,
 * then dismisses the popup.
 */
package com.zalvavel.tangandiet.ui.welcome.adapter

import android.content.Context
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogWelcomeBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView
import com.zalvavel.tangandiet.utils.QuestionnaireHaptic

class WelcomeDialog(context: Context) : AppBottomPopupView(context) {

    private lateinit var mBinding: DialogWelcomeBinding
    var onJump: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_welcome

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogWelcomeBinding.bind(popupImplView)
        mBinding.tvBottom.setOnClickListener {
            QuestionnaireHaptic.tick(context)
            // onJump may be left null, in which case a tap only ticks and dismisses.
            onJump?.invoke()
            dismiss()
        }
    }
}
