package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.databinding.ItemMessageFamilyChangeRowBinding
import com.zalvavel.tangandiet.databinding.ItemMessageFamilyInfoRowBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.models.me.UserMessageProfileChangeItem
import com.zalvavel.tangandiet.ui.main.mine.MineFeedbackActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.utils.AppMarketLauncher

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    private var detailData: UserMessageDetailData? = null

    private fun bindFamilySimpleNotice(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        // Passing an empty list clears any earlier rows, so the card shows only the meta rows and
        // the tip.
        bindFamilyInfoRows(mBinding.layoutFamilyRows, emptyList())
        bindFamilyMetaSection(data, detail)
        // A blank note falls back to the default maintenance tip.
        val tip = detail?.note?.takeIf { it.isNotBlank() }
            ?: getString(R.string.message_detail_family_tip_maintain)
        bindFamilyTip(tip)
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    private fun bindFamilyHeader(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        // The top padding is 12dp converted to pixels, e.g. 36px at density 3.
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (12 * resources.displayMetrics.density).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom,
        )
        mBinding.ivIcon.visibility = View.VISIBLE
        bindFamilyAvatar(detail)
        mBinding.tvTitle.text = data.title
        mBinding.tvTitle.setTextAppearance(R.style.b_24_2D3130)
        val lp = mBinding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = (10 * resources.displayMetrics.density).toInt()
        mBinding.tvTitle.layoutParams = lp
        mBinding.tvTime.visibility = View.GONE
        (mBinding.layoutFamilyCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = (40 * resources.displayMetrics.density).toInt()
            mBinding.layoutFamilyCard.layoutParams = this
        }
    }

    private fun bindFamilyAvatar(detail: UserMessageDetailPayload?) {
        // avatarRole is preferred for both the role and the name hint before falling back to the
        // relationship or name fields.
        val roleLabel = detail?.avatarRole ?: detail?.subjectRelationship ?: detail?.relationship
        val nameHint = detail?.avatarRole ?: detail?.subjectRelationship ?: detail?.memberName ?: detail?.subjectName
        val fallbackRes = FamilyMemberRole.avatarRes(roleLabel, nameHint)
        // A blank URL skips Glide and shows the role fallback directly. Otherwise the same
        // fallback is both the placeholder and the error image.
        val avatarUrl = detail?.avatarUrl?.trim().orEmpty()
        if (avatarUrl.isNotEmpty()) {
            Glide.with(mBinding.ivIcon)
                .load(avatarUrl)
                .placeholder(fallbackRes)
                .error(fallbackRes)
                .circleCrop()
                .into(mBinding.ivIcon)
        } else {
            mBinding.ivIcon.setImageResource(fallbackRes)
        }
    }

    private fun bindFamilyTip(text: String) {
        mBinding.tvFamilyTip.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
        mBinding.tvFamilyTip.text = text
    }

    private fun addInfoRow(rows: MutableList<Pair<String, String>>, labelRes: Int, value: String?) {
        // Null or blank values add no row, so no label appears without a value.
        val text = value?.trim().orEmpty()
        if (text.isNotEmpty()) {
            rows.add(getString(labelRes) to text)
        }
    }

    private fun bindFamilyInfoRows(container: LinearLayout, rows: List<Pair<String, String>>) {
        // Clearing first keeps repeated binds from stacking duplicate rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        rows.forEach { (label, value) ->
            val rowBinding = ItemMessageFamilyInfoRowBinding.inflate(inflater, container, false)
            rowBinding.tvLabel.text = label
            rowBinding.tvValue.text = value
            container.addView(rowBinding.root)
        }
    }

    private fun bindFamilyChangeRows(items: List<UserMessageProfileChangeItem>) {
        mBinding.layoutFamilyRows.removeAllViews()
        val inflater = LayoutInflater.from(this)
        items.forEach { item ->
            val label = item.field?.trim().orEmpty()
            // Items without a field name are skipped entirely.
            if (label.isEmpty()) {
                return@forEach
            }
            val rowBinding = ItemMessageFamilyChangeRowBinding.inflate(
                inflater,
                mBinding.layoutFamilyRows,
                false,
            )
            rowBinding.tvLabel.text = label
            val oldValue = item.oldValue?.trim().orEmpty()
            // The old value is hidden when blank; the strike-through applies only to a shown old
            // value.
            rowBinding.tvOldValue.visibility = if (oldValue.isNotEmpty()) View.VISIBLE else View.GONE
            if (oldValue.isNotEmpty()) {
                rowBinding.tvOldValue.text = oldValue
                rowBinding.tvOldValue.paintFlags =
                    rowBinding.tvOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            rowBinding.tvNewValue.text = item.newValue?.trim().orEmpty()
            mBinding.layoutFamilyRows.addView(rowBinding.root)
        }
    }

    private fun bindFamilyMetaSection(
        data: UserMessageDetailData,
        detail: UserMessageDetailPayload?,
        showDivider: Boolean = false,
        operatorOverride: String? = null,
    ) {
        // Server-supplied meta rows win; the operator and time fallback is built only when there
        // are none.
        var metaRows = resolveFamilyMetaSectionRows(detail)
        if (metaRows.isEmpty()) {
            val fallback = mutableListOf<Pair<String, String>>()
            // An explicit operatorOverride replaces the payload's operator name.
            addInfoRow(fallback, R.string.message_detail_family_label_operator, operatorOverride ?: detail?.operatorName)
            addInfoRow(
                fallback,
                R.string.message_detail_family_label_time,
                formatFamilyDateTime(detail?.at ?: detail?.operatedAt ?: data.createdAt),
            )
            metaRows = fallback.toList()
        }
        // The divider shows only when requested and there is at least one meta row.
        mBinding.viewFamilyDivider.visibility = if (showDivider && metaRows.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bindFamilyInfoRows(mBinding.layoutFamilyMetaRows, metaRows)
    }

    private fun formatFamilyDateTime(raw: String?): String? {
        // Unparseable input is returned trimmed, or null when blank, which makes addInfoRow drop
        // the row. Month and day are unpadded but hour and minute are padded, so 9:05 becomes
        // "09:05".
        val offset = parseOffset(raw) ?: return raw?.trim()?.takeIf { it.isNotEmpty() }
        val hour = offset.hour.toString().padStart(2, '0')
        val minute = offset.minute.toString().padStart(2, '0')
        return "${offset.year}年${offset.monthValue}月${offset.dayOfMonth}日 $hour:$minute"
    }

    /**
     * Unlisted kinds use the server-provided action label, which may be null.
     */
    private fun defaultAction(kind: String, detail: UserMessageDetailPayload?): String? =
        when (kind) {
            "memberAutoRenewDue" -> getString(R.string.message_detail_action_manage_subscription)
            "memberExpiring" -> getString(R.string.message_detail_action_renew)
            "memberOpened", "memberRenewed" -> getString(R.string.pay_success_start)
            "familyJoined", "familyRemoved", "kinshipRevoked", "kinshipRemoved",
            "tableJoined", "tableLeft" -> getString(R.string.message_detail_action_got_it)
            "kinshipGifted" -> getString(R.string.message_detail_action_revoke_kinship)
            "familyProfileUpdated" -> getString(R.string.message_detail_action_view_archive)
            "systemUpdate" -> systemUpdateAction(detail)
            "systemNotice", "systemContent" -> getString(R.string.message_detail_action_ok)
            "cooldown" -> getString(R.string.message_detail_action_update)
            else -> detail?.action
        }

    private fun onActionClick() {
        // Ignore taps while the button is disabled.
        if (!mBinding.btnAction.isEnabled) {
            return
        }
        // Without loaded detail data there is nothing to act on.
        val data = detailData ?: return
        val action = mBinding.btnAction.text?.toString().orEmpty()
        // The kind is trimmed before matching, so surrounding whitespace from the server still
        // hits a named branch.
        when (data.kind.trim()) {
            "systemUpdate" -> {
                // The market opens only when the local version is older than the one in the
                // payload; otherwise the button just closes the screen.
                if (isLocalVersionOlderThan(data.detail?.appVersion)) {
                    AppMarketLauncher.openAppDetail(this)
                } else {
                    finish()
                }
            }
            "cooldown" -> {
                openCooldownTarget(data.detail?.metric)
            }
            "memberOpened", "memberRenewed" -> {
                goHomeFromMemberSuccess()
            }
            "ticketReply" -> {
                startActivity(MineFeedbackActivity.createIntent(this))
            }
            "familyProfileUpdated" -> {
                openFamilyArchive(data.detail)
            }
            "familyJoined", "familyRemoved", "kinshipRemoved", "kinshipRevoked", "tableJoined", "tableLeft" -> {
                // For these kinds the button label decides: it opens the family space only when
                // the label contains the table or family keyword, otherwise the screen closes.
                if (action.contains("餐桌") || action.contains("家庭")) {
                    openFamilySpace(data.detail)
                } else {
                    finish()
                }
            }
            "kinshipGifted" -> {
                when {
                    // The revoke confirmation is chosen from the label text, not the kind, so any
                    // other label opens the family space.
                    action.contains("收回") -> showKinshipRevokeConfirm()
                    else -> openFamilySpace(data.detail)
                }
            }
            "memberAutoRenewDue", "memberExpiring" -> openSubscribe()
            "systemNotice", "systemContent" -> finish()
            // Unknown kinds: decide by the button label
            else -> when {
                action.contains("续费") || action.contains("会员") || action.contains("权益") ->
                    openSubscribe()
                action.contains("档案") -> openFamilyArchive(data.detail)
                action.contains("收回") -> showKinshipRevokeConfirm()
                // A label containing the "update" keyword but also the "latest" keyword skips the
                // app market and falls through to finish().
                action.contains("更新") && !action.contains("最新") ->
                    AppMarketLauncher.openAppDetail(this)
                action == getString(R.string.message_detail_action_ok) ||
                    action.contains("知道了") -> finish()
                else -> finish()
            }
        }
    }

    companion object {
        const val EXTRA_KIND = "extra_message_kind"
        const val EXTRA_TITLE = "extra_message_title"
        const val EXTRA_TIME = "extra_message_time"
        const val EXTRA_SUMMARY = "extra_message_summary"
        const val EXTRA_KINSHIP_MESSAGE_ID = "extra_kinship_message_id"

        fun createIntent(
            context: Context,
            serverMessageId: Long? = null,
            kind: String = MessageKinds.SYSTEM_NOTICE,
            title: String? = null,
            time: String? = null,
            summary: String? = null,
        ): Intent = Intent(context, MessageDetailActivity::class.java).apply {
            // The message id is added only when present, while the kind is always written and
            // defaults to a system notice.
            serverMessageId?.let { putExtra(EXTRA_KINSHIP_MESSAGE_ID, it) }
            putExtra(EXTRA_KIND, kind)
            title?.let { putExtra(EXTRA_TITLE, it) }
            time?.let { putExtra(EXTRA_TIME, it) }
            summary?.let { putExtra(EXTRA_SUMMARY, it) }
        }
    }
}
