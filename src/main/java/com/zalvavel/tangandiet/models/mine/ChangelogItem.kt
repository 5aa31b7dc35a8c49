/*
 * Holds one changelog entry and makes it a Parcelable that Android can pass between components.
 * writeToParcel and Creator must keep the same five-field order.
 */
package com.zalvavel.tangandiet.models.mine

import android.os.Parcel
import android.os.Parcelable

/**
 * 更新日志模型
 */
data class ChangelogItem(
    val id: String,
    val version: String,
    val title: String,
    val date: String,
    val content: String
) : Parcelable {

    /**
     * 获取显示的标题
     */
    fun getDisplayTitle(): String {
        // A blank or whitespace-only title falls back to the version, so version "2.1" gives "2.1
        // 主要更新".
        return if (title.isNotBlank()) title else "$version 主要更新"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(version)
        dest.writeString(title)
        dest.writeString(date)
        dest.writeString(content)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<ChangelogItem> {
        override fun createFromParcel(parcel: Parcel): ChangelogItem {
            // Reads the fields in the order writeToParcel wrote them. A null string here throws.
            return ChangelogItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChangelogItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android finds by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChangelogItem> = Creator()
    }
}
