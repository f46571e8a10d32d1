/*
 * Stand-in for the native game: the two native methods of ServiceProvider, which print each
 * message they get to stderr and do nothing else.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_lanrinex_stoneclient_sp_core_ServiceProvider_sendGameMessage(
		JNIEnv *env, jclass cls, jobject sp, jint msg, jstring data) {
	const char *text = data == NULL ? NULL : (*env)->GetStringUTFChars(env, data, NULL);
	fprintf(stderr, "game: message %d \"%s\"\n", (int) msg, text == NULL ? "" : text);
	fflush(stderr);
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, data, text);
	}
}

JNIEXPORT void JNICALL Java_com_lanrinex_stoneclient_sp_core_ServiceProvider_onLogoutCallBack(
		JNIEnv *env, jclass cls, jobject sp) {
	fprintf(stderr, "game: logout callback\n");
	fflush(stderr);
}
