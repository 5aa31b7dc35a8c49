/*
 * Holds both the compare and the current reading of one weight metric, plus a name, introduction
 * and standard array that both readings share. toPayload picks one side's fields and returns them
 * as a single-value WeightMetricDetailPayload. The Parcelable code is written by hand:
 * writeToParcel writes the fields in a fixed order, and Creator reads them back in that same
 * order. Nullable numbers and the list are each written after an int marker, 0 for null and 1 for
 * present, so any change must be made in both methods.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.os.Parcel
import android.os.Parcelable

data class WeightMetricDetailIndicatorArgs(
    val name: String,
    val introduction: String? = null,
    val compareValue: Float? = null,
    val compareStatus: String? = null,
    val compareGradeDescription: String? = null,
    val compareAdvice: String? = null,
    val currentValue: Float? = null,
    val currentStatus: String? = null,
    val currentGradeDescription: String? = null,
    val currentAdvice: String? = null,
    val standardArray: List<Double>? = null
) : Parcelable {
    /**
     * For either side, name, introduction and standardArray are copied unchanged, and only value,
     * status, grade description and advice come from the chosen side. For example, CURRENT with
     * currentValue 62.5 gives a payload whose value is 62.5.
     */
    fun toPayload(side: WeightMetricDetailSide): WeightMetricDetailPayload {
        return when (side) {
            WeightMetricDetailSide.COMPARE -> WeightMetricDetailPayload(
                name = name,
                introduction = introduction,
                value = compareValue,
                status = compareStatus,
                gradeDescription = compareGradeDescription,
                advice = compareAdvice,
                standardArray = standardArray
            )

            WeightMetricDetailSide.CURRENT -> WeightMetricDetailPayload(
                name = name,
                introduction = introduction,
                value = currentValue,
                status = currentStatus,
                gradeDescription = currentGradeDescription,
                advice = currentAdvice,
                standardArray = standardArray
            )
        }
    }

    class Creator : Parcelable.Creator<WeightMetricDetailIndicatorArgs> {
        override fun createFromParcel(parcel: Parcel): WeightMetricDetailIndicatorArgs {
            return WeightMetricDetailIndicatorArgs(
                name = parcel.readString()!!,
                introduction = parcel.readString(),
                compareValue = if (parcel.readInt() == 0) null else parcel.readFloat(),
                compareStatus = parcel.readString(),
                compareGradeDescription = parcel.readString(),
                compareAdvice = parcel.readString(),
                currentValue = if (parcel.readInt() == 0) null else parcel.readFloat(),
                currentStatus = parcel.readString(),
                currentGradeDescription = parcel.readString(),
                currentAdvice = parcel.readString(),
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

        override fun newArray(size: Int): Array<WeightMetricDetailIndicatorArgs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeightMetricDetailIndicatorArgs> = Creator()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match createFromParcel field for field, because reordering or adding a
     * field shifts every read that comes after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(introduction)
        // writeFloat cannot store null, so a leading int records whether a float follows.
        if (compareValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(compareValue)
        }
        dest.writeString(compareStatus)
        dest.writeString(compareGradeDescription)
        dest.writeString(compareAdvice)
        if (currentValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(currentValue)
        }
        dest.writeString(currentStatus)
        dest.writeString(currentGradeDescription)
        dest.writeString(currentAdvice)
        if (standardArray == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(standardArray.size)
            standardArray.forEach(dest::writeDouble)
        }
    }
}
