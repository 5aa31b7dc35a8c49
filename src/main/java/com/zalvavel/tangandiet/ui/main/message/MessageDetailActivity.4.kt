package com.zalvavel.tangandiet.ui.main.message

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.ui.subscribe.SubscribeEdition
import java.util.Locale

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    /** 会员到期倒计时：整屏背景 + 剩余天数 + 标题、时间、"不自动续费"角标。 */
    private fun bindMemberCountdownNotice(
        data: UserMessageDetailData,
        detail: UserMessageDetailPayload?,
        timeRaw: String?,
        title: String,
        badgeText: String?
    ) {
        // The full-screen background replaces the top image and its fade.
        mBinding.ivTopBg.isVisible = false
        mBinding.viewTopBgFade.isVisible = false
        mBinding.root.setBackgroundResource(R.drawable.bg_message_member_expire)
        // 24dp top padding, truncated to whole pixels: density 2.75 gives 66px.
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (resources.displayMetrics.density * 24f).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
        val days = detail?.days ?: 0
        // Zero, negative or missing days hide the countdown block, though the number is still
        // written.
        mBinding.layoutExpireDays.isVisible = days > 0
        mBinding.tvExpireDays.text = days.toString()
        mBinding.tvTitle.text = title
        mBinding.tvTitle.setTextColor(getColor(R.color.constitution_risk_red))
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (16f * resources.displayMetrics.density).toInt()
        }
        // A null from formatExpireLabel falls back to the subtitle, and a blank result hides the
        // time row.
        val timeText = formatExpireLabel(timeRaw) ?: data.subtitle
        mBinding.tvTime.text = timeText
        mBinding.tvTime.isVisible = timeText.isNotBlank()
        mBinding.tvTime.setTextAppearance(R.style.n_15_802D3130)
        mBinding.tvTime.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (6f * resources.displayMetrics.density).toInt()
        }
        // A whitespace-only badge trims to empty and hides the corner tag.
        val badge = badgeText?.trim() ?: ""
        mBinding.tvNoAutoRenew.isVisible = badge.isNotEmpty()
        mBinding.tvNoAutoRenew.text = badge
        mBinding.tvNoAutoRenew.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (24f * resources.displayMetrics.density).toInt()
        }
        mBinding.spaceMemberNote.isVisible = false
        mBinding.tvNote.isVisible = false
    }

    private fun composeMemberExpiringTitle(
        detail: UserMessageDetailPayload?,
        days: Int,
        fallbackTitle: String
    ): String {
        // Non-positive days skip edition lookup and keep the caller's title.
        if (days <= 0) {
            return fallbackTitle
        }
        val editionName = when (resolveMemberSuccessEdition(detail?.tier)) {
            SubscribeEdition.PERSONAL -> getString(R.string.message_detail_member_plan_personal)
            SubscribeEdition.SMALL_FAMILY -> getString(R.string.message_detail_member_plan_small_family)
            SubscribeEdition.LARGE_FAMILY -> getString(R.string.message_detail_member_plan_large_family)
        }
        // A missing plan name becomes empty, so the edition name is shown.
        val planName = detail?.planName?.trim() ?: ""
        // 套餐名只是周期（月度/年度/季度）时改用版本名。
        val displayName = if (planName.isNotBlank() &&
            !planName.contains("月度") &&
            !planName.contains("年度") &&
            !planName.contains("季度")
        ) {
            planName
        } else {
            editionName
        }
        return getString(R.string.message_detail_member_expiring_title, displayName, days)
    }

    private fun bindTicket(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.ivIcon.isVisible = true
        mBinding.ivIcon.setImageResource(R.mipmap.ic_msg_gongdan)
        mBinding.tvTitle.text = data.title
        val time = formatMonthDay(data.createdAt)
        mBinding.tvTime.text = time ?: ""
        mBinding.tvTime.isVisible = !time.isNullOrBlank()
        mBinding.layoutTicket.isVisible = true
        val ticketNo = detail?.ticketNo ?: ""
        // A blank ticket number leaves the field empty instead of filling the template with
        // nothing.
        mBinding.tvTicketNo.text =
            if (ticketNo.isBlank()) "" else getString(R.string.message_detail_ticket_no, ticketNo)
        // A missing or blank status reads as replied.
        mBinding.tvTicketStatus.text = (detail?.status ?: "").ifBlank {
            getString(R.string.message_detail_ticket_status_replied)
        }
        mBinding.tvTicketQuestion.text = detail?.question ?: ""
        mBinding.tvTicketAnswer.text = detail?.answer ?: ""
    }

    private fun bindCooldown(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.ivTopBg.isVisible = true
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (resources.displayMetrics.density * 16f).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
        // Trim and lowercase with Locale.ROOT so that, for example, " Weight " still matches
        // "weight" whatever the device locale's casing rules.
        val metric = detail?.metric?.trim()?.lowercase(Locale.ROOT) ?: ""
        when (metric) {
            "constitution" -> bindCooldownConstitutionCard(detail)
            "metabolic", "metabolism" -> bindCooldownMetabolicCard(detail)
            "weight" -> bindCooldownWeightCard(detail)
            else -> bindCooldownSimpleCard(metric, detail)
        }
        // The constitution card gets no last-assessment row.
        if (metric != "constitution") {
            // 上次评估：优先服务端文案，其次日期文本，最后格式化时间戳。
            val lastCaption = detail?.lastCaption?.takeIf { it.isNotBlank() }
                ?: detail?.lastDateText?.takeIf { it.isNotBlank() }
                    ?.let { getString(R.string.message_detail_last_assess, it) }
                ?: formatMonthDay(detail?.lastAt)
                    ?.let { getString(R.string.message_detail_last_assess, it) }
            // The row is only made visible here, never hidden, so its hidden state comes from the
            // layout.
            if (!lastCaption.isNullOrBlank()) {
                mBinding.layoutLastAssess.isVisible = true
                mBinding.tvLastAssess.text = lastCaption
                mBinding.layoutLastAssess.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = (16f * resources.displayMetrics.density).toInt()
                }
            }
        }
        // Strips trailing full-width and ASCII exclamation marks and spaces, e.g. "Done! !"
        // becomes "Done".
        mBinding.tvTitle.text = data.title.trimEnd('！', '!', ' ')
        mBinding.tvTitle.setTextColor(getColor(R.color.mine_text_primary))
        // 标题上边距随卡片高度变化（dp）。
        val titleTopDp = when (metric) {
            "constitution" -> 48
            "metabolic", "metabolism" -> 128
            "weight" -> 140
            else -> 24
        }
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // dp to px, truncated: 128dp at density 3.0 gives 384px.
            topMargin = (titleTopDp * resources.displayMetrics.density).toInt()
        }
        // Cooldown messages never show the time row.
        mBinding.tvTime.isVisible = false
        val cooldownDays = detail?.cooldownDays
        // A server subtitle wins over the cooldown hint; with neither, the subtitle view is left
        // untouched.
        if (data.subtitle.isNotBlank()) {
            mBinding.tvSubtitle.isVisible = true
            mBinding.tvSubtitle.setTextColor(getColor(R.color.exchange_success_tag_text))
            mBinding.tvSubtitle.text = data.subtitle
        } else if (cooldownDays != null && cooldownDays > 0) {
            mBinding.tvSubtitle.isVisible = true
            mBinding.tvSubtitle.setTextColor(getColor(R.color.exchange_success_tag_text))
            mBinding.tvSubtitle.text = getString(R.string.message_detail_cooldown_hint, cooldownDays)
        }
        // Note source order: note, then healthNote, then the message body, each skipped when
        // blank.
        val note = detail?.note?.takeIf { it.isNotBlank() }
            ?: detail?.healthNote?.takeIf { it.isNotBlank() }
            ?: data.body.takeIf { it.isNotBlank() }
        if (!note.isNullOrBlank()) {
            mBinding.spaceMemberNote.isVisible = true
            mBinding.tvNote.isVisible = true
            mBinding.tvNote.text = note
            mBinding.tvNote.setBackgroundResource(R.drawable.bg_message_tip_green)
            mBinding.tvNote.setTextAppearance(R.style.n_13_B21E7A57)
        }
    }
}
