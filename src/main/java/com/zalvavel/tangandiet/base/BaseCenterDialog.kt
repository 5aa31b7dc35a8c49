/*
 * Centred popup base: its onCreate inflates the binding, adds the root to centerPopupContainer,
 * then calls initData and initListener. Until the popup's onCreate runs, mBinding is uninitialized
 * and throws on read.
 */
package com.zalvavel.tangandiet.base

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.CenterPopupView

/**
 * 居中弹窗基类：内容由 ViewBinding 填充，创建后调用 [initData] / [initListener]。
 */
abstract class BaseCenterDialog<VB : ViewBinding>(
    context: Context,
    private val inflate: (LayoutInflater) -> VB
) : CenterPopupView(context) {

    lateinit var mBinding: VB
        private set

    override fun onCreate() {
        super.onCreate()
        mBinding = inflate(LayoutInflater.from(context))
        centerPopupContainer.addView(mBinding.root)
        initData()
        initListener()
    }

    abstract fun initData()

    abstract fun initListener()
}
