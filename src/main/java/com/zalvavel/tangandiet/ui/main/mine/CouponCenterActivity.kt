/*
 * Shows the user's coupon list. It checks connectivity, asks ProfileViewModel for the coupons, and
 * switches between a network-error layout, an empty layout and the RecyclerView. The RecyclerView
 * uses a ConcatAdapter: the coupon adapter comes first, and an optional footer with the latest
 * expiry date comes after it. The footer is added, updated or removed every time the list is
 * bound. Tapping a coupon opens its link through TaobaoUrlLauncher, and a toast appears when the
 * link is missing or cannot be opened.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityCouponCenterBinding
import com.zalvavel.tangandiet.models.coupon.CouponItem
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * 我的折扣券列表页。
 */
class CouponCenterActivity : BaseActivity<ActivityCouponCenterBinding>(ActivityCouponCenterBinding::inflate) {

    /**
     * The ViewModel is scoped to this activity through viewModels().
     */
    private val mViewModel: ProfileViewModel by viewModels()

    /**
     * The coupon adapter is added to concatAdapter in initData before any footer, so a footer
     * added later always renders below the coupons.
     */
    private val adapter = CouponCenterAdapter()
    private val concatAdapter = ConcatAdapter()
    /**
     * Null whenever no footer is attached to concatAdapter; updateValidityText uses this to decide
     * whether to add, update or remove the footer.
     */
    private var validityFooterAdapter: ValidityFooterAdapter? = null

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_coupon_center)
        mBinding.rvCoupons.layoutManager = LinearLayoutManager(this)
        concatAdapter.addAdapter(adapter)
        mBinding.rvCoupons.adapter = concatAdapter
        loadCoupons()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        adapter.onUseClick = { openCoupon(it) }
        // Reload taps are throttled by doOnClick with the given interval, so rapid taps do not
        // start overlapping requests.
        mBinding.btnReload.doOnClick(1000) {
            loadCoupons()
        }
    }

    /**
     * 通过 ProfileViewModel 拉取折扣券列表，并统一处理加载态、空态与成功态。
     */
    private fun loadCoupons() {
        // Checked before the request, so nothing is fetched while offline.
        if (!NetworkUtils.isConnected()) {
            showNetworkError()
            return
        }
        hideNetworkError()
        showLoading()
        // The observer is bound to this activity's lifecycle and handles success, failure and a
        // null response in the same place.
        mViewModel.fetchMyCoupons().observe(this) { response ->
            hideLoading()
            // Connectivity is checked again when the response arrives, so a connection lost
            // mid-request shows the error layout instead of an empty list.
            if (!NetworkUtils.isConnected()) {
                showNetworkError()
                return@observe
            }
            // A null response, data or items all become an empty list.
            val list = response?.data?.items.orEmpty()
            if (response?.isSuccess == true) {
                bindCoupons(list)
            } else {
                // On failure the list is cleared, and the server message is shown; a null or blank
                // message falls back to the string resource.
                bindCoupons(emptyList())
                Toaster.showShort(
                    response?.message?.ifBlank { null } ?: getString(R.string.coupon_center_load_failed)
                )
            }
        }
    }

    private fun showNetworkError() {
        hideLoading()
        mBinding.rvCoupons.visibility = View.GONE
        mBinding.layoutEmpty.visibility = View.GONE
        // Both the list and the empty layout are hidden, so only the error layout is visible.
        mBinding.layoutNetworkError.visibility = View.VISIBLE
    }

    private fun hideNetworkError() {
        mBinding.layoutNetworkError.visibility = View.GONE
    }

    /**
     * 根据列表数据切换空态与 RecyclerView 展示状态。
     */
    private fun bindCoupons(list: List<CouponItem>) {
        hideNetworkError()
        if (list.isEmpty()) {
            mBinding.rvCoupons.visibility = View.GONE
            mBinding.layoutEmpty.visibility = View.VISIBLE
            // An empty list is submitted so stale coupons are not kept; updateValidityText then
            // finds no date and removes the footer.
            adapter.submitList(emptyList())
            updateValidityText(list)
            return
        }
        mBinding.layoutEmpty.visibility = View.GONE
        mBinding.rvCoupons.visibility = View.VISIBLE
        adapter.submitList(list)
        updateValidityText(list)
    }

    private fun updateValidityText(list: List<CouponItem>) {
        // Returns null when no coupon has a parseable expiry, and the footer is removed in that
        // case.
        val dateText = formatLatestExpiresAt(list)
        val existing = validityFooterAdapter
        if (dateText == null) {
            if (existing != null) {
                concatAdapter.removeAdapter(existing)
                validityFooterAdapter = null
            }
            return
        }
        val text = getString(R.string.coupon_center_validity, dateText)
        if (existing == null) {
            val footer = ValidityFooterAdapter(text)
            validityFooterAdapter = footer
            concatAdapter.addAdapter(footer)
        } else {
            existing.setText(text)
        }
    }

    private fun formatLatestExpiresAt(list: List<CouponItem>): String? {
        // Coupons whose expiry is missing or unparseable are skipped, and the latest remaining
        // date is formatted for the footer.
        return list.mapNotNull { parseExpiresAt(it.expiresAt) }
            .maxByOrNull { it }
            ?.format(VALIDITY_DATE_FORMATTER)
    }

    /**
     * 优先按带时区的时间解析并换算为本地日期，失败时取前 10 位按日期解析。
     */
    private fun parseExpiresAt(raw: String?): LocalDate? {
        // Null or blank input gives null.
        val value = raw?.takeIf { it.isNotBlank() } ?: return null
        // An offset timestamp is converted to the device's time zone, so near midnight the local
        // date can differ from the date written in the string.
        return runCatching { OffsetDateTime.parse(value).atZoneSameInstant(ZoneId.systemDefault()).toLocalDate() }
            .getOrElse {
                // The fallback reads the first 10 characters as an ISO yyyy-MM-dd date; anything
                // else gives null.
                runCatching { LocalDate.parse(value.take(10)) }.getOrNull()
            }
    }

    /**
     * 打开折扣券链接，链接为空或打开失败时提示。
     */
    private fun openCoupon(item: CouponItem) {
        // A blank link is treated the same as a missing one.
        val url = item.couponUrl?.takeIf { it.isNotBlank() }
        if (url == null) {
            Toaster.showShort(R.string.coupon_center_open_failed)
            return
        }
        // open returns false when the link cannot be opened, and that case shows the same toast.
        if (!TaobaoUrlLauncher.open(this, url)) {
            Toaster.showShort(R.string.coupon_center_open_failed)
        }
    }

    companion object {
        private val VALIDITY_DATE_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy年M月d号")
    }
}
