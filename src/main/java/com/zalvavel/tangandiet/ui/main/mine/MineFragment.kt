package com.zalvavel.tangandiet.ui.main.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.dylanc.longan.doOnClick
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentMineBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisReportPayload
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.message.MessageCenterActivity
import com.zalvavel.tangandiet.ui.main.message.MessageUnreadStore
import com.zalvavel.tangandiet.ui.main.message.MessageViewModel
import com.zalvavel.tangandiet.ui.main.mine.dialog.AssistantQrDialog
import com.zalvavel.tangandiet.ui.main.record.ConstitutionReportHistoryItem
import com.zalvavel.tangandiet.ui.main.record.ConstitutionReportListActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.ui.web.WebActivity
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class MineFragment :
    BaseFragment<FragmentMineBinding>(FragmentMineBinding::inflate) {

    companion object {
        /**
         * The id requested for the newest report, and the fallback key when the report has no id.
         */
        private const val LATEST_REPORT_ID = "latest"
        /**
         * One throttle window applies to every tap handler in this fragment.
         */
        private const val CLICK_THROTTLE_MS = 1000

        // 报告日期的展示格式
        private val DISPLAY_DATE_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy.MM.dd")
    }

    private val mViewModel: ProfileViewModel by viewModels()

    // 消息中心：仅读取 getMessagesSummary 的 unread 供未读点使用
    private val messageViewModel: MessageViewModel by viewModels()
    private var isLoadingLatestReport = false
    private var latestReportId: String? = null
    private var isTcmSuggestClickable = false

    private var lastSubscriptionStatus: SubscriptionStatus? = null
    private var hasSubscriptionStatus = false

    private var isVipMember: Boolean = false

    override fun initData() {
        mBinding.ivAvatar.clipToOutline = true
        // The header is filled from the cache first, so it shows before loadProfile returns.
        ProfileData.hydrateBasicIdentityFromCache()
        bindProfileHeader()
        bindAboutDesc()
        applySensitiveModulesVisibility()
        // The banners start hidden, and refreshMembershipBanner reveals one once the status is
        // known.
        hideMembershipBanners()
    }

    override fun onResume() {
        super.onResume()
        // A fragment hidden by show/hide still gets onResume. Refreshing is skipped until it
        // becomes visible.
        if (isHidden) return
        applySensitiveModulesVisibility()
        refreshVisibleData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This covers the fragment being shown again without a new onResume. Both conditions
        // prevent refreshing while off screen.
        if (!hidden && isResumed) {
            applySensitiveModulesVisibility()
            refreshVisibleData()
        }
    }

    private fun applySensitiveModulesVisibility() {
        mBinding.layoutConstitutionReportCard.visibility =
            if (AppSessionManager.isSensitiveModulesEnabled()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun refreshVisibleData() {
        ProfileData.hydrateBasicIdentityFromCache()
        bindProfileHeader()
        refreshMessageCenterEntry()
        loadProfile()
        loadCountdownTimes()
        loadLatestReport()
        loadSubscriptionStatus()
    }

    /**
     * 消息中心入口的未读点：先按本地缓存展示，需要时再通过 getMessagesSummary 更新未读数。
     */
    private fun refreshMessageCenterEntry() {
        // mBinding needs a live view. The method can run before the view exists or after it is
        // destroyed.
        if (view == null) return
        mBinding.viewMessageDot.visibility =
            if (MessageUnreadStore.hasUnread()) View.VISIBLE else View.GONE

        // 无需拉取时直接返回
        if (!MessageUnreadStore.beginFetchIfNeeded()) return

        messageViewModel.getMessagesSummary().observe(viewLifecycleOwner) { response ->
            if (view == null) return@observe
            if (response != null && response.isSuccess) {
                // A failed response leaves the stored unread state unchanged, and the dot is
                // redrawn from the store either way.
                MessageUnreadStore.update(response.data?.unread)
            }
            mBinding.viewMessageDot.visibility =
                if (MessageUnreadStore.hasUnread()) View.VISIBLE else View.GONE
        }
    }

    private fun bindProfileHeader() {
        // Keying the cache on avatarRevision makes Glide reload when the revision changes, even if
        // the model is the same.
        Glide.with(this)
            .load(ProfileData.avatarLoadModel())
            .signature(ObjectKey(ProfileData.avatarRevision))
            .placeholder(R.drawable.bg_profile_avatar_placeholder)
            .error(R.drawable.bg_profile_avatar_placeholder)
            .circleCrop()
            .into(mBinding.ivAvatar)

        // The "ID: " prefix is shown even when the id is blank.
        mBinding.tvUserId.text = if (ProfileData.userId.isNotBlank()) {
            "ID: ${ProfileData.userId}"
        } else {
            "ID: "
        }
        mBinding.tvUserName.text = ProfileData.nickname
        mBinding.tvUserPhone.text = maskPhone(ProfileData.phone)

        // 非会员横幅可见时，按当前性别刷新配图。
        if (!isVipMember && mBinding.layoutUpgradeBanner.visibility == View.VISIBLE) {
            mBinding.layoutUpgradeBanner.setImageResource(nonMemberUpgradeBannerRes())
        }
    }

    /**
     * 非会员「升级会员」横幅的性别配图：男性用 male2、其它（含未填写）用 female2。
     */
    private fun nonMemberUpgradeBannerRes(): Int =
        if (isMaleGender(ProfileData.gender)) {
            R.mipmap.ic_male2
        } else {
            R.mipmap.ic_female2
        }

    /**
     * m / 男 / 男性 / male → true；其它取值 → false。
     */
    private fun isMaleGender(gender: String): Boolean {
        // Matching ignores case and surrounding spaces, so " Male" is male. Blank or unknown
        // values fall to the female image.
        return when (gender.trim().lowercase()) {
            "m", "男", "男性", "male" -> true
            else -> false
        }
    }

    private fun loadProfile() {
        mViewModel.getProfile().observe(viewLifecycleOwner) { response ->
            if (response != null && response.isSuccess) {
                val data = response.data ?: return@observe
                ProfileMapper.applyToProfileData(requireContext(), data)
                bindProfileHeader()
            }
        }
    }

    override fun initListener() {
        mBinding.ivSettings.doOnClick(CLICK_THROTTLE_MS) {
            topActivity.startActivity(
                Intent(topActivity, MineSettingsActivity::class.java).putExtras(bundleOf())
            )
        }

        mBinding.layoutUpgradeBanner.doOnClick(CLICK_THROTTLE_MS) {
            // The entrance is recorded before the subscribe page starts.
            UmengAnalyticsContext.setSubscribeEntrance("我的-会员横幅")
            topActivity.startActivity(
                Intent(topActivity, SubscribeActivity::class.java)
                    .putExtras(bundleOf())
                    .putExtra("extra_entry_source", "我的-会员横幅")
            )
        }
        mBinding.layoutVipBanner.doOnClick(CLICK_THROTTLE_MS) {
            UmengAnalyticsContext.setSubscribeEntrance("我的-会员横幅")
            topActivity.startActivity(
                Intent(topActivity, SubscribeActivity::class.java)
                    .putExtras(bundleOf())
                    .putExtra("extra_entry_source", "我的-会员横幅")
            )
        }

        mBinding.layoutLatestReport.doOnClick(CLICK_THROTTLE_MS) {
            UmengEventTracker.track(
                "event_37",
                "entrance" to "我的-体质报告卡"
            )
            openCheckupOrReport()
        }

        mBinding.layoutTcmSuggest.doOnClick(CLICK_THROTTLE_MS) {
            // isTcmSuggestClickable is the gate here. It is false while days remain or before
            // countdown data arrives.
            if (!isTcmSuggestClickable) return@doOnClick
            // The entrance is recorded before the inspection page starts.
            UmengAnalyticsContext.aiExamEntrance = "我的-去体检"
            startActivity(InspectionActivity.createIntent(requireContext()))
        }

        mBinding.btnAllRecords.doOnClick(CLICK_THROTTLE_MS) {
            UmengEventTracker.track(
                "event_21",
                "entrance" to "我的-历史报告入口"
            )
            topActivity.startActivity(
                Intent(topActivity, ConstitutionReportListActivity::class.java).putExtras(bundleOf())
            )
        }

        mBinding.itemMessageCenter.doOnClick(CLICK_THROTTLE_MS) {
            topActivity.startActivity(
                Intent(topActivity, MessageCenterActivity::class.java).putExtras(bundleOf())
            )
        }

        mBinding.itemFaq.doOnClick(CLICK_THROTTLE_MS) {
            WebActivity.start(
                requireContext(),
                getString(R.string.mine_faq_qa),
                "https://api.app.example/diet-faq"
            )
        }

        mBinding.layoutAboutDiet.doOnClick(CLICK_THROTTLE_MS) {
            UmengEventTracker.track(
                "event_35",
                "entrance" to "我的-关于棠安饮食法"
            )
            WebActivity.start(
                requireContext(),
                getString(R.string.mine_about_title),
                "https://api.app.example/diet-method"
            )
        }

        mBinding.ivAssistantBanner.doOnClick(CLICK_THROTTLE_MS) {
            XPopup.Builder(requireContext())
                .dismissOnTouchOutside(true)
                .asCustom(AssistantQrDialog(requireContext()))
                .show()
        }

        mBinding.tvUserId.doOnClick(CLICK_THROTTLE_MS) {
            // The copied text is the bare user id, without the "ID: " display prefix.
            val userId = ProfileData.userId
            val clipboard =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("user_id", userId)
            clipboard.setPrimaryClip(clip)
            Toaster.showShort(R.string.user_id_copy_success)
        }
    }
    private fun loadLatestReport() {
        // This stops repeated resumes from stacking observers while a request is in flight. The
        // flag is cleared on the first emission, whatever the outcome.
        if (isLoadingLatestReport) return
        isLoadingLatestReport = true
        mViewModel.getDiagnosisHistoryDetail(LATEST_REPORT_ID)
            .observe(viewLifecycleOwner) { response ->
                isLoadingLatestReport = false
                val data = response?.data
                if (response != null && response.isSuccess && data != null && hasReportContent(data)) {
                    bindLatestReport(data)
                } else {
                    bindEmptyReport()
                }
            }
    }

    private fun loadCountdownTimes() {
        mViewModel.fetchCountdownTimes().observe(viewLifecycleOwner) {
            updateTcmSuggestUi()
            // Countdown data can flip a member to expired. It re-renders the banner only after
            // subscription status has arrived at least once.
            if (hasSubscriptionStatus) {
                refreshMembershipBanner()
            }
        }
    }

    private fun loadSubscriptionStatus() {
        mViewModel.fetchSubscriptionStatus().observe(viewLifecycleOwner) { response ->
            val data = response?.data
            // A failed or empty response still counts as received. It falls through to the expired
            // or non-member banner.
            isVipMember = response != null && response.isSuccess && data?.isVIP == true
            lastSubscriptionStatus = data
            hasSubscriptionStatus = true
            refreshMembershipBanner()
        }
    }

    private fun hideMembershipBanners() {
        mBinding.layoutUpgradeBanner.visibility = View.GONE
        mBinding.layoutVipBanner.visibility = View.GONE
    }

    /**
     * 会员横幅：
     * - 已过期的原会员
     * - family6 / family3 / personal 会员（isVIP）
     * - 非会员
     */
    private fun refreshMembershipBanner() {
        // Banners stay hidden until the first subscription response, so the non-member banner
        // doesn't flash for members.
        if (!hasSubscriptionStatus) {
            hideMembershipBanners()
            return
        }
        // Expired is checked before isVipMember, so an expired former member always gets the
        // expired banner.
        if (isExpiredFormerMember()) {
            bindExpiredVipBanner()
        } else if (isVipMember) {
            bindVipBanner(lastSubscriptionStatus)
        } else {
            bindUpgradeBanner()
        }
    }

    private fun isExpiredFormerMember(): Boolean {
        val countdownTimes = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
            ?: return false
        if (countdownTimes.isExpiredFormerMember) {
            return true
        }
        // Negative remaining days also count as expired, even when isExpiredFormerMember() is
        // false. Missing countdown data counts as not expired.
        return countdownTimes.getEffectiveSubscriptionExpiresDays()?.let { it < 0 } ?: false
    }

    private fun bindVipBanner(data: SubscriptionStatus?) {
        mBinding.layoutUpgradeBanner.visibility = View.GONE
        mBinding.layoutVipBanner.visibility = View.VISIBLE

        // A blank tier is treated like null, which selects the personal background and colours.
        val tier = data?.tier?.takeIf { it.isNotBlank() }
        val tierLabel = resolveVipTierLabel(data)

        mBinding.ivVipBannerBg.setImageResource(
            when (tier) {
                "family6" -> R.mipmap.bg_vip_family6
                "family3" -> R.mipmap.bg_vip_family3
                else -> R.mipmap.bg_vip
            }
        )

        mBinding.tvVipTitle.text = getString(R.string.mine_vip_title_format, tierLabel)

        val titleColor = ContextCompat.getColor(
            requireContext(),
            when (tier) {
                "family6" -> R.color.mine_vip_title_family6
                "family3" -> R.color.mine_vip_title_family3
                else -> R.color.mine_vip_title_personal
            }
        )
        val expiresColor = ContextCompat.getColor(
            requireContext(),
            when (tier) {
                "family6" -> R.color.mine_vip_expires_family6
                "family3" -> R.color.mine_vip_expires_family3
                else -> R.color.mine_vip_expires_personal
            }
        )
        mBinding.tvVipTitle.setTextColor(titleColor)
        mBinding.tvVipExpires.setTextColor(expiresColor)

        // The in-memory countdown is preferred. The cache covers the time before
        // fetchCountdownTimes returns.
        val countdownTimes = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
        // The subscription's own expiry wins. The countdown's effective expiry is used only when
        // it is null or blank.
        val expiresAt = data?.expiresAt?.takeIf { it.isNotBlank() }
            ?: countdownTimes?.getEffectiveSubscriptionExpiresAt()
        val expiresText = formatSubscriptionExpiresAt(expiresAt)
        if (expiresText.isNullOrBlank()) {
            mBinding.tvVipExpires.visibility = View.GONE
        } else {
            mBinding.tvVipExpires.visibility = View.VISIBLE
            mBinding.tvVipExpires.text = getString(R.string.mine_vip_expires, expiresText)
        }
    }

    /**
     * 已过期原会员：过期背景图 + 过期天数标题 + 固定副标题。
     */
    private fun bindExpiredVipBanner() {
        mBinding.layoutUpgradeBanner.visibility = View.GONE
        mBinding.layoutVipBanner.visibility = View.VISIBLE
        mBinding.ivVipBannerBg.setImageResource(R.mipmap.bg_exp)
        // The expired background is shown with no tint, whatever tint the view had before.
        mBinding.ivVipBannerBg.imageTintList = null

        val countdownTimes = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
        // Missing days show as 0. abs() turns the negative count into a positive one, e.g. -12
        // prints as 12.
        val expiredDays = countdownTimes?.getEffectiveSubscriptionExpiresDays() ?: 0
        val tierLabel = resolveVipTierLabel(lastSubscriptionStatus)
        mBinding.tvVipTitle.text = getString(
            R.string.mine_vip_expired_title_format,
            tierLabel,
            kotlin.math.abs(expiredDays)
        )
        mBinding.tvVipTitle.setTextAppearance(R.style.b_16_2D3130)
        mBinding.tvVipExpires.visibility = View.VISIBLE
        mBinding.tvVipExpires.setText(R.string.mine_vip_expired_subtitle)
        mBinding.tvVipExpires.setTextAppearance(R.style.n_12_B22D3130)
    }

    private fun resolveVipTierLabel(data: SubscriptionStatus?): String {
        // A non-blank label from the server takes precedence over the local tier-to-string
        // mapping.
        data?.tierLabel?.takeIf { it.isNotBlank() }?.let { return it }
        return when (data?.tier) {
            "family6" -> getString(R.string.subscribe_edition_large_family)
            "family3" -> getString(R.string.subscribe_edition_small_family)
            else -> getString(R.string.subscribe_edition_personal)
        }
    }

    private fun bindUpgradeBanner() {
        mBinding.layoutVipBanner.visibility = View.GONE
        mBinding.layoutUpgradeBanner.visibility = View.VISIBLE
        mBinding.layoutUpgradeBanner.setImageResource(nonMemberUpgradeBannerRes())
    }

    private fun formatSubscriptionExpiresAt(expiresAt: String?): String? {
        if (expiresAt.isNullOrBlank()) return null
        // Any parse failure gives null, which hides the expiry line in bindVipBanner.
        return runCatching {
            val moment = OffsetDateTime.parse(expiresAt)
            moment.atZoneSameInstant(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm"))
        }.getOrNull()
    }

    private fun updateTcmSuggestUi() {
        // With no reassessment days, the whole suggestion row is hidden and taps are disabled.
        val remainingDays = mViewModel.countdownTimes?.tongueFaceDiagnosisReassessmentDays ?: run {
            mBinding.layoutTcmSuggest.visibility = View.GONE
            isTcmSuggestClickable = false
            return
        }
        mBinding.layoutTcmSuggest.visibility = View.VISIBLE
        // Positive days show a countdown and no action. Zero or negative shows the due text with
        // an arrow and enables the tap.
        if (remainingDays > 0) {
            mBinding.tvTcmSuggestPrefix.visibility = View.VISIBLE
            mBinding.tvTcmSuggestDays.visibility = View.VISIBLE
            mBinding.tvTcmSuggestDays.text = remainingDays.toString()
            mBinding.tvTcmSuggestDays.setTextAppearance(R.style.b_13_1E7A57)
            mBinding.tvTcmSuggestSuffix.setText(R.string.mine_tcm_suggest_suffix)
            mBinding.ivTcmSuggestArrow.visibility = View.GONE
            isTcmSuggestClickable = false
            mBinding.layoutTcmSuggest.isClickable = false
        } else {
            mBinding.tvTcmSuggestPrefix.visibility = View.GONE
            mBinding.tvTcmSuggestDays.visibility = View.GONE
            mBinding.tvTcmSuggestSuffix.setText(R.string.mine_tcm_suggest_due)
            mBinding.ivTcmSuggestArrow.visibility = View.VISIBLE
            isTcmSuggestClickable = true
            mBinding.layoutTcmSuggest.isClickable = true
        }
    }

    /**
     * Either a structured report or raw data counts as content. Otherwise the empty state is
     * shown.
     */
    private fun hasReportContent(data: DiagnosisHistoryDetailData): Boolean =
        data.report != null || data.raw != null

    private fun bindLatestReport(data: DiagnosisHistoryDetailData) {
        // A blank or missing id falls back to LATEST_REPORT_ID. openCheckupOrReport then still
        // sees a non-blank id and opens the report.
        latestReportId = data.id?.takeIf { it.isNotBlank() } ?: LATEST_REPORT_ID
        val createdAtText = formatCreatedAt(data.createdAt)
        // diagnosisDate is replaced with the display text (possibly null) before the payload is
        // stored.
        val payload = data.toReportPayload().copy(diagnosisDate = createdAtText)
        DiagnosisReportStore.update(latestReportId, payload)

        mBinding.tvReportStatus.text = getString(
            R.string.mine_latest_constitution,
            buildConstitutionDisplayName(payload, data)
        )

        if (createdAtText.isNullOrBlank()) {
            mBinding.tvReportDate.visibility = View.GONE
        } else {
            mBinding.tvReportDate.visibility = View.VISIBLE
            mBinding.tvReportDate.text =
                getString(R.string.constitution_history_date, createdAtText)
        }

        mBinding.btnAllRecords.visibility = View.VISIBLE
        mBinding.btnGoCheckup.setText(R.string.mine_view_report)
    }

    private fun bindEmptyReport() {
        latestReportId = null
        mBinding.tvReportStatus.setText(R.string.mine_no_report)
        mBinding.tvReportDate.visibility = View.GONE
        mBinding.btnAllRecords.visibility = View.GONE
        mBinding.btnGoCheckup.setText(R.string.mine_go_checkup)
    }

    private fun buildConstitutionDisplayName(
        payload: DiagnosisReportPayload,
        data: DiagnosisHistoryDetailData
    ): String {
        val analysis = payload.analysis
        val type = analysis?.constitutionType?.takeIf { it.isNotBlank() }
        val tags = analysis?.constitutionTags?.takeIf { it.isNotBlank() }
        // Type and tags are joined by two spaces, e.g. "A" and "B" give "A  B". Tags without a
        // type are ignored.
        if (type != null) {
            return if (tags != null) "$type  $tags" else type
        }

        // Fallback order: formatted physiqueName, then the generic report title.
        val physiqueRaw = data.report?.constitution?.physiqueName
        val formatted = ConstitutionReportHistoryItem.formatPhysiqueName(physiqueRaw)
        return formatted ?: getString(R.string.mine_tcm_report_title)
    }

    private fun openCheckupOrReport() {
        // Both are required: a bound report id and a report in DiagnosisReportStore. The report
        // page is started with no arguments.
        if (!latestReportId.isNullOrBlank() && DiagnosisReportStore.report != null) {
            // 已有报告时打开体质报告页，否则进入检测。
            startActivity(ConstitutionReportActivity.createIntent(requireContext()))
            return
        }
        startActivity(InspectionActivity.createIntent(requireContext()))
    }

    private fun formatCreatedAt(createdAt: String?): String? {
        if (createdAt.isNullOrBlank()) return null
        return try {
            // This keeps the offset carried in the string. formatSubscriptionExpiresAt converts to
            // the device zone instead.
            OffsetDateTime.parse(createdAt).format(DISPLAY_DATE_FORMATTER)
        } catch (e: Exception) {
            // If the value has no offset or won't parse, the first 10 characters are kept with '-'
            // turned into '.', so "yyyy-MM-dd…" still shows as "yyyy.MM.dd".
            createdAt.take(10).replace('-', '.')
        }
    }

    private fun bindAboutDesc() {
        val segments = listOf(
            getString(R.string.mine_about_desc_part1) to true,
            getString(R.string.mine_about_desc_part2) to false,
            getString(R.string.mine_about_desc_part3) to true,
            getString(R.string.mine_about_desc_part4) to false,
            getString(R.string.mine_about_desc_part5) to true,
            getString(R.string.mine_about_desc_part6) to false,
            getString(R.string.mine_about_desc_part7) to true
        )
        // Segments are laid end to end, so each span covers exactly its own segment. For example,
        // lengths 4 and 6 give [0,4) and [4,10).
        val fullText = segments.joinToString(separator = "") { it.first }
        val spannable = SpannableString(fullText)
        val primaryColor = ContextCompat.getColor(requireContext(), R.color.mine_text_primary)
        val secondaryColor =
            ContextCompat.getColor(requireContext(), R.color.questionnaire_picker_normal_out)

        var start = 0
        segments.forEach { (text, isPrimary) ->
            val end = start + text.length
            spannable.setSpan(
                ForegroundColorSpan(if (isPrimary) primaryColor else secondaryColor),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = end
        }
        mBinding.tvAboutDesc.text = spannable
    }

    private fun maskPhone(phone: String?): String {
        val phoneStr = phone?.trim().orEmpty()
        // Anything shorter than 7 characters is shown as is. An 11-digit number such as
        // 13812345678 becomes 138****5678: the first 3 and last 4 are kept.
        if (phoneStr.length < 7) return phoneStr
        return "${phoneStr.substring(0, 3)}****${phoneStr.substring(phoneStr.length - 4)}"
    }
}
