/*
 * Stand-in for the scale maker's other two-leg body-composition library (libbh1BodyComposition.so),
 * whose binary can't be had. It fills com.zenretor.bh1BodyComposition.BhTwoLegs140's output fields
 * from its input fields with the same plain public formulas as bhBodyComposition.c (Sun et al. 2003
 * fat-free mass, Janssen et al. 2000 skeletal muscle, Mifflin-St Jeor BMR, BMI), over the two-leg
 * impedance, which the stand-in scale sends as plain ohms. Inputs are checked against the ranges the
 * Java class names (age 6-99, height 90-220 cm, weight 10-200 kg, impedance 200-1200 ohm); the return
 * value is the BhErrorType ordinal. The secret is not checked.
 */
#define BH_JNI(method) Java_com_zenretor_bh1BodyComposition_BhTwoLegs140_##method
#define BH_IMPEDANCE "bhZTwoLegs"
#define BH_IMPEDANCE_ERROR 6                     /* IMPEDANCE_TWO_LEGS */
#include "bhBodyComposition.c"
