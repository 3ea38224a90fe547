/*
 * Stand-in for the game's native library (the Cocos2d-x C++ side). It keeps what Java hands it
 * (topaz total, doubler flag, push id), answers checkSku from that, and prints one line a call,
 * with its argument and the state, through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jlong topaz = 0;
static jboolean doubler = JNI_FALSE;
static char pushId[512] = "";

static void say(JNIEnv *env, const char *call, const char *arg) {
    char line[1024];
    snprintf(line, sizeof line, "[game] %s(%s) topaz=%lld doubler=%s pushId=%s",
             call, arg, (long long) topaz, doubler ? "true" : "false", pushId);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* copies a Java string into buf ("null" for null) */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        snprintf(buf, size, "null");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

JNIEXPORT void JNICALL Java_com_norsalor_baobob_Baobob_initGame(JNIEnv *env, jclass c) {
    say(env, "initGame", "");
}

JNIEXPORT void JNICALL Java_com_norsalor_baobob_Baobob_saveGameData(JNIEnv *env, jclass c) {
    say(env, "saveGameData", "");
}

JNIEXPORT void JNICALL Java_com_norsalor_baobob_Baobob_addTopaz(JNIEnv *env, jclass c, jlong amount) {
    char arg[32];
    topaz += amount;
    snprintf(arg, sizeof arg, "%lld", (long long) amount);
    say(env, "addTopaz", arg);
}

JNIEXPORT void JNICALL Java_com_norsalor_baobob_Baobob_setTopazDoubler(JNIEnv *env, jclass c, jboolean isIt) {
    doubler = isIt;
    say(env, "setTopazDoubler", isIt ? "true" : "false");
}

JNIEXPORT jboolean JNICALL Java_com_norsalor_baobob_Baobob_checkSku(JNIEnv *env, jclass c, jstring sku) {
    char arg[256];
    text(env, sku, arg, sizeof arg);
    say(env, "checkSku", arg);
    return strcmp(arg, "topaz.doubler") == 0 ? doubler : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_norsalor_baobob_Baobob_setUserPushNotificationId(JNIEnv *env, jclass c, jstring id) {
    text(env, id, pushId, sizeof pushId);
    say(env, "setUserPushNotificationId", pushId);
}

#define CALLBACK(name) \
JNIEXPORT void JNICALL Java_com_hc_iapmm_Cocos2dx_##name(JNIEnv *env, jclass c, jstring flag) { \
    char arg[512]; \
    say(env, #name, text(env, flag, arg, sizeof arg)); \
}

CALLBACK(initFinish)
CALLBACK(queryFinish)
CALLBACK(billingFinish)
CALLBACK(error)
