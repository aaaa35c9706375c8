/* Stand-in for the app's native signing library (libhougarden-jni): plain C with the two JNI functions of com.obtalor.baseutils.utils.JNIUtils; the server stand-in does not check signatures. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* FNV-1a over the bytes of s, continued from h. */
static unsigned long long fnv1a(unsigned long long h, const char *s) {
    for (; s != NULL && *s; s++) {
        h ^= (unsigned char) *s;
        h *= 1099511628211ULL;
    }
    return h;
}

/* "value|timeStamp|<16 hex digits of FNV-1a of value and timeStamp>": the same inputs always give the same string. */
JNIEXPORT jstring JNICALL
Java_com_obtalor_baseutils_utils_JNIUtils_encrypt(JNIEnv *env, jobject thiz, jstring value, jstring timeStamp) {
    const char *v = value != NULL ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    const char *t = timeStamp != NULL ? (*env)->GetStringUTFChars(env, timeStamp, NULL) : NULL;
    const char *vs = v != NULL ? v : "";
    const char *ts = t != NULL ? t : "";

    unsigned long long h = fnv1a(fnv1a(fnv1a(14695981039346656037ULL, vs), "|"), ts);
    size_t size = strlen(vs) + strlen(ts) + 2 + 16 + 1;
    char *out = (char *) malloc(size);
    jstring result = NULL;
    if (out != NULL) {
        snprintf(out, size, "%s|%s|%016llx", vs, ts, h);
        result = (*env)->NewStringUTF(env, out);
        free(out);
    }

    if (v != NULL) (*env)->ReleaseStringUTFChars(env, value, v);
    if (t != NULL) (*env)->ReleaseStringUTFChars(env, timeStamp, t);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_obtalor_baseutils_utils_JNIUtils_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "hougarden-jni stand-in");
}
