/*
 * Wraps ActivityLabMetricRecordBinding.inflate as a one-argument function object, so code that
 * expects a LayoutInflater-to-binding function can take it; invoke just forwards its inflater to
 * that method and returns the new binding.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import android.view.LayoutInflater
import com.zalvavel.tangandiet.databinding.ActivityLabMetricRecordBinding
import kotlin.jvm.internal.FunctionReferenceImpl

internal object LabMetricRecordActivityInflater :
    FunctionReferenceImpl(
        1,
        ActivityLabMetricRecordBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lcom/zalvavel/tangandiet/databinding/ActivityLabMetricRecordBinding;",
        0
    ),
    Function1<LayoutInflater, ActivityLabMetricRecordBinding> {
    override fun invoke(p1: LayoutInflater): ActivityLabMetricRecordBinding {
        return ActivityLabMetricRecordBinding.inflate(p1)
    }
}
