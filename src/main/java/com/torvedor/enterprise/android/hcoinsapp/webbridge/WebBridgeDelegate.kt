/*
 * Declares the suspending handlers an implementer supplies for incoming bridge requests, so
 * callers must invoke them from a coroutine. Each handler takes a fromUid, a BridgeMessage typed
 * by its request body, and the JSBridgeWebViewClient involved. Each returns Unit, so no result
 * comes back as a return value.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

interface WebBridgeDelegate {
  /**
   * openLoginScanner, closeScanner, getIpAddress and getAppVersion all share CommonMessageBody as
   * their request type.
   */
  suspend fun openLoginScanner(
    fromUid: String,
    request: BridgeMessage<CommonMessageBody>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun openScanner(
    fromUid: String,
    request: BridgeMessage<OpenScannerMessage>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun closeScanner(
    fromUid: String,
    request: BridgeMessage<CommonMessageBody>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun printFile(
    fromUid: String,
    request: BridgeMessage<PrintFileMessage>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun printWebpage(
    fromUid: String,
    request: BridgeMessage<PrintWebpageMessage>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun openWebView(
    fromUid: String,
    request: BridgeMessage<OpenWebViewMessage>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun getIpAddress(
    fromUid: String,
    request: BridgeMessage<CommonMessageBody>,
    bridge: JSBridgeWebViewClient
  )

  suspend fun getAppVersion(
    fromUid: String,
    request: BridgeMessage<CommonMessageBody>,
    bridge: JSBridgeWebViewClient
  )

  /**
   * The StorageMessage fields action, key, value and defaultValue are all nullable, so
   * implementations must handle null.
   */
  suspend fun nativeStorage(
    fromUid: String,
    request: BridgeMessage<StorageMessage>,
    bridge: JSBridgeWebViewClient
  )
}
