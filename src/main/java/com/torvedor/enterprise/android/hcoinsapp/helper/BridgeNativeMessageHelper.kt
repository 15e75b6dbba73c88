package com.torvedor.enterprise.android.hcoinsapp.helper

import android.graphics.BitmapFactory
import android.util.Base64
import com.torvedor.enterprise.android.hcoinsapp.webbridge.AllowNotification
import com.torvedor.enterprise.android.hcoinsapp.webbridge.AppConfig
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessageType
import com.torvedor.enterprise.android.hcoinsapp.webbridge.GeneralResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ImageData
import com.torvedor.enterprise.android.hcoinsapp.webbridge.InAppPushResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LanguageResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.NetworkStatusChange
import java.io.File

/**
 * Builds the messages the app sends to the web page (window.insert).
 */
object BridgeNativeMessageHelper {

    fun convertBridgeNativeMessage(reqId: String?, result: Any?): BridgeNativeMessage<Any> =
        BridgeNativeMessage(reqId = reqId, result = result)

    fun convertDefaultBridgeNativeMessage(reqId: String?, result: GeneralResult): BridgeNativeMessage<GeneralResult> =
        BridgeNativeMessage(reqId = reqId, result = result)

    /** Reads the photo at [filePath] and sends it base64-encoded, with its image type (jpeg, png, ...). */
    fun convertImageBridgeNativeMessage(reqId: String, filePath: String): BridgeNativeMessage<ImageData> {
        val bytes = File(filePath).readBytes()
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val imageType = options.outMimeType?.substringAfter('/') ?: File(filePath).extension.lowercase()
        return BridgeNativeMessage(
            reqId = reqId,
            result = ImageData(photo = Base64.encodeToString(bytes, Base64.NO_WRAP), imageType = imageType)
        )
    }

    fun convertNotificationPermissionBridgeNativeMessage(
        reqId: String?,
        granted: Boolean? = null,
        success: Boolean? = true,
        error: String? = null,
        type: BridgeNativeMessageType? = null
    ): BridgeNativeMessage<AllowNotification> = BridgeNativeMessage(
        reqId = reqId,
        result = AllowNotification(success = success ?: false, granted = granted, errorCode = error),
        type = type
    )

    @Suppress("LongParameterList")
    fun convertAppConfigBridgeNativeMessage(
        reqId: String,
        appVersion: String,
        build: String,
        topSafeZone: Int,
        bottomSafeZone: Int,
        language: String,
        pushPermission: Boolean,
        isBiometricAvailable: Boolean,
        isBiometricSupported: Boolean,
        isBiometricEnabled: Boolean,
        pushToken: String,
        accessToken: String,
        isOpenNotification: Boolean
    ): BridgeNativeMessage<AppConfig> = BridgeNativeMessage(
        reqId = reqId,
        result = AppConfig(
            version = appVersion,
            versionCode = build,
            safeAreaTop = topSafeZone,
            safeAreaBottom = bottomSafeZone,
            locale = language,
            isHavePushPermission = pushPermission,
            isBiometricPermissionGranted = isBiometricAvailable,
            isSupportBiometric = isBiometricSupported,
            isBiometricEnabled = isBiometricEnabled,
            pushToken = pushToken,
            accessToken = accessToken,
            isPushEnabled = isOpenNotification
        )
    )

    fun convertNetworkStatusChangeBridgeNativeMessage(reqId: String, networkAvailable: Boolean): BridgeNativeMessage<NetworkStatusChange> =
        BridgeNativeMessage(reqId = reqId, result = NetworkStatusChange(networkAvailable = networkAvailable))

    fun convertBiometricChangeBridgeNativeMessage(reqId: String, result: BiometricResult): BridgeNativeMessage<BiometricResult> =
        BridgeNativeMessage(reqId = reqId, result = result, type = BridgeNativeMessageType.BiometricChanged)

    fun convertLanguageChangeBridgeNativeMessage(languageCode: String): BridgeNativeMessage<LanguageResult> =
        BridgeNativeMessage(reqId = null, result = LanguageResult(language = languageCode), type = BridgeNativeMessageType.LanguageChange)

    fun convertInAppPushBridgeNativeMessage(gameChanceIds: List<Long>): BridgeNativeMessage<InAppPushResult> =
        BridgeNativeMessage(reqId = null, result = InAppPushResult(gameChancesCount = gameChanceIds))
}
