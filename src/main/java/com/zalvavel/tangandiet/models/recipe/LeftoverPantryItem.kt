/*
 * One pantry ingredient's name, kind, status and source dish, each a nullable string.
 */
package com.zalvavel.tangandiet.models.recipe

import com.google.gson.annotations.SerializedName

data class LeftoverPantryItem(
    val name: String? = null,
    @SerializedName(value = "kind", alternate = ["type"])
    val kind: String? = null,
    val status: String? = null,
    @SerializedName(value = "dishName", alternate = ["fromDish", "sourceDish", "from"])
    val fromDish: String? = null,
)
