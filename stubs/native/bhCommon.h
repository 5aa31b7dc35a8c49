/*
 * Shared by the native stand-ins (see each .c file's top): JNI field access, rounding, and the plain public
 * formulas both the two-leg and the eight-electrode stand-ins use.
 */
#include <jni.h>

static jfieldID fid(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}
static inline float getF(JNIEnv *env, jobject o, const char *n) { return (*env)->GetFloatField(env, o, fid(env, o, n, "F")); }
static inline int getI(JNIEnv *env, jobject o, const char *n) { return (*env)->GetIntField(env, o, fid(env, o, n, "I")); }
static inline double getD(JNIEnv *env, jobject o, const char *n) { return (*env)->GetDoubleField(env, o, fid(env, o, n, "D")); }
static inline long long getJ(JNIEnv *env, jobject o, const char *n) { return (*env)->GetLongField(env, o, fid(env, o, n, "J")); }
static inline void setF(JNIEnv *env, jobject o, const char *n, float v) { (*env)->SetFloatField(env, o, fid(env, o, n, "F"), v); }
static inline void setI(JNIEnv *env, jobject o, const char *n, int v) { (*env)->SetIntField(env, o, fid(env, o, n, "I"), v); }
static inline void setJ(JNIEnv *env, jobject o, const char *n, long long v) { (*env)->SetLongField(env, o, fid(env, o, n, "J"), v); }
static inline float rnd(float v) { return (float) (long long) (v + (v >= 0 ? 0.5f : -0.5f)); }
static inline float r1(float v) { return rnd(v * 10.0f) / 10.0f; }
static inline float r2(float v) { return rnd(v * 100.0f) / 100.0f; }
static inline float absf(float v) { return v < 0 ? -v : v; }
static inline float clampf(float v, float lo, float hi) { return v < lo ? lo : (v > hi ? hi : v); }

/* Sun et al. 2003 fat-free mass (H cm, R ohm, W kg), kept within 25-95 % of the weight */
static inline float ffmSun(int sex, float h, float w, float r) {
    float ht2r = h * h / r;
    float ffm = sex ? -10.68f + 0.65f * ht2r + 0.26f * w + 0.02f * r
                    : -9.53f + 0.69f * ht2r + 0.17f * w + 0.02f * r;
    return clampf(ffm, w * 0.25f, w * 0.95f);
}
/* Janssen et al. 2000 skeletal muscle */
static inline float smJanssen(int sex, float h, float r, int age) {
    return 0.401f * (h * h / r) + 3.825f * sex - 0.071f * age + 5.102f;
}
/* Mifflin-St Jeor basal metabolic rate */
static inline float bmrMifflin(int sex, float w, float h, int age) {
    return 10.0f * w + 6.25f * h - 5.0f * age + (sex ? 5.0f : -161.0f);
}
