/*
 * Shows the about-us screen with a localized title bar and a formatted version line, and closes
 * the screen when the back icon is tapped.
 */
package com.zalvavel.tangandiet.ui.main.mine

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityAboutUsBinding

class AboutUsActivity : BaseActivity<ActivityAboutUsBinding>(ActivityAboutUsBinding::inflate) {

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_about_us)
        // The version resource takes two format arguments in this order, the text 0.1.2 and then
        // the integer 12, so its placeholders must match.
        mBinding.tvAppVersion.text = getString(
            R.string.mine_about_us_version_full,
            "0.1.2",
            12
        )
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
    }
}
