package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAffiliateRevokeDialog
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>() {

    companion object {
        private const val EXTRA_MESSAGE_ID = "extra_message_id"

        fun createIntent(context: Context, messageId: String): Intent =
            Intent(context, MessageDetailActivity::class.java).putExtra(EXTRA_MESSAGE_ID, messageId)
    }

    // Guards against starting a second revoke request while one is pending.
    private var kinshipRevokeInFlight = false







    private fun openFamilyArchive(detail: UserMessageDetailPayload?) {
        // Falls back from the subject to the member and then the avatar user id.
        val targetSubjectUserId = detail?.subjectUserId?.trim().orEmpty()
            .ifBlank { detail?.memberUserId?.trim().orEmpty() }
            .ifBlank { detail?.avatarUserId?.trim().orEmpty() }
        // All-blank ids are passed as null.
        startActivity(
            MainActivity.createRecordHomeIntent(this, targetSubjectUserId.takeIf { it.isNotBlank() })
        )
    }

    private fun openFamilySpace(detail: UserMessageDetailPayload?) {
        if (detail?.target?.trim() == "kinshipTable") {
            startActivity(
                Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java)
            )
            return
        }
        startActivity(Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java))
    }

    private fun showKinshipRevokeConfirm() {
        // No confirm dialog is offered while a revoke is pending.
        if (kinshipRevokeInFlight) return
        val dialog = FamilyAffiliateRevokeDialog(this).apply {
            setOnConfirm {
                revokeKinshipCard()
            }
        }
        // Outside taps cannot close the dialog, so it closes only through its own buttons.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun revokeKinshipCard() {
        // Checked again here because the confirm callback can fire after another revoke has
        // already started.
        if (kinshipRevokeInFlight) return
        // Offline requests are never sent, and the flag stays unset so a later attempt is still
        // possible.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        kinshipRevokeInFlight = true
        showLoading()
        // The flag is cleared on every emission, including a null or failed response, so a failed
        // revoke can be retried.
        getFamilyViewModel().revokeFamilyKinshipCard().observe(this) { response ->
            hideLoading()
            kinshipRevokeInFlight = false
            if (response?.isSuccess() == true) {
                Toaster.showShort(R.string.family_affiliate_revoke_success)
                // CLEAR_TOP reuses an existing table screen and drops the screens above it, so
                // back does not return here.
                startActivity(
                    Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            } else {
                val fallback = getString(R.string.family_affiliate_revoke_failed)
                // A non-blank server message is preferred; otherwise the local failure text is
                // shown.
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: fallback)
            }
        }
    }

    private fun openSubscribe() {
        val intent = Intent(this, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "我的")
        startActivity(intent)
    }










    private fun goHomeFromMemberSuccess() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // With SINGLE_TOP added, a running MainActivity receives the intent instead of
                // being recreated.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        )
        finish()
    }

    private fun openCooldownTarget(metric: String?) {
        // Trimmed and lowercased with Locale.ROOT so the match is case-insensitive on any device
        // locale; null or unknown metrics open the metabolism page.
        when (metric?.trim()?.lowercase(Locale.ROOT)) {
            "weight" -> {
                // 体重冷却落点应回到预测分析页，并返回食谱首页。
                startActivity(
                    Intent(this, PredictionActivity::class.java).apply {
                        putExtra("extra_navigate_recipe_home", true)
                    }
                )
            }
            "constitution" -> {
                startActivity(InspectionActivity.createIntent(this, openRetest = true))
            }
            else -> {
                startActivity(
                    Intent(this, MetabolismActivity::class.java)
                        .putExtra("extra_entry_source", "我的")
                        .putExtra("extra_navigate_recipe_home", true)
                )
            }
        }
    }

    /**
     * Month and day are zero-padded but the hour is not, and the time stays in the string's own
     * offset rather than the device zone.
     */
    private fun formatExpireLabel(raw: String?): String? {
        val parsed = parseOffset(raw) ?: return null
        val datePart = parsed.toLocalDate()
        return getString(
            R.string.message_detail_expire_at,
            "${datePart.year}-${datePart.monthValue.toString().padStart(2, '0')}-${datePart.dayOfMonth.toString().padStart(2, '0')}日${parsed.hour}点"
        )
    }

    private fun formatMonthDay(raw: String?): String? {
        val parsed = parseOffset(raw) ?: return null
        return "${parsed.monthValue}月${parsed.dayOfMonth}日"
    }

    private fun parseOffset(raw: String?): OffsetDateTime? {
        // Null, blank or unparsable input yields null, so callers can hide the label.
        if (raw.isNullOrBlank()) return null
        return raw.trim().takeIf { it.isNotEmpty() }?.let { sanitized ->
            runCatching { OffsetDateTime.parse(sanitized) }.getOrNull()
                ?: runCatching { OffsetDateTime.parse(sanitized, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }.getOrNull()
        }
    }

    private data class MetabolicCooldownVisual(val gaugeRes: Int, val washRes: Int)

}
