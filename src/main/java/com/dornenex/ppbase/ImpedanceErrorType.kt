/*
 * Lists impedance error kinds, each tied to a fixed integer code, with zero meaning no error.
 */
package com.dornenex.ppbase

/**
 * Each type value equals its constant's ordinal.
 */
enum class ImpedanceErrorType(val type: Int) {
    PP_ERROR_TYPE_NONE(0),
    PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS(1),
    PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS(2),
    PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM(3),
    PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM(4),
    PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG(5),
    PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG(6),
    PP_ERROR_TYPE_IMPEDANCE_OTHER(7)
    ;
}
