/*
 * Shows the user's subscription order history in a list. loadOrders checks connectivity, shows
 * loading and observes ProfileViewModel.fetchOrderHistory. Each outcome puts the screen into one
 * of three states: the filled list, the empty layout, or the network-error layout. The reload
 * button on the error layout runs the same load again.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscriptionRecordBinding
import com.zalvavel.tangandiet.models.subscription.OrderRecord
import com.zalvavel.tangandiet.utils.NetworkUtils

class SubscriptionRecordActivity : BaseActivity<ActivitySubscriptionRecordBinding>(
    ActivitySubscriptionRecordBinding::inflate,
) {

    private val mViewModel: ProfileViewModel by viewModels()
    private val adapter = SubscriptionRecordAdapter()

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_subscription_record)
        mBinding.rvOrders.layoutManager = LinearLayoutManager(this)
        mBinding.rvOrders.adapter = adapter
        loadOrders()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        // Reload clicks are throttled to one per 1000 ms, so repeated taps don't queue duplicate
        // requests.
        mBinding.btnReload.doOnClick(1000) { loadOrders() }
    }

    private fun loadOrders() {
        // When offline, no request is made and only the network-error layout is shown.
        if (!NetworkUtils.isConnected()) {
            showNetworkError()
            return
        }
        hideNetworkError()
        showLoading()
        mViewModel.fetchOrderHistory().observe(this) { response ->
            hideLoading()
            // Connectivity is checked again when the response arrives, so a request that failed
            // because the connection dropped shows the error layout instead of a toast.
            if (!NetworkUtils.isConnected()) {
                showNetworkError()
                return@observe
            }
            // Null data is treated as an empty list.
            val list = response?.data ?: emptyList()
            if (response?.isSuccess == true) {
                bindOrders(list)
            } else {
                // On failure, the list is cleared so the empty state shows behind the toast.
                bindOrders(emptyList())
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.subscription_record_load_failed),
                )
            }
        }
    }

    private fun showNetworkError() {
        // Hides loading here too, since this also runs from the response observer.
        hideLoading()
        mBinding.rvOrders.visibility = View.GONE
        mBinding.layoutEmpty.visibility = View.GONE
        mBinding.layoutNetworkError.visibility = View.VISIBLE
    }

    private fun hideNetworkError() {
        mBinding.layoutNetworkError.visibility = View.GONE
    }

    private fun bindOrders(items: List<OrderRecord>) {
        hideNetworkError()
        if (items.isEmpty()) {
            mBinding.rvOrders.visibility = View.GONE
            mBinding.layoutEmpty.visibility = View.VISIBLE
            // Submitting an empty list removes rows left over from an earlier load.
            adapter.submitList(emptyList())
            return
        }
        mBinding.layoutEmpty.visibility = View.GONE
        mBinding.rvOrders.visibility = View.VISIBLE
        adapter.submitList(items)
    }
}
