package com.zenretor.bh2BodyComposition;

/**
 * The ordinal is written into bhSex, so FEMALE must stay 0 and MALE 1.
 */
public enum BhSex {
    FEMALE, // 0=>女
    MALE // 1=>男
}
