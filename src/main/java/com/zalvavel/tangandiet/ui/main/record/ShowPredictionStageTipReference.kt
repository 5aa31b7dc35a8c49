/*
 * Holds a bound one-argument reference to RecordBasicInfoFragment.showPredictionStageTip; each
 * invoke casts the bound receiver to that fragment and passes the given View through.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowPredictionStageTipReference(boundReceiver: Any?) :
    FunctionReferenceImpl(1, boundReceiver, RecordBasicInfoFragment::class.java, "showPredictionStageTip", "showPredictionStageTip(Landroid/view/View;)V", 0), Function1<View, Unit> {
    override fun invoke(p1: View) {
        (receiver as RecordBasicInfoFragment).showPredictionStageTip(p1)
    }
}
