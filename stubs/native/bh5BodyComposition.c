/*
 * Stand-in for the scale maker's eight-electrode body-composition library (libbh5BodyComposition.so),
 * whose binary can't be had. It fills com.zenretor.bh5BodyComposition.BhBody270's output fields from
 * its input fields with plain public formulas:
 *   - impedances: the stand-in scale sends plain ohms, so each "decoded" impedance is the sent value;
 *     the New impedances are the sent ones smoothed towards the Last ones, New = Last + K (Z - Last)
 *     with K = bhSmoothlyK (New = Z when there is no Last), and the body is computed from New;
 *   - whole-body impedance R = mean arm + trunk + mean leg, each segment at 50 kHz taken as the mean
 *     of its 20 and 100 kHz readings;
 *   - fat-free mass: Sun et al. 2003 (NHANES III) regression, as in bhBodyComposition.c;
 *     fat = W - FFM; water = 0.73 FFM (38 % extracellular, 62 % intracellular); bone = 0.05 FFM;
 *     mineral = 0.06 FFM; protein = FFM - water - mineral; muscle = FFM - bone; cell mass = ICW + protein;
 *   - skeletal muscle: Janssen et al. 2000; BMR: Mifflin-St Jeor; daily calories = 1.2 BMR;
 *     BMI = W / H^2; ideal weight = BMI 22; obesity = W over ideal weight, in %;
 *   - segments: muscle and fat are split over arms / trunk / legs by fixed shares (muscle 6.5 / 50 /
 *     18.5 % a limb, fat 6 / 50 / 19 %), each share scaled by the segment's reference impedance over
 *     its own (muscle) or its own over the reference (fat), reference arm 300, trunk 25, leg 250 ohm;
 *     SMI = limb muscle / H^2 (AWGS 2019 cut-offs 7.0 / 5.7);
 *   - visceral fat area (8 cm^2 per kg of trunk fat), waist-hip ratio, body age, score, body type and
 *     levels: simple linear rules of fat %, BMI and the standards (no public formula).
 * Inputs are checked in BhErrorType order: age 6-99, height 90-220 cm, weight 10-200 kg, sex 0-1,
 * then each segment's two impedances (left arm, right arm, left leg, right leg 100-1000 ohm; trunk
 * 10-100 ohm), then product 0-7; the return value is the BhErrorType ordinal. The secret is not checked.
 */
#include "bhCommon.h"
#include <stdio.h>

/* sets bh<name>ListMin / bh<name>ListMax */
static void setList(JNIEnv *env, jobject o, const char *name, float lo, float hi) {
    char n[64];
    snprintf(n, sizeof n, "bh%sListMin", name);
    setF(env, o, n, lo);
    snprintf(n, sizeof n, "bh%sListMax", name);
    setF(env, o, n, hi);
}
/* 0 under, 1 standard, 2 over */
static int level(float v, float lo, float hi) { return v < lo ? 0 : (v <= hi ? 1 : 2); }
/* 0 balanced, 1 slightly, 2 clearly unbalanced: relative difference under 5 %, under 10 % */
static int balance(float a, float b) {
    float d = absf(a - b) / (a > b ? a : b);
    return d < 0.05f ? 0 : (d < 0.10f ? 1 : 2);
}

/* in BhErrorType order, IMPEDANCE_LEFT_ARM (9) first */
static const char *SEG[5] = {"LeftArm", "RightArm", "LeftLeg", "RightLeg", "Trunk"};
static const float MUSCLE_SHARE[5] = {0.065f, 0.065f, 0.185f, 0.185f, 0.50f};
static const float FAT_SHARE[5] = {0.06f, 0.06f, 0.19f, 0.19f, 0.50f};
static const float Z_REF[5] = {300, 300, 250, 250, 25};

/* bh2BodyComposition.c builds the other eight-electrode library from this file with its own class. */
#ifndef BH_JNI
#define BH_JNI(method) Java_com_zenretor_bh5BodyComposition_BhBody270_##method
#endif

JNIEXPORT jstring JNICALL BH_JNI(getSDKVersion)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stub-1.0");
}

