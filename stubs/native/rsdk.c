/*
 * Stand-in for the SDK's native library (librsdk) behind WrapperUtil.nativeEncodeToString and
 * nativeEncodeToken; RSDKPlatform.init loads it.
 * nativeEncodeToString: the string's UTF-8 bytes as lower-case hex, which the backend stand-in
 * reads back.
 * nativeEncodeToken: the 64-bit FNV-1a digest of the string's UTF-8 bytes, as 16 hex digits.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_peltetra_Util_WrapperUtil_nativeEncodeToString(JNIEnv *env, jclass cls, jstring text)
{
	const char *bytes = (*env)->GetStringUTFChars(env, text, NULL);
	size_t n = strlen(bytes);
	char *hex = malloc(2 * n + 1);
	for (size_t i = 0; i < n; i++)
		sprintf(hex + 2 * i, "%02x", (unsigned char)bytes[i]);
	hex[2 * n] = '\0';
	(*env)->ReleaseStringUTFChars(env, text, bytes);
	jstring encoded = (*env)->NewStringUTF(env, hex);
	free(hex);
	return encoded;
}

JNIEXPORT jstring JNICALL Java_com_peltetra_Util_WrapperUtil_nativeEncodeToken(JNIEnv *env, jclass cls, jstring text)
{
	const char *bytes = (*env)->GetStringUTFChars(env, text, NULL);
	uint64_t hash = 14695981039346656037ULL;
	for (const unsigned char *p = (const unsigned char *)bytes; *p; p++) {
		hash ^= *p;
		hash *= 1099511628211ULL;
	}
	(*env)->ReleaseStringUTFChars(env, text, bytes);
	char digest[17];
	snprintf(digest, sizeof digest, "%016llx", (unsigned long long)hash);
	return (*env)->NewStringUTF(env, digest);
}
