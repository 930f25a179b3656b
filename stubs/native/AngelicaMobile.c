/*
 * Stand-in for the game engine's native library (libAngelicaMobile): the sink for the
 * accelerometer readings that AngelicaSensorManager hands on; it keeps the latest one.
 */
#include <jni.h>

static float accelerometer[3];

JNIEXPORT void JNICALL Java_com_fennolor_fantasy_AngelicaSensorManager_OnAccelerometer(JNIEnv *env, jclass clazz,
        jfloat x, jfloat y, jfloat z)
{
    accelerometer[0] = x;
    accelerometer[1] = y;
    accelerometer[2] = z;
}
