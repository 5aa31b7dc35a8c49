/*
 * Shows a success screen after either a redeemed exchange code or a completed payment, with the
 * branch chosen by intent extras in initData. The exchange branch shows the granted days on a
 * fixed background. The pay branch themes the title, icon, background and button from the
 * subscription edition, and on a first purchase fetches the user's coupons into a list section.
 * Tapping a coupon opens its link through TaobaoUrlLauncher, and the start button returns to
 * MainActivity and closes this screen. Intent extras are read lazily, once, on first use.
 */
package com.zalvavel.tangandiet.ui.exchange

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityExchangeSuccessBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.coupon.CouponItem
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.main.mine.CouponCenterAdapter
import com.zalvavel.tangandiet.ui.main.mine.ProfileViewModel
import com.zalvavel.tangandiet.ui.subscribe.SubscribeEdition
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.roundToInt

/**
 * Intent contract: EXTRA_FROM_PAY selects the pay branch. EXTRA_FIRST_PURCHASE and EXTRA_EDITION
 * are read only in that branch, and EXTRA_DAYS only in the exchange branch.
 */
class ExchangeSuccessActivity : BaseActivity<ActivityExchangeSuccessBinding>(ActivityExchangeSuccessBinding::inflate) {
    companion object {
        const val EXTRA_DAYS = "extra_days"
        const val EXTRA_FROM_PAY = "extra_from_pay"
        const val EXTRA_FIRST_PURCHASE = "extra_first_purchase"
        const val EXTRA_EDITION = "extra_edition"
        /**
         * Used when EXTRA_DAYS is absent, so the tag then shows 7 days.
         */
        private const val DEFAULT_DAYS = 7
    }

