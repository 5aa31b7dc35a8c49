/*
 * Holds everything a recipe detail screen shows and flattens it into an Android Parcel so it can
 * be passed between components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Each nested list is written as a
 * count followed by its items, which the item types write and read themselves. Changing the order
 * in one method without the other shifts every later read.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.os.Parcel
import android.os.Parcelable

/**
 * Only name and heroImageRes have no default; every list defaults to empty and preference to
 * "none".
 */
data class RecipeDetail(
    val name: String,
    val heroImageRes: Int,
    val heroImageUrl: String? = null,
    val introduction: String? = null,
    val cookingInfoItems: List<RecipeCookingInfoItem> = emptyList(),
    val usageMethod: String? = null,
    val customSectionTitle: String? = null,
    val customSectionItems: List<RecipeHighlightItem> = emptyList(),
    val highlightsSectionTitle: String? = null,
    val highlights: List<RecipeHighlightItem> = emptyList(),
    val detailIntroductionSections: List<RecipeIntroSectionItem> = emptyList(),
    val detailIntroductionColors: List<String> = emptyList(),
    val mainIngredients: List<String> = emptyList(),
    val auxIngredients: List<String> = emptyList(),
    val steps: List<String> = emptyList(),
    val preference: String = "none",
    val productUrl: String? = null,
    val contentSections: List<RecipeContentSectionOrder> = emptyList()
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(heroImageRes)
        dest.writeString(heroImageUrl)
        dest.writeString(introduction)
        // The size goes first so the reader knows how many item records follow; for example, 3
        // cooking info items write 3 and then three records, and List(3) calls the item CREATOR
        // three times.
        dest.writeInt(cookingInfoItems.size)
        cookingInfoItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(usageMethod)
        dest.writeString(customSectionTitle)
        dest.writeInt(customSectionItems.size)
        customSectionItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(highlightsSectionTitle)
        dest.writeInt(highlights.size)
        highlights.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(detailIntroductionSections.size)
        detailIntroductionSections.forEach { it.writeToParcel(dest, flags) }
        // writeStringList records its own length, so no separate count is written;
        // createStringArrayList reads it back.
        dest.writeStringList(detailIntroductionColors)
        dest.writeStringList(mainIngredients)
        dest.writeStringList(auxIngredients)
        dest.writeStringList(steps)
        dest.writeString(preference)
        dest.writeString(productUrl)
        dest.writeInt(contentSections.size)
        contentSections.forEach { it.writeToParcel(dest, flags) }
    }

    /**
     * Android looks up a static CREATOR field on Parcelable classes, and a companion object named
     * CREATOR supplies it.
     */
    companion object CREATOR : Parcelable.Creator<RecipeDetail> {
        /**
         * The !! reads fit values this class wrote, since name, preference and the string lists
         * are non-null here; nullable fields are read as they are.
         */
        override fun createFromParcel(parcel: Parcel): RecipeDetail = RecipeDetail(
            name = parcel.readString()!!,
            heroImageRes = parcel.readInt(),
            heroImageUrl = parcel.readString(),
            introduction = parcel.readString(),
            cookingInfoItems = List(parcel.readInt()) { RecipeCookingInfoItem.CREATOR.createFromParcel(parcel) },
            usageMethod = parcel.readString(),
            customSectionTitle = parcel.readString(),
            customSectionItems = List(parcel.readInt()) { RecipeHighlightItem.CREATOR.createFromParcel(parcel) },
            highlightsSectionTitle = parcel.readString(),
            highlights = List(parcel.readInt()) { RecipeHighlightItem.CREATOR.createFromParcel(parcel) },
            detailIntroductionSections = List(parcel.readInt()) { RecipeIntroSectionItem.CREATOR.createFromParcel(parcel) },
            detailIntroductionColors = parcel.createStringArrayList()!!,
            mainIngredients = parcel.createStringArrayList()!!,
            auxIngredients = parcel.createStringArrayList()!!,
            steps = parcel.createStringArrayList()!!,
            preference = parcel.readString()!!,
            productUrl = parcel.readString(),
            contentSections = List(parcel.readInt()) { RecipeContentSectionOrder.CREATOR.createFromParcel(parcel) }
        )

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<RecipeDetail?> = arrayOfNulls(size)
    }
}
