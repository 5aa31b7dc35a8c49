package com.zalvavel.tangandiet.ui.main.message

import android.os.Build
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

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    /**
     * Puts every section back to its default before a type-specific bind, so views, colours and
     * margins from a previously bound message type do not leak into this one.
     */
    private fun resetSections() {
        mBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.mine_page_bg))
        mBinding.ivTopBg.setImageResource(R.mipmap.bg_top)
        mBinding.ivTopBg.layoutParams = mBinding.ivTopBg.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        mBinding.ivTopBg.adjustViewBounds = true
        mBinding.ivTopBg.scaleType = ImageView.ScaleType.FIT_XY
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.viewTopBgFade.visibility = View.GONE
        mBinding.viewCooldownWash.visibility = View.GONE
        mBinding.ivIcon.visibility = View.GONE
        mBinding.ivMemberSuccess.visibility = View.GONE
        mBinding.layoutExpireDays.visibility = View.GONE
        mBinding.layoutCooldownCard.visibility = View.GONE
        mBinding.layoutCooldownWeight.root.visibility = View.GONE
        mBinding.layoutCooldownConstitution.root.visibility = View.GONE
        mBinding.layoutCooldownMetabolic.visibility = View.GONE
        mBinding.viewCooldownMetabolicInfoHotspot.visibility = View.GONE
        mBinding.layoutLastAssess.visibility = View.GONE
        mBinding.tvSubtitle.visibility = View.GONE
        mBinding.tvBody.visibility = View.GONE
        mBinding.tvTime.visibility = View.GONE
        mBinding.tvVersionBadge.visibility = View.GONE
        mBinding.layoutTicket.visibility = View.GONE
        mBinding.layoutFamilyCard.visibility = View.GONE
        // Rows are added at runtime, so they are cleared here to avoid duplicates on a rebind.
        mBinding.layoutFamilyRows.removeAllViews()
        mBinding.layoutFamilyMetaRows.removeAllViews()
        mBinding.viewFamilyDivider.visibility = View.GONE
        mBinding.tvFamilyTip.visibility = View.GONE
        mBinding.tvNoAutoRenew.visibility = View.GONE
        mBinding.spaceMemberNote.visibility = View.GONE
        mBinding.tvNote.visibility = View.GONE
        mBinding.tvTitle.setTextColor(getColor(R.color.mine_text_primary))
        mBinding.tvTime.setTextAppearance(R.style.n_15_802D3130)
        mBinding.tvNoAutoRenew.setText(R.string.message_detail_no_auto_renew)
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Margins are given in dp and converted to pixels: 30dp at density 3.0 is 90px.
            topMargin = (30 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvTime.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (6 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvNoAutoRenew.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (24 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvNote.setBackgroundResource(R.drawable.bg_message_note)
        mBinding.tvNote.setTextAppearance(R.style.n_13_B32D3130)
        mBinding.tvBody.setTextAppearance(R.style.n_15_B32D3130)
        mBinding.tvSubtitle.setTextAppearance(R.style.n_14_1E7A57)
        mBinding.layoutCooldownCard.setBackgroundResource(R.drawable.bg_mine_card)
        mBinding.tvCooldownResult.setTextColor(getColor(R.color.constitution_risk_medium))
        mBinding.tvCooldownCardLabel.setTextColor(getColor(R.color.constitution_date_text))
        mBinding.tvCooldownCardLabel.alpha = 1f
        mBinding.btnAction.isEnabled = true
        mBinding.btnAction.alpha = 1f
        mBinding.btnAction.setBackgroundResource(R.mipmap.bg_btn)
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (48 * resources.displayMetrics.density).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
    }

    private fun bindSystemUpdate(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindSystemCommon(data, detail)
        val needsUpdate = isLocalVersionOlderThan(detail?.appVersion)
        // The badge is shown when the installed version is already current
        mBinding.tvVersionBadge.visibility = if (!needsUpdate) View.VISIBLE else View.GONE
        mBinding.tvBody.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Spacing below the title is 24dp when an update is pending and 20dp when the badge is
            // shown.
            topMargin = ((if (needsUpdate) 24 else 20) * resources.displayMetrics.density).toInt()
        }
    }

    private fun bindSystem(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindSystemCommon(data, detail)
    }

    private fun bindSystemCommon(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.ivIcon.visibility = View.VISIBLE
        mBinding.ivIcon.setImageResource(R.mipmap.ic_msg_system)
        mBinding.tvTitle.text = data.title
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (30 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvTime.visibility = View.GONE
        val body = MessageTextNormalizer.forBody(data.body)
        if (body.isNotEmpty()) {
            mBinding.tvBody.visibility = View.VISIBLE
            mBinding.tvBody.setTextAppearance(R.style.n_15_B32D3130)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // setLineHeight exists only from API 28, so older devices keep the style's line
                // spacing. scaledDensity makes the 24 follow the user's font scale: at
                // scaledDensity 3.0 it becomes 72px.
                mBinding.tvBody.lineHeight = (24 * resources.displayMetrics.scaledDensity).toInt()
            }
            mBinding.tvBody.text = body
        }
        // Prefer the note, fall back to the health note; only shown when there is no body
        val note = detail?.note?.takeIf { it.isNotBlank() }
            ?: detail?.healthNote?.takeIf { it.isNotBlank() }
        // The note appears only when the normalized body is empty, so a message never shows both.
        if (!note.isNullOrBlank() && body.isEmpty()) {
            mBinding.tvNote.visibility = View.VISIBLE
            mBinding.tvNote.text = MessageTextNormalizer.forBody(note)
        }
        // The spacer is shown for every system message, whether a body or a note is present or
        // not.
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    private fun systemUpdateAction(detail: UserMessageDetailPayload?): String {
        // Normalized here too, so the button label never carries a "v" prefix or stray spaces.
        val latest = normalizeVersion(detail?.appVersion)
        return if (isLocalVersionOlderThan(latest)) {
            getString(R.string.message_detail_action_update_to, latest)
        } else {
            getString(R.string.message_detail_action_ok)
        }
    }

    private fun isLocalVersionOlderThan(remoteVersion: String?): Boolean {
        // A missing or blank remote version never counts as newer, so no update is offered and the
        // "current" badge shows.
        val remote = normalizeVersion(remoteVersion).ifBlank { return false }
        val local = normalizeVersion("1.1.4")
        // Only a strictly negative comparison means the local version is older; equal versions
        // need no update.
        return compareVersionNames(local, remote) < 0
    }

    private fun normalizeVersion(raw: String?): String {
        // Trims first, then drops one leading "v" and then one "V": " v1.2.0 " becomes "1.2.0".
        return raw.orEmpty().trim().removePrefix("v").removePrefix("V")
    }

}
