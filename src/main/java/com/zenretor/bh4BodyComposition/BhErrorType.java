/*
 * Error codes for a body-composition result, NONE meaning success; the first seven match ErrorType
 * in name and order.
 */
package com.zenretor.bh4BodyComposition;

public enum BhErrorType {
    NONE, // 0
    AGE, // 1
    HEIGHT, // 2
    WEIGHT, // 3
    SEX, // 4
    PEOPLE_TYPE, // 5
    IMPEDANCE_TWO_LEGS, // 6
    /**
     * Entries from here to IMPEDANCE_TRUNK each name one impedance reading.
     */
    IMPEDANCE_TWO_ARMS, // 7
    IMPEDANCE_LEFT_BODY, // 8
    IMPEDANCE_LEFT_ARM, // 9
    IMPEDANCE_RIGHT_ARM, // 10
    IMPEDANCE_LEFT_LEG, // 11
    IMPEDANCE_RIGHT_LEG, // 12
    IMPEDANCE_TRUNK, // 13
    HOME, // 14
    PRODUCT // 15
}
