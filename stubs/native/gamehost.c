/*
 * Stand-in for the game's native library (the game engine is not in this repository): the natives the SDK
 * calls. Results are handed to the game stand-in (com.app.settings.SettingsActivity.show) as "what [id] data";
 * the config lookup answers from the app's settings (sdk.core.common.app.config.ConfigStore).
 */
#include <jni.h>

static void show(JNIEnv *env, const char *prefix, jobject data) {
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, str, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
    jmethodID concat = (*env)->GetMethodID(env, str, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject text = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, prefix), concat,
            (*env)->CallStaticObjectMethod(env, str, valueOf, data));
    jclass game = (*env)->FindClass(env, "com/app/settings/SettingsActivity");
    jmethodID m = (*env)->GetStaticMethodID(env, game, "show", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, game, m, text);
}

static void showWithId(JNIEnv *env, const char *what, jint id, jobject data) {
    char prefix[64];
    snprintf(prefix, sizeof prefix, "%s %d ", what, (int) id);
    show(env, prefix, data);
}

/* com.sdk.social.SocialSdk: the social results. */
JNIEXPORT void JNICALL Java_com_sdk_social_SocialSdk_GQUEKxzstkfecuw(JNIEnv *env, jclass cls, jint id, jobject data) {
    showWithId(env, "login", id, data);
}

JNIEXPORT void JNICALL Java_com_sdk_social_SocialSdk_ykGqxBJDmq(JNIEnv *env, jclass cls, jint id, jobject data) {
    showWithId(env, "userinfo", id, data);
}

JNIEXPORT void JNICALL Java_com_sdk_social_SocialSdk_sFEpxB(JNIEnv *env, jclass cls, jobject data) {
    show(env, "share ", data);
}

JNIEXPORT void JNICALL Java_com_sdk_social_SocialSdk_cRJKIeAHplurH(JNIEnv *env, jclass cls, jobject data) {
    show(env, "request ", data);
}

/* com.sdk.report.ReportBridge: a report for the game. */
JNIEXPORT void JNICALL Java_com_sdk_report_ReportBridge_fhmByCdImhQGSk(JNIEnv *env, jclass cls, jint type, jstring data) {
    showWithId(env, "report", type, data);
}

/* com.config.ConfigReader: a setting by key. */
JNIEXPORT jstring JNICALL Java_com_config_ConfigReader_zIneEZgqOgMJHPVRtRee(JNIEnv *env, jclass cls, jstring key) {
    jclass store = (*env)->FindClass(env, "sdk/core/common/app/config/ConfigStore");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, store, "getInstance", "()Lsdk/core/common/app/config/ConfigStore;");
    jmethodID getString = (*env)->GetMethodID(env, store, "getString", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, (*env)->CallStaticObjectMethod(env, store, getInstance), getString, key);
}

/* com.jalvelin.NativeBridge: the host's JNI version. */
JNIEXPORT jstring JNICALL Java_com_jalvelin_NativeBridge_zvNooHQByUwkpmxYN(JNIEnv *env, jclass cls) {
    char version[16];
    snprintf(version, sizeof version, "%x", (unsigned) (*env)->GetVersion(env));
    return (*env)->NewStringUTF(env, version);
}
