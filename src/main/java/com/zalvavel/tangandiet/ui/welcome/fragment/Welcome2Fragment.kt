/*
 * Second onboarding page. The bottom button closes any open tip and asks the host WelcomeNavigator
 * to move on. The info icon shows a bubble tip.
 */
package com.zalvavel.tangandiet.ui.welcome.fragment

import android.widget.PopupWindow
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentWelcome2Binding
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.ui.welcome.WelcomeNavigator

/**
 * 引导第二页：说明与“开始”按钮，点击后结束引导。
 */
class Welcome2Fragment : BaseFragment<FragmentWelcome2Binding>(FragmentWelcome2Binding::inflate) {

    private var tipPopup: PopupWindow? = null

    override fun initData() = Unit

    override fun initListener() {
        mBinding.tvBottom.setOnClickListener {
            tipPopup?.dismiss()
            (activity as? WelcomeNavigator)?.goNextPage()
        }
        mBinding.ivInfo.setOnClickListener {
            // The previous popup is dismissed first, so repeated taps leave at most one tip on
            // screen.
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(mBinding.ivInfo, getString(R.string.welcome2_reference_tip))
        }
    }

    override fun onDestroyView() {
        // Dismissed here so the popup does not outlive the view it is anchored to.
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroyView()
    }
}
