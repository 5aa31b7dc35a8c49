/*
 * Stand-in for the scale maker's other eight-electrode body-composition library
 * (libbh2BodyComposition.so), whose binary can't be had. com.zenretor.bh2BodyComposition.BhBody270
 * has the same fields as the bh5 class, so this fills them with bh5BodyComposition.c's plain public
 * formulas: Sun et al. 2003 fat-free mass over the whole-body impedance of the ten segment readings
 * (sent as plain ohms), Janssen et al. 2000 skeletal muscle, Mifflin-St Jeor BMR, BMI, and segments
 * split by fixed shares scaled by their impedances. Inputs are checked in BhErrorType order (age,
 * height, weight, sex, each segment's impedances, product); the return value is the BhErrorType
 * ordinal. The secret is not checked.
 */
#define BH_JNI(method) Java_com_zenretor_bh2BodyComposition_BhBody270_##method
#include "bh5BodyComposition.c"
