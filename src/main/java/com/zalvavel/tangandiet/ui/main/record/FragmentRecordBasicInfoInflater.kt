/*
 * Wraps FragmentRecordBasicInfoBinding.inflate as a singleton three-argument function, so it can
 * be passed wherever a (LayoutInflater, ViewGroup?, Boolean) to binding function is expected.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvavel.tangandiet.databinding.FragmentRecordBasicInfoBinding
import kotlin.jvm.internal.FunctionReferenceImpl

internal object FragmentRecordBasicInfoInflater :
    FunctionReferenceImpl(3, FragmentRecordBasicInfoBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/zalvavel/tangandiet/databinding/FragmentRecordBasicInfoBinding;", 0), Function3<LayoutInflater, ViewGroup?, Boolean, FragmentRecordBasicInfoBinding> {
    /**
     * Forwards all three arguments unchanged: p1 is the optional parent and p2 the
     * attach-to-parent flag.
     */
    override fun invoke(p0: LayoutInflater, p1: ViewGroup?, p2: Boolean): FragmentRecordBasicInfoBinding =
        FragmentRecordBasicInfoBinding.inflate(p0, p1, p2)
}
