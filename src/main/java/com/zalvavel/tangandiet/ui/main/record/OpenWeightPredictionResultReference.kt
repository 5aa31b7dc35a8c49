/*
 * Holds a bound reference to RecordBasicInfoFragment.openWeightPredictionResult; invoking it casts
 * the bound receiver to that fragment and calls the method.
 */
package com.zalvavel.tangandiet.ui.main.record

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OpenWeightPredictionResultReference(boundReceiver: Any?) :
    FunctionReferenceImpl(0, boundReceiver, RecordBasicInfoFragment::class.java, "openWeightPredictionResult", "openWeightPredictionResult()V", 0), Function0<Unit> {
    override fun invoke() {
        (receiver as RecordBasicInfoFragment).openWeightPredictionResult()
    }
}
