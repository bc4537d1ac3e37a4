/*
 * Stand-in for libqsgamesdk, the SDK maker's native engine behind cn.elrero.gamesdk.base.impl.SdkDrive.
 * The engine is not rebuilt: this keeps and gives back what it is given (params by key, the client
 * signature, the init flag), and invokeSdkRequest sends nothing and answers so.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>

#define MAX_PARAMS 64

static char *keys[MAX_PARAMS];
static char *values[MAX_PARAMS];
static int count = 0;
static char *signature = NULL;
static int initialised = 0;

static char *copy(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *dup = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return dup;
}

JNIEXPORT void JNICALL Java_cn_elrero_gamesdk_base_impl_SdkDrive_initNativeDrive(
        JNIEnv *env, jobject thiz, jobject context, jboolean enableReadIds) {
    initialised = 1;
}

JNIEXPORT void JNICALL Java_cn_elrero_gamesdk_base_impl_SdkDrive_setParams(
        JNIEnv *env, jobject thiz, jstring key, jstring value) {
    char *k = copy(env, key);
    for (int i = 0; i < count; i++) {
        if (strcmp(keys[i], k) == 0) {
            free(k);
            free(values[i]);
            values[i] = copy(env, value);
            return;
        }
    }
    if (count == MAX_PARAMS) {
        free(k);
        return;
    }
    keys[count] = k;
    values[count++] = copy(env, value);
}

JNIEXPORT jstring JNICALL Java_cn_elrero_gamesdk_base_impl_SdkDrive_getParams(
        JNIEnv *env, jobject thiz, jstring key) {
    char *k = copy(env, key);
    const char *found = "";
    for (int i = 0; i < count; i++) {
        if (strcmp(keys[i], k) == 0) found = values[i];
    }
    free(k);
    return (*env)->NewStringUTF(env, found);
}

JNIEXPORT void JNICALL Java_cn_elrero_gamesdk_base_impl_SdkDrive_setClientSignature(
        JNIEnv *env, jobject thiz, jstring sig) {
    free(signature);
    signature = copy(env, sig);
}

JNIEXPORT jstring JNICALL Java_cn_elrero_gamesdk_base_impl_SdkDrive_invokeSdkRequest(
        JNIEnv *env, jobject thiz, jobject context, jstring params, jboolean isInit) {
    char answer[160];
    snprintf(answer, sizeof answer,
             "{\"code\":-1,\"msg\":\"native engine stand-in: no request sent\",\"init\":%d,\"signed\":%d}",
             initialised, signature != NULL);
    return (*env)->NewStringUTF(env, answer);
}
