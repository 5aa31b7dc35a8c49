/*
 * Holds one side's reading of a metric, in the form WeightMetricDetailIndicatorArgs.toPayload
 * builds from either its compare fields or its current fields. It parcels itself with the same
 * scheme as that class: fixed field order, an int marker of 0 or 1 before the nullable float and
 * the nullable list, and a size before the list's doubles. writeToParcel and createFromParcel must
 * stay in step, or every later field is misread.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.os.Parcel
import android.os.Parcelable

data class WeightMetricDetailPayload(
    val name: String,
    val introduction: String? = null,
    val value: Float? = null,
    val status: String? = null,
    val gradeDescription: String? = null,
    val advice: String? = null,
    val standardArray: List<Double>? = null
) : Parcelable {
    class Creator : Parcelable.Creator<WeightMetricDetailPayload> {
        override fun createFromParcel(parcel: Parcel): WeightMetricDetailPayload {
            return WeightMetricDetailPayload(
                name = parcel.readString()!!,
                introduction = parcel.readString(),
                value = if (parcel.readInt() == 0) null else parcel.readFloat(),
                status = parcel.readString(),
                gradeDescription = parcel.readString(),
                advice = parcel.readString(),
                standardArray = if (parcel.readInt() == 0) {
                    null
                } else {
                    buildList {
                        repeat(parcel.readInt()) {
                            add(parcel.readDouble())
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<WeightMetricDetailPayload?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeightMetricDetailPayload> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(introduction)
        // This marker is written before the float, in the order the creator reads it back.
        if (value == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(value)
        }
        dest.writeString(status)
        dest.writeString(gradeDescription)
        dest.writeString(advice)
        if (standardArray == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size goes in ahead of the elements so the reader knows how many doubles to read.
            dest.writeInt(standardArray.size)
            standardArray.forEach(dest::writeDouble)
        }
    }
}