JNIEXPORT jint JNICALL BH_JNI(getBodyComposition)(JNIEnv *env, jobject self) {
    int age = getI(env, self, "bhAge");
    int sex = getI(env, self, "bhSex");
    int product = getI(env, self, "bhProduct");
    float h = getF(env, self, "bhHeightCm");
    float w = getF(env, self, "bhWeightKg");
    float k = (float) getD(env, self, "bhSmoothlyK");
    char n[64];
    float z[5]; /* 50 kHz estimate of each segment, from the New impedances */
    int bad = 0;

    for (int i = 0; i < 5; i++) {
        float zz[2];
        for (int f = 0; f < 2; f++) {
            const char *khz = f ? "100" : "20";
            snprintf(n, sizeof n, "bhZ%sKhz%sEnCode", khz, SEG[i]);
            long long cur = getJ(env, self, n);
            snprintf(n, sizeof n, "bhZ%sKhz%sEnCodeLast", khz, SEG[i]);
            long long last = getJ(env, self, n);
            long long now = last > 0 ? (long long) rnd(last + k * (cur - last)) : cur;
            snprintf(n, sizeof n, "bhZ%sKhz%sDeCode", khz, SEG[i]);
            setF(env, self, n, (float) cur);
            snprintf(n, sizeof n, "bhZ%sKhz%sDeCodeLast", khz, SEG[i]);
            setF(env, self, n, (float) last);
            snprintf(n, sizeof n, "bhZ%sKhz%sEnCodeNew", khz, SEG[i]);
            setJ(env, self, n, now);
            snprintf(n, sizeof n, "bhZ%sKhz%sDeCodeNew", khz, SEG[i]);
            setF(env, self, n, (float) now);
            zz[f] = (float) now;
            float lo = i == 4 ? 10 : 100, hi = i == 4 ? 100 : 1000;
            if (!bad && (cur < lo || cur > hi)) bad = 9 + i;
        }
        z[i] = (zz[0] + zz[1]) / 2.0f;
    }

    if (age < 6 || age > 99) return 1;           /* AGE */
    if (h < 90 || h > 220) return 2;             /* HEIGHT */
    if (w < 10 || w > 200) return 3;             /* WEIGHT */
    if (sex != 0 && sex != 1) return 4;          /* SEX */
    float hm = h / 100.0f;
    setList(env, self, "WeightKg", r1(18.5f * hm * hm), r1(24.0f * hm * hm));
    if (bad) return bad;                         /* IMPEDANCE_LEFT_ARM .. IMPEDANCE_TRUNK */
    if (product < 0 || product > 7) return 15;   /* PRODUCT */

    float r = (z[0] + z[1]) / 2.0f + z[4] + (z[2] + z[3]) / 2.0f;
    float bmi = w / (hm * hm);
    float ffm = ffmSun(sex, h, w, r);
    float fatKg = w - ffm;
    float fatRate = fatKg / w * 100.0f;
    float water = 0.73f * ffm;
    float bone = 0.05f * ffm;
    float mineral = 0.06f * ffm;
    float protein = ffm - water - mineral;
    float muscle = ffm - bone;
    float sm = smJanssen(sex, h, r, age);
    float bmr = bmrMifflin(sex, w, h, age);
    float ideal = 22.0f * hm * hm;
    float stdFat = sex ? 15.0f : 23.0f;
    float fatLo = w * (stdFat - 5) / 100.0f, fatHi = w * (stdFat + 5) / 100.0f;
    float ffmLo = w - fatHi, ffmHi = w - fatLo;
    float stdMuscle = ideal * (sex ? 0.75f : 0.68f);
    float stdSm = ideal * (sex ? 0.40f : 0.32f);

    setF(env, self, "bhBMI", r1(bmi));
    setF(env, self, "bhBodyFatRate", r1(fatRate));
    setF(env, self, "bhBodyFatKg", r1(fatKg));
    setF(env, self, "bhBodyFatFreeMassKg", r1(ffm));
    setF(env, self, "bhBodyFatSubCutRate", r1(fatRate * 2.0f / 3.0f));
    setF(env, self, "bhBodyFatSubCutKg", r1(fatKg * 2.0f / 3.0f));
    setF(env, self, "bhWaterKg", r1(water));
    setF(env, self, "bhWaterRate", r1(water / w * 100.0f));
    setF(env, self, "bhWaterECWKg", r1(water * 0.38f));
    setF(env, self, "bhWaterICWKg", r1(water * 0.62f));
    setF(env, self, "bhCellMassKg", r1(water * 0.62f + protein));
    setF(env, self, "bhBoneKg", r1(bone));
    setF(env, self, "bhMineralKg", r1(mineral));
    setF(env, self, "bhProteinKg", r1(protein));
    setF(env, self, "bhProteinRate", r1(protein / w * 100.0f));
    setF(env, self, "bhMuscleKg", r1(muscle));
    setF(env, self, "bhMuscleRate", r1(muscle / w * 100.0f));
    setF(env, self, "bhSkeletalMuscleKg", r1(sm));
    setF(env, self, "bhSkeletalMuscleRate", r1(sm / w * 100.0f));
    setI(env, self, "bhBMR", (int) rnd(bmr));
    setI(env, self, "bhDCI", (int) rnd(bmr * 1.2f));
    setF(env, self, "bhIdealWeightKg", r1(ideal));
    setF(env, self, "bhTargetWeight", r1(ideal));
    setF(env, self, "bhObesity", r1((w - ideal) / ideal * 100.0f));
    float fatCon = ideal * stdFat / 100.0f - fatKg;
    float muscleCon = stdMuscle > muscle ? stdMuscle - muscle : 0;
    setF(env, self, "bhBodyFatKgCon", r1(fatCon));
    setF(env, self, "bhMuscleKgCon", r1(muscleCon));
    setF(env, self, "bhWeightKgCon", r1(fatCon + muscleCon));
    setI(env, self, "bhBodyAge", (int) clampf(rnd(age + (fatRate - stdFat) / 2.0f), age - 10, age + 10));
    setI(env, self, "bhBodyScore", (int) clampf(rnd(100.0f - absf(fatRate - stdFat) * 1.5f - absf(bmi - 22.0f) * 2.0f), 50, 100));
    setF(env, self, "bhWHR", r2(0.70f + 0.004f * fatRate + (sex ? 0.08f : 0.0f)));

    /* segments */
    float mw[5], fw[5], msum = 0, fsum = 0, segM[5], segF[5];
    for (int i = 0; i < 5; i++) {
        mw[i] = MUSCLE_SHARE[i] * Z_REF[i] / z[i];
        fw[i] = FAT_SHARE[i] * z[i] / Z_REF[i];
        msum += mw[i];
        fsum += fw[i];
    }
    for (int i = 0; i < 5; i++) {
        segM[i] = muscle * mw[i] / msum;
        segF[i] = fatKg * fw[i] / fsum;
        snprintf(n, sizeof n, "bhMuscleKg%s", SEG[i]);
        setF(env, self, n, r1(segM[i]));
        snprintf(n, sizeof n, "bhBodyFatKg%s", SEG[i]);
        setF(env, self, n, r1(segF[i]));
        snprintf(n, sizeof n, "bhMuscleRate%s", SEG[i]);
        setF(env, self, n, r1(segM[i] / (segM[i] + segF[i]) * 100.0f));
        snprintf(n, sizeof n, "bhBodyFatRate%s", SEG[i]);
        setF(env, self, n, r1(segF[i] / (segM[i] + segF[i]) * 100.0f));
        /* "LeftArm" -> bhLeftArmMuscleLevel */
        snprintf(n, sizeof n, "bh%sMuscleLevel", SEG[i]);
        setI(env, self, n, level(segM[i], stdMuscle * 0.9f * MUSCLE_SHARE[i], stdMuscle * 1.1f * MUSCLE_SHARE[i]));
        snprintf(n, sizeof n, "bh%sFatLevel", SEG[i]);
        setI(env, self, n, level(segF[i], fatLo * FAT_SHARE[i], fatHi * FAT_SHARE[i]));
    }
    float armsM = segM[0] + segM[1], legsM = segM[2] + segM[3], armsF = segF[0] + segF[1], legsF = segF[2] + segF[3];
    setI(env, self, "bhBalanceArmsLevel", balance(segM[0], segM[1]));
    setI(env, self, "bhBalanceLegsLevel", balance(segM[2], segM[3]));
    setI(env, self, "bhBalanceArmLegLevel", balance(armsM / 0.13f, legsM / 0.37f));
    setI(env, self, "bhBalanceFatArmsLevel", balance(segF[0], segF[1]));
    setI(env, self, "bhBalanceFatLegsLevel", balance(segF[2], segF[3]));
    setI(env, self, "bhBalanceFatArmLegLevel", balance(armsF / 0.12f, legsF / 0.38f));
    float smi = (armsM + legsM) / (hm * hm);
    setF(env, self, "bhSmi", r1(smi));
    setF(env, self, "bhSmiListMin", sex ? 7.0f : 5.7f);
    setI(env, self, "bhVFAL", (int) rnd(segF[4] * 8.0f));

    /* body type: fat % row (under / standard / over) by muscle column (under / standard / over) */
    static const int TYPE[3][3] = {{1, 2, 3}, {7, 8, 9}, {4, 5, 6}};
    setI(env, self, "bhBodyType", TYPE[level(fatRate, stdFat - 5, stdFat + 5)][level(muscle, stdMuscle * 0.9f, stdMuscle * 1.1f)]);

    /* standard bounds: fat-free parts take the shares above of the standard fat-free mass */
    setList(env, self, "BodyFatRate", stdFat - 5, stdFat + 5);
    setList(env, self, "BodyFatKg", r1(fatLo), r1(fatHi));
    setList(env, self, "BodyFatSubCutRate", r1((stdFat - 5) * 2.0f / 3.0f), r1((stdFat + 5) * 2.0f / 3.0f));
    setList(env, self, "BodyFatSubCutKg", r1(fatLo * 2.0f / 3.0f), r1(fatHi * 2.0f / 3.0f));
    setList(env, self, "BodyFatFreeMassKg", r1(ffmLo), r1(ffmHi));
    setList(env, self, "WaterKg", r1(0.73f * ffmLo), r1(0.73f * ffmHi));
    setList(env, self, "WaterRate", r1(73.0f * ffmLo / w), r1(73.0f * ffmHi / w));
    setList(env, self, "WaterECWKg", r1(0.73f * 0.38f * ffmLo), r1(0.73f * 0.38f * ffmHi));
    setList(env, self, "WaterICWKg", r1(0.73f * 0.62f * ffmLo), r1(0.73f * 0.62f * ffmHi));
    setList(env, self, "ProteinKg", r1(0.21f * ffmLo), r1(0.21f * ffmHi));
    setList(env, self, "ProteinRate", r1(21.0f * ffmLo / w), r1(21.0f * ffmHi / w));
    setList(env, self, "CellMassKg", r1((0.73f * 0.62f + 0.21f) * ffmLo), r1((0.73f * 0.62f + 0.21f) * ffmHi));
    setList(env, self, "MineralKg", r1(0.06f * ffmLo), r1(0.06f * ffmHi));
    setList(env, self, "BoneKg", r1(0.05f * ffmLo), r1(0.05f * ffmHi));
    setList(env, self, "MuscleKg", r1(stdMuscle * 0.9f), r1(stdMuscle * 1.1f));
    setList(env, self, "MuscleRate", r1(stdMuscle * 90.0f / w), r1(stdMuscle * 110.0f / w));
    setList(env, self, "SkeletalMuscleKg", r1(stdSm * 0.9f), r1(stdSm * 1.1f));
    setList(env, self, "SkeletalMuscleRate", r1(stdSm * 90.0f / w), r1(stdSm * 110.0f / w));
    float bmrStd = bmrMifflin(sex, ideal, h, age);
    setList(env, self, "BMR", rnd(bmrStd * 0.9f), rnd(bmrStd * 1.1f));
    setList(env, self, "VFAL", 0, 100);
    setList(env, self, "Obesity", -10, 10);
    setList(env, self, "WHR", sex ? 0.80f : 0.75f, sex ? 0.90f : 0.85f);
    setList(env, self, "BMI", 18.5f, 24.0f);
    return 0;                                    /* NONE */
}
