/*
 * Stand-in for the native game (libgame, C++ on Cocos2d-x), which is not rebuilt here. It holds
 * one JNI function for every native method that the Java side declares; each prints one line,
 * "game: <method>(<arguments>)", through Java's System.out, so a run shows what reached the game.
 * nativeHandleBackButton answers false: the game does not take the key.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *method, int count, ...)
{
	size_t size = strlen(method) + 16;
	char *line = malloc(size);
	strcpy(line, "game: ");
	strcat(line, method);
	strcat(line, "(");
	va_list args;
	va_start(args, count);
	for (int i = 0; i < count; i++) {
		jstring arg = va_arg(args, jstring);
		const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
		size += strlen(text) + 2;
		line = realloc(line, size);
		if (i > 0)
			strcat(line, ", ");
		strcat(line, text);
		if (arg)
			(*env)->ReleaseStringUTFChars(env, arg, text);
	}
	va_end(args);
	strcat(line, ")");

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
}

#define NATIVE0(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *e, jclass c) { say(e, #name, 0); }
#define NATIVE1(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *e, jclass c, jstring a) { say(e, #name, 1, a); }
#define NATIVE2(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *e, jclass c, jstring a, jstring b) { say(e, #name, 2, a, b); }
#define NATIVE4(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *e, jclass c, jstring a, jstring b, jstring d, jstring f) { say(e, #name, 4, a, b, d, f); }
#define NATIVE5(cls, name) JNIEXPORT void JNICALL Java_##cls##_##name(JNIEnv *e, jclass c, jstring a, jstring b, jstring d, jstring f, jstring g) { say(e, #name, 5, a, b, d, f, g); }

#define CYW com_bradaza_cywjavalib_CYWActivity
#define GOOGLE com_bradaza_cywjavalib_CYWInAppBilling
#define AMAZON com_bradaza_cywjavalib_AmazonInAppBilling
#define SLOTS com_rallevex_Slots_SlotsActivity
#define MISC com_rallevex_Slots_MiscManager
#define FB com_rallevex_Slots_RSFacebookManager
#define EXPAND(macro, cls, name) macro(cls, name)

JNIEXPORT jboolean JNICALL Java_com_bradaza_cywjavalib_CYWActivity_nativeHandleBackButton(JNIEnv *e, jclass c)
{
	say(e, "nativeHandleBackButton", 0);
	return JNI_FALSE;
}
EXPAND(NATIVE0, CYW, nativeHandleHomeButton)

EXPAND(NATIVE0, GOOGLE, nativeProductsLoadedCallBack)
EXPAND(NATIVE1, GOOGLE, nativeProductsLoadFailedCallBack)
EXPAND(NATIVE1, GOOGLE, nativeProductPurchasedCallBack)
EXPAND(NATIVE4, GOOGLE, nativeProductReceiptAdapterCallBack)
EXPAND(NATIVE1, GOOGLE, nativeProductPurchaseFailedCallBack)
EXPAND(NATIVE1, GOOGLE, nativeProductPurchaseCancelledCallBack)

EXPAND(NATIVE0, AMAZON, nativeProductsLoadedCallBack)
EXPAND(NATIVE1, AMAZON, nativeProductsLoadFailedCallBack)
EXPAND(NATIVE1, AMAZON, nativeProductPurchasedCallBack)
EXPAND(NATIVE1, AMAZON, nativeProductPurchaseFailedCallBack)
EXPAND(NATIVE1, AMAZON, nativeProductPurchaseCancelledCallBack)
EXPAND(NATIVE5, AMAZON, nativeProductReceiptAdapterCallBack)

EXPAND(NATIVE1, SLOTS, nativeHandlePurchase)

EXPAND(NATIVE2, MISC, nativeHttpRequestCallBack)
EXPAND(NATIVE1, MISC, nativeTextCallBack)
EXPAND(NATIVE1, MISC, nativeCrossPromoCallBack)
EXPAND(NATIVE1, MISC, nativeIconImageCallBack)

EXPAND(NATIVE0, FB, nativeAppInviteCallBack)
EXPAND(NATIVE1, FB, nativeAppUserIDCallBack)
EXPAND(NATIVE0, FB, nativeCustomGraphAPICallSuccessCallBack)
EXPAND(NATIVE0, FB, nativeCustomGraphAPICallFailedCallBack)
EXPAND(NATIVE0, FB, nativeFriendsFailedCallBack)
EXPAND(NATIVE0, FB, nativeFriendsReceivedCallBack)
EXPAND(NATIVE0, FB, nativeGetRequestResponseCallBack)
EXPAND(NATIVE0, FB, nativeGetUserPermisionFailedCallBack)
EXPAND(NATIVE0, FB, nativeGetUserPermisionSuccessCallBack)
EXPAND(NATIVE1, FB, nativeInvitedCallBack)
EXPAND(NATIVE0, FB, nativeInviteFailedCallBack)
EXPAND(NATIVE0, FB, nativeLogInFailCallBack)
EXPAND(NATIVE0, FB, nativeLogInSuccessCallBack)
EXPAND(NATIVE0, FB, nativeLogOutFailedCallBack)
EXPAND(NATIVE0, FB, nativeLogOutSuccessCallBack)
EXPAND(NATIVE0, FB, nativeNonPlayingFriendsCallBack)
EXPAND(NATIVE0, FB, nativeNonPlayingFriendsFailedCallBack)
EXPAND(NATIVE0, FB, nativePublishedCallBack)
EXPAND(NATIVE0, FB, nativePublishedFailedCallBack)
EXPAND(NATIVE0, FB, nativeUserDetailsCallBack)
EXPAND(NATIVE0, FB, nativeUserDetailsFetchFailedCallBack)
EXPAND(NATIVE0, FB, nativeAppInviteFailedCallBack)
