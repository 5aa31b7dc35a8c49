/*
 * Fragment base: onCreateView inflates the binding unattached and returns its root, then
 * onViewCreated calls initData and initListener. mBinding is reassigned each time a view is
 * created and throws if read before the first onCreateView.
 */
package com.zalvavel.tangandiet.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Fragment 基类：在 onCreateView 中填充 ViewBinding，视图创建后调用 [initData] / [initListener]。
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    lateinit var mBinding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // false because the fragment manager attaches the returned view itself.
        mBinding = inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListener()
    }

    abstract fun initData()

    abstract fun initListener()
}
