/*
 * Stand-in for the native game library libgame.so (the Cocos2d-x game itself). It only receives
 * VspkInterfaces.callJni(code, map) and logs "code map" under the tag "callJni" through
 * android.util.Log, so that a run and a test can see what reached the game.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_cocos2dx_happygame_jorgame_util_VspkInterfaces_callJni(
        JNIEnv *env, jclass caller, jint code, jobject map) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID ofInt = (*env)->GetStaticMethodID(env, string, "valueOf", "(I)Ljava/lang/String;");
    jmethodID ofObject = (*env)->GetStaticMethodID(env, string, "valueOf",
            "(Ljava/lang/Object;)Ljava/lang/String;");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject message = (*env)->CallStaticObjectMethod(env, string, ofInt, code);
    message = (*env)->CallObjectMethod(env, message, concat, (*env)->NewStringUTF(env, " "));
    message = (*env)->CallObjectMethod(env, message, concat,
            (*env)->CallStaticObjectMethod(env, string, ofObject, map));
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "callJni"), message);
}
