/*
 * Builds a placeholder screen: newInstance stores a title in the fragment's arguments, and
 * initData reads it back and formats it into a string resource.
 */
package com.zalvavel.tangandiet.ui.main.record.constitution

import android.os.Bundle

import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentConstitutionPlaceholderBinding

/**
 * 占位页，显示传入标题的"敬请期待"提示。
 */
class ConstitutionPlaceholderFragment : BaseFragment<FragmentConstitutionPlaceholderBinding>(
    FragmentConstitutionPlaceholderBinding::inflate
) {

    override fun initData() {
        // A missing argument falls back to an empty title, so the text still formats.
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        mBinding.tvPlaceholder.text = getString(R.string.constitution_coming_soon, title)
    }

    override fun initListener() = Unit

    companion object {
        private const val ARG_TITLE = "arg_title"

        fun newInstance(title: String): ConstitutionPlaceholderFragment =
            ConstitutionPlaceholderFragment().apply {
                // Arguments survive system recreation of the fragment, unlike constructor
                // parameters.
                arguments = Bundle().apply { putString(ARG_TITLE, title) }
            }
    }
}
