/*
 * Stand-in for the game's native SDK bridge (libxlsdk). Without the engine there are no native
 * callbacks to register, so InitSDKCallbacks only reports that it ran.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_fennolor_unisdk_EFunSDK_InitSDKCallbacks(JNIEnv *env, jclass clazz)
{
    fprintf(stderr, "xlsdk: InitSDKCallbacks\n");
}
