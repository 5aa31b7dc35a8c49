/*
 * Parcelable record for a content section's key, optional title and sort position. writeToParcel
 * and CREATOR must keep the same field order (key, title, sortOrder).
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Parcel
import android.os.Parcelable

data class RecipeContentSectionOrder(
    val key: String,
    val title: String? = null,
    val sortOrder: Int = Int.MAX_VALUE,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(title)
        dest.writeInt(sortOrder)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecipeContentSectionOrder> {
            override fun createFromParcel(parcel: Parcel): RecipeContentSectionOrder =
                RecipeContentSectionOrder(
                    key = parcel.readString()!!,
                    title = parcel.readString(),
                    sortOrder = parcel.readInt(),
                )

            override fun newArray(size: Int): Array<RecipeContentSectionOrder?> = arrayOfNulls(size)
        }
    }
}
