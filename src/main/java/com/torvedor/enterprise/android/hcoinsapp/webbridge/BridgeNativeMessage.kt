package com.torvedor.enterprise.android.hcoinsapp.webbridge

// ========================================
// Native -> Web Messages
// ========================================
data class BridgeNativeMessage<T>(
    val reqId: String?,
    val timestamp: Long = System.currentTimeMillis(),
    val result: T? = null,
    val type: BridgeNativeMessageType? = null
)
