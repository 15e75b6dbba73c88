/*
 * Holds shared string keys and fixed values used across the app. They name stored tokens,
 * biometric flags, member data and language preferences. They also name the intent and bundle
 * extras that carry deep links and notification ids, push token and topic settings, and one
 * notification channel id.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

object ConstantsUtil {
    const val IS_BIOMETRIC_ENABLED: String = "IS_BIOMETRIC_ENABLED"
    const val BIOMETRIC_TOKEN: String = "BIOMETRIC_TOKEN"
    /**
     * This is a different string from IS_BIOMETRIC_ENABLED, so the two keys address separate
     * entries wherever they are used.
     */
    const val BIOMETRIC_IS_ENABLED: String = "BIOMETRIC_IS_ENABLED"
    const val ACCESS_TOKEN: String = "ACCESS_TOKEN"
    const val OAUTH_ACCESS_TOKEN: String = "OAUTH_ACCESS_TOKEN"
    const val REFRESH_TOKEN: String = "REFRESH_TOKEN"
    const val MEMBER_INFO: String = "MEMBER_INFO"
    const val KEY_DEEPLINK: String = "deeplink"
    const val KEY_NOTIFICATION_ID: String = "notificationId"
    const val KEY_BUNDLE_LOGIN_DEEPLINK: String = "KEY_BUNDLE_LOGIN_DEEPLINK"
    const val KEY_OPEN_DEEPLINK: String = "KEY_OPEN_DEEPLINK"
    const val KEY_INTENT_IS_FROM_INTERNAL: String = "KEY_INTENT_IS_FROM_INTERNAL"
    const val LANGUAGE_PARAM: String = "langKey"
    const val DEVICE_TYPE: String = "Android"
    const val KEY_PREFER_LANGUAGE_NATIVE_STORAGE: String = "preferLanguage"
    const val KEY_PREFER_BIOMETRIC_NATIVE_STORAGE: String = "preferBiometric"
    const val KEY_FLAG_NOT_FOLLOW_SYSTEM_LANGUAGE_CHANGE: String =
        "KEY_FLAG_NOT_FOLLOW_SYSTEM_LANGUAGE_CHANGE"
    const val KEY_SP_MEMBER_NUMBER: String = "KEY_SP_MEMBER_NUMBER"
    const val NOTIFICATION_PERMISSION_CHANGED_PAGE_RESTART_STATE: String =
        "NOTIFICATION_PERMISSION_CHANGED_PAGE_RESTART_STATE"
    const val SETTING_PUSH_TOGGLE: String = "SETTING_PUSH_TOGGLE"
    /**
     * A notification built with this id appears only if a channel with the same id has been
     * created.
     */
    const val NOTIFICATION_CHANNEL_ID: String = "1"
    const val KEY_PUSH_TOKEN = "pushToken"
    const val KEY_PUSH_TOPIC = "pushTopic"
    const val KEY_ANDROIDID = "androidID"
    /**
     * These match the script subtags that Locale reports, and they separate simplified from
     * traditional Chinese.
     */
    const val LANGUAGE_SCRIPT_SIMPLIFIED = "Hans"
    const val LANGUAGE_SCRIPT_TRADITIONAL = "Hant"
    const val LOG_TAG_PUSH_NOTIFICATION = "LOG_TAG_PUSH_NOTIFICATION"
    const val GAME_CHANCE_IDS = "gameChanceIds"
}
