/*
 * Holds a recipe highlight's title, content and an integer resource id, and can be written to and
 * read back from a Parcel.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Parcel
import android.os.Parcelable

data class RecipeHighlightItem(
    val title: String,
    val content: String,
    val tipResId: Int = 0
) : Parcelable {
    /**
     * Fields must be read back in the order writeToParcel writes them: title, content, then
     * tipResId.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(tipResId)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up this companion by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RecipeHighlightItem> {
        override fun createFromParcel(parcel: Parcel): RecipeHighlightItem = RecipeHighlightItem(parcel)
        override fun newArray(size: Int): Array<RecipeHighlightItem?> = arrayOfNulls(size)
    }
}
