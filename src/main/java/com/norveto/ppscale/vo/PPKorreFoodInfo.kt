/*
 * Holds the data for one food item from a food scale, plus a top-level lookup from integer
 * nutrient codes to nutrient name strings. The class is a plain mutable holder: every field is
 * nullable and starts as null, so any value not filled in stays null. The map stands alone, and
 * the class's own code never reads it.
 */
package com.norveto.ppscale.vo

/**
 * Keys are integers and values are camelCase names, for example 208 gives "energy". Names such as
 * fiberDietary or phosphor differ from the class's property names, so a name found by code cannot
 * be used as a property name unchanged.
 */
val nameList1 = mapOf(
    301 to "calcium",
    208 to "energy",
    205 to "carbohydrate",
    322 to "carotene",
    601 to "cholesterol",
    312 to "copper",
    204 to "fat",
    291 to "fiberDietary",
    303 to "iron",
    304 to "magnesium",
    315 to "manganese",
    406 to "niacin",
    305 to "phosphor",
    306 to "potassium",
    203 to "protein",
    320 to "retinol",
    405 to "riboflavin",
    317 to "selenium",
    307 to "sodium",
    404 to "thiamine",
    418 to "vitaminB12",
    415 to "vitaminB6",
    401 to "vitaminC",
    328 to "vitaminD",
    323 to "vitaminE",
    309 to "zinc",
    605 to "transFat",
    606 to "saturatedFat",
    269 to "sugars"
)

/** 食物秤上的一种食物：编号、远端 id、称重（g）与每 100 g 的营养成分。 */
class PPKorreFoodInfo {
    var foodNo: Int? = null
    var foodRemoteId: String? = null
    var foodName: String? = null
    var imageIndex: Int? = null
    var foodWeight: Double? = null
    var calories: Double? = null
    var protein: Double? = null
    var totalFat: Double? = null
    var saturatedFat: Double? = null
    var transFat: Double? = null
    var totalCarbohydrates: Double? = null
    var dietaryFiber: Double? = null
    var sugars: Double? = null
    var cholesterol: Double? = null
    var sodium: Double? = null
    var calciumMg: Double? = null
    var vitaminAG: Double? = null
    var vitaminB1G: Double? = null
    var vitaminB2G: Double? = null
    var vitaminB6G: Double? = null
    var vitaminB12G: Double? = null
    var vitaminCG: Double? = null
    var vitaminDG: Double? = null
    var vitaminEG: Double? = null
    var niacinMg: Double? = null
    var phosphorusMg: Double? = null
    var potassiumMg: Double? = null
    var magnesiumMg: Double? = null
    var ironMg: Double? = null
    var zincMg: Double? = null
    var seleniumMg: Double? = null
    var copperMg: Double? = null
    var manganeseMg: Double? = null

    // Prints only the number, remote id and weight; the name and nutrient values are left out of
    // the string.
    override fun toString(): String = "PPKorreFoodInfo(foodNo=$foodNo, foodRemoteId=$foodRemoteId, foodWeight=$foodWeight)"
}
