/*
 * Singleton function object that inflates ActivityMessageDetailBinding, so it can be passed
 * wherever a (LayoutInflater) -> binding lambda is expected.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivityMessageDetailBinding

/**
 * Inflates the layout binding of MessageDetailActivity.
 */
internal object MessageDetailActivityBindingInflater : (LayoutInflater) -> ActivityMessageDetailBinding {
    override fun invoke(inflater: LayoutInflater): ActivityMessageDetailBinding {
        // The one-argument inflate attaches to no parent.
        return ActivityMessageDetailBinding.inflate(inflater)
    }
}
