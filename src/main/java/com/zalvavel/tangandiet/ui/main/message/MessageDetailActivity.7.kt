package com.zalvavel.tangandiet.ui.main.message

import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.models.me.UserMessageDetailSectionRow
import com.zalvavel.tangandiet.models.me.UserMessageProfileChangeItem

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    /**
     * Items with a non-blank field win outright. Section rows are the fallback, and only rows with
     * both a label and an oldValue count as changes, so info and metadata rows are left out.
     */
    private fun resolveProfileChangeItems(detail: UserMessageDetailPayload?): List<UserMessageProfileChangeItem> {
        val fromItems = (detail?.items ?: emptyList()).filter { !it.field.isNullOrBlank() }
        if (fromItems.isNotEmpty()) return fromItems
        return (detail?.sections ?: emptyList())
            .asSequence()
            .flatMap { (it.rows ?: emptyList()).asSequence() }
            .filter { !it.label.isNullOrBlank() && !it.oldValue.isNullOrBlank() }
            .map { row ->
                UserMessageProfileChangeItem(
                    field = row.label,
                    oldValue = row.oldValue,
                    newValue = row.value,
                )
            }
            .toList()
    }

    /**
     * 元数据：优先取 sections 内操作人 / 时间，否则回退顶层字段。
     */
    private fun resolveProfileMetaRows(
        data: UserMessageDetailData,
        detail: UserMessageDetailPayload?,
    ): List<Pair<String, String>> {
        // Section metadata replaces the top-level fields entirely. They are not merged.
        val fromSections = resolveFamilyMetaSectionRows(detail)
        if (fromSections.isNotEmpty()) return fromSections
        val rows = mutableListOf<Pair<String, String>>()
        addInfoRow(rows, R.string.message_detail_family_label_operator, formatProfileUpdateOperator(detail))
        addInfoRow(
            rows,
            R.string.message_detail_family_label_time,
            formatFamilyDateTime(detail?.at ?: detail?.operatedAt ?: data.createdAt),
        )
        return rows
    }

    /**
     * 其他信息 section：非元数据行，且未填写 oldValue。
     */
    private fun resolveFamilyInfoSectionRows(detail: UserMessageDetailPayload?): List<Pair<String, String>> {
        // Only the first section whose rows all lack oldValue and carry no metadata label is
        // shown.
        val rows = (detail?.sections ?: emptyList())
            .asSequence()
            .map { it.rows ?: emptyList() }
            .filter { sectionRows ->
                sectionRows.isNotEmpty() &&
                    sectionRows.all { it.oldValue.isNullOrBlank() } &&
                    sectionRows.none { isFamilyMetaLabel(it.label) }
            }
            .firstOrNull()
        return rows.orEmpty().mapNotNull { rowToLabelValue(it) }
    }

    /**
     * 顶部小字：优先 label 含「操作人/修改时间」；否则单节时取最后一节。
     */
    private fun resolveFamilyMetaSectionRows(detail: UserMessageDetailPayload?): List<Pair<String, String>> {
        val candidates = (detail?.sections ?: emptyList())
            .map { it.rows ?: emptyList() }
            .filter { sectionRows ->
                sectionRows.isNotEmpty() && sectionRows.all { it.oldValue.isNullOrBlank() }
            }
        if (candidates.isEmpty()) return emptyList()

        // Prefers the first section that has an operator or time label. Otherwise a section is
        // used only when it is the sole candidate, so two or more unlabeled candidates give an
        // empty list.
        val picked = candidates.firstOrNull { sectionRows ->
            sectionRows.isNotEmpty() && sectionRows.any { isFamilyMetaLabel(it.label) }
        } ?: candidates.lastOrNull()?.takeIf { candidates.size == 1 }

        return picked.orEmpty().mapNotNull { rowToLabelValue(it) }
    }

    private fun isFamilyMetaLabel(label: String?): Boolean {
        val text = label?.trim().orEmpty()
        if (text.isEmpty()) return false
        // Substring match, so a label such as "修改时间（北京）" also counts as metadata.
        return text == "操作人" || text.contains("操作人") ||
            text == "修改时间" || text.contains("修改时间")
    }

    private fun rowToLabelValue(row: UserMessageDetailSectionRow): Pair<String, String>? {
        val label = row.label?.trim().orEmpty()
        val value = row.value?.trim().orEmpty()
        if (label.isEmpty() || value.isEmpty()) return null
        return label to value
    }

    /**
     * 操作人与本人一致时显示本人修改文案（会员 / 管理员各一种），否则取操作人姓名。
     */
    private fun formatProfileUpdateOperator(detail: UserMessageDetailPayload?): String? {
        // Without a cached user id the operator can't be matched to the current user, so the name
        // is returned directly from inside run.
        val self = AppSessionManager.getCachedUserId()?.takeIf { it.isNotBlank() }
            ?: run {
            return detail?.operatorName?.takeIf { it.isNotBlank() }
                ?: detail?.items?.mapNotNull { it.operatorName?.takeIf { n -> n.isNotBlank() } }?.lastOrNull()
        }
        val operatorId = detail?.operatorUserId?.trim()?.takeIf { it.isNotBlank() }
        if (operatorId != null && self == operatorId) {
            // Either audience or role equal to "member", ignoring case, selects the member text.
            // Anything else, including null, selects the admin text.
            val isMember = detail?.audience.equals("member", ignoreCase = true) ||
                detail?.role.equals("member", ignoreCase = true)
            return if (isMember) {
                getString(R.string.message_detail_family_operator_self)
            } else {
                getString(R.string.message_detail_family_operator_self_admin)
            }
        }
        return detail?.operatorName?.takeIf { it.isNotBlank() }
            ?: detail?.items?.mapNotNull { it.operatorName?.takeIf { n -> n.isNotBlank() } }?.lastOrNull()
    }

    private fun bindKinshipGifted(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        mBinding.viewFamilyDivider.visibility = View.GONE

        val sectionRows = (detail?.sections ?: emptyList())
            .flatMap { it.rows ?: emptyList() }
            .mapNotNull { row ->
                val label = row.label?.trim()?.takeIf { it.isNotBlank() }
                val value = row.value?.trim()?.takeIf { it.isNotBlank() }
                if (label == null || value == null) null else label to value
            }

        // The top-level fields are used only when no section row has both a non-blank label and a
        // non-blank value.
        val rows = sectionRows.ifEmpty {
            buildList {
                addInfoRow(this, R.string.message_detail_family_label_operator, detail?.operatorName?.takeIf { it.isNotBlank() })
                addInfoRow(this, R.string.message_detail_family_label_table_name, detail?.groupName?.takeIf { it.isNotBlank() })
                val members = detail?.memberNames
                    ?.map { it.trim() }
                    ?.filter { it.isNotBlank() }
                    ?.takeIf { it.isNotEmpty() }
                    ?.joinToString("、")
                addInfoRow(this, R.string.message_detail_family_label_table_members, members)
                addInfoRow(
                    this,
                    R.string.message_detail_family_label_gift_time,
                    formatFamilyDateTime(detail?.giftedAt ?: detail?.operatedAt ?: data.createdAt),
                )
                addInfoRow(this, R.string.message_detail_family_label_expire_time, formatFamilyDateTime(detail?.expireAt))
                addInfoRow(
                    this,
                    R.string.message_detail_family_label_permission,
                    detail?.permissionText?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.message_detail_family_permission_default),
                )
            }
        }

        bindFamilyInfoRows(mBinding.layoutFamilyRows, rows)
        // Leftover metadata rows are cleared because this layout shows none.
        mBinding.layoutFamilyMetaRows.removeAllViews()
        mBinding.tvFamilyTip.visibility = View.GONE
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

}
