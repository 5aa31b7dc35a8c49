/*
 * Callback contract that hands a selected height, an Int in centimetres as its parameter name
 * says, to the implementer.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

interface HeightSelectionHost {
    fun onHeightSelected(heightCm: Int)
}
