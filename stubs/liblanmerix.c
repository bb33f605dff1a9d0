/*
 * Stand-in for the game engine liblanmerix: one function for each native method that the Java
 * side declares, each only reporting its name and arguments on Java's System.out, as
 * "lanmerix: name(arguments)".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	int used = snprintf(line, sizeof line, "lanmerix: ");
	vsnprintf(line + used, sizeof line - used, format, args);
	va_end(args);

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jclass printStream = (*env)->GetObjectClass(env, out);
	jmethodID println = (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define WC2(name) Java_com_lanmerix_android_wc2_Wc2Activity_##name
#define VIEW(name) Java_com_lanmerix_android_wc2_DemoGLSurfaceView_##name

JNIEXPORT void JNICALL WC2(nativeSetPaths)(JNIEnv *env, jclass cls, jobject ctx, jobject am,
		jstring filePath, jstring lang, jstring ver)
{
	const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
	const char *dir = (*env)->GetStringUTFChars(env, lang, NULL);
	const char *version = (*env)->GetStringUTFChars(env, ver, NULL);
	report(env, "nativeSetPaths(%s, %s, %s)", path, dir, version);
	(*env)->ReleaseStringUTFChars(env, filePath, path);
	(*env)->ReleaseStringUTFChars(env, lang, dir);
	(*env)->ReleaseStringUTFChars(env, ver, version);
}

JNIEXPORT void JNICALL WC2(nativeResume)(JNIEnv *env, jclass cls) { report(env, "nativeResume()"); }
JNIEXPORT void JNICALL WC2(nativePause)(JNIEnv *env, jclass cls) { report(env, "nativePause()"); }
JNIEXPORT void JNICALL WC2(nativeDone)(JNIEnv *env, jclass cls) { report(env, "nativeDone()"); }
JNIEXPORT void JNICALL WC2(CallNativeExit)(JNIEnv *env, jclass cls) { report(env, "CallNativeExit()"); }
JNIEXPORT void JNICALL WC2(AddMedal)(JNIEnv *env, jclass cls, jint slotNum) { report(env, "AddMedal(%d)", slotNum); }
JNIEXPORT void JNICALL WC2(PurchaseSuccess)(JNIEnv *env, jclass cls, jint index) { report(env, "PurchaseSuccess(%d)", index); }

JNIEXPORT void JNICALL VIEW(nativeInit)(JNIEnv *env, jclass cls, jint width, jint height, jint type)
{
	report(env, "nativeInit(%d, %d, %d)", width, height, type);
}

JNIEXPORT void JNICALL VIEW(nativeResize)(JNIEnv *env, jclass cls, jint w, jint h) { report(env, "nativeResize(%d, %d)", w, h); }
JNIEXPORT void JNICALL VIEW(nativeRender)(JNIEnv *env, jclass cls) { report(env, "nativeRender()"); }

JNIEXPORT void JNICALL VIEW(nativeTouch)(JNIEnv *env, jclass cls, jint action, jfloat x, jfloat y, jint clearKey)
{
	report(env, "nativeTouch(%d, %.1f, %.1f, %d)", action, x, y, clearKey);
}
