/*
 * Stand-in for the scale maker's two-leg, two-frequency body-composition library
 * (libbh3BodyComposition.so), whose binary can't be had. It fills
 * com.zenretor.bh3BodyComposition.BhTwoLegs240's output fields from its input fields with the same
 * plain public formulas as bhBodyComposition.c (Sun et al. 2003 fat-free mass, Janssen et al. 2000
 * skeletal muscle, Mifflin-St Jeor BMR, BMI), over the 50 kHz two-leg impedance, the frequency those
 * regressions were fitted at; the stand-in scale sends plain ohms, so each "decoded" impedance is the
 * sent value. Inputs are checked against the ranges the Java class names (age 6-99, height 90-220 cm,
 * weight 10-200 kg, both impedances 200-1200 ohm); the return value is the BhErrorType ordinal. The
 * secret is not checked.
 */
#define BH_JNI(method) Java_com_zenretor_bh3BodyComposition_BhTwoLegs240_##method
#define BH_IMPEDANCE "bhZTwoLegs"
#define BH_KHZ "50Khz"
#define BH_KHZ2 "100Khz"
#define BH_IMPEDANCE_ERROR 6                     /* IMPEDANCE_TWO_LEGS */
#include "bhBodyComposition.c"
