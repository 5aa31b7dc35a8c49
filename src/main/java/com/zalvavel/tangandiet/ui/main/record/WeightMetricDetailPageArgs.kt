/*
 * Carries the shown side, the selected position and the list of indicators for a detail page
 * through a Parcel. The layout is the side's enum name, the index, the list count, and then each
 * indicator in that indicator's own parcel format.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.os.Parcel
import android.os.Parcelable

data class WeightMetricDetailPageArgs(
    val side: WeightMetricDetailSide,
    val selectedIndex: Int,
    val indicators: List<WeightMetricDetailIndicatorArgs>
) : Parcelable {
    class Creator : Parcelable.Creator<WeightMetricDetailPageArgs> {
        override fun createFromParcel(parcel: Parcel): WeightMetricDetailPageArgs {
            return WeightMetricDetailPageArgs(
                side = WeightMetricDetailSide.valueOf(parcel.readString()!!),
                selectedIndex = parcel.readInt(),
                indicators = List(parcel.readInt()) {
                    WeightMetricDetailIndicatorArgs.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<WeightMetricDetailPageArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeightMetricDetailPageArgs> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(side.name)
        // selectedIndex is written as given and is never checked against the size of indicators.
        dest.writeInt(selectedIndex)
        dest.writeInt(indicators.size)
        indicators.forEach { it.writeToParcel(dest, flags) }
    }
}
