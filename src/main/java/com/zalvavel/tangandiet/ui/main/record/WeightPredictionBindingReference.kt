/*
 * Holds a bound two-argument reference to RecordBasicInfoFragment.bindWeightPrediction, which
 * takes a weight-prediction layout binding and a WeightPrediction21d.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.databinding.LayoutRecordWeightPredictionBinding
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import kotlin.jvm.internal.FunctionReferenceImpl

internal class WeightPredictionBindingReference(boundReceiver: Any?) :
    FunctionReferenceImpl(2, boundReceiver, RecordBasicInfoFragment::class.java, "bindWeightPrediction", "bindWeightPrediction(Lcom/zalvavel/tangandiet/databinding/LayoutRecordWeightPredictionBinding;Lcom/zalvavel/tangandiet/models/record/WeightPrediction21d;)V", 0), Function2<LayoutRecordWeightPredictionBinding, WeightPrediction21d, Unit> {
    /**
     * Casts the bound receiver to RecordBasicInfoFragment, so a receiver of any other type makes
     * the cast throw ClassCastException; both arguments pass through unchanged.
     */
    override fun invoke(p1: LayoutRecordWeightPredictionBinding, p2: WeightPrediction21d) {
        (receiver as RecordBasicInfoFragment).bindWeightPrediction(p1, p2)
    }
}
