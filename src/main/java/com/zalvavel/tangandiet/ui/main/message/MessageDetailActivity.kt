/*
 * Shows one in-app message in full: the message id comes from the launch intent, MessageViewModel
 * fetches the detail, and the screen is laid out according to the message kind. bindDetail first
 * resets every section to its defaults with resetSections, then hands the data to one binder for
 * the kind (membership, ticket, cooldown, system, family or kinship), then picks the label for the
 * single bottom button. Each binder only shows and restyles the views it uses, so the reset must
 * come first. The loaded data stays in detailData; onActionClick reads it together with the button
 * label to choose a destination or to revoke a kinship card through FamilyViewModel. A single
 * tipPopup field holds whichever bubble tip is open, and it is dismissed on scroll, on back and on
 * destroy.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.databinding.ItemMessageFamilyChangeRowBinding
import com.zalvavel.tangandiet.databinding.ItemMessageFamilyInfoRowBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageDetailPayload
import com.zalvavel.tangandiet.models.me.UserMessageDetailSectionRow
import com.zalvavel.tangandiet.models.me.UserMessageProfileChangeItem
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.MineFeedbackActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAffiliateRevokeDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.questionnaire.prediction.PredictionActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeEdition
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.utils.AppMarketLauncher
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.roundToInt

/**
 * All view access goes through mBinding, which BaseActivity inflates from
 * ActivityMessageDetailBinding; this class supplies initData, initListener and the binders they
 * reach.
 */
class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>(ActivityMessageDetailBinding::inflate) {

    /**
     * The KIND_ values are compared case-sensitively against the trimmed kind field.
     * defaultAction, onActionClick, composeMemberSuccessTitle and bindFamilyJoined write the same
     * kinds as plain string literals, so renaming a kind means changing both places.
     */
    companion object {
        /**
         * The WIDTH and HEIGHT values are the divisors that turn a fixed point into a fraction of
         * the gauge image's measured size in layoutMetabolicInfoHotspot.
         */
        private const val GAUGE_FIGMA_HEIGHT = 127.94f
        private const val GAUGE_FIGMA_WIDTH = 343.0f
        private const val GAUGE_INFO_ICON_LEFT = 233.81f
        private const val GAUGE_INFO_ICON_SIZE = 17.65f
        private const val GAUGE_INFO_ICON_TOP = 105.88f
        private const val KIND_COOLDOWN = "cooldown"
        private const val KIND_FAMILY_JOINED = "familyJoined"
        private const val KIND_FAMILY_PROFILE_UPDATED = "familyProfileUpdated"
        private const val KIND_FAMILY_REMOVED = "familyRemoved"
        private const val KIND_KINSHIP_GIFTED = "kinshipGifted"
        private const val KIND_KINSHIP_REMOVED = "kinshipRemoved"
        private const val KIND_KINSHIP_REVOKED = "kinshipRevoked"
        private const val KIND_MEMBER_AUTO_RENEW_DUE = "memberAutoRenewDue"
        private const val KIND_MEMBER_EXPIRING = "memberExpiring"
        private const val KIND_MEMBER_OPENED = "memberOpened"
        private const val KIND_MEMBER_RENEWED = "memberRenewed"
        private const val KIND_SYSTEM_CONTENT = "systemContent"
        private const val KIND_SYSTEM_NOTICE = "systemNotice"
        private const val KIND_SYSTEM_UPDATE = "systemUpdate"
        private const val KIND_TABLE_JOINED = "tableJoined"
        private const val KIND_TABLE_LEFT = "tableLeft"
        private const val KIND_TICKET_REPLY = "ticketReply"

        /**
         * The same key carries the id in two directions: it is read from the launch intent, and it
         * is written into the result intent after a successful load.
         */
        const val EXTRA_MESSAGE_ID = "extra_message_id"
        /**
         * Builds the launch intent. A blank messageId is allowed here, but initData rejects it and
         * closes the screen.
         */
        fun createIntent(context: Context, messageId: String) =
            Intent(context, MessageDetailActivity::class.java).putExtra(EXTRA_MESSAGE_ID, messageId)
    }

    /**
     * Provides the LiveData for the detail request. A new observation is made on each loadDetail
     * call.
     */
    private val mViewModel: MessageViewModel by viewModels()
    /**
     * Null until the first successful load. onActionClick returns early while it is null, so a tap
     * before data arrives does nothing.
     */
    private var detailData: UserMessageDetailData? = null
    /**
     * Set before the revoke request and cleared in its observer. Both the confirm dialog and the
     * request check it, so a repeated tap cannot start a second revoke.
     */
    private var kinshipRevokeInFlight = false
    /**
     * Holds at most one open bubble. Every place that opens a new tip dismisses the old one first,
     * so only one bubble is ever attached to this activity.
     */
    private var tipPopup: PopupWindow? = null
    /**
     * Used only for the kinship-card revoke request.
     */
    private val familyViewModel: FamilyViewModel by viewModels()
    /**
     * Stage label placed into both the stage text and its tip string. bindCooldownWeightCard
     * resets it each time the weight card is bound.
     */
    private var weightStageLabel: String = "一"

