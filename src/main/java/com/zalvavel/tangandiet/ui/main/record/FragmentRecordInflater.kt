/*
 * Exposes FragmentRecordBinding.inflate as a function value, so code that expects a
 * (LayoutInflater, ViewGroup?, Boolean) inflater can build the record screen's binding.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalvavel.tangandiet.databinding.FragmentRecordBinding

private object FragmentRecordInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentRecordBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRecordBinding {
        return FragmentRecordBinding.inflate(inflater, parent, attachToParent)
    }
}
