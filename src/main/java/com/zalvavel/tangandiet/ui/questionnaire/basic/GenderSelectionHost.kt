/*
 * Callback contract that hands a selected gender, as a plain String, to whichever class implements
 * it.
 */
package com.zalvavel.tangandiet.ui.questionnaire.basic

interface GenderSelectionHost {
    fun onGenderSelected(gender: String)
}
