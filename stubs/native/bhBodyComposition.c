/*
 * Stand-in for the scale maker's two-leg body-composition library (libbhBodyComposition.so), whose
 * binary can't be had. It fills com.zenretor.bhBodyComposition.BhTwoLegs140's output fields from
 * its input fields with plain public formulas:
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
#include "bhCommon.h"

/* bh3BodyComposition.c and bh4BodyComposition.c build their libraries from this file with
 * their own class, impedance fields and error code. */
#ifndef BH_JNI
#define BH_JNI(method) Java_com_zenretor_bhBodyComposition_BhTwoLegs140_##method
#define BH_IMPEDANCE "bhZTwoLegs"
#define BH_IMPEDANCE_ERROR 6                     /* IMPEDANCE_TWO_LEGS */
#endif
#ifndef BH_KHZ
#define BH_KHZ ""                                /* the impedance fields' frequency suffix */
#endif

JNIEXPORT jstring JNICALL BH_JNI(getSDKVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stub-1.0");
}

JNIEXPORT jint JNICALL BH_JNI(getBodyComposition)(JNIEnv *env, jobject self) {
    int age = getI(env, self, "bhAge");
    int sex = getI(env, self, "bhSex");
    int people = getI(env, self, "bhPeopleType");
    float h = getF(env, self, "bhHeightCm");
    float w = getF(env, self, "bhWeightKg");
    float r = (float) getJ(env, self, BH_IMPEDANCE "EnCode" BH_KHZ);

    if (age < 6 || age > 99) return 1;           /* AGE */
    if (h < 90 || h > 220) return 2;             /* HEIGHT */
    if (w < 10 || w > 200) return 3;             /* WEIGHT */
    if (sex != 0 && sex != 1) return 4;          /* SEX */
    if (people != 0 && people != 1) return 5;    /* PEOPLE_TYPE */
    setF(env, self, BH_IMPEDANCE "DeCode" BH_KHZ, r);
#ifdef BH_KHZ2
    /* a second frequency's reading is decoded and checked alike; the body is computed from the first */
    float r2 = (float) getJ(env, self, BH_IMPEDANCE "EnCode" BH_KHZ2);
    setF(env, self, BH_IMPEDANCE "DeCode" BH_KHZ2, r2);
    if (r2 < 200 || r2 > 1200) return BH_IMPEDANCE_ERROR;
#endif
    if (r < 200 || r > 1200) return BH_IMPEDANCE_ERROR;

    float hm = h / 100.0f;
    float bmi = w / (hm * hm);
    float ffm = ffmSun(sex, h, w, r);
    float fatKg = w - ffm;
    float fatRate = fatKg / w * 100.0f;
    float water = 0.73f * ffm;
    float bone = 0.05f * ffm;
    float muscle = ffm - bone;
    float protein = ffm - water - bone;
    float sm = smJanssen(sex, h, r, age);
    float bmr = bmrMifflin(sex, w, h, age);
    float ideal = 22.0f * hm * hm;
    float stdFat = sex ? 15.0f : 23.0f;

    setF(env, self, "bhBMI", r1(bmi));
    setF(env, self, "bhBodyFatRate", r1(fatRate));
    setF(env, self, "bhBodyFatKg", r1(fatKg));
    setF(env, self, "bhBodyFatFreeMassKg", r1(ffm));
    setF(env, self, "bhBodyFatSubCutRate", r1(fatRate * 2.0f / 3.0f));
    setF(env, self, "bhBodyFatSubCutKg", r1(fatKg * 2.0f / 3.0f));
    setF(env, self, "bhWaterRate", r1(water / w * 100.0f));
    setF(env, self, "bhBoneKg", r1(bone));
    setF(env, self, "bhMuscleKg", r1(muscle));
    setF(env, self, "bhMuscleRate", r1(muscle / w * 100.0f));
    setF(env, self, "bhProteinRate", r1(protein / w * 100.0f));
    setF(env, self, "bhSkeletalMuscleKg", r1(sm));
    setI(env, self, "bhBMR", (int) rnd(bmr));
    setF(env, self, "bhIdealWeightKg", r1(ideal));
    setI(env, self, "bhVFAL", (int) clampf(rnd((bmi - 13.0f) * 0.8f + (age - 20) * 0.05f), 1, 30));
    setI(env, self, "bhBodyAge", (int) clampf(rnd(age + (fatRate - stdFat) / 2.0f), age - 10, age + 10));
    setI(env, self, "bhBodyScore", (int) clampf(rnd(100.0f - absf(fatRate - stdFat) * 1.5f - absf(bmi - 22.0f) * 2.0f), 50, 100));
    setI(env, self, "bhBodyType", (fatRate < stdFat - 5 ? 0 : fatRate < stdFat + 5 ? 1 : 2) * 3 + (bmi < 18.5f ? 0 : bmi < 24.0f ? 1 : 2));

    /* standard bounds */
    setF(env, self, "bhBodyFatRateListUnderFatOrStandardMinus", stdFat - 5);
    setF(env, self, "bhBodyFatRateListStandardMinusOrStandardPlus", stdFat);
    setF(env, self, "bhBodyFatRateListStandardPlusOrOverFat", stdFat + 5);
    setF(env, self, "bhBodyFatRateListOverFatOrObese", stdFat + 10);
    setF(env, self, "bhBodyFatSubCutRateListUnderOrStandard", r1((stdFat - 5) * 2.0f / 3.0f));
    setF(env, self, "bhBodyFatSubCutRateListStandardOrOver", r1((stdFat + 5) * 2.0f / 3.0f));
    float stdMuscle = ideal * (sex ? 0.75f : 0.68f);
    setF(env, self, "bhMuscleKgListUnderOrStandard", r1(stdMuscle * 0.9f));
    setF(env, self, "bhMuscleKgListStandardOrExcellent", r1(stdMuscle * 1.1f));
    float stdSm = ideal * (sex ? 0.40f : 0.32f);
    setF(env, self, "bhSkeletalMuscleKgListUnderOrStandard", r1(stdSm * 0.9f));
    setF(env, self, "bhSkeletalMuscleKgListStandardOrExcellent", r1(stdSm * 1.1f));
    setF(env, self, "bhWaterRateListUnderOrStandard", sex ? 55.0f : 45.0f);
    setF(env, self, "bhWaterRateListStandardOrExcellent", sex ? 65.0f : 60.0f);
    setF(env, self, "bhProteinRateListUnderOrStandard", 16.0f);
    setF(env, self, "bhProteinRateListStandardOrExcellent", 20.0f);
    float stdBone = w < 60 ? 2.5f : (w < 75 ? 2.9f : 3.2f);
    if (!sex) stdBone -= 0.3f;
    setF(env, self, "bhBoneKgListUnderOrStandard", r1(stdBone - 0.1f));
    setF(env, self, "bhBoneKgListStandardOrExcellent", r1(stdBone + 0.1f));
    setF(env, self, "bhBMIListUnderOrNormal", 18.5f);
    setF(env, self, "bhBMIListNormalOrOver", 24.0f);
    setF(env, self, "bhBMIListOverOrObese", 28.0f);
    setI(env, self, "bhBMRListUnderOrStandard", (int) rnd(bmrMifflin(sex, ideal, h, age)));
    setI(env, self, "bhVFALListStandardOrAlert", 10);
    setI(env, self, "bhVFALListAlertOrDanger", 15);
    return 0;                                    /* NONE */
}
