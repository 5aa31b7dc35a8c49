package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.ui.subscribe.SubscribeEdition
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    companion object {
        private const val EXTRA_MESSAGE_ID = "extra_message_id"

        fun createIntent(context: Context, messageId: String): Intent {
            return Intent(context, MessageDetailActivity::class.java).apply {
                putExtra(EXTRA_MESSAGE_ID, messageId)
            }
        }
    }

    private fun compareVersionNames(left: String, right: String): Int {
        val leftParts = left.split(*charArrayOf()).map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val rightParts = right.split(*charArrayOf()).map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val size = maxOf(leftParts.size, rightParts.size)
        for (index in 0 until size) {
            val leftValue = leftParts.getOrElse(index) { 0 }
            val rightValue = rightParts.getOrElse(index) { 0 }
            if (leftValue != rightValue) {
                return leftValue.compareTo(rightValue)
            }
        }
        return 0
    }

    private fun bindMemberSuccess(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        val edition = resolveMemberSuccessEdition(detail?.tier)
        val bgRes = when (edition) {
            SubscribeEdition.PERSONAL -> R.mipmap.bg_person
            SubscribeEdition.SMALL_FAMILY -> R.mipmap.bg_small_family
            SubscribeEdition.LARGE_FAMILY -> R.mipmap.bg_big_family
        }
        mBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.mine_page_bg))

        val density = resources.displayMetrics.density
        mBinding.ivTopBg.setImageResource(bgRes)
        mBinding.ivTopBg.updateLayoutParams<ViewGroup.LayoutParams> {
            height = (240 * density).toInt()
        }
        mBinding.ivTopBg.adjustViewBounds = false
        mBinding.ivTopBg.scaleType = ImageView.ScaleType.CENTER_CROP
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.viewTopBgFade.visibility = View.VISIBLE
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (72 * density).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom,
        )

        mBinding.ivMemberSuccess.visibility = View.VISIBLE
        mBinding.ivMemberSuccess.setImageResource(
            when (edition) {
                SubscribeEdition.PERSONAL -> R.mipmap.icon_member_success_personal
                SubscribeEdition.SMALL_FAMILY -> R.mipmap.icon_member_success_small_family
                SubscribeEdition.LARGE_FAMILY -> R.mipmap.icon_member_success_large_family
            }
        )

        mBinding.tvTitle.text = composeMemberSuccessTitle(data.kind, detail, edition)
        mBinding.tvTitle.setTextColor(edition.accentColor)
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (24 * resources.displayMetrics.density).toInt()
        }

        val fromDate = detail?.from.orEmpty()
        val toDate = detail?.to.orEmpty()
        if (fromDate.isNotBlank() && toDate.isNotBlank()) {
            mBinding.tvTime.visibility = View.VISIBLE
            mBinding.tvTime.text = getString(R.string.message_detail_member_valid_range, fromDate, toDate)
        } else {
            mBinding.tvTime.visibility = if (data.subtitle.isNotBlank()) View.VISIBLE else View.GONE
            mBinding.tvTime.text = data.subtitle
        }
        mBinding.tvTime.setTextColor((0xB3 shl 24) or (edition.accentColor and 0x00FFFFFF))
        mBinding.tvTime.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (12 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvNoAutoRenew.visibility = View.VISIBLE
        mBinding.tvNoAutoRenew.text = getString(R.string.message_detail_no_auto_renew)
        mBinding.tvNoAutoRenew.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (16 * resources.displayMetrics.density).toInt()
        }
        mBinding.spaceMemberNote.visibility = View.GONE
        mBinding.tvNote.visibility = View.GONE
    }

    private fun composeMemberSuccessTitle(
        kind: String,
        detail: UserMessageDetailPayload?,
        edition: SubscribeEdition
    ): String {
        val fallbackPlanName = when (edition) {
            SubscribeEdition.PERSONAL -> getString(R.string.message_detail_member_plan_personal)
            SubscribeEdition.SMALL_FAMILY -> getString(R.string.message_detail_member_plan_small_family)
            SubscribeEdition.LARGE_FAMILY -> getString(R.string.message_detail_member_plan_large_family)
        }
        val payloadPlanName = detail?.planName?.trim().orEmpty()
        val periodLabel = resolveMemberPeriodLabel(detail?.from, detail?.to)
        val (planName, durationTerm) = when {
            payloadPlanName.contains("") || payloadPlanName.contains("") || payloadPlanName.contains("") -> {
                val isYear = payloadPlanName.contains("")
                fallbackPlanName to if (isYear) {
                    getString(R.string.message_detail_member_period_year)
                } else {
                    getString(R.string.message_detail_member_period_month)
                }
            }
            payloadPlanName.isNotBlank() -> payloadPlanName to periodLabel
            else -> fallbackPlanName to periodLabel
        }
        val isRenewed = kind.trim() == "memberRenewed"
        return getString(
            if (isRenewed) R.string.message_detail_member_renew_title else R.string.message_detail_member_success_title,
            planName,
            durationTerm,
        )
    }

    private fun resolveMemberPeriodLabel(fromDate: String?, toDate: String?): String {
        val start = runCatching { LocalDate.parse((fromDate?.trim() ?: "")) }.getOrNull()
        val end = runCatching { LocalDate.parse((toDate?.trim() ?: "")) }.getOrNull()
        // A span of 300 days or more counts as a yearly plan
        return if (start != null && end != null && ChronoUnit.DAYS.between(start, end) >= 300L) {
            getString(R.string.message_detail_member_period_year)
        } else {
            getString(R.string.message_detail_member_period_month)
        }
    }

    private fun resolveMemberSuccessEdition(tier: Int?): SubscribeEdition {
        return when (tier) {
            3 -> SubscribeEdition.SMALL_FAMILY
            6 -> SubscribeEdition.LARGE_FAMILY
            else -> SubscribeEdition.PERSONAL
        }
    }

    private fun applyMemberSuccessCta(edition: SubscribeEdition) {
        val accentColor = when (edition) {
            SubscribeEdition.PERSONAL -> 0xFF41604F.toInt()
            SubscribeEdition.SMALL_FAMILY -> 0xFF235156.toInt()
            SubscribeEdition.LARGE_FAMILY -> 0xFF442E58.toInt()
        }
        val density = resources.displayMetrics.density
        mBinding.btnAction.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(0xFF2D3130.toInt(), accentColor, 0xFF2D3130.toInt())
        ).also {
            it.cornerRadius = 24f * density
        }
    }

    private fun bindMemberExpiring(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        val daysLeft = detail?.days ?: 0
        bindMemberCountdownNotice(
            data = data,
            detail = detail,
            timeRaw = detail?.expireAt,
            title = composeMemberExpiringTitle(detail, daysLeft, data.title),
            badgeText = getString(R.string.message_detail_no_auto_renew),
        )
    }

    private fun bindMemberAutoRenewDue(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        val renewAt = detail?.renewAt
        val title = data.title.ifBlank {
            getString(R.string.message_detail_member_auto_renew_due_title)
        }
        val badgeText = detail?.badge?.takeIf { it.isNotBlank() } ?: data.subtitle.takeIf { it.isNotBlank() }
        bindMemberCountdownNotice(
            data = data,
            detail = detail,
            timeRaw = renewAt,
            title = title,
            badgeText = badgeText,
        )
    }

}
