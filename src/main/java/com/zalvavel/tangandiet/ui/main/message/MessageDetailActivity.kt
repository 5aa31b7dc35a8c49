package com.zalvavel.tangandiet.ui.main.message

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlin.math.roundToInt

class MessageDetailActivity : BaseActivity<ActivityMessageDetailBinding>(ActivityMessageDetailBinding::inflate) {

    companion object {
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

        const val EXTRA_MESSAGE_ID = "extra_message_id"
        fun createIntent(context: Context, messageId: String) =
            Intent(context, MessageDetailActivity::class.java).putExtra(EXTRA_MESSAGE_ID, messageId)
    }

    private val mViewModel: MessageViewModel by viewModels()
    private var detailData: UserMessageDetailData? = null
    private var kinshipRevokeInFlight = false
    private var tipPopup: PopupWindow? = null
    private val familyViewModel: FamilyViewModel by viewModels()
    /**
     * Inserted into the weight stage tip text when the stage label is tapped.
     */
    private var weightStageLabel: String = "一"

    override fun initData() {
        mBinding.clTitle.tvBarTitle.visibility = View.GONE
        mBinding.clTitle.tvRight.visibility = View.GONE
        mBinding.viewLastAssessDashLeft.applyMessageLastAssessDash()
        mBinding.viewLastAssessDashRight.applyMessageLastAssessDash()

        val messageId = intent.getStringExtra(EXTRA_MESSAGE_ID).orEmpty()
        // A missing extra becomes "" through orEmpty, so null and blank ids are rejected the same
        // way.
        if (messageId.isBlank()) {
            Toaster.showShort(R.string.message_detail_invalid)
            finish()
            return
        }
        loadDetail(messageId)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            tipPopup?.dismiss()
            finish()
        }
        // doOnClick(1000) ignores repeated taps within 1000 ms.
        mBinding.btnAction.doOnClick(1000) { onActionClick() }
        // 滚动时收起提示
        mBinding.scrollContent.setOnScrollChangeListener { _, _, _, _, _ -> tipPopup?.dismiss() }
        mBinding.viewCooldownMetabolicInfoHotspot.setOnClickListener {
            showMetabolicReferenceTip(anchor = mBinding.viewCooldownMetabolicInfoHotspot)
        }
        mBinding.layoutCooldownWeight.tvStage.doOnClick(1000) {
            tipPopup?.dismiss()
            tipPopup = WelcomeBubbleTipPopup.show(
                mBinding.layoutCooldownWeight.tvStage,
                getString(R.string.record_weight_prediction_stage_tip, weightStageLabel),
                true
            )
        }
    }

    /** 在锚点处显示代谢参考提示，箭头左偏 8dp */
    private fun showMetabolicReferenceTip(anchor: View) {
        val text = getString(R.string.metabolism_result_reference_tip)
        // No tip is shown when the text is blank or the anchor is not visible on screen.
        if (text.isBlank() || !anchor.isShown) return
        // Only one tip is open at a time; the previous one is closed before it is replaced.
        tipPopup?.dismiss()
        // Converts 8 dp to pixels, e.g. at density 2.75 this is 8 × 2.75 = 22 px.
        val arrowLeftDp = (8f * resources.displayMetrics.density).roundToInt()
        tipPopup = WelcomeBubbleTipPopup.show(
            anchor = anchor,
            text = text,
            arrowLeftDp = arrowLeftDp
        )
    }

    override fun onDestroy() {
        // Closed before super.onDestroy so the popup does not outlive the activity window.
        tipPopup?.dismiss()
        tipPopup = null
        super.onDestroy()
    }

    private fun loadDetail(messageId: String) {
        // With no connection the screen closes at once without requesting anything.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.message_detail_load_failed)
            finish()
            return
        }
        showLoading()
        mViewModel.getMessageDetail(messageId).observe(this) {
            hideLoading()
            // A null response is treated as a load failure and closes the screen.
            if (it == null) {
                Toaster.showShort(R.string.message_detail_load_failed)
                finish()
                return@observe
            }
            if (!it.isSuccess || it.data == null) {
                // A non-blank server message wins; otherwise 404 means the message is invalid and
                // any other code means the load failed.
                val message = it.message?.takeIf { m -> m.isNotBlank() } ?: getString(
                    if (it.code == 404) R.string.message_detail_invalid else R.string.message_detail_load_failed
                )
                Toaster.showShort(message)
                finish()
                return@observe
            }
            // 成功拉取后带消息 id 返回结果
            setResult(RESULT_OK, Intent().putExtra(EXTRA_MESSAGE_ID, messageId))
            bindDetail(it.data)
        }
    }

    private fun bindDetail(data: UserMessageDetailData) {
        detailData = data
        mBinding.layoutContent.visibility = View.VISIBLE

        // Trimmed so server values with surrounding whitespace still match the kind constants;
        // unknown kinds fall through to the system layout.
        val kind = data.kind.trim()
        val detail = data.detail
        // The reset runs before the per-kind binder so it cannot undo what that binder shows.
        resetSections()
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

        val action = when (kind) {
            KIND_SYSTEM_UPDATE -> systemUpdateAction(detail)
            // Cooldown wants updatable == 1 exactly; any other value, null included, shows the
            // "updated" label in a disabled button.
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
            // Ticket replies never show the action button, even if the detail carries an action.
            KIND_TICKET_REPLY -> null
            else -> detail?.action?.takeIf { it.isNotBlank() } ?: defaultAction(kind, detail)
        }
        // Only cooldown messages depend on updatable; every other kind starts enabled and is
        // limited only by the label check in bindActionButton.
        bindActionButton(action, enabled = kind != KIND_COOLDOWN || data.updatable == 1)
        if (kind == KIND_MEMBER_OPENED || kind == KIND_MEMBER_RENEWED) {
            // This runs after bindActionButton, so its changes to the call to action are applied
            // last.
            applyMemberSuccessCta(resolveMemberSuccessEdition(detail?.tier))
        }
    }

    private fun bindActionButton(action: String?, enabled: Boolean = true) {
        if (action.isNullOrBlank()) {
            mBinding.btnAction.visibility = View.GONE
            return
        }
        mBinding.btnAction.visibility = View.VISIBLE
        mBinding.btnAction.text = action
        // 文案含「最新」或「已更新」时按钮置灰
        val looksLikeLatest = action.contains("最新") || action.contains("已更新")
        // A button label containing either marker turns the button off even when the caller passed
        // enabled = true, so server-supplied action text alone can disable it.
        val clickable = enabled && !looksLikeLatest
        mBinding.btnAction.isEnabled = clickable
        mBinding.btnAction.alpha = if (clickable) 1f else 0.55f
        mBinding.btnAction.setBackgroundResource(
            if (clickable) R.mipmap.bg_btn else R.drawable.bg_message_btn_disabled
        )
    }

}
