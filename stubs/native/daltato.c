/*
 * Stand-in for libdaltato, the device driver's native Wi-Fi scanner that
 * sensors/wifi/WifiScannerContinuous loads with System.loadLibrary("daltato").
 * It has no radio of its own: fetchLastScanResults reports that no native
 * results exist, so the Java code's own fallback (platform scan results only)
 * runs. Built by the Maven build with gcc into target/native/.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL
Java_com_daltato_sensors_wifi_WifiScannerContinuous_init(JNIEnv *env, jobject self) {
  return 0;
}

JNIEXPORT jboolean JNICALL
Java_com_daltato_sensors_wifi_WifiScannerContinuous_fetchLastScanResults(JNIEnv *env, jobject self, jlong handle) {
  return JNI_FALSE;
}

JNIEXPORT jobjectArray JNICALL
Java_com_daltato_sensors_wifi_WifiScannerContinuous_getLastScanMacs(JNIEnv *env, jobject self, jlong handle) {
  return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jdoubleArray JNICALL
Java_com_daltato_sensors_wifi_WifiScannerContinuous_getLastScanRssis(JNIEnv *env, jobject self, jlong handle) {
  return (*env)->NewDoubleArray(env, 0);
}
