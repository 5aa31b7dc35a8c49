/*
 * Converts between PPUserGender and its protocol number. A null gender becomes 0, and any number
 * other than 1 reads back as female.
 */
package com.dornenex.ppbase.util

import com.dornenex.ppbase.vo.PPUserGender

/** 用户性别与秤协议里性别编号（0 女、1 男）的互换 */
object UserUtil {
    @JvmStatic
    fun getEnumSex(sex: PPUserGender?): Int = (sex ?: PPUserGender.PPUserGenderFemale).type

    /** 未知编号按女性处理。 */
    @JvmStatic
    fun getEnumSexType(sex: Int): PPUserGender =
        if (sex == PPUserGender.PPUserGenderMale.type) PPUserGender.PPUserGenderMale else PPUserGender.PPUserGenderFemale
}
