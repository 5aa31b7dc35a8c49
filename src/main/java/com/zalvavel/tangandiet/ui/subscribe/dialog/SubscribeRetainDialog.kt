/*
 * A bottom popup that shows the monthly price and one of two retention layouts, chosen by
 * expiredUser. onCreate binds the inflated popup view, fills in the content, then wires up the
 * close and upgrade buttons. The upgrade button dismisses the popup first and only then runs
 * onUpgrade. The binding must be assigned before any bind method touches views.
 */
package com.zalvavel.tangandiet.ui.subscribe.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogSubscribeRetainBinding

/**
 * 订阅挽留弹窗。
 *
 * 内容 2 种：
 * 1. 首购用户（[expiredUser]=false）：按是否选中月套餐切换提示文案，显示新用户标签；
 * 2. 到期用户（[expiredUser]=true）：显示咖啡图标与到期文案。
 *
 * 入参：
 * - [selectedPeriod]：当前选中套餐，仅首购用户用到
 * - [monthPrice]：月套餐价格（如 "29"）
 * - [expiredUser]：是否到期用户
 */
class SubscribeRetainDialog(
    context: Context,
    private val selectedPeriod: String,
    private val monthPrice: String = DEFAULT_MONTH_PRICE,
    private val expiredUser: Boolean = false
) : BottomPopupView(context) {

    /**
     * Assigned in onCreate; using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DialogSubscribeRetainBinding

    /** 升级按钮点击回调；挽留弹窗关闭后触发，调用方在此决定下一步动作 */
    var onUpgrade: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_subscribe_retain

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogSubscribeRetainBinding.bind(popupImplView)
        bindContent()
        mBinding.ivClose.setOnClickListener { dismiss() }
        // 点击按钮：先关闭挽留弹窗，再交给调用方处理
        mBinding.btnUpgrade.setOnClickListener { dismissWith { onUpgrade?.invoke() } }
    }

    private fun bindContent() {
        // Both variants set the price the same way, e.g. monthPrice "29" is passed as the argument
        // to subscribe_price_format.
        mBinding.tvPriceValue.text = context.getString(R.string.subscribe_price_format, monthPrice)
        if (expiredUser) {
            bindExpiredContent()
        } else {
            bindFirstPurchaseContent()
        }
    }

    /**
     * 首购用户：按是否选中月套餐切换提示文案，显示新用户标签，隐藏咖啡图标。
     */
    private fun bindFirstPurchaseContent() {
        // The match is exact and case-sensitive, so any other value, including "Month" or an empty
        // string, gets the non-month hint.
        val isMonth = selectedPeriod == PERIOD_MONTH
        mBinding.tvHint.setText(
            if (isMonth) R.string.subscribe_retain_hint_month
            else R.string.subscribe_retain_hint_non_month
        )
        mBinding.tvNewUserPrefix.visibility = View.VISIBLE
        mBinding.ivCoffee2.visibility = View.GONE
        mBinding.tv1.setText(R.string.subscribe_retain_title)
        mBinding.tv2.setText(R.string.subscribe_retain_desc)
        mBinding.tv2.setTextAppearance(R.style.n_14_802D3130)
    }

    /**
     * 到期用户：月套餐提示文案，隐藏新用户标签，显示咖啡图标与到期文案。
     */
    private fun bindExpiredContent() {
        // Expired users always see the month hint; selectedPeriod is ignored here.
        mBinding.tvHint.setText(R.string.subscribe_retain_hint_month)
        mBinding.tvNewUserPrefix.visibility = View.GONE
        mBinding.ivCoffee2.visibility = View.VISIBLE
        mBinding.tv1.setText(R.string.subscribe_retain_title_expired)
        mBinding.tv2.setText(R.string.subscribe_retain_desc_expired)
        mBinding.tv2.setTextAppearance(R.style.n_14_802D3130)
    }

    /**
     * PERIOD_MONTH is public so callers can pass the same value as selectedPeriod.
     */
    companion object {
        /** 月套餐期数 */
        const val PERIOD_MONTH = "month"

        /** 月套餐默认价 */
        private const val DEFAULT_MONTH_PRICE = "29"
    }
}
