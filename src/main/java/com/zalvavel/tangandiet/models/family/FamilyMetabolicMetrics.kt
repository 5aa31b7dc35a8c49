/*
 * Collects metric key strings as compile-time constants, plus one fixed ordering of them.
 */
package com.zalvavel.tangandiet.models.family

object FamilyMetabolicMetrics {
    const val SUMMARY = "summary"
    const val FPG = "fpg"
    const val FINS = "fins"
    const val HBA1C = "hba1c"
    const val TG = "tg"
    const val LDLC = "ldlc"
    const val HDLC = "hdlc"
    const val BP = "bp"
    const val UA = "ua"
    const val WAIST = "waist"
    const val WHTR = "whtr"

    /**
     * Holds ten keys: SUMMARY is left out, and LDLC and HDLC come after BP and UA, unlike the
     * declaration order.
     */
    val SUMMARY_ORDER: List<String> = listOf(FPG, FINS, HBA1C, TG, BP, UA, LDLC, HDLC, WAIST, WHTR)
}
