/*
 * Event kinds that can tag a BridgeNativeMessage through its nullable type field.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

enum class BridgeNativeMessageType {
    UserExpired,
    BiometricChanged,
    NotificationChanged,
    LanguageChange
}
