/*
 * Holds one cooking-info entry (icon resource, value text, label text and an info-tip flag) and
 * flattens it into a Parcel by hand. writeToParcel and Creator.createFromParcel must read and
 * write the fields in the same order, with the boolean carried as an int.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Parcel
import android.os.Parcelable

data class RecipeCookingInfoItem(
    val iconRes: Int,
    val value: String,
    val label: String,
    val showInfoTip: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeString(value)
        parcel.writeString(label)
        parcel.writeInt(if (showInfoTip) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<RecipeCookingInfoItem> {
        /**
         * Fields are read back in write order. The !! throws if a null string comes back, but
         * value and label are non-null, so a matching write never produces null.
         */
        override fun createFromParcel(parcel: Parcel): RecipeCookingInfoItem = RecipeCookingInfoItem(
            iconRes = parcel.readInt(),
            value = parcel.readString()!!,
            label = parcel.readString()!!,
            showInfoTip = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<RecipeCookingInfoItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeCookingInfoItem> = Creator()
    }
}
