/*
 * A Gson type token that keeps BridgeMessage<BiometricEnabledMessage>, used when parsing the close
 * biometric bridge message.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricEnabledMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage

class RequestCloseBiometricMessageToken : TypeToken<BridgeMessage<BiometricEnabledMessage>>()
