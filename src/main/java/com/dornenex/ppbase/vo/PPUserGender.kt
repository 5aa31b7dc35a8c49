/*
 * Two genders with protocol numbers 0 for female and 1 for male. UserUtil and PPUserModel both
 * default to female.
 */
package com.dornenex.ppbase.vo

enum class PPUserGender(val type: Int) {
    PPUserGenderFemale(0),
    PPUserGenderMale(1);
}
