/*
 * Generic envelope pairing a nullable function type with a body of any type T.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class BridgeMessage<T>(val functionName: BridgeMessageType?, val messageBody: T)
