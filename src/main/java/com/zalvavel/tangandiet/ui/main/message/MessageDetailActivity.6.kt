package com.zalvavel.tangandiet.ui.main.message

import android.view.View
import android.view.ViewGroup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import java.util.Locale

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    private fun bindFamilyJoined(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        detail?.headline?.trim()?.takeIf { it.isNotBlank() }?.let { mBinding.tvTitle.text = it }
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        val summaryRows = resolveFamilyInfoSectionRows(detail)
            .let { rows ->
                if (rows.isEmpty()) {
                    // With no section rows, the summary is built from the payload fields instead.
                    mutableListOf<Pair<String, String>>().also { items ->
                        items.addInfoRow(R.string.message_detail_family_label_role, detail?.relationship?.takeIf { it.isNotBlank() })
                        items.addInfoRow(R.string.message_detail_family_label_nickname, detail?.memberName?.takeIf { it.isNotBlank() })
                        if (data.kind.trim() == "familyJoined") {
                            items.addInfoRow(R.string.message_detail_family_label_join_method, resolveFamilyJoinMethod(detail))
                        }
                    }
                } else if (data.kind.trim() == "familyJoined") {
                    rows
                } else {
                    val joinMethodLabel = getString(R.string.message_detail_family_label_join_method)
                    // The join-method row belongs only to "familyJoined". A label can match the
                    // localized string or the raw "加入方式" text, so both are filtered.
                    rows.filterNot { it.first == joinMethodLabel || it.first.contains("加入方式") }
                }
            }
        bindFamilyInfoRows(mBinding.layoutFamilyRows, summaryRows)
        bindFamilyMetaSection(data, detail, summaryRows.isNotEmpty())
        bindFamilyTip(detail?.tip?.takeIf { it.isNotBlank() } ?: getString(R.string.message_detail_family_tip_maintain))
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    private fun resolveFamilyJoinMethod(detail: UserMessageDetailPayload?): String? {
        // An explicit joinMethod wins. Otherwise the first section row whose label matches is
        // used, and a blank value there gives null.
        detail?.joinMethod?.takeIf { it.isNotBlank() }?.let { return it.trim() }
        val joinMethodLabel = getString(R.string.message_detail_family_label_join_method)
        return detail?.sections.orEmpty()
            .asSequence()
            .flatMap { it.rows.orEmpty().asSequence() }
            .firstOrNull { row ->
                row.label?.trim() == joinMethodLabel || row.label?.contains("加入方式") == true
            }
            ?.value
            ?.trim()
            ?.takeIf { it.isNotBlank() }
    }

    private fun bindTableJoined(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        detail?.headline?.trim()?.takeIf { it.isNotBlank() }?.let { mBinding.tvTitle.text = it }
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        // Passing an empty list leaves the family card with no info rows.
        bindFamilyInfoRows(mBinding.layoutFamilyRows, emptyList())
        bindFamilyMetaSection(data, detail, showDivider = false)
        bindFamilyTip(detail?.tip?.takeIf { it.isNotBlank() } ?: getString(R.string.message_detail_family_tip_maintain))
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    private fun bindFamilyProfileUpdated(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        val headline = detail?.headline?.trim().orEmpty()
        if (headline.isNotEmpty()) {
            mBinding.tvTitle.text = headline
        } else if (data.title.isBlank()) {
            val relationLabel = detail?.subjectRelationship?.takeIf { it.isNotBlank() }
                ?: detail?.relationship?.takeIf { it.isNotBlank() }
                ?: detail?.subjectName?.takeIf { it.isNotBlank() }
                ?: detail?.memberName?.takeIf { it.isNotBlank() }
            if (!relationLabel.isNullOrBlank()) {
                mBinding.tvTitle.text = getString(R.string.message_detail_family_profile_title, relationLabel)
            }
        }
        mBinding.tvSubtitle.visibility = View.VISIBLE
        mBinding.tvSubtitle.setTextAppearance(R.style.b_12_801E7A57)
        // The literal is a Long, so it needs toInt() to become the ARGB int (alpha 0xB2, about
        // 70%). It is set after setTextAppearance, which would otherwise override the color.
        mBinding.tvSubtitle.setTextColor(0xB21E7A57.toInt())
        mBinding.tvSubtitle.text = detail?.subheadline?.takeIf { it.isNotBlank() }
            ?: getString(R.string.message_detail_family_tip_profile_synced)
        (mBinding.tvSubtitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // dp converts to px, so 10 dp at density 3.0 is 30 px. Assigning layoutParams back
            // makes the view apply the new margin.
            topMargin = (10f * resources.displayMetrics.density).toInt()
        }.also {
            mBinding.tvSubtitle.layoutParams = it
        }
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        (mBinding.layoutFamilyCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = (40f * resources.displayMetrics.density).toInt()
        }.also {
            mBinding.layoutFamilyCard.layoutParams = it
        }
        val changeItems = resolveProfileChangeItems(detail)
        bindFamilyChangeRows(changeItems)

        val metaRows = resolveProfileMetaRows(data, detail)
        // The divider shows only when both the change rows and the meta rows have content.
        mBinding.viewFamilyDivider.visibility = if (changeItems.isNotEmpty() && metaRows.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (metaRows.isNotEmpty()) {
            bindFamilyInfoRows(mBinding.layoutFamilyMetaRows, metaRows)
        } else {
            // Without resolved meta rows, the generic meta section is used, with the
            // profile-update operator text.
            bindFamilyMetaSection(
                data = data,
                detail = detail,
                showDivider = changeItems.isNotEmpty(),
                operatorOverride = formatProfileUpdateOperator(detail),
            )
        }
        bindFamilyTip(
            detail?.tip?.takeIf { it.isNotBlank() }
                ?: getString(R.string.message_detail_family_tip_profile_use)
        )
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    private fun bindCooldownSimpleCard(metric: String?, detail: UserMessageDetailPayload?) {
        // Without a non-blank lastResult the card is left as it was.
        val result = detail?.lastResult?.takeIf { it.isNotBlank() } ?: return
        mBinding.layoutCooldownCard.visibility = View.VISIBLE
        mBinding.tvCooldownResult.text = result
        // Every branch sets background, label color, alpha and result color, so no styling from
        // another metric carries over. A null metric falls to else.
        when (metric) {
            "weight" -> {
                mBinding.layoutCooldownCard.setBackgroundResource(R.drawable.bg_message_cooldown_weight)
                mBinding.tvCooldownCardLabel.setTextColor(getColor(R.color.white))
                mBinding.tvCooldownCardLabel.alpha = 0.85f
                mBinding.tvCooldownResult.setTextColor(getColor(R.color.white))
            }
            "constitution" -> {
                mBinding.layoutCooldownCard.setBackgroundResource(R.drawable.bg_mine_card)
                mBinding.tvCooldownCardLabel.setTextColor(getColor(R.color.constitution_date_text))
                mBinding.tvCooldownCardLabel.alpha = 1f
                mBinding.tvCooldownResult.setTextColor(getColor(R.color.mine_text_primary))
            }
            else -> {
                mBinding.layoutCooldownCard.setBackgroundResource(R.drawable.bg_mine_card)
                mBinding.tvCooldownCardLabel.setTextColor(getColor(R.color.constitution_date_text))
                mBinding.tvCooldownCardLabel.alpha = 1f
                mBinding.tvCooldownResult.setTextColor(getColor(R.color.constitution_risk_medium))
            }
        }
    }

    private fun formatWeightLabel(text: String?, kg: Double?): String {
        // Non-blank text takes precedence over kg. When both are missing the result is "".
        text?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        return kg?.let {
            val whole = it.toLong()
            // Values within 1e-6 of a whole number print without decimals. For example, 65.0 gives
            // "65 KG", 65.5 gives "65.5 KG" and 65.456 gives "65.46 KG".
            val display = if (kotlin.math.abs(it - whole) < 1e-6) {
                whole.toString()
            } else {
                // Locale.CHINA keeps '.' as the separator so the trims work. A value like 59.999
                // formats as "60.00", which trims to "60".
                String.format(Locale.CHINA, "%.2f", it).trimEnd('0').trimEnd('.')
            }
            "$display KG"
        }.orEmpty()
    }
}