    private val profileViewModel by viewModels<ProfileViewModel>()
    /**
     * Built with the activity so initListener can set onUseClick in either branch, though only
     * bindPaySuccessUi attaches it to the RecyclerView.
     */
    private val couponAdapter = CouponCenterAdapter()
    private val isFromPay: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FROM_PAY, false)
    }
    private val isFirstPurchase: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FIRST_PURCHASE, false)
    }
    /**
     * Resolved once; a missing or unrecognised edition falls back to PERSONAL.
     */
    private val payEdition: SubscribeEdition by lazy {
        resolvePayEdition()
    }

    override fun initData() {

        mBinding.lottieParticle.playAnimation()

        UmengEventTracker.track("event_61", "entrance" to if (isFromPay) "升级标准版" else "兑换码页")
        if (isFromPay) {
            bindPaySuccessUi()
            // Only a first purchase fetches coupons; otherwise the section stays hidden as
            // bindPaySuccessUi left it.
            if (isFirstPurchase) {
                loadCoupons()
            }
        } else {
            bindExchangeSuccessUi()
        }
    }

    override fun initListener() {
        mBinding.btnStart.setOnClickListener {
            goHome()
        }
        couponAdapter.onUseClick = { coupon ->
            openCoupon(coupon)
        }
    }

    private fun bindExchangeSuccessUi() {
        mBinding.ivTopBg.isVisible = false
        mBinding.viewTopBgFade.isVisible = false
        // Hides the top image and fade view that the pay theme shows, and uses a full-screen
        // background instead.
        mBinding.root.setBackgroundResource(R.mipmap.bg_success)

        val days = intent.getIntExtra(EXTRA_DAYS, DEFAULT_DAYS)
        mBinding.tvSuccessTag.isVisible = true
        mBinding.tvSuccessTag.text = getString(R.string.exchange_success_tag_format, days)
        mBinding.tvSuccessTitle.text = getString(R.string.exchange_success_title)
        mBinding.tvSuccessDesc.text = getString(R.string.exchange_success_desc)
        mBinding.layoutCouponSection.isVisible = false
    }

    private fun bindPaySuccessUi() {
        mBinding.tvSuccessTag.isVisible = false
        applyPaySuccessTheme(payEdition)
        mBinding.tvSuccessDesc.text = getString(R.string.pay_success_desc_renew)
        mBinding.btnStart.text = getString(R.string.pay_success_start)

        mBinding.rvCoupons.layoutManager = LinearLayoutManager(this)
        mBinding.rvCoupons.adapter = couponAdapter
        // Stays hidden until loadCoupons gets a successful, non-empty response, so a pending or
        // failed fetch never shows an empty section.
        mBinding.layoutCouponSection.isVisible = false
    }

    private fun applyPaySuccessTheme(edition: SubscribeEdition) {
        // These when expressions must cover every SubscribeEdition, so a new edition will not
        // compile until it has a title, an icon and a background.
        val successTitleRes = when (edition) {
            SubscribeEdition.PERSONAL -> R.string.pay_success_title_personal
            SubscribeEdition.SMALL_FAMILY -> R.string.pay_success_title_small_family
            SubscribeEdition.LARGE_FAMILY -> R.string.pay_success_title_large_family
        }
        val successCheckRes = when (edition) {
            SubscribeEdition.PERSONAL -> R.drawable.ic_pay_success_check_personal
            SubscribeEdition.SMALL_FAMILY -> R.drawable.ic_pay_success_check_small_family
            SubscribeEdition.LARGE_FAMILY -> R.drawable.ic_pay_success_check_large_family
        }
        val bgRes = when (edition) {
            SubscribeEdition.PERSONAL -> R.mipmap.bg_person
            SubscribeEdition.SMALL_FAMILY -> R.mipmap.bg_small_family
            SubscribeEdition.LARGE_FAMILY -> R.mipmap.bg_big_family
        }

        mBinding.root.setBackgroundResource(R.color.mine_page_bg)
        mBinding.ivTopBg.isVisible = true
        mBinding.viewTopBgFade.isVisible = true
        mBinding.ivTopBg.setImageResource(bgRes)
        mBinding.ivSuccess.setImageResource(successCheckRes)
        mBinding.tvSuccessTitle.text = getString(successTitleRes)
        mBinding.tvSuccessTitle.setTextColor(edition.accentColor)
        // Accent color with ~70% alpha
        mBinding.tvSuccessDesc.setTextColor((edition.accentColor and 0xFFFFFF) or 0xB3000000.toInt())
        applyPaySuccessCta(edition)
    }

    private fun applyPaySuccessCta(edition: SubscribeEdition) {
        val midColor = when (edition) {
            SubscribeEdition.PERSONAL -> 0xFF41604F.toInt()
            SubscribeEdition.SMALL_FAMILY -> 0xFF235156.toInt()
            SubscribeEdition.LARGE_FAMILY -> 0xFF442E58.toInt()
        }
        // Converts 24dp to pixels; for example, a density of 3.0 gives 72px.
        val radius = 24f * resources.displayMetrics.density
        // A horizontal gradient with the same dark colour at both ends and the edition's colour in
        // the centre.
        mBinding.btnStart.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(0xFF2D3130.toInt(), midColor, 0xFF2D3130.toInt())
        ).apply {
            cornerRadius = radius
        }
    }

    private fun resolvePayEdition(): SubscribeEdition {
        // orEmpty turns a missing extra into an empty string, so the single blank check covers
        // both cases.
        val raw = intent.getStringExtra(EXTRA_EDITION).orEmpty()
        if (raw.isBlank()) return SubscribeEdition.PERSONAL
        // Matches either the enum name or its catalog key, and the first matching entry wins.
        return SubscribeEdition.entries.firstOrNull {
            it.name == raw || it.getCatalogKey() == raw
        } ?: SubscribeEdition.PERSONAL
    }

    private fun loadCoupons() {
        // Each emission either hides the section (null, unsuccessful or empty) or rebinds it, so a
        // later emission replaces earlier content.
        profileViewModel.fetchMyCoupons().observe(this) { response ->
            val items = response?.data?.items ?: emptyList()
            if (response == null || !response.isSuccess || items.isEmpty()) {
                mBinding.layoutCouponSection.isVisible = false
                return@observe
            }
            bindCouponSection(items)
        }
    }

    private fun bindCouponSection(items: List<CouponItem>) {
        mBinding.layoutCouponSection.isVisible = true
        // Null denominations count as zero; for example, 5.0, null and 10.5 total 15.5, which is
        // shown as "15.5".
        val total = items.sumOf { it.denomination ?: 0.0 }
        mBinding.tvCouponTotalAmount.text = formatAmount(total)
        couponAdapter.submitList(items)
        // Non-blank expiresAt values are parsed as ISO offset date-times and those that fail are
        // skipped. The latest one is formatted; if none parse, the expiry line is hidden.
        val expireAt = items.mapNotNull { item ->
            item.expiresAt?.takeIf { it.isNotBlank() }?.let { raw ->
                runCatching { OffsetDateTime.parse(raw) }.getOrNull()
            }
        }.maxOrNull()?.format(DateTimeFormatter.ofPattern("yyyy年M月d号"))
        if (expireAt != null) {
            mBinding.tvCouponExpire.isVisible = true
            mBinding.tvCouponExpire.text = getString(R.string.pay_success_coupon_expire, expireAt)
        } else {
            mBinding.tvCouponExpire.isVisible = false
        }
    }

    private fun openCoupon(item: CouponItem) {
        // A blank URL counts as missing. A missing URL and a failed launch both show the same
        // toast.
        val url = item.couponUrl?.takeIf { it.isNotBlank() }
        if (url != null) {
            if (!TaobaoUrlLauncher.open(this, url)) {
                Toaster.showShort(R.string.coupon_center_open_failed)
            }
            return
        }
        Toaster.showShort(R.string.coupon_center_open_failed)
    }

    private fun goHome() {
        startActivity(
            Intent(this, MainActivity::class.java).apply {
                // Together these flags reuse an existing MainActivity and clear the activities
                // above it, instead of stacking a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        )
        // Closes this screen even when no MainActivity was in the task for CLEAR_TOP to clear down
        // to.
        finish()
    }

    private fun formatAmount(value: Double): String {
        // Whole values print without decimals and others with one decimal: 15.0 gives "15" and
        // 15.5 gives "15.5". format uses the default locale, so the decimal separator can be a
        // comma.
        return if (value % 1.0 == 0.0) value.roundToInt().toString() else "%.1f".format(value)
    }
}
