/*
 * Shows an intro screen with three numbered privilege rows and a button that opens the gift
 * selection screen for the plan id in the launch intent. createIntent puts the plan id in as an
 * extra, and planId reads it back lazily. initData fills the privilege rows, and initListener
 * wires the back and gift buttons. If the plan id is blank, the gift button closes this screen
 * instead of moving on.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import android.view.View
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyAffiliateIntroBinding
import com.zalvavel.tangandiet.databinding.ItemFamilyAffiliatePrivilegeBinding

class FamilyAffiliateIntroActivity : BaseActivity<ActivityFamilyAffiliateIntroBinding>(
    ActivityFamilyAffiliateIntroBinding::inflate
) {

    /**
     * Read on first access, once the intent is set; a missing extra becomes "", which the gift
     * button treats as blank.
     */
    private val planId: String by lazy { intent.getStringExtra(EXTRA_PLAN_ID).orEmpty() }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.visibility = View.GONE

        bindPrivilege(mBinding.layoutPrivilege1, "01", R.string.family_affiliate_intro_p1_title, R.string.family_affiliate_intro_p1_desc)
        bindPrivilege(mBinding.layoutPrivilege2, "02", R.string.family_affiliate_intro_p2_title, R.string.family_affiliate_intro_p2_desc)
        bindPrivilege(mBinding.layoutPrivilege3, "03", R.string.family_affiliate_intro_p3_title, R.string.family_affiliate_intro_p3_desc)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.btnSelectGift.doOnClick(1000) {
            // Without a plan id there is nothing to pass to the select screen, so the button only
            // closes this one.
            if (planId.isBlank()) finish()
            else startActivity(FamilyAffiliateSelectActivity.createIntent(this, planId))
        }
    }

    /**
     * Fills one privilege row: the index is set as plain text (e.g. "01"), and the title and
     * description come from string resources.
     */
    private fun bindPrivilege(
        binding: ItemFamilyAffiliatePrivilegeBinding,
        index: String,
        titleRes: Int,
        descRes: Int
    ) {
        binding.tvIndex.text = index
        binding.tvTitle.setText(titleRes)
        binding.tvDesc.setText(descRes)
    }

    companion object {
        const val EXTRA_PLAN_ID = "extra_plan_id"

        /**
         * Gives callers one way to build the launch intent, so EXTRA_PLAN_ID is always set with
         * the plan id.
         */
        fun createIntent(context: Context, planId: String): Intent {
            return Intent(context, FamilyAffiliateIntroActivity::class.java)
                .putExtra(EXTRA_PLAN_ID, planId)
        }
    }
}
