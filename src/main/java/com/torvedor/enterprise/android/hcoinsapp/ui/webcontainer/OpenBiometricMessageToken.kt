/*
 * Gson type token for BridgeMessage<BiometricEnabledMessage>, giving Gson the concrete body class
 * that erasure hides at runtime.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricEnabledMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage

class OpenBiometricMessageToken : TypeToken<BridgeMessage<BiometricEnabledMessage>>()
