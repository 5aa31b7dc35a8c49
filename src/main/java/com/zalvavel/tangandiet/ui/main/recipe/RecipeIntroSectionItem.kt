/*
 * Titled text section that can be passed through a Parcel, so writeToParcel and Creator must use
 * the same field order: title, then content.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Parcel
import android.os.Parcelable

data class RecipeIntroSectionItem(
    val title: String,
    val content: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
    }

    class Creator : Parcelable.Creator<RecipeIntroSectionItem> {
        /**
         * Reads the fields in write order, and a null string from the parcel throws at the !!
         * assertion.
         */
        override fun createFromParcel(parcel: Parcel): RecipeIntroSectionItem {
            return RecipeIntroSectionItem(
                title = parcel.readString()!!,
                content = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RecipeIntroSectionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable framework looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeIntroSectionItem> = Creator()
    }
}
