/*
 * Reads admin and member display data from the extras written by createIntent and fills the
 * success page with them and fixed string resources. Back and the main button close the page; the
 * revoke button only shows a short toast. The intent must come from createIntent so the extra keys
 * match.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import android.content.Context
import android.content.Intent
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityFamilyAffiliateSuccessBinding

/** 礼尚往来：亲情卡赠送成功，展示管理员与成员 */
class FamilyAffiliateSuccessActivity : BaseActivity<ActivityFamilyAffiliateSuccessBinding>(
    ActivityFamilyAffiliateSuccessBinding::inflate
) {

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.family_affiliate_success_title)
        mBinding.tvHeadline.setText(R.string.family_affiliate_success_headline)
        mBinding.tvSubtitle.setText(R.string.family_affiliate_success_sub)
        mBinding.btnBack.setText(R.string.family_affiliate_success_cta)
        mBinding.btnRevoke.setText(R.string.family_affiliate_success_revoke)
        // Missing text extras show as empty text.
        mBinding.tvAdminName.text = intent.getStringExtra(EXTRA_ADMIN_NAME).orEmpty()
        mBinding.tvAdminMeta.text = intent.getStringExtra(EXTRA_ADMIN_META).orEmpty()
        mBinding.tvMemberName.text = intent.getStringExtra(EXTRA_MEMBER_NAME).orEmpty()
        mBinding.tvMemberMeta.text = intent.getStringExtra(EXTRA_MEMBER_META).orEmpty()
        // Avatars are drawable resource ids; 0, also the default when the extra is absent, leaves
        // the layout's own image in place.
        intent.getIntExtra(EXTRA_ADMIN_AVATAR, 0).takeIf { it != 0 }?.let(mBinding.ivAdminAvatar::setImageResource)
        intent.getIntExtra(EXTRA_MEMBER_AVATAR, 0).takeIf { it != 0 }?.let(mBinding.ivMemberAvatar::setImageResource)
        // The member count is formatted with a fixed 2, the admin plus the one member shown.
        mBinding.tvMembersCount.text = getString(R.string.family_affiliate_success_members_count, 2)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnBack.setOnClickListener { finish() }
        // Revoking changes nothing here; it only shows the family_affiliate_success_revoke_soon
        // message.
        mBinding.btnRevoke.setOnClickListener { Toaster.showShort(R.string.family_affiliate_success_revoke_soon) }
    }

    companion object {
        private const val EXTRA_ADMIN_NAME = "extra_admin_name"
        private const val EXTRA_ADMIN_META = "extra_admin_meta"
        private const val EXTRA_ADMIN_AVATAR = "extra_admin_avatar"
        private const val EXTRA_MEMBER_NAME = "extra_member_name"
        private const val EXTRA_MEMBER_META = "extra_member_meta"
        private const val EXTRA_MEMBER_AVATAR = "extra_member_avatar"

        /**
         * Builds the only intent this page reads: names and meta lines as text, avatars as
         * drawable resource ids, where 0 keeps the default image.
         */
        fun createIntent(
            context: Context,
            adminName: String,
            adminMeta: String,
            adminAvatarRes: Int,
            memberName: String,
            memberMeta: String,
            memberAvatarRes: Int,
        ): Intent = Intent(context, FamilyAffiliateSuccessActivity::class.java)
            .putExtra(EXTRA_ADMIN_NAME, adminName)
            .putExtra(EXTRA_ADMIN_META, adminMeta)
            .putExtra(EXTRA_ADMIN_AVATAR, adminAvatarRes)
            .putExtra(EXTRA_MEMBER_NAME, memberName)
            .putExtra(EXTRA_MEMBER_META, memberMeta)
            .putExtra(EXTRA_MEMBER_AVATAR, memberAvatarRes)
    }
}
