/*
 * Stand-in for the scale maker's two-arm (hand-to-hand) body-composition library
 * (libbh4BodyComposition.so), whose binary can't be had. It fills
 * com.zenretor.bh4BodyComposition.BhTwoArms140's output fields from its input fields with the same
 * plain public formulas as the two-leg stand-in (bhBodyComposition.c), over the arm-to-arm impedance:
 *   - impedance: the stand-in scale sends plain ohms, so the "decoded" impedance is the sent value;
 *   - fat-free mass: Sun et al. 2003 (NHANES III) bioimpedance regression,
 *       men   FFM = -10.68 + 0.65 H^2/R + 0.26 W + 0.02 R
 *       women FFM =  -9.53 + 0.69 H^2/R + 0.17 W + 0.02 R   (H cm, R ohm, W kg);
 *   - fat = W - FFM; water = 0.73 FFM; bone = 0.05 FFM; muscle = FFM - bone; protein = FFM - water - bone;
 *   - skeletal muscle: Janssen et al. 2000, SM = 0.401 H^2/R + 3.825 sex - 0.071 age + 5.102;
 *   - BMR: Mifflin-St Jeor; BMI = W / H^2; ideal weight = BMI 22;
 *   - visceral fat level, body age and score: simple linear rules of fat % and BMI (no public formula).
 * Inputs are checked against the ranges the Java class names (age 6-99, height 90-220 cm, weight
 * 10-200 kg, impedance 200-1200 ohm); the return value is the BhErrorType ordinal. The secret is not checked.
 */
#define BH_JNI(method) Java_com_zenretor_bh4BodyComposition_BhTwoArms140_##method
#define BH_IMPEDANCE "bhZTwoArms"
#define BH_IMPEDANCE_ERROR 7                     /* IMPEDANCE_TWO_ARMS */
#include "bhBodyComposition.c"
