/*
 * Wraps the binding's inflate call as a function value from LayoutInflater to binding, for code
 * that expects a function.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivityArchiveMemberManageBinding

internal object ArchiveMemberManageActivityBindingInflater : Function1<LayoutInflater,
        ActivityArchiveMemberManageBinding> {
  public override fun invoke(inflater: LayoutInflater): ActivityArchiveMemberManageBinding =
        ActivityArchiveMemberManageBinding.inflate(inflater)
}
