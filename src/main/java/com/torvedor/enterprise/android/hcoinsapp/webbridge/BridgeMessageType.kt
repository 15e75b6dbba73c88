/*
 * Lists the 30 function names a bridge message can carry, covering scanning, photos, login,
 * registration, storage, sharing, browsers, notifications, biometrics, settings and maintenance.
 * Ordinals follow declaration order, so reordering entries changes them.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

enum class BridgeMessageType {
	OpenScanner,
	ChoosePhoto,
	LoginNative,
	LogoutNative,
	GetAppConfig,
	Storage,
	PageLoading,
	NativeShare,
	LinkInAppBrowser,
	OpenNotification,
	CloseNotification,
	OpenBiometric,
	CloseBiometric,
	ChangeLanguage,
	ClosePage,
	OpenPhone,
	UserExpired,
	OpenMap,
	ShareFriend,
	LoginWithRefreshToken,
	RegisterNative,
	RegisterHLD,
	GoToSettings,
	BiometricLogin,
	EditProfileNative,
	ChangePasswordNative,
	SendEmail,
	DeleteAccountNative,
	LinkExternalBrowser,
	ShowMaintenance
}
