/*
 * The kind of person being measured: ordinary or athlete.
 */
package com.zenretor.bh4BodyComposition;

public enum BhPeopleType {
    NORMAL, // 0=>正常
    ATHLETE // 1=>運動員
}
