package com.norveto.ppscale.vo

/**
 * Maps numeric codes to nutrient field names; get returns null for any code not listed, so callers
 * must handle that.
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