    /**
     * Hides the title bar text and right action, styles the two dash views, then validates the
     * message id before any network work starts.
     */
    override fun initData() {
        mBinding.clTitle.tvBarTitle.visibility = View.GONE
        mBinding.clTitle.tvRight.visibility = View.GONE
        mBinding.viewLastAssessDashLeft.applyMessageLastAssessDash()
        mBinding.viewLastAssessDashRight.applyMessageLastAssessDash()

        // orEmpty makes a missing extra and an empty extra fall into the same blank check below.
        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID).orEmpty()
        if (messageId.isBlank()) {
            Toaster.showShort(R.string.message_detail_invalid)
            finish()
            return
        }
        // Reached only with a non-blank id. Every failure path after this point shows a toast and
        // finishes.
        loadDetail(messageId)
    }

    /**
     * Wires the back button, the action button, scroll dismissal and the two tip anchors.
     */
    override fun initListener() {
        // The tip is dismissed before finish so the bubble window does not outlive the screen.
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            finish()
        }
        // onActionClick checks isEnabled again itself, so a disabled button never triggers
        // navigation even if a click is delivered.
        mBinding.btnAction.doOnClick(1000) { onActionClick() }
        // 滚动时收起提示
        mBinding.scrollContent.setOnScrollChangeListener { _, _, _, _, _ -> tipPopup?.dismiss() }
        // The hotspot only becomes visible after layoutMetabolicInfoHotspot has placed it over the
        // gauge image.
        mBinding.viewCooldownMetabolicInfoHotspot.setOnClickListener {
            showMetabolicReferenceTip(anchor = mBinding.viewCooldownMetabolicInfoHotspot)
        }
        // Opens the stage explanation bubble anchored to the stage text, using the
        // weightStageLabel current at tap time.
        mBinding.layoutCooldownWeight.tvStage.doOnClick(1000) {
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(
                mBinding.layoutCooldownWeight.tvStage,
                getString(R.string.record_weight_prediction_stage_tip, weightStageLabel),
                true
            )
        }
    }

    /** 在锚点处显示代谢参考提示 */
    private fun showMetabolicReferenceTip(anchor: View) {
        // The tip text comes from resources, so it follows the app locale.
        val text = getString(R.string.metabolism_result_reference_tip)
        // isShown is false when the anchor or any of its ancestors is hidden. This stops a bubble
        // from pointing at an invisible view, for example when the metabolic card is gone.
        if (text.isBlank() || !anchor.isShown) return
        // Replaces any bubble that is open, which keeps the single-popup rule of tipPopup.
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(
            anchor = anchor,
            tipText = text,
        )
    }

    /**
     * A popup still attached when the activity is destroyed would leak its window, so it is
     * dismissed and the reference dropped before the superclass runs.
     */
    override fun onDestroy() {
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroy()
    }

    /**
     * Fetches the detail once and binds it. Being offline, a null response, and a non-success
     * response each end with a toast and finish, so the screen never stays open empty.
     */
    private fun loadDetail(messageId: String) {
        // Checked before showLoading, so no spinner is left behind when the device is offline.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.message_detail_load_failed)
            finish()
            return
        }
        // Paired with hideLoading as the first statement of the observer, so the spinner is
        // cleared on every outcome.
        showLoading()
        mViewModel.getMessageDetail(messageId).observe(this) {
            hideLoading()
            // A null value from the LiveData is treated as a load failure, the same as a network
            // error.
            if (it == null) {
                Toaster.showShort(R.string.message_detail_load_failed)
                finish()
                return@observe
            }
            // A server message that is not blank wins. Otherwise CODE_NOT_FOUND picks the "invalid
            // message" text and any other code picks the generic load failure.
            if (!it.isSuccess || it.data == null) {
                val message = it.message?.takeIf { m -> m.isNotBlank() } ?: getString(
                    if (it.code == ApiResponse.CODE_NOT_FOUND) R.string.message_detail_invalid else R.string.message_detail_load_failed
                )
                Toaster.showShort(message)
                finish()
                return@observe
            }
            // 成功拉取后带消息 id 返回结果
            setResult(RESULT_OK, Intent().putExtra(EXTRA_MESSAGE_ID, messageId))
            // it.data is known to be non-null here because the branch above returns whenever it is
            // null.
            bindDetail(it.data)
        }
    }

    /**
     * Stores the data for onActionClick, resets the layout, runs the binder for the kind, then
     * sets the button label and state.
     */
    private fun bindDetail(data: UserMessageDetailData) {
        detailData = data
        mBinding.layoutContent.visibility = View.VISIBLE

        // The kind is trimmed once here; the binders receive data.kind untrimmed and trim it again
        // where they compare it.
        val kind = data.kind.trim()
        val detail = data.detail
        // Must run before the kind binder: binders assume every optional section starts hidden
        // with default margins and styles, and only turn on what they need.
        resetSections()
        // The systemNotice and systemContent kinds, and any kind not listed, all use the plain
        // system layout.
        when (kind) {
            KIND_MEMBER_RENEWED, KIND_MEMBER_OPENED -> bindMemberSuccess(data, detail)
            KIND_MEMBER_AUTO_RENEW_DUE -> bindMemberAutoRenewDue(data, detail)
            KIND_MEMBER_EXPIRING -> bindMemberExpiring(data, detail)
            KIND_TICKET_REPLY -> bindTicket(data, detail)
            KIND_COOLDOWN -> bindCooldown(data, detail)
            KIND_SYSTEM_UPDATE -> bindSystemUpdate(data, detail)
            KIND_FAMILY_JOINED, KIND_FAMILY_REMOVED -> bindFamilyJoined(data, detail)
            KIND_TABLE_JOINED, KIND_TABLE_LEFT -> bindTableJoined(data, detail)
            KIND_FAMILY_PROFILE_UPDATED -> bindFamilyProfileUpdated(data, detail)
            KIND_KINSHIP_GIFTED -> bindKinshipGifted(data, detail)
            KIND_KINSHIP_REVOKED, KIND_KINSHIP_REMOVED -> bindFamilySimpleNotice(data, detail)
            KIND_SYSTEM_NOTICE, KIND_SYSTEM_CONTENT -> bindSystem(data, detail)
            else -> bindSystem(data, detail)
        }

        // The button label takes priority in this order: kind-specific rules here, then the
        // payload's action text, then defaultAction. A null or blank result hides the button.
        val action = when (kind) {
            KIND_SYSTEM_UPDATE -> systemUpdateAction(detail)
            // For cooldown, updatable == 1 uses the payload action or the generic update label.
            // Any other value shows the "updated" label, which bindActionButton also greys out.
            KIND_COOLDOWN -> if (data.updatable == 1) {
                detail?.action?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.message_detail_action_update)
            } else {
                getString(R.string.message_detail_action_updated)
            }
            KIND_MEMBER_OPENED, KIND_MEMBER_RENEWED ->
                getString(R.string.pay_success_start)
            KIND_MEMBER_AUTO_RENEW_DUE -> detail?.action?.takeIf { it.isNotBlank() }
                ?: getString(R.string.message_detail_action_manage_subscription)
            // Ticket replies always get a null label, so the button is hidden even when the
            // payload has an action.
            KIND_TICKET_REPLY -> null
            else -> detail?.action?.takeIf { it.isNotBlank() } ?: defaultAction(kind, detail)
        }
        // Only a cooldown without updatable == 1 is passed as disabled. The label check inside
        // bindActionButton can still disable the button for any kind.
        bindActionButton(action, enabled = kind != KIND_COOLDOWN || data.updatable == 1)
        // Runs after bindActionButton because that call sets a background resource, which this
        // gradient must replace.
        if (kind == KIND_MEMBER_OPENED || kind == KIND_MEMBER_RENEWED) {
            applyMemberSuccessCta(resolveMemberSuccessEdition(detail?.tier))
        }
    }

    /**
     * Hides the button for a null or blank label. Otherwise it sets the text and switches between
     * the enabled and greyed styles.
     */
    private fun bindActionButton(action: String?, enabled: Boolean = true) {
        if (action.isNullOrBlank()) {
            mBinding.btnAction.visibility = View.GONE
            return
        }
        mBinding.btnAction.visibility = View.VISIBLE
        mBinding.btnAction.text = action
        // 文案含「最新」或「已更新」时按钮置灰
        val looksLikeLatest = action.contains("最新") || action.contains("已更新")
        // The button is clickable only when the caller allows it and the label does not match the
        // keywords checked above.
        val clickable = enabled && !looksLikeLatest
        mBinding.btnAction.isEnabled = clickable
        // A disabled button is drawn at 55% opacity with its own background, so it looks different
        // from the enabled mipmap background.
        mBinding.btnAction.alpha = if (clickable) 1f else 0.55f
        mBinding.btnAction.setBackgroundResource(
            if (clickable) R.mipmap.bg_btn else R.drawable.bg_message_btn_disabled
        )
    }

    /**
     * Restores every view a binder may change: top image sizing, section visibility, text styles,
     * margins, card colours, button state and content padding. Each binder then starts from the
     * same baseline.
     */
    private fun resetSections() {
        mBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.mine_page_bg))
        mBinding.ivTopBg.setImageResource(R.mipmap.bg_top)
        // Height goes back to WRAP_CONTENT because bindMemberSuccess fixes it at 240dp.
        // Reassigning layoutParams makes the view lay itself out again.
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
        // Info and meta rows are inflated views, so they are removed here; otherwise binding again
        // would stack duplicate rows.
        mBinding.layoutFamilyRows.removeAllViews()
        mBinding.layoutFamilyMetaRows.removeAllViews()
        mBinding.viewFamilyDivider.visibility = View.GONE
        mBinding.tvFamilyTip.visibility = View.GONE
        mBinding.tvNoAutoRenew.visibility = View.GONE
        mBinding.spaceMemberNote.visibility = View.GONE
        mBinding.tvNote.visibility = View.GONE
        // setTextAppearance below resets text colour from the style, so the title colour set here
        // and the per-kind colours set later must come after any appearance change on the same
        // view.
        mBinding.tvTitle.setTextColor(getColor(R.color.mine_text_primary))
        mBinding.tvTime.setTextAppearance(R.style.n_15_802D3130)
        mBinding.tvNoAutoRenew.setText(R.string.message_detail_no_auto_renew)
        // Margins are in dp multiplied by density and truncated by toInt, for example 30dp at
        // density 2.625 gives 78.75, stored as 78 px.
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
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
        // Puts back the enabled state, opacity and background that bindActionButton or
        // applyMemberSuccessCta may have changed on an earlier bind.
        mBinding.btnAction.isEnabled = true
        mBinding.btnAction.alpha = 1f
        mBinding.btnAction.setBackgroundResource(R.mipmap.bg_btn)
        // Default top padding of 48dp. Member, countdown, cooldown and family binders replace it
        // with their own value.
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (48 * resources.displayMetrics.density).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
    }

    /**
     * Uses the system layout, then adds the version badge and adjusts the body spacing depending
     * on whether the installed version is older than the payload's appVersion.
     */
    private fun bindSystemUpdate(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindSystemCommon(data, detail)
        val needsUpdate = isLocalVersionOlderThan(detail?.appVersion)
        // The badge is shown when the installed version is already current
        mBinding.tvVersionBadge.visibility = if (!needsUpdate) View.VISIBLE else View.GONE
        mBinding.tvBody.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // When an update is needed the badge is hidden and the body gets a larger margin of
            // 24dp instead of 20dp.
            topMargin = ((if (needsUpdate) 24 else 20) * resources.displayMetrics.density).toInt()
        }
    }

    /**
     * Kept as its own entry point for the notice, content and unknown kinds; it adds nothing to
     * bindSystemCommon.
     */
    private fun bindSystem(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindSystemCommon(data, detail)
    }

    /**
     * Shows the system icon, title and normalized body. Timestamps are never shown for system
     * messages.
     */
    private fun bindSystemCommon(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.ivIcon.visibility = View.VISIBLE
        mBinding.ivIcon.setImageResource(R.mipmap.ic_msg_system)
        mBinding.tvTitle.text = data.title
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (30 * resources.displayMetrics.density).toInt()
        }
        mBinding.tvTime.visibility = View.GONE
        // The body shown is the normalized text. An empty result keeps tvBody hidden, which later
        // lets the note appear instead.
        val body = MessageTextNormalizer.forBody(data.body)
        if (body.isNotEmpty()) {
            mBinding.tvBody.visibility = View.VISIBLE
            // The appearance is set again before the line height because setTextAppearance may
            // change text metrics.
            mBinding.tvBody.setTextAppearance(R.style.n_15_B32D3130)
            // TextView.setLineHeight needs API 28. Older devices keep the line spacing from the
            // style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // scaledDensity makes the 24-unit line height follow the user's font scale: at
                // scaledDensity 3.0 it is 72 px.
                mBinding.tvBody.lineHeight = (24 * resources.displayMetrics.scaledDensity).toInt()
            }
            mBinding.tvBody.text = body
        }
        // Prefer the note, fall back to the health note; only shown when there is no body
        val note = detail?.note?.takeIf { it.isNotBlank() }
            ?: detail?.healthNote?.takeIf { it.isNotBlank() }
        // The note is shown only when the body is empty, so a message never shows both a body and
        // a note.
        if (!note.isNullOrBlank() && body.isEmpty()) {
            mBinding.tvNote.visibility = View.VISIBLE
            mBinding.tvNote.text = MessageTextNormalizer.forBody(note)
        }
        // The spacer is shown whether or not a body or note appears.
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    /**
     * The label says "update to <version>" only when the installed version is older than the
     * payload's. A missing or blank version gives the OK label.
     */
    private fun systemUpdateAction(detail: UserMessageDetailPayload?): String {
        // normalizeVersion removes a leading v, so "v2.0.1" appears in the label as "2.0.1".
        val latest = normalizeVersion(detail?.appVersion)
        return if (isLocalVersionOlderThan(latest)) {
            getString(R.string.message_detail_action_update_to, latest)
        } else {
            getString(R.string.message_detail_action_ok)
        }
    }

    /**
     * Returns true only when the remote version is present and greater. A blank remote returns
     * false, so missing data counts as current.
     */
    private fun isLocalVersionOlderThan(remoteVersion: String?): Boolean {
        // The return inside ifBlank leaves the whole function, not only the lambda, giving false
        // for null or blank input.
        val remote = normalizeVersion(remoteVersion).ifBlank { return false }
        // The installed version is taken from this fixed literal, so the comparison does not read
        // the version from the package.
        val local = normalizeVersion("1.1.4")
        return compareVersionNames(local, remote) < 0
    }

    /**
     * Trims, then removes one leading lowercase v and one leading uppercase V.
     */
    private fun normalizeVersion(raw: String?): String {
        return raw.orEmpty().trim().removePrefix("v").removePrefix("V")
    }

    /**
     * Compares dotted versions number by number, padding the shorter one with zeros. Example:
     * "1.1.4" against "1.2" compares 1=1, then 1<2, and returns a negative value.
     */
    private fun compareVersionNames(left: String, right: String): Int {
        // Each part keeps only its leading digits, so "10-beta" counts as 10 and a part with no
        // leading digit counts as 0.
        val leftParts = left.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        val rightParts = right.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        // Comparing up to the longer length with zero padding makes "1.1" equal to "1.1.0".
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

    /**
     * Lays out the membership-success screen with a 240dp background chosen by edition, the
     * edition icon, the accent-coloured title, the validity range and the no-auto-renew line.
     */
    private fun bindMemberSuccess(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        // The edition comes from the tier alone; applyMemberSuccessCta later resolves it again the
        // same way for the button.
        val edition = resolveMemberSuccessEdition(detail?.tier)
        val bgRes = when (edition) {
            SubscribeEdition.PERSONAL -> R.mipmap.bg_person
            SubscribeEdition.SMALL_FAMILY -> R.mipmap.bg_small_family
            SubscribeEdition.LARGE_FAMILY -> R.mipmap.bg_big_family
        }
        mBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.mine_page_bg))

        val density = resources.displayMetrics.density
        mBinding.ivTopBg.setImageResource(bgRes)
        // The fixed 240dp height, together with CENTER_CROP below, makes the edition artwork fill
        // a fixed band whatever its aspect ratio. resetSections undoes both.
        mBinding.ivTopBg.updateLayoutParams<ViewGroup.LayoutParams> {
            height = (240 * density).toInt()
        }
        mBinding.ivTopBg.adjustViewBounds = false
        mBinding.ivTopBg.scaleType = ImageView.ScaleType.CENTER_CROP
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.viewTopBgFade.visibility = View.VISIBLE
        // The larger 72dp top padding pushes the content below the taller background.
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

        // The valid range is shown only when both from and to are non-blank. Otherwise the
        // subtitle is shown, or nothing if it is blank too.
        val fromDate = detail?.from.orEmpty()
        val toDate = detail?.to.orEmpty()
        if (fromDate.isNotBlank() && toDate.isNotBlank()) {
            mBinding.tvTime.visibility = View.VISIBLE
            mBinding.tvTime.text = getString(R.string.message_detail_member_valid_range, fromDate, toDate)
        } else {
            mBinding.tvTime.visibility = if (data.subtitle.isNotBlank()) View.VISIBLE else View.GONE
            mBinding.tvTime.text = data.subtitle
        }
        // Keeps the accent's RGB and forces alpha to 0xB3 (about 70%). For example 0xFF41604F
        // becomes 0xB341604F.
        mBinding.tvTime.setTextColor((0xB3 shl 24) or (edition.accentColor and 0x00FFFFFF))
        mBinding.tvTime.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (12 * resources.displayMetrics.density).toInt()
        }
        // The no-auto-renew line is always shown on this screen, with a tighter 16dp margin than
        // the 24dp default.
        mBinding.tvNoAutoRenew.visibility = View.VISIBLE
        mBinding.tvNoAutoRenew.text = getString(R.string.message_detail_no_auto_renew)
        mBinding.tvNoAutoRenew.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (16 * resources.displayMetrics.density).toInt()
        }
        // The member-success layout hides the spacer and note even when the payload has a note.
        mBinding.spaceMemberNote.visibility = View.GONE
        mBinding.tvNote.visibility = View.GONE
    }

    /**
     * Builds the title from a plan name and a period word. The renewal kind selects the renew
     * title string and every other kind selects the success string.
     */
    private fun composeMemberSuccessTitle(
        kind: String,
        detail: UserMessageDetailPayload?,
        edition: SubscribeEdition
    ): String {
        // The edition's own plan name, used when the payload plan name cannot be used directly.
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
        // Compared as a literal equal to KIND_MEMBER_RENEWED; any other kind, including
        // memberOpened, gets the success wording.
        val isRenewed = kind.trim() == "memberRenewed"
        return getString(
            if (isRenewed) R.string.message_detail_member_renew_title else R.string.message_detail_member_success_title,
            planName,
            durationTerm,
        )
    }

    /**
     * Derives the period word from the gap in days between two ISO dates. If either date is
     * missing or fails to parse, the result is the month label.
     */
    private fun resolveMemberPeriodLabel(fromDate: String?, toDate: String?): String {
        // runCatching turns a null, blank or non-ISO date into null instead of throwing, which
        // sends the result to the month branch.
        val start = runCatching { LocalDate.parse((fromDate?.trim() ?: "")) }.getOrNull()
        val end = runCatching { LocalDate.parse((toDate?.trim() ?: "")) }.getOrNull()
        // A span of 300 days or more counts as a yearly plan
        return if (start != null && end != null && ChronoUnit.DAYS.between(start, end) >= 300L) {
            getString(R.string.message_detail_member_period_year)
        } else {
            getString(R.string.message_detail_member_period_month)
        }
    }

    /**
     * Maps the numeric tier to an edition: 3 is the small family edition, 6 the large family
     * edition, and null or any other value the personal edition.
     */
    private fun resolveMemberSuccessEdition(tier: Int?): SubscribeEdition {
        return when (tier) {
            3 -> SubscribeEdition.SMALL_FAMILY
            6 -> SubscribeEdition.LARGE_FAMILY
            else -> SubscribeEdition.PERSONAL
        }
    }

    /**
     * Replaces the button background with a rounded horizontal gradient: dark at both ends, with
     * an accent colour for the edition in the middle.
     */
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
            // The corner radius of 24dp, converted with density, is set on the drawable so it
            // scales with the screen.
            it.cornerRadius = 24f * density
        }
    }

    /**
     * Uses the countdown layout with the expiry time and a fixed no-auto-renew badge.
     */
    private fun bindMemberExpiring(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        // A missing days value counts as 0, which makes composeMemberExpiringTitle fall back to
        // the message title.
        val daysLeft = detail?.days ?: 0
        bindMemberCountdownNotice(
            data = data,
            detail = detail,
            timeRaw = detail?.expireAt,
            title = composeMemberExpiringTitle(detail, daysLeft, data.title),
            badgeText = getString(R.string.message_detail_no_auto_renew),
        )
    }

    /**
     * Uses the countdown layout with the renewal time. The title defaults to a resource string
     * when the message title is blank.
     */
    private fun bindMemberAutoRenewDue(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        val renewAt = detail?.renewAt
        val title = data.title.ifBlank {
            getString(R.string.message_detail_member_auto_renew_due_title)
        }
        // The badge comes from the payload badge, then the subtitle. If both are blank it is null,
        // and the badge view stays hidden.
        val badgeText = detail?.badge?.takeIf { it.isNotBlank() } ?: data.subtitle.takeIf { it.isNotBlank() }
        bindMemberCountdownNotice(
            data = data,
            detail = detail,
            timeRaw = renewAt,
            title = title,
            badgeText = badgeText,
        )
    }

    /** 会员到期倒计时：整屏背景 + 剩余天数 + 标题、时间、"不自动续费"角标。 */
    private fun bindMemberCountdownNotice(
        data: UserMessageDetailData,
        detail: UserMessageDetailPayload?,
        timeRaw: String?,
        title: String,
        badgeText: String?
    ) {
        // This layout draws its own full-screen background on the root, so the top image and its
        // fade are hidden.
        mBinding.ivTopBg.isVisible = false
        mBinding.viewTopBgFade.isVisible = false
        mBinding.root.setBackgroundResource(R.drawable.bg_message_member_expire)
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (resources.displayMetrics.density * 24f).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
        // Days are read from the payload again, so the big counter shows only for a positive
        // count: 0, negative or null hides it.
        val days = detail?.days ?: 0
        mBinding.layoutExpireDays.isVisible = days > 0
        mBinding.tvExpireDays.text = days.toString()
        mBinding.tvTitle.text = title
        mBinding.tvTitle.setTextColor(getColor(R.color.constitution_risk_red))
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (16f * resources.displayMetrics.density).toInt()
        }
        // When timeRaw is missing or does not parse as an offset date-time, the subtitle is shown
        // instead. The time row hides when that is blank too.
        val timeText = formatExpireLabel(timeRaw) ?: data.subtitle
        mBinding.tvTime.text = timeText
        mBinding.tvTime.isVisible = timeText.isNotBlank()
        mBinding.tvTime.setTextAppearance(R.style.n_15_802D3130)
        mBinding.tvTime.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (6f * resources.displayMetrics.density).toInt()
        }
        // The badge text is trimmed, and a null or blank badge hides the view.
        val badge = badgeText?.trim() ?: ""
        mBinding.tvNoAutoRenew.isVisible = badge.isNotEmpty()
        mBinding.tvNoAutoRenew.text = badge
        mBinding.tvNoAutoRenew.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (24f * resources.displayMetrics.density).toInt()
        }
        mBinding.spaceMemberNote.isVisible = false
        mBinding.tvNote.isVisible = false
    }

    /**
     * Returns the message title when days is 0 or less. Otherwise it formats the expiring title
     * with a display name and the day count.
     */
    private fun composeMemberExpiringTitle(
        detail: UserMessageDetailPayload?,
        days: Int,
        fallbackTitle: String
    ): String {
        if (days <= 0) {
            return fallbackTitle
        }
        // The edition name is the fallback display name, chosen from the tier as in the
        // member-success title.
        val editionName = when (resolveMemberSuccessEdition(detail?.tier)) {
            SubscribeEdition.PERSONAL -> getString(R.string.message_detail_member_plan_personal)
            SubscribeEdition.SMALL_FAMILY -> getString(R.string.message_detail_member_plan_small_family)
            SubscribeEdition.LARGE_FAMILY -> getString(R.string.message_detail_member_plan_large_family)
        }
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
        // Example: with a blank plan name, tier 3 and 5 days, the small family plan name and 5
        // fill the format arguments.
        return getString(R.string.message_detail_member_expiring_title, displayName, days)
    }

    /**
     * Shows the ticket icon, title, creation day, ticket number, status, question and answer. The
     * bottom button is always hidden for this kind.
     */
    private fun bindTicket(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.ivIcon.isVisible = true
        mBinding.ivIcon.setImageResource(R.mipmap.ic_msg_gongdan)
        mBinding.tvTitle.text = data.title
        // The time appears as month and day only; an unparsable createdAt hides the time row.
        val time = formatMonthDay(data.createdAt)
        mBinding.tvTime.text = time ?: ""
        mBinding.tvTime.isVisible = !time.isNullOrBlank()
        mBinding.layoutTicket.isVisible = true
        // A blank ticket number leaves the number view with empty text rather than formatting an
        // empty number.
        val ticketNo = detail?.ticketNo ?: ""
        mBinding.tvTicketNo.text =
            if (ticketNo.isBlank()) "" else getString(R.string.message_detail_ticket_no, ticketNo)
        // A null or blank status falls back to the "replied" label.
        mBinding.tvTicketStatus.text = (detail?.status ?: "").ifBlank {
            getString(R.string.message_detail_ticket_status_replied)
        }
        mBinding.tvTicketQuestion.text = detail?.question ?: ""
        mBinding.tvTicketAnswer.text = detail?.answer ?: ""
    }

    /**
     * Dispatches on the metric to one of four cards. It then adds the last-assessment line, title
     * margin, subtitle and green note, and each of these depends on the same metric value.
     */
    private fun bindCooldown(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        // Shown here first; the metabolic card later hides it again for its own wash, so that card
        // must bind after this line.
        mBinding.ivTopBg.isVisible = true
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (resources.displayMetrics.density * 16f).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom
        )
        // Lowercased with the root locale so case differences in the server metric do not change
        // the branch.
        val metric = detail?.metric?.trim()?.lowercase(Locale.ROOT) ?: ""
        when (metric) {
            "constitution" -> bindCooldownConstitutionCard(detail)
            "metabolic", "metabolism" -> bindCooldownMetabolicCard(detail)
            "weight" -> bindCooldownWeightCard(detail)
            else -> bindCooldownSimpleCard(metric, detail)
        }
        // The constitution card shows its own last-assessment caption, so the shared row is
        // skipped for it.
        if (metric != "constitution") {
            // 上次评估：优先服务端文案，其次日期文本，最后格式化时间戳。
            val lastCaption = detail?.lastCaption?.takeIf { it.isNotBlank() }
                ?: detail?.lastDateText?.takeIf { it.isNotBlank() }
                    ?.let { getString(R.string.message_detail_last_assess, it) }
                ?: formatMonthDay(detail?.lastAt)
                    ?.let { getString(R.string.message_detail_last_assess, it) }
            if (!lastCaption.isNullOrBlank()) {
                mBinding.layoutLastAssess.isVisible = true
                mBinding.tvLastAssess.text = lastCaption
                mBinding.layoutLastAssess.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = (16f * resources.displayMetrics.density).toInt()
                }
            }
        }
        // Removes trailing full-width and ASCII exclamation marks and spaces from the title.
        mBinding.tvTitle.text = data.title.trimEnd('！', '!', ' ')
        mBinding.tvTitle.setTextColor(getColor(R.color.mine_text_primary))
        // 标题上边距随卡片高度变化（dp）。
        val titleTopDp = when (metric) {
            "constitution" -> 48
            "metabolic", "metabolism" -> 128
            "weight" -> 140
            else -> 24
        }
        // The margin clears the card drawn above the title. For example the weight card uses
        // 140dp, which is 420 px at density 3.
        mBinding.tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = (titleTopDp * resources.displayMetrics.density).toInt()
        }
        mBinding.tvTime.isVisible = false
        // A subtitle from the message wins. The cooldown hint is used only when the subtitle is
        // blank and cooldownDays is positive; otherwise no subtitle shows.
        val cooldownDays = detail?.cooldownDays
        if (data.subtitle.isNotBlank()) {
            mBinding.tvSubtitle.isVisible = true
            mBinding.tvSubtitle.setTextColor(getColor(R.color.exchange_success_tag_text))
            mBinding.tvSubtitle.text = data.subtitle
        } else if (cooldownDays != null && cooldownDays > 0) {
            mBinding.tvSubtitle.isVisible = true
            mBinding.tvSubtitle.setTextColor(getColor(R.color.exchange_success_tag_text))
            mBinding.tvSubtitle.text = getString(R.string.message_detail_cooldown_hint, cooldownDays)
        }
        // The note falls back from note to healthNote to the message body, so a cooldown message
        // usually has a tip. It gets a green background and style instead of the defaults.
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

    /**
     * Hides the top image, shows a wash behind the content, shows the gauge bitmap for the level,
     * and schedules the info hotspot for after layout.
     */
    private fun bindCooldownMetabolicCard(detail: UserMessageDetailPayload?) {
        val level = detail?.level
        val levelText = detail?.levelText
        val lastResult = detail?.lastResult
        // The level word decides both the wash drawable and the gauge bitmap.
        val resolvedVisual =
            resolveMetabolicCooldownVisual(
                level = level,
                levelText = levelText,
                lastResult = lastResult,
            )
        // 顶部背景图层：隐藏背景图，改用当前状态的渐变
        mBinding.ivTopBg.visibility = View.GONE
        mBinding.viewTopBgFade.visibility = View.GONE
        // The wash replaces the top background for this card only; resetSections hides it again on
        // the next bind.
        mBinding.viewCooldownWash.setBackgroundResource(resolvedVisual.washRes)
        mBinding.viewCooldownWash.visibility = View.VISIBLE
        // 用位图呈现真实仪表盘（不绘制进度条，进度由背景图本身表达）
        mBinding.ivCooldownMetabolic.setImageResource(resolvedVisual.gaugeRes)
        mBinding.layoutCooldownMetabolic.visibility = View.VISIBLE
        // 悬浮点：按图片尺寸比例放置
        mBinding.ivCooldownMetabolic.post { layoutMetabolicInfoHotspot() }
    }

    /**
     * Places the square info hotspot at a fixed fraction of the gauge image's size. It retries
     * after layout when the image has no size yet, and stops once the activity is finishing or
     * destroyed.
     */
    private fun layoutMetabolicInfoHotspot() {
        val iv = mBinding.ivCooldownMetabolic
        // The callback can run after the user has left; touching views of a finishing activity
        // would be wasted work.
        if (isFinishing || isDestroyed) return
        // A zero size means the image has not been measured yet, or was measured empty.
        if (iv.width <= 0 || iv.height <= 0) {
            // If layout has finished with no pending request and the size is still zero, the
            // hotspot is hidden so it cannot sit in a wrong place.
            if (iv.isLaidOut && !iv.isLayoutRequested) {
                mBinding.viewCooldownMetabolicInfoHotspot.visibility = View.GONE
            }
            // A one-shot listener calls this method again after the next layout pass.
            iv.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int,
                    ) {
                        // The listener removes itself before retrying, so each layout change
                        // triggers at most one retry from this registration.
                        view.removeOnLayoutChangeListener(this)
                        layoutMetabolicInfoHotspot()
                    }
                },
            )
            return
        }

        val hotspot = mBinding.viewCooldownMetabolicInfoHotspot
        // The hotspot is 36dp square, for example 108 px at density 3.
        val sizePx = (resources.displayMetrics.density * 36f).roundToInt()
        // The centre is the fixed point scaled to the real image size. With an image 1029 px wide,
        // centerX = 1029 × 242.635 / 343 ≈ 727.9 px, so the left edge is 727.9 − 54 ≈ 674.
        val centerX = iv.width * 242.635f / GAUGE_FIGMA_WIDTH
        val centerY = iv.height * 114.704994f / GAUGE_FIGMA_HEIGHT

        // Existing FrameLayout params are reused. Otherwise new params of the hotspot size are
        // built.
        val lp = (hotspot.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(sizePx, sizePx)
        lp.width = sizePx
        lp.height = sizePx
        lp.gravity = Gravity.START or Gravity.TOP
        // Margins are clamped so the hotspot stays inside the image. With an image 384 px high,
        // centerY ≈ 344.3 and the top would be 290, but it is clamped to 384 − 108 = 276.
        lp.leftMargin = (centerX - sizePx / 2f).roundToInt().coerceIn(0, (iv.width - sizePx).coerceAtLeast(0))
        lp.topMargin = (centerY - sizePx / 2f).roundToInt().coerceIn(0, (iv.height - sizePx).coerceAtLeast(0))
        hotspot.layoutParams = lp
        // bringToFront draws the hotspot above the gauge image inside their shared parent, so it
        // receives the touches.
        hotspot.bringToFront()
        hotspot.visibility = View.VISIBLE

    }

    /**
     * Picks the first non-blank of level, levelText and lastResult, lowercased. It maps that value
     * to the high, elevated or normal wash and gauge images.
     */
    private fun resolveMetabolicCooldownVisual(
        level: String?,
        levelText: String?,
        lastResult: String?,
    ): MetabolicCooldownVisual {
        // Only the first non-blank value is used; later values are ignored even when they hold a
        // stronger level.
        val joined = listOf(level, levelText, lastResult).firstOrNull { !it.isNullOrBlank() }.orEmpty().trim().lowercase()
        return when {
            // High is checked first, so a value containing both 高 and 中 gets the high visuals.
            joined.contains("高") || joined == "high" || joined == "severe" ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_high,
                    gaugeRes = R.mipmap.icon_risk_33,
                )
            // Example: a level of "Moderate" becomes "moderate" and matches here. Any unmatched,
            // blank or null value falls through to the normal visuals.
            joined.contains("中") || joined == "mid" || joined == "medium" || joined == "moderate" || joined == "elevated" ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_elevated,
                    gaugeRes = R.mipmap.icon_risk_22,
                )
            else ->
                MetabolicCooldownVisual(
                    washRes = R.drawable.bg_metabolism_result_top_wash_normal,
                    gaugeRes = R.mipmap.icon_risk_11,
                )
        }
    }

    /**
     * Shows the constitution card with a tinted page background, the last-assessment caption,
     * score, risk label, score bar, constitution name and tag. It falls back to the simple card
     * when both the name and the score are missing.
     */
    private fun bindCooldownConstitutionCard(detail: UserMessageDetailPayload?) {
        mBinding.root.setBackgroundColor(0xFFEEF4F1.toInt())
        mBinding.ivTopBg.setImageResource(R.mipmap.bg_xxoo)
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.viewCooldownWash.visibility = View.GONE
        // The name falls back from constitutionName to lastResult, and stays null if both are
        // blank.
        val safeConstitutionName =
            detail?.constitutionName?.takeIf { !it.isNullOrBlank() }
                ?: detail?.lastResult?.takeIf { !it.isNullOrBlank() }
        val safeScore = detail?.score

        // 无有效体质结果时回退通用卡片
        if (safeConstitutionName.isNullOrBlank() && safeScore == null) {
            // The simple card itself shows nothing when lastResult is blank, so a constitution
            // message with no data shows no card.
            bindCooldownSimpleCard("constitution", detail)
            return
        }

        mBinding.layoutCooldownConstitution.root.visibility = View.VISIBLE
        // The same three-step fallback as the shared last-assessment row, but with a fixed prefix
        // instead of the formatted resource.
        val lastCaptionText =
            detail?.lastCaption?.takeIf { !it.isNullOrBlank() }
                ?: detail?.lastDateText?.takeIf { !it.isNullOrBlank() }?.let { "上次 $it" }
                ?: formatMonthDay(detail?.lastAt)?.let { "上次 $it" }
        mBinding.layoutCooldownConstitution.tvLastCaption.visibility =
            if (lastCaptionText.isNullOrBlank()) View.GONE else View.VISIBLE
        mBinding.layoutCooldownConstitution.tvLastCaption.text = lastCaptionText.orEmpty()
        // A null score leaves the score text empty; the bar then sits at the start because its
        // progress maps to 0.
        mBinding.layoutCooldownConstitution.tvScoreValue.text =
            safeScore?.toString().orEmpty()
        mBinding.layoutCooldownConstitution.tvRiskLabel.text =
            detail?.riskLabel.orEmpty()
        mBinding.layoutCooldownConstitution.tvRiskLabel.visibility =
            if (detail?.riskLabel.isNullOrBlank()) View.GONE else View.VISIBLE
        // The bar is set up on every bind so the thumb position follows the current score.
        setupConstitutionScoreBar(
            barRoot = mBinding.layoutCooldownConstitution.layoutScoreBar.root,
            progress = mapConstitutionScoreProgress(safeScore),
        )
        mBinding.layoutCooldownConstitution.tvConstitutionName.text = safeConstitutionName.orEmpty()
        mBinding.layoutCooldownConstitution.tvConstitutionName.visibility =
            if (safeConstitutionName.isNullOrBlank()) View.GONE else View.VISIBLE
        // Blank tags hide the tag view instead of showing an empty chip.
        val tagText =
            detail?.tag?.takeIf { !it.isNullOrBlank() }
        mBinding.layoutCooldownConstitution.tvConstitutionTag.visibility =
            if (tagText.isNullOrBlank()) View.GONE else View.VISIBLE
        mBinding.layoutCooldownConstitution.tvConstitutionTag.text = tagText.orEmpty()
    }

    /**
     * 分值条：view_bar 设置渐变背景，view_thumb 按进度设置水平偏移
     */
    private fun setupConstitutionScoreBar(
        barRoot: ConstraintLayout,
        progress: Float,
    ) {
        // The bar and thumb are found by id inside the included layout.
        val barView = barRoot.findViewById<View>(R.id.view_bar)
        val thumbView = barRoot.findViewById<View>(R.id.view_thumb)

        // The gradient runs left to right through the four score colours from resources.
        val gradient =
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    ContextCompat.getColor(this, R.color.constitution_score_red),
                    ContextCompat.getColor(this, R.color.constitution_score_yellow),
                    ContextCompat.getColor(this, R.color.constitution_score_lime),
                    ContextCompat.getColor(this, R.color.constitution_score_green),
                ),
            )
        // Corner radius of 40dp, converted with density.
        gradient.cornerRadius = resources.displayMetrics.density * 40f
        barView.background = gradient

        // Cloning the current constraints and applying them back changes only the thumb's
        // horizontal bias. The bias places the thumb along its horizontal constraints, from 0 at
        // the start to 1 at the end.
        ConstraintSet().apply {
            clone(barRoot)
            setHorizontalBias(R.id.view_thumb, progress.coerceIn(0f, 1f))
            applyTo(barRoot)
        }

        // Requests a new layout of the thumb so the changed bias is used.
        thumbView.requestLayout()
    }

    /**
     * Maps scores 40 to 100 linearly onto 0 to 1, and clamps values outside that range.
     */
    private fun mapConstitutionScoreProgress(score: Int?): Float {
        if (score == null) return 0f
        // Example: 70 gives (70 − 40) / 60 = 0.5; 30 gives −0.17, clamped to 0; 110 gives 1.17,
        // clamped to 1.
        return ((score - 40).toFloat() / 60f).coerceIn(0f, 1f)
    }

    /**
     * Shows current and predicted weights with the stage label and a horizon in days. It falls
     * back to the simple card only when there are no weights but there is a lastResult.
     */
    private fun bindCooldownWeightCard(detail: UserMessageDetailPayload?) {
        val current = formatWeightLabel(detail?.currentWeightText, detail?.currentWeightKg)
        val predicted = formatWeightLabel(detail?.predictedWeightText, detail?.predictedWeightKg)
        // With no weights and no lastResult, nothing is shown for the card, and the title keeps
        // its 140dp margin from bindCooldown.
        if (current.isBlank() && predicted.isBlank()) {
            if (detail?.lastResult.isNullOrBlank().not()) {
                bindCooldownSimpleCard("weight", detail)
            }
            return
        }
        mBinding.layoutCooldownWeight.root.visibility = View.VISIBLE
        weightStageLabel = "\u4e00"
        mBinding.layoutCooldownWeight.tvStage.text = getString(R.string.record_weight_prediction_stage, weightStageLabel)
        mBinding.layoutCooldownWeight.tvCurrentWeight.text = current
        mBinding.layoutCooldownWeight.tvPredictedWeight.text = predicted
        // cooldownDays is used when positive. Otherwise the first run of digits in horizonText is
        // used, so "in 14 days" gives 14.
        val days =
            detail?.cooldownDays?.takeIf { it > 0 }
                ?: detail?.horizonText
                    ?.let { Regex("(\\d+)").find(it)?.groupValues?.getOrNull(1)?.toIntOrNull() }
        // If no positive day count is found, tvHorizonDays keeps the text it already had.
        if (days != null && days > 0) {
            mBinding.layoutCooldownWeight.tvHorizonDays.text = days.toString()
        }
    }

    /**
     * Shared by the joined and removed kinds: header, optional headline as title, the info rows,
     * the meta rows and the tip.
     */
    private fun bindFamilyJoined(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        detail?.headline?.trim()?.takeIf { it.isNotBlank() }?.let { mBinding.tvTitle.text = it }
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        // Rows come from the first plain info section in the payload. Without one, they are built
        // from the relationship, nickname and join method fields.
        val summaryRows = resolveFamilyInfoSectionRows(detail)
            .let { rows ->
                if (rows.isEmpty()) {
                    // addInfoRow skips blank values, so this list may end up empty and the card
                    // then shows only meta rows and the tip.
                    mutableListOf<Pair<String, String>>().also { items ->
                        addInfoRow(items, R.string.message_detail_family_label_role, detail?.relationship?.takeIf { it.isNotBlank() })
                        addInfoRow(items, R.string.message_detail_family_label_nickname, detail?.memberName?.takeIf { it.isNotBlank() })
                        // The join method row is added only for the joined kind.
                        if (data.kind.trim() == "familyJoined") {
                            addInfoRow(items, R.string.message_detail_family_label_join_method, resolveFamilyJoinMethod(detail))
                        }
                    }
                } else if (data.kind.trim() == "familyJoined") {
                    // For the joined kind the section rows are used as sent.
                    rows
                } else {
                    // For the removed kind, rows whose label equals the join method label or
                    // contains the join-method word are dropped.
                    val joinMethodLabel = getString(R.string.message_detail_family_label_join_method)
                    rows.filterNot { it.first == joinMethodLabel || it.first.contains("加入方式") }
                }
            }
        // The info rows go into the upper container; an empty list clears it.
        bindFamilyInfoRows(mBinding.layoutFamilyRows, summaryRows)
        // The divider between info and meta rows shows only when there are info rows.
        bindFamilyMetaSection(data, detail, summaryRows.isNotEmpty())
        // A payload tip wins over the default maintenance tip.
        bindFamilyTip(detail?.tip?.takeIf { it.isNotBlank() } ?: getString(R.string.message_detail_family_tip_maintain))
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    /**
     * Returns the top-level joinMethod if it is not blank. Otherwise it returns the first row,
     * across all sections, whose label names the join method, or null.
     */
    private fun resolveFamilyJoinMethod(detail: UserMessageDetailPayload?): String? {
        // The early return trims the value, so surrounding spaces never reach the row.
        detail?.joinMethod?.takeIf { it.isNotBlank() }?.let { return it.trim() }
        val joinMethodLabel = getString(R.string.message_detail_family_label_join_method)
        // Sections and rows are scanned lazily, so the search stops at the first match.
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

    /**
     * Table joined and left messages show no info rows, only the meta rows without a divider and
     * the tip.
     */
    private fun bindTableJoined(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        detail?.headline?.trim()?.takeIf { it.isNotBlank() }?.let { mBinding.tvTitle.text = it }
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        // Passing an empty list clears rows left from any earlier content in this container.
        bindFamilyInfoRows(mBinding.layoutFamilyRows, emptyList())
        bindFamilyMetaSection(data, detail, showDivider = false)
        bindFamilyTip(detail?.tip?.takeIf { it.isNotBlank() } ?: getString(R.string.message_detail_family_tip_maintain))
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    /**
     * Builds the profile-change card: a title, a green subtitle, the strike-through change rows,
     * meta rows with an optional divider, and a tip.
     */
    private fun bindFamilyProfileUpdated(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        // A headline always overrides the title. The title is only generated when there is no
        // headline and the message title is blank.
        val headline = detail?.headline?.trim().orEmpty()
        if (headline.isNotEmpty()) {
            mBinding.tvTitle.text = headline
        } else if (data.title.isBlank()) {
            // The first non-blank value from subject relationship, relationship, subject name and
            // member name fills the generated title. If all are blank the title stays as set by
            // the header.
            val relationLabel = detail?.subjectRelationship?.takeIf { it.isNotBlank() }
                ?: detail?.relationship?.takeIf { it.isNotBlank() }
                ?: detail?.subjectName?.takeIf { it.isNotBlank() }
                ?: detail?.memberName?.takeIf { it.isNotBlank() }
            if (!relationLabel.isNullOrBlank()) {
                mBinding.tvTitle.text = getString(R.string.message_detail_family_profile_title, relationLabel)
            }
        }
        // The subtitle is always shown here, with the synced tip as default text.
        mBinding.tvSubtitle.visibility = View.VISIBLE
        // The appearance is applied first because it resets the text colour; the explicit colour
        // after it takes effect.
        mBinding.tvSubtitle.setTextAppearance(R.style.b_12_801E7A57)
        mBinding.tvSubtitle.setTextColor(0xB21E7A57.toInt())
        mBinding.tvSubtitle.text = detail?.subheadline?.takeIf { it.isNotBlank() }
            ?: getString(R.string.message_detail_family_tip_profile_synced)
        (mBinding.tvSubtitle.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // The margin is changed on the existing params object and then assigned back so the
            // view lays out again.
            topMargin = (10f * resources.displayMetrics.density).toInt()
        }.also {
            mBinding.tvSubtitle.layoutParams = it
        }
        // The 40dp card margin repeats the one set by bindFamilyHeader.
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        (mBinding.layoutFamilyCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = (40f * resources.displayMetrics.density).toInt()
        }.also {
            mBinding.layoutFamilyCard.layoutParams = it
        }
        // Change rows go into the upper container and replace any info rows there.
        val changeItems = resolveProfileChangeItems(detail)
        bindFamilyChangeRows(changeItems)

        // Meta rows come from the sections, or from the operator and time fields.
        val metaRows = resolveProfileMetaRows(data, detail)
        // The divider separates the two lists only when both have content.
        mBinding.viewFamilyDivider.visibility = if (changeItems.isNotEmpty() && metaRows.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // If even the fallback gives no meta rows, bindFamilyMetaSection tries again with the
        // operator override and may still show nothing.
        if (metaRows.isNotEmpty()) {
            bindFamilyInfoRows(mBinding.layoutFamilyMetaRows, metaRows)
        } else {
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

    /**
     * Shows the generic result card styled for the metric. It returns without showing anything
     * when lastResult is null or blank.
     */
    private fun bindCooldownSimpleCard(metric: String?, detail: UserMessageDetailPayload?) {
        val result = detail?.lastResult?.takeIf { it.isNotBlank() } ?: return
        mBinding.layoutCooldownCard.visibility = View.VISIBLE
        mBinding.tvCooldownResult.text = result
        // The weight style uses white text on its own background. Constitution uses primary text,
        // and every other metric uses the medium-risk colour.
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

    /**
     * Prefers the server's text. Otherwise it formats kg without trailing zeros and adds the unit,
     * and returns an empty string when both are missing.
     */
    private fun formatWeightLabel(text: String?, kg: Double?): String {
        // A non-blank text is returned as is, trimmed, without adding the unit.
        text?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        return kg?.let {
            val whole = it.toLong()
            // Values within 1e-6 of a whole number print as integers: 70.0 becomes "70 KG".
            val display = if (kotlin.math.abs(it - whole) < 1e-6) {
                whole.toString()
            } else {
                // Other values use two decimals with trailing zeros and a bare dot removed: 65.5
                // gives "65.50" then "65.5"; 65.0001 gives "65.00", then "65.", then "65".
                String.format(Locale.CHINA, "%.2f", it).trimEnd('0').trimEnd('.')
            }
            "$display KG"
        }.orEmpty()
    }

    /**
     * Returns the payload items that have a field name. If there are none, it turns section rows
     * that have both a label and an old value into change items.
     */
    private fun resolveProfileChangeItems(detail: UserMessageDetailPayload?): List<UserMessageProfileChangeItem> {
        // Items with a null or blank field are dropped here. bindFamilyChangeRows also skips them.
        val fromItems = (detail?.items ?: emptyList()).filter { !it.field.isNullOrBlank() }
        if (fromItems.isNotEmpty()) return fromItems
        // A section row counts as a change only when it carries an oldValue; its value becomes the
        // new value.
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
        // Section rows win, so operator and time fields in the payload are ignored when a meta
        // section exists.
        val fromSections = resolveFamilyMetaSectionRows(detail)
        if (fromSections.isNotEmpty()) return fromSections
        // Operator and time rows are added only when their values are not blank, so the result may
        // be empty.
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
        // Takes the first section that is non-empty, has no old values and has no operator or time
        // label. If none matches the result is empty.
        val rows = (detail?.sections ?: emptyList())
            .asSequence()
            .map { it.rows ?: emptyList() }
            .filter { sectionRows ->
                sectionRows.isNotEmpty() &&
                    sectionRows.all { it.oldValue.isNullOrBlank() } &&
                    sectionRows.none { isFamilyMetaLabel(it.label) }
            }
            .firstOrNull()
        // Rows with a blank label or value are dropped from the chosen section.
        return rows.orEmpty().mapNotNull { rowToLabelValue(it) }
    }

    /**
     * 顶部小字：优先 label 含「操作人/修改时间」；否则单节时取最后一节。
     */
    private fun resolveFamilyMetaSectionRows(detail: UserMessageDetailPayload?): List<Pair<String, String>> {
        // Only sections without any old value can be candidates, so change sections never appear
        // as meta rows.
        val candidates = (detail?.sections ?: emptyList())
            .map { it.rows ?: emptyList() }
            .filter { sectionRows ->
                sectionRows.isNotEmpty() && sectionRows.all { it.oldValue.isNullOrBlank() }
            }
        // With no candidates the caller falls back to the top-level operator and time fields.
        if (candidates.isEmpty()) return emptyList()

        // A candidate with an operator or time label wins. Otherwise the last candidate is used
        // only when it is the only one; two or more unlabelled candidates give no rows.
        val picked = candidates.firstOrNull { sectionRows ->
            sectionRows.isNotEmpty() && sectionRows.any { isFamilyMetaLabel(it.label) }
        } ?: candidates.lastOrNull()?.takeIf { candidates.size == 1 }

        // picked may be null, and orEmpty turns that into an empty result.
        return picked.orEmpty().mapNotNull { rowToLabelValue(it) }
    }

    /**
     * True when the trimmed label contains either the operator word or the modified-time word.
     * Null and blank labels are false.
     */
    private fun isFamilyMetaLabel(label: String?): Boolean {
        val text = label?.trim().orEmpty()
        if (text.isEmpty()) return false
        return text == "操作人" || text.contains("操作人") ||
            text == "修改时间" || text.contains("修改时间")
    }

    /**
     * Trims both sides and returns null when either is empty, so callers can use mapNotNull.
     */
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
        // Without a cached user id the current user cannot be matched, so the operator name is
        // used directly.
        val self = AppSessionManager.getCachedUserId()?.takeIf { it.isNotBlank() }
            ?: run {
            // The return leaves the whole function with the payload operator name, or the last
            // non-blank operator name among the items.
            return detail?.operatorName?.takeIf { it.isNotBlank() }
                ?: detail?.items?.mapNotNull { it.operatorName?.takeIf { n -> n.isNotBlank() } }?.lastOrNull()
        }
        // Ids are compared after trimming; a blank operator id never counts as the current user.
        val operatorId = detail?.operatorUserId?.trim()?.takeIf { it.isNotBlank() }
        if (operatorId != null && self == operatorId) {
            // Either audience or role equal to member, ignoring case, selects the member wording.
            // Anything else, including null, selects the admin wording.
            val isMember = detail?.audience.equals("member", ignoreCase = true) ||
                detail?.role.equals("member", ignoreCase = true)
            return if (isMember) {
                getString(R.string.message_detail_family_operator_self)
            } else {
                getString(R.string.message_detail_family_operator_self_admin)
            }
        }
        // Another user's change shows that user's name, with the same fallback to the items as
        // above.
        return detail?.operatorName?.takeIf { it.isNotBlank() }
            ?: detail?.items?.mapNotNull { it.operatorName?.takeIf { n -> n.isNotBlank() } }?.lastOrNull()
    }

    /**
     * Shows every labelled section row. If there are none, it builds operator, table, members,
     * gift time, expiry and permission rows. The tip and meta rows are cleared for this kind.
     */
    private fun bindKinshipGifted(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        mBinding.viewFamilyDivider.visibility = View.GONE

        // Unlike the info-section lookup, rows from all sections are merged; only rows with a
        // blank label or value are dropped.
        val sectionRows = (detail?.sections ?: emptyList())
            .flatMap { it.rows ?: emptyList() }
            .mapNotNull { row ->
                val label = row.label?.trim()?.takeIf { it.isNotBlank() }
                val value = row.value?.trim()?.takeIf { it.isNotBlank() }
                if (label == null || value == null) null else label to value
            }

        // The built list is used only when the sections give no row.
        val rows = sectionRows.ifEmpty {
            buildList {
                addInfoRow(this, R.string.message_detail_family_label_operator, detail?.operatorName?.takeIf { it.isNotBlank() })
                addInfoRow(this, R.string.message_detail_family_label_table_name, detail?.groupName?.takeIf { it.isNotBlank() })
                // Member names are trimmed, blanks are removed and the rest joined with an
                // enumeration comma. An empty list makes the row skip.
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

        // All gift rows go into the upper container, and the lower meta container is emptied next.
        bindFamilyInfoRows(mBinding.layoutFamilyRows, rows)
        mBinding.layoutFamilyMetaRows.removeAllViews()
        mBinding.tvFamilyTip.visibility = View.GONE
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    /**
     * Header, an empty info area, the meta rows and a tip taken from the payload note, with the
     * maintenance tip as default.
     */
    private fun bindFamilySimpleNotice(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        bindFamilyHeader(data, detail)
        mBinding.layoutFamilyCard.visibility = View.VISIBLE
        bindFamilyInfoRows(mBinding.layoutFamilyRows, emptyList())
        bindFamilyMetaSection(data, detail)
        val tip = detail?.note?.takeIf { it.isNotBlank() }
            ?: getString(R.string.message_detail_family_tip_maintain)
        bindFamilyTip(tip)
        mBinding.spaceMemberNote.visibility = View.VISIBLE
    }

    /**
     * Shared header for every family kind: 12dp top padding, avatar, bold title with a 10dp
     * margin, hidden time and a 40dp card margin.
     */
    private fun bindFamilyHeader(data: UserMessageDetailData, detail: UserMessageDetailPayload?) {
        mBinding.layoutContent.setPadding(
            mBinding.layoutContent.paddingLeft,
            (12 * resources.displayMetrics.density).toInt(),
            mBinding.layoutContent.paddingRight,
            mBinding.layoutContent.paddingBottom,
        )
        mBinding.ivIcon.visibility = View.VISIBLE
        // The avatar goes into the same icon view that system and ticket messages use.
        bindFamilyAvatar(detail)
        mBinding.tvTitle.text = data.title
        // The style sets the title colour too, which replaces the default colour restored by
        // resetSections.
        mBinding.tvTitle.setTextAppearance(R.style.b_24_2D3130)
        val lp = mBinding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = (10 * resources.displayMetrics.density).toInt()
        mBinding.tvTitle.layoutParams = lp
        mBinding.tvTime.visibility = View.GONE
        (mBinding.layoutFamilyCard.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Assigning the params back inside apply makes the new margin take effect.
            topMargin = (40 * resources.displayMetrics.density).toInt()
            mBinding.layoutFamilyCard.layoutParams = this
        }
    }

    /**
     * Loads the remote avatar with a circle crop. A role-based drawable serves as placeholder and
     * error image, and is used alone when there is no URL.
     */
    private fun bindFamilyAvatar(detail: UserMessageDetailPayload?) {
        // The role label falls back from avatarRole to subject relationship to relationship; the
        // name hint uses its own chain. Both go to FamilyMemberRole.avatarRes.
        val roleLabel = detail?.avatarRole ?: detail?.subjectRelationship ?: detail?.relationship
        val nameHint = detail?.avatarRole ?: detail?.subjectRelationship ?: detail?.memberName ?: detail?.subjectName
        val fallbackRes = FamilyMemberRole.avatarRes(roleLabel, nameHint)
        val avatarUrl = detail?.avatarUrl?.trim().orEmpty()
        // A blank URL after trimming skips the network load entirely.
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

    /**
     * Blank text hides the tip, but the text is assigned in either case.
     */
    private fun bindFamilyTip(text: String) {
        mBinding.tvFamilyTip.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
        mBinding.tvFamilyTip.text = text
    }

    /**
     * Adds a label/value pair only when the trimmed value is not empty; the label comes from the
     * resource id.
     */
    private fun addInfoRow(rows: MutableList<Pair<String, String>>, labelRes: Int, value: String?) {
        val text = value?.trim().orEmpty()
        if (text.isNotEmpty()) {
            rows.add(getString(labelRes) to text)
        }
    }

    /**
     * Replaces the container's rows with one inflated row per pair, in list order.
     */
    private fun bindFamilyInfoRows(container: LinearLayout, rows: List<Pair<String, String>>) {
        // Clearing first keeps a rebind from appending to old rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(this)
        rows.forEach { (label, value) ->
            val rowBinding = ItemMessageFamilyInfoRowBinding.inflate(inflater, container, false)
            // The row is inflated with the container as parent but not attached, so layout params
            // resolve correctly before addView.
            rowBinding.tvLabel.text = label
            rowBinding.tvValue.text = value
            container.addView(rowBinding.root)
        }
    }

    /**
     * Fills the upper container with one row per change item: label, struck-through old value when
     * present, and new value.
     */
    private fun bindFamilyChangeRows(items: List<UserMessageProfileChangeItem>) {
        mBinding.layoutFamilyRows.removeAllViews()
        val inflater = LayoutInflater.from(this)
        items.forEach { item ->
            val label = item.field?.trim().orEmpty()
            // Items without a label are skipped even if they have values.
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
            rowBinding.tvOldValue.visibility = if (oldValue.isNotEmpty()) View.VISIBLE else View.GONE
            if (oldValue.isNotEmpty()) {
                rowBinding.tvOldValue.text = oldValue
                // Each row is freshly inflated, so adding the strike-through flag to its paint
                // flags never carries over to another row.
                rowBinding.tvOldValue.paintFlags =
                    rowBinding.tvOldValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            rowBinding.tvNewValue.text = item.newValue?.trim().orEmpty()
            mBinding.layoutFamilyRows.addView(rowBinding.root)
        }
    }

    /**
     * Shows meta rows from the sections, or operator and time rows built from top-level fields.
     * The divider shows only when requested and there is at least one row.
     */
    private fun bindFamilyMetaSection(
        data: UserMessageDetailData,
        detail: UserMessageDetailPayload?,
        showDivider: Boolean = false,
        operatorOverride: String? = null,
    ) {
        var metaRows = resolveFamilyMetaSectionRows(detail)
        if (metaRows.isEmpty()) {
            val fallback = mutableListOf<Pair<String, String>>()
            // operatorOverride replaces the payload operator name, for example the "you" wording
            // from formatProfileUpdateOperator.
            addInfoRow(fallback, R.string.message_detail_family_label_operator, operatorOverride ?: detail?.operatorName)
            addInfoRow(
                fallback,
                R.string.message_detail_family_label_time,
                formatFamilyDateTime(detail?.at ?: detail?.operatedAt ?: data.createdAt),
            )
            metaRows = fallback.toList()
        }
        // No divider is drawn above an empty meta list.
        mBinding.viewFamilyDivider.visibility = if (showDivider && metaRows.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bindFamilyInfoRows(mBinding.layoutFamilyMetaRows, metaRows)
    }

    /**
     * Formats an offset timestamp as year, month and day in Chinese units with a zero-padded
     * 24-hour time. Input that does not parse is returned trimmed, and blank input gives null.
     */
    private fun formatFamilyDateTime(raw: String?): String? {
        // Values that do not parse are shown as the server sent them rather than dropped.
        val offset = parseOffset(raw) ?: return raw?.trim()?.takeIf { it.isNotEmpty() }
        val hour = offset.hour.toString().padStart(2, '0')
        val minute = offset.minute.toString().padStart(2, '0')
        // Month and day are not padded, while hour and minute are; the time stays in the string's
        // own offset with no zone conversion.
        return "${offset.year}年${offset.monthValue}月${offset.dayOfMonth}日 $hour:$minute"
    }

    /**
     * Default labels by kind, used only when the payload action is blank. An unknown kind returns
     * the payload action, which may also be null and then hides the button.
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

    /**
     * Routes a tap by kind; some kinds, and every unknown kind, also look at the visible label to
     * pick the target.
     */
    private fun onActionClick() {
        // Protects against a tap on a greyed button, whose state is set in bindActionButton.
        if (!mBinding.btnAction.isEnabled) {
            return
        }
        // Before the detail has loaded there is no kind to route on.
        val data = detailData ?: return
        // The label read here is the text bindDetail set, so label-based routing follows the same
        // server action text.
        val action = mBinding.btnAction.text?.toString().orEmpty()
        when (data.kind.trim()) {
            "systemUpdate" -> {
                // Rechecks the version: an older install opens the app store page, and a current
                // one only closes the screen.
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
                // Family and table notices open family management only when the label contains
                // either of the two place words; any other label simply closes the screen.
                if (action.contains("餐桌") || action.contains("家庭")) {
                    openFamilySpace(data.detail)
                } else {
                    finish()
                }
            }
            "kinshipGifted" -> {
                // A gift label with the revoke word opens the confirmation; any other label opens
                // family management.
                when {
                    action.contains("收回") -> showKinshipRevokeConfirm()
                    else -> openFamilySpace(data.detail)
                }
            }
            "memberAutoRenewDue", "memberExpiring" -> openSubscribe()
            "systemNotice", "systemContent" -> finish()
            // Unknown kinds: decide by the button label
            else -> when {
                // Keywords are checked in this order and the first match wins. A label containing
                // both a membership word and the archive word opens the subscription page.
                action.contains("续费") || action.contains("会员") || action.contains("权益") ->
                    openSubscribe()
                action.contains("档案") -> openFamilyArchive(data.detail)
                action.contains("收回") -> showKinshipRevokeConfirm()
                action.contains("更新") && !action.contains("最新") ->
                    AppMarketLauncher.openAppDetail(this)
                // This branch and the final else both finish the screen.
                action == getString(R.string.message_detail_action_ok) ||
                    action.contains("知道了") -> finish()
                else -> finish()
            }
        }
    }

    /**
     * Opens the record home in MainActivity for the first non-blank of subject, member and avatar
     * user ids, or with null when all are blank.
     */
    private fun openFamilyArchive(detail: UserMessageDetailPayload?) {
        // Falls back from the subject to the member and then the avatar user id.
        val targetSubjectUserId = detail?.subjectUserId?.trim().orEmpty()
            .ifBlank { detail?.memberUserId?.trim().orEmpty() }
            .ifBlank { detail?.avatarUserId?.trim().orEmpty() }
        startActivity(
            MainActivity.createRecordHomeIntent(this, targetSubjectUserId.takeIf { it.isNotBlank() })
        )
    }

    /**
     * Opens the family table management screen; both paths start the same activity.
     */
    private fun openFamilySpace(detail: UserMessageDetailPayload?) {
        if (detail?.target?.trim() == "kinshipTable") {
            startActivity(
                Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java)
            )
            return
        }
        startActivity(Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java))
    }

    /**
     * Shows the revoke confirmation; touching outside does not dismiss it, and confirming calls
     * revokeKinshipCard.
     */
    private fun showKinshipRevokeConfirm() {
        // No dialog opens while a revoke is still running.
        if (kinshipRevokeInFlight) return
        val dialog = FamilyAffiliateRevokeDialog(this).apply {
            onConfirm = {
                revokeKinshipCard()
            }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * Sends the revoke request once at a time. On success it returns to table management and
     * closes; on failure it shows the server message or a fallback.
     */
    private fun revokeKinshipCard() {
        if (kinshipRevokeInFlight) return
        // The offline check comes before setting the flag, so an offline tap leaves later attempts
        // possible.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // The flag is set before the request so a second confirm is ignored until the response
        // arrives.
        kinshipRevokeInFlight = true
        showLoading()
        familyViewModel.revokeFamilyKinshipCard().observe(this) { response ->
            hideLoading()
            // Cleared on every response, successful or not, so the user can try again after a
            // failure.
            kinshipRevokeInFlight = false
            // A null response is treated as a failure.
            if (response?.isSuccess == true) {
                Toaster.showShort(R.string.family_affiliate_revoke_success)
                // CLEAR_TOP returns to an existing management screen in the task if there is one,
                // finishing the activities above it.
                startActivity(
                    Intent(this, com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            } else {
                val fallback = getString(R.string.family_affiliate_revoke_failed)
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: fallback)
            }
        }
    }

    /**
     * Opens the subscription page and marks the entry source in an extra.
     */
    private fun openSubscribe() {
        val intent = Intent(this, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "我的")
        startActivity(intent)
    }

    /**
     * Returns to MainActivity and closes this screen.
     */
    private fun goHomeFromMemberSuccess() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and
                // delivers the intent to it instead of creating a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        )
        finish()
    }

    /**
     * Opens the assessment that matches the cooldown metric; the metric is lowercased with the
     * root locale as in bindCooldown.
     */
    private fun openCooldownTarget(metric: String?) {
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
                startActivity(InspectionActivity.createIntent(this))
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
     * Returns null when the value does not parse, letting the countdown layout fall back to the
     * subtitle.
     */
    private fun formatExpireLabel(raw: String?): String? {
        val parsed = parseOffset(raw) ?: return null
        val datePart = parsed.toLocalDate()
        // The date is zero-padded year-month-day followed by the hour, which is not padded, with
        // Chinese unit marks after day and hour.
        return getString(
            R.string.message_detail_expire_at,
            "${datePart.year}-${datePart.monthValue.toString().padStart(2, '0')}-${datePart.dayOfMonth.toString().padStart(2, '0')}日${parsed.hour}点"
        )
    }

    /**
     * Gives month and day only, without padding, or null when the value does not parse.
     */
    private fun formatMonthDay(raw: String?): String? {
        val parsed = parseOffset(raw) ?: return null
        return "${parsed.monthValue}月${parsed.dayOfMonth}日"
    }

    /**
     * Parses an ISO date-time that includes an offset. A missing offset, a blank value or bad text
     * gives null instead of throwing.
     */
    private fun parseOffset(raw: String?): OffsetDateTime? {
        if (raw.isNullOrBlank()) return null
        // Trimming lets values with surrounding spaces parse; the second attempt passes the ISO
        // offset formatter explicitly.
        return raw.trim().takeIf { it.isNotEmpty() }?.let { sanitized ->
            runCatching { OffsetDateTime.parse(sanitized) }.getOrNull()
                ?: runCatching { OffsetDateTime.parse(sanitized, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }.getOrNull()
        }
    }

    /**
     * Pairs the gauge bitmap and wash drawable chosen for a metabolic level, so both always come
     * from the same level branch.
     */
    private data class MetabolicCooldownVisual(val gaugeRes: Int, val washRes: Int)

}
