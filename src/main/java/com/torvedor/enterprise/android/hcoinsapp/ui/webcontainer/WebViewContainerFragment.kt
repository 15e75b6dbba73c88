/*
 * Hosts a web page in a WebView and connects it to native device features through a JavaScript
 * bridge. A call from the page enters through the object registered as appInterface and becomes a
 * HandleJsCall action on the view model. The view model answers with state and effects, which are
 * observed here. Each effect either launches an activity or system screen, or replies at once.
 * Every reply is JSON that carries the page's reqId and is run in the page through the bridge
 * client. The bridge is set only by setUpWebView. Every reply goes through a null-safe call on it,
 * so before that setup any reply is silently dropped. Subclasses supply the start address through
 * uri and can take over URL loading and the page-load callbacks.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.IntentCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.databinding.FragmentWebviewContainerBinding
import com.torvedor.enterprise.android.hcoinsapp.event.GlobalEventBusManager
import com.torvedor.enterprise.android.hcoinsapp.event.MaintenanceDataEvent
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ext.getVersionCode
import com.torvedor.enterprise.android.hcoinsapp.ext.getVersionName
import com.torvedor.enterprise.android.hcoinsapp.ext.hasNotificationPermission
import com.torvedor.enterprise.android.hcoinsapp.ext.isHavePermissions
import com.torvedor.enterprise.android.hcoinsapp.ext.openAppNotificationSettings
import com.torvedor.enterprise.android.hcoinsapp.ext.openMobileAppMap
import com.torvedor.enterprise.android.hcoinsapp.ext.openMobileCallPhone
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.ext.pxToDp
import com.torvedor.enterprise.android.hcoinsapp.ext.promptEnrollBiometric
import com.torvedor.enterprise.android.hcoinsapp.ext.shareText
import com.torvedor.enterprise.android.hcoinsapp.ext.toJson
import com.torvedor.enterprise.android.hcoinsapp.helper.BridgeNativeMessageHelper
import com.torvedor.enterprise.android.hcoinsapp.manager.BiometricAuthenticatorManager
import com.torvedor.enterprise.android.hcoinsapp.manager.HcoinsNotificationManager
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.PhotoSelectActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.photo.model.PhotoData
import com.torvedor.enterprise.android.hcoinsapp.ui.resultweb.ResultWebViewActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.scanner.ScanCodeActivity
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.GeneralResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ImageData
import com.torvedor.enterprise.android.hcoinsapp.webbridge.JSBridgeWebViewClient
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.NetworkStatusChange
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ScanResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.SendEmailMessage
import kotlinx.coroutines.launch

/**
 * Open so that subclasses can give their own uri and hook into page loading. Without an override,
 * uri parses an empty string.
 */
open class WebViewContainerFragment : BaseFragment<FragmentWebviewContainerBinding, WebViewContainerViewModel>() {

    /**
     * Scoped to this fragment through viewModels(). It keeps the notification and SSO request
     * state that the lifecycle callbacks below check.
     */
    override val viewModel: WebViewContainerViewModel by viewModels()
    /**
     * Set in setUpWebView to the same client that is installed on the WebView. The pass* helpers
     * use it to run reply JSON in the page, and it stays null until that setup has run.
     */
    private var bridge: JSBridgeWebViewClient? = null
    /**
     * Keeps setUpWebView from configuring the same WebView twice. onDestroyView resets it for the
     * next view.
     */
    private var webViewInited = false

    /**
     * WebView 讀取的 URL 網址
     */
    open val uri: Uri = Uri.parse("")

    /**
     * Created on first use through requireContext(), so it must first be touched while the
     * fragment is attached. The enable and login flows build fresh instances for some of their
     * checks instead of using this one.
     */
    private val biometricAuthenticator: BiometricAuthenticatorManager by lazy {
        BiometricAuthenticatorManager(requireContext())
    }

    /**
     * Read once and cached for the life of the fragment. It is sent to the page as appVersion in
     * the app config.
     */
    val versionName: String by lazy {
        requireContext().getVersionName()
    }
    /**
     * Cached on first read and sent as the string build in the app config; for example, 42 becomes
     * "42".
     */
    val versionCode: Long by lazy {
        requireContext().getVersionCode()
    }

    /**
     * The status bar height is converted from pixels to dp and cached. The page gets it as
     * topSafeZone, so a later change in bar size is not reflected.
     */
    val statusBarHeight: Int by lazy {
        ScreenUtils.getStatusBarHeight(requireContext()).pxToDp(requireContext())
    }

    /**
     * Converted to dp the same way as statusBarHeight, cached, and sent as bottomSafeZone.
     */
    val navigationBarHeight: Int by lazy {
        ScreenUtils.getNavigationBarHeight(requireContext()).pxToDp(requireContext())
    }

    companion object {
        /**
         * The page reaches executeFunction under this global name, as
         * appInterface.executeFunction(json).
         */
        const val JAVASCRIPT_INTERFACE_NAME = "appInterface"
    }

    /**
     * 開啟檔案選擇器
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The photo result comes nested in a bundle under CONFIRM_SELECTED_PHOTO_DATA, and the
            // request id is read from that bundle rather than from the top-level extras.
            val data: Intent? = result.data
            val bundle = data?.getBundleExtra("CONFIRM_SELECTED_PHOTO_DATA")
            // From API 33 the typed getParcelable is used; older versions fall back to the
            // deprecated untyped call.
            val photoData: PhotoData? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle?.getParcelable("SELECT_PHOTO_DATA", PhotoData::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle?.getParcelable("SELECT_PHOTO_DATA")
            }
            val requestId = bundle?.getString("SELECT_PHOTO_DATA_REQUEST_ID")
            // The photo's filePath is put into a string that is never null. It is empty when the
            // bundle, the PhotoData or the path is missing.
            val base64ImageData: String? = photoData?.filePath.orEmpty()
            // The image reply is sent only when both the path and the request id are non-empty;
            // otherwise the result is dropped and no message reaches the page.
            if (base64ImageData?.isNotEmpty() == true && requestId?.isNotEmpty() == true) {
                val finalChoosePhotoBridgeNativeMessage: BridgeNativeMessage<ImageData> =
                    BridgeNativeMessageHelper.convertImageBridgeNativeMessage(requestId, base64ImageData)
                if (bridge != null) {
                    bridge?.nativeInsertJsFunction(finalChoosePhotoBridgeNativeMessage.toJson())
                }
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // On cancel, the request id is read from the top-level extras, not from the nested
            // bundle that the success path uses.
            val reqId = result.data?.extras?.getString("SELECT_PHOTO_DATA_REQUEST_ID")
            val error = result.data?.getStringExtra("ERROR_CODE")
            // With no request id there is nothing to answer, so a cancel without one sends no
            // message.
            if (reqId != null) {
                // A non-empty ERROR_CODE from the picker wins. A cancel that has no code is
                // reported as USER_CANCELLED, so a plain back press gives success false and
                // USER_CANCELLED.
                if (!error.isNullOrEmpty()) {
                    passDefaultBridgeNativeMessageToWeb(reqId, success = false, error)
                } else {
                    passDefaultBridgeNativeMessageToWeb(reqId, success = false, "USER_CANCELLED")
                }
            }
        }
    }

    /**
     * 開啟掃描條碼的 Activity
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val reqId = result.data?.extras?.getString("SELECT_PHOTO_DATA_REQUEST_ID")
        // The scanner returns the request id under the same key that the photo picker uses. It is
        // read before the branch so that both outcomes can use it.
        if (result.resultCode == Activity.RESULT_OK) {
            if (reqId != null) {
                // A missing scan result becomes an empty code and is still reported to the page as
                // a successful scan.
                val message = result.data?.getStringExtra("QR_CODE_SCAN_RESULT").orEmpty()
                passOpenScannerStatusToWeb(
                    reqId = reqId,
                    code = message,
                )
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            // Cancel handling matches the photo picker: ERROR_CODE if present, otherwise
            // USER_CANCELLED, and nothing is sent without a request id.
            val error = result.data?.getStringExtra("ERROR_CODE")
            if (reqId != null) {
                if (!error.isNullOrEmpty()) {
                    passDefaultBridgeNativeMessageToWeb(reqId, success = false, error)
                } else {
                    passDefaultBridgeNativeMessageToWeb(reqId, success = false, "USER_CANCELLED")
                }
            }
        }
    }

    /**
     * 開啟 [LinkInAppBrowserMessage]
     */
    private val resultWebViewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The in-app browser hands back the message it was opened with. IntentCompat reads the
            // Parcelable in the way the running API level supports.
            val linkInAppBrowserMessage = result.data?.let {
                IntentCompat.getParcelableExtra(it, "LINK_IN_APP_BROWSER_MESSAGE", LinkInAppBrowserMessage::class.java)
            }
            val reqId = linkInAppBrowserMessage?.reqId
            // Only RESULT_OK with a non-empty reqId produces a success reply; any other result
            // sends nothing.
            if (!reqId.isNullOrEmpty()) {
                passDefaultBridgeNativeMessageToWeb(reqId)
            }
        }
    }

    /**
     * 請求通知使用權[Manifest.permission.POST_NOTIFICATIONS]
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The answer goes to the view model. The notificationRequestState observer then
                // creates the channel and replies with the app config.
                viewModel.setNotificationStateAllowed(true)
            } else {
                // A denial is recorded with PERMISSION_DENIED, and the page still learns the
                // outcome through the app config reply.
                viewModel.setNotificationStateAllowed(false, "PERMISSION_DENIED")
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // True only when the state was saved while a notification permission request was marked in
        // progress. A missing bundle or key counts as false.
        val isChangePage = savedInstanceState?.getBoolean("NOTIFICATION_PERMISSION_CHANGED_PAGE_RESTART_STATE").orFalse()
        if (isChangePage) {
            // The action is posted to the main looper 100 ms later instead of being sent during
            // onCreate.
            val delayTime: Long = 100
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.sendAction(WebViewContainerAction.NotificationPermissionChanged)
            }, delayTime)
            LogUtils.d("Page ReStart, Notification Permission Changed !!!")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view starts again from uri and not from the
        // last page visited.
        loadMainWebUrl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view brings a new WebView, which needs its own settings, bridge and client.
        webViewInited = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves whether a notification permission request was pending; a null state is saved as
        // false. onCreate reads this flag back after recreation.
        outState.putBoolean("NOTIFICATION_PERMISSION_CHANGED_PAGE_RESTART_STATE", viewModel.notificationRequestState.value?.isRequestNotificationPermission.orFalse())
    }

    override fun onResume() {
        super.onResume()
        // The checks run on every return to the fragment, for example after the user comes back
        // from the settings screens or the SSO custom tab that the effects below open.
        viewModel.checkNotificationPermissionIsAllowed()
        viewModel.checkLoginOrRegisterSsoRequestState()
        checkLanguageChange()
    }

    /**
     * ## 說明
     * 用於初始化渲染 UI 方法
     *
     * - [WebViewContainerFragment] 實作 Override 自訂義
     */
    override fun initRenderers(binding: FragmentWebviewContainerBinding) {
        // Delegates to setUpWebView, whose webViewInited guard makes repeat calls for the same
        // view do nothing.
        setUpWebView(binding)
    }

    /**
     * 接到 登入 / 註冊 SSO
     * - [WebViewContainerViewModel]
     */
    open fun handleSsoResponse(appLinkData: Uri) {
        // The redirect arrives before onResume, whose cancel check would otherwise run ahead of
        // this action: the page has come back, so it is no longer open.
        viewModel.ssoRequestState?.isSsoPageOpened = false
        viewModel.sendAction(WebViewContainerAction.HandleSsoResponse(appLinkData))
    }

    /**
     * ## 說明
     * 當 [WebViewContainerViewModel] 的 State 或 Event 改變後的監聽執行處理方法
     *
     *    - 1） 處理 [WebViewContainerFragment] 自身基本狀態更改
     *    - 2） [WebViewContainerEvent] 事件
     */
    override fun observeStateOrEvent(viewModel: WebViewContainerViewModel) {
        // 通知權限請求狀態更新
        viewModel.notificationRequestState.observe(viewLifecycleOwner) { state ->
            state?.granted?.let {
                // A granted value of null means no result is pending, so nothing is sent. When
                // permission was granted, the channel is created first so that the app config's
                // pushPermission can report true.
                if (it) {
                    HcoinsNotificationManager.createChannel(requireContext())
                }
                // The page gets the full app config as the answer to its notification request,
                // with the new state inside it.
                appConfigMessageBridgeNative(state.reqId)
                viewModel.clearNotificationState()
            }
        }

        // State 狀態改變
        viewModel.state.observeWithLaunch(viewLifecycleOwner) { state ->
            when (state) {
                is WebViewContainerState.Loading -> {
                    // Loading shows the overlay and LoadingCompleted hides it. hideLoading ignores
                    // repeat calls.
                    showLoading()
                }

                is WebViewContainerState.LoadingCompleted -> {
                    hideLoading()
                }
            }
        }

        // Event 事件改變
        viewModel.effect.observeWithLaunch(viewLifecycleOwner) { effect ->
            when (effect) {
                is WebViewContainerEvent.RequestOpenScanner ->
                    if (deviceHasCamera()) {
                        // The reqId travels to the scanner under SELECT_PHOTO_DATA_REQUEST_ID,
                        // which scanLauncher reads back from the result.
                        scanLauncher.launch(
                            Intent(requireContext(), ScanCodeActivity::class.java).apply {
                                putExtra("SELECT_PHOTO_DATA_REQUEST_ID", effect.reqId)
                            },
                        )
                    } else {
                        // Without any camera the scanner is not opened, and the page is told
                        // CAMERA_NOT_AVAILABLE at once.
                        passDefaultBridgeNativeMessageToWeb(effect.reqId, success = false, "CAMERA_NOT_AVAILABLE")
                    }

                is WebViewContainerEvent.RequestChoosePhoto ->
                    if (deviceHasCamera()) {
                        // Missing request fields become empty strings, and showLibrary defaults to
                        // true. The whole picker still needs a camera, even when the library would
                        // be offered.
                        val selectPhotoRequestId = effect.request.messageBody?.reqId ?: ""
                        val selectPhotoTitle = effect.request.messageBody?.title ?: ""
                        val selectPhotoTooltipUrl = effect.request.messageBody?.tooltipUrl ?: ""
                        val bundle =
                            Bundle().apply {
                                putString("SELECT_PHOTO_DATA_REQUEST_ID", selectPhotoRequestId)
                                putString("SELECT_PHOTO_DATA_TITLE", selectPhotoTitle)
                                putString("SELECT_PHOTO_DATA_TOOLTIP_URL", selectPhotoTooltipUrl)
                                val showLibrary = effect.request.messageBody?.showLibrary ?: true
                                putBoolean("SELECT_PHOTO_DATA_SHOW_LIBRARY", showLibrary)
                            }
                        cameraLauncher.launch(Intent(context, PhotoSelectActivity::class.java).apply { putExtras(bundle) })
                    } else {
                        // Without a camera and without a reqId, the request is dropped without a
                        // reply.
                        val reqId = effect.request.messageBody?.reqId
                        if (reqId != null) {
                            passDefaultBridgeNativeMessageToWeb(reqId, success = false, "CAMERA_NOT_AVAILABLE")
                        }
                    }
                is WebViewContainerEvent.RequestLogon -> openCustomTabsToLoginApp(effect.ssoUri)
                is WebViewContainerEvent.RequestRegisterHLD -> openCustomTabsToLoginApp(effect.ssoUri)
                is WebViewContainerEvent.PassGetAppConfigToWeb -> appConfigMessageBridgeNative(effect.reqId)
                is WebViewContainerEvent.RequestNativeShare -> {
                    // Missing title, text or url are shared as empty strings. Success is reported
                    // right after the share sheet is started, not after the user picks a target.
                    val title = effect.request.messageBody?.title.orEmpty()
                    val text = effect.request.messageBody?.text.orEmpty()
                    val url = effect.request.messageBody?.url.orEmpty()
                    requireContext().shareText(title, text, url)
                    passDefaultBridgeNativeMessageToWeb(effect.request.messageBody?.reqId.orEmpty(), success = true)
                }
                is WebViewContainerEvent.RequestShareFriend -> {
                    // Only the content text is shared, and the reply is sent as soon as the sheet
                    // is started.
                    val content: String = effect.request.messageBody?.content.orEmpty()
                    requireContext().shareText(content)
                    passDefaultBridgeNativeMessageToWeb(effect.request.messageBody?.reqId.orEmpty(), success = true)
                }
                is WebViewContainerEvent.RequestOpenNotification -> {
                    // The runtime permission is asked for first; once held, the settings page
                    // is where notifications are switched on.
                    if (requireContext().isHavePermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                        // No reply is sent here. The request is only marked in the view model, and
                        // the page is answered later through the notification state.
                        requireContext().openAppNotificationSettings()
                        viewModel.setRequestNotificationPermissionState()
                    } else {
                        // Asks for the runtime permission, or enables the channel directly on
                        // older API levels.
                        requestOpenNotification()
                    }
                }
                is WebViewContainerEvent.RequestCloseNotification -> {
                    // The settings screen opens only when the request carries a reqId. Turning
                    // notifications off is left to the user on that screen.
                    effect.request.messageBody?.reqId?.let {
                        requireContext().openAppNotificationSettings()
                        viewModel.setRequestNotificationPermissionState()
                    }
                }
                is WebViewContainerEvent.RequestOpenBiometric -> {
                    // Requests without a reqId are ignored, because the biometric reply cannot be
                    // addressed without one.
                    effect.request.messageBody?.reqId?.let { reqId ->
                        switchBiometric(reqId, true)
                    }
                }
                is WebViewContainerEvent.RequestCloseBiometric -> {
                    effect.request.messageBody?.reqId?.let { reqId ->
                        switchBiometric(reqId, false)
                    }
                }
                is WebViewContainerEvent.RequestChangeLanguage -> {
                    // A missing language code falls back to en_US. No reply is sent here, and
                    // checkLanguageChange reports changes when no user is logged in.
                    Language.setLanguageWithLanguageCode(
                        context = requireContext(),
                        codeString = effect.request.messageBody?.language ?: "en_US",
                    )
                }
                is WebViewContainerEvent.PassNotificationPermissionChangedToWeb -> {
                    // The view model builds the message, and it is run in the page as JSON without
                    // a reqId lookup.
                    bridge?.nativeInsertJsFunction(effect.notificationPermissionChangedMessage.toJson())
                }
                is WebViewContainerEvent.RequestOpenUrlInAppBrowser -> {
                    // The reply comes later from resultWebViewLauncher, and only when the browser
                    // returns RESULT_OK.
                    openLinkInAppBrowser(effect.message)
                }
                is WebViewContainerEvent.PageLoadingSuccess -> {
                    // Subclass hook; the base implementation does nothing.
                    onPageLoadingSuccess()
                }
                is WebViewContainerEvent.PageLoadingFail -> {
                    onPageLoadingFail()
                }
                is WebViewContainerEvent.RequestClosePage -> {
                    // 直接 Pop Back Stack 關閉 WebView
                    requireActivity().supportFragmentManager.popBackStack()
                }
                is WebViewContainerEvent.RequestCallMobilePhone -> {
                    // The dialing itself is handled by the context extension, and no reply is sent
                    // to the page.
                    requireContext().openMobileCallPhone(effect.phoneNumber)
                }
                is WebViewContainerEvent.RequestOpenMobileMap -> {
                    // Missing label or coordinates are passed as empty strings. The map intent is
                    // built by the extension, and no reply is sent.
                    requireContext().openMobileAppMap(
                        label = effect.label.orEmpty(),
                        longitude = effect.longitude.orEmpty(),
                        latitude = effect.latitude.orEmpty(),
                    )
                }
                is WebViewContainerEvent.RequestBiometricLogin ->
                    startBiometricVerifyAndLogin(effect.reqId)

                is WebViewContainerEvent.RequestGoToSettings -> {
                    // Opens the system app details screen and marks a request as pending, as the
                    // notification settings flows do, so the answer is given after the user
                    // returns.
                    AppUtils.launchAppDetailsSettings()
                    viewModel.setRequestNotificationPermissionState()
                }

                is WebViewContainerEvent.RequestEditProfile -> {
                    // Opens the profile page in the in-app browser with a back button and no
                    // title. Completion is reported through resultWebViewLauncher with the same
                    // reqId.
                    openLinkInAppBrowser(
                        LinkInAppBrowserMessage(
                            reqId = effect.reqId,
                            url = effect.response.uiUrl,
                            title = null,
                            hasBackButton = true,
                        ),
                    )
                }

                is WebViewContainerEvent.RequestChangePassword -> {
                    // Handled the same way as edit profile, using the uiUrl from the view model's
                    // response.
                    openLinkInAppBrowser(
                        LinkInAppBrowserMessage(
                            reqId = effect.reqId,
                            url = effect.response.uiUrl,
                            title = null,
                            hasBackButton = true,
                        ),
                    )
                }
                is WebViewContainerEvent.RequestSendEmail -> sendEmail(effect.message)

                is WebViewContainerEvent.LinkExternalBrowser -> {
                    // A null url sends no reply at all.
                    val url = effect.message.url
                    if (url != null) {
                        // startActivity throws when no app can open the URL. The catch turns that,
                        // or a parse failure, into a SYSTEM_ERROR reply.
                        try {
                            val uri = Uri.parse(url)
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                            passDefaultBridgeNativeMessageToWeb(effect.message.reqId ?: "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            passDefaultBridgeNativeMessageToWeb(effect.message.reqId ?: "", success = false, "SYSTEM_ERROR")
                        }
                    }
                }

                // RequestShowMaintenance
                is WebViewContainerEvent.RequestShowMaintenance -> {
                    // The maintenance data goes out on the app-wide event bus. Missing title or
                    // description are sent as empty strings.
                    GlobalEventBusManager.emitEvent(
                        MaintenanceDataEvent(
                            title = effect.request.messageBody?.title.orEmpty(),
                            description = effect.request.messageBody?.description.orEmpty(),
                        )
                    )
                    // Success is reported as soon as the event is emitted, whatever its listeners
                    // do.
                    passDefaultBridgeNativeMessageToWeb(effect.request.messageBody?.reqId.orEmpty())
                }

                is WebViewContainerEvent.RequestSendWebFeedback -> {
                    // The request object itself is serialized and run back in the page.
                    bridge?.nativeInsertJsFunction(effect.request.toJson())
                }

                WebViewContainerEvent.CheckIsLanguageChanged -> {
                    // Pushes the language to the page only if it changed while no user is logged
                    // in; see checkLanguageChange.
                    checkLanguageChange()
                }
            }
        }
    }

    /**
     * 設定 Web View
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView(binding: FragmentWebviewContainerBinding) {
        // Returns early for a WebView that is already set up; onDestroyView clears the flag so
        // that the next view is set up again.
        if (webViewInited) return
        val cookieManager = CookieManager.getInstance()
        with(binding) {
            // Third-party cookies are allowed for this WebView only.
            cookieManager.setAcceptThirdPartyCookies(vWebView, true)
            with(vWebView.settings) {
                // JavaScript must be on for the appInterface bridge and for reply injection to
                // work.
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                loadsImagesAutomatically = true
                // Pages loaded over HTTPS cannot load HTTP sub-resources. Autoplaying media needs
                // a user gesture.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                mediaPlaybackRequiresUserGesture = true
            }
            // JavaScript 橋接物件，註冊進 WebView，讓 WebView 可呼叫原生功能
            // Only a page on the host this screen was opened with may call it.
            vWebView.addJavascriptInterface(
                object {
                    // Without this annotation the method is not reachable from JavaScript. WebView
                    // calls it on a background thread, not the main thread.
                    @JavascriptInterface
                    fun executeFunction(result: String) {
                        // Moves to the lifecycle scope's main dispatcher, because vWebView.url and
                        // the view model action must be used on the UI thread.
                        lifecycleScope.launch {
                            // The host of the page now loaded is compared exactly with uri.host. A
                            // page on another host, including a different subdomain, has its calls
                            // dropped without a reply.
                            if (Uri.parse(vWebView.url.orEmpty()).host == uri.host) {
                                viewModel.sendAction(WebViewContainerAction.HandleJsCall(result))
                            }
                        }
                    }
                },
                JAVASCRIPT_INTERFACE_NAME,
            )
            // Passed to the client as the load-failure callback. The view model turns
            // LoadWebFinished into the loading state and a page-loading effect.
            val pageLoadingFail: () -> Unit = {
                viewModel.sendAction(WebViewContainerAction.LoadWebFinished(false))
            }
            // On success the view model is told first, then the subclass hook onPageFinished runs.
            val pageLoadingSuccess: () -> Unit = {
                viewModel.sendAction(WebViewContainerAction.LoadWebFinished(true))
                onPageFinished()
            }
            // An anonymous subclass routes shouldOverrideUrlLoading to the overridable hook. With
            // also, the same client is kept as bridge.
            vWebView.webViewClient =
                object : JSBridgeWebViewClient(vWebView, pageLoadingFail, pageLoadingSuccess) {
                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                        openShouldOverrideUrlLoading(view, request)
                }.also {
                    bridge = it
                }
            // Set only after the settings, the interface and the client are all in place.
            webViewInited = true
        }
    }

    /**
     * WebView 可否返回上一頁
     */
    fun canGoBack(): Boolean =
        try {
            // Any IllegalArgumentException thrown while reaching the WebView is reported as false,
            // as if there were no history.
            binding.vWebView.canGoBack()
        } catch (e: IllegalArgumentException) {
            false
        }

    /**
     * WebView 可否返回下一頁
     */
    fun canGoForward(): Boolean =
        try {
            // Mirrors canGoBack: an IllegalArgumentException means no forward history.
            binding.vWebView.canGoForward()
        } catch (e: IllegalArgumentException) {
            false
        }

    /**
     * WebView 轉導下一頁
     */
    fun goForward() = binding.vWebView.goForward()

    /**
     * WebView 重新讀取頁面
     */
    fun reload() = binding.vWebView.reload()

    /**
     * WebView 轉導前一頁
     */
    fun goBack() = binding.vWebView.goBack()

    /**
     * 要在 [onPageFinished] 執行的方法
     */
    open fun onPageFinished() {
        // override for child
    }

    /**
     * Web Page Load fail
     */
    protected open fun onPageLoadingFail() {
        // override for child
    }

    /**
     * Web Page Load success
     */
    protected open fun onPageLoadingSuccess() {
        // override for child
    }

    /**
     * 分析是否需要程式接管 URL Loading。[return] false: 由Webview處理 true: 由程式接管
     */
    protected open fun openShouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false

    /**
     * 顯示 Loading 動畫
     */
    protected fun showLoading() {
        // The animation starts before the overlay is shown. The overlay is then visible whatever
        // its earlier state.
        binding.lottieView.playAnimation()
        binding.vLoading.visibility = View.VISIBLE
    }

    /**
     * 隱藏 Loading 動畫
     */
    protected fun hideLoading() {
        with(binding.vLoading) {
            // Only a visible overlay is hidden and its animation cancelled, so calling this again
            // does nothing.
            if (visibility == View.VISIBLE) {
                binding.vLoading.visibility = View.GONE
                binding.lottieView.cancelAnimation()
            }
        }
    }

    /**
     * 讀取 Web URL
     */
    private fun loadMainWebUrl() {
        // Loads whatever uri the running class supplies, as its string form.
        binding.vWebView.loadUrl(uri.toString())
    }

    /**
     * ## 說明
     * 讀取指定 URL 網址
     */
    open fun loadWebUrl(url: String) {
        // Loads any URL into the same WebView. The bridge's host check then compares against uri,
        // not against this URL.
        binding.vWebView.loadUrl(url)
    }

    /**
     * 網頁意圖開啟寄信服務
     */
    fun sendEmail(message: SendEmailMessage) {
        // A null or empty email is answered with INVALID_PARAMS without any intent being built.
        if (!StringUtils.isEmpty(message.email)) {
            val intent =
                Intent(Intent.ACTION_SENDTO).apply {
                    // The email value is used unchanged as the ACTION_SENDTO data Uri.
                    data = message.email?.let { Uri.parse(it) }
                }
            // If no installed app handles the intent, the page gets NOT_SUPPORTED. A null reqId is
            // sent as an empty string.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
                passDefaultBridgeNativeMessageToWeb(message.reqId ?: "")
            } else {
                // 未安裝郵箱應用程式
                passDefaultBridgeNativeMessageToWeb(message.reqId ?: "", success = false, "NOT_SUPPORTED")
            }
        } else {
            // Email 參數為空
            passDefaultBridgeNativeMessageToWeb(message.reqId ?: "", success = false, "INVALID_PARAMS")
        }
    }

    /**
     * 開啟頁內瀏覽器
     */
    open fun openLinkInAppBrowser(message: LinkInAppBrowserMessage) {
        // The message is passed as a Parcelable extra, and the browser's result is handled by
        // resultWebViewLauncher.
        resultWebViewLauncher.launch(
            Intent(requireContext(), ResultWebViewActivity::class.java).apply {
                putExtra("LINK_IN_APP_BROWSER_MESSAGE", message)
            },
        )
    }

    /**
     * 開啟與檢驗生物辨識
     */
    private fun startBiometricAuth(
        authTitle: String = Language.get("profile_setting_biometric_title"),
        authNegativeButtonText: String = Language.get("iam_biometric_dontshowagainbtn"),
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // The default title and button text are looked up through Language when the call is made.
        // Success and error go straight to the caller's lambdas.
        biometricAuthenticator.authenticate(
            authTitle = authTitle,
            authNegativeButtonText = authNegativeButtonText,
            fragment = this,
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    /**
     * Web 互動傳遞訊息給 Client Web 並執行 JS
     * - [reqId] Web 請求的 ID
     */
    private fun passNotificationPermissionStatusToWeb(reqId: String, granted: Boolean? = null, errorCode: String? = null) {
        bridge?.nativeInsertJsFunction(
            BridgeNativeMessageHelper
                .convertNotificationPermissionBridgeNativeMessage(reqId, success = granted, error = errorCode)
                .toJson(),
        )
    }

    /**
     * 一般預設狀況下，Web 互動傳遞訊息給 Client Web 並執行 JS 方法
     * - [reqId] Web 請求的 ID
     * @param success 是否成功
     * @param errorCode 錯誤代碼
     */
    private fun passDefaultBridgeNativeMessageToWeb(reqId: String, success: Boolean = true, errorCode: String? = null) {
        // Wraps success and errorCode in a GeneralResult tagged with reqId. For example, ("r1",
        // false, "USER_CANCELLED") becomes a failed result for r1 carrying that code.
        bridge?.nativeInsertJsFunction(BridgeNativeMessageHelper.convertDefaultBridgeNativeMessage(reqId, GeneralResult(success, errorCode = errorCode)).toJson())
    }

    /**
     * Web 互動傳遞訊息給 Client Web 並執行 JS
     * - [reqId] Web 請求的 ID
     * - [code] QRCode 條碼的內容
     */
    private fun passOpenScannerStatusToWeb(reqId: String, code: String) {
        // A scan reply always reports success true; an empty code is still a success.
        bridge?.nativeInsertJsFunction(BridgeNativeMessageHelper.convertBridgeNativeMessage(reqId, ScanResult(true, code = code)).toJson())
    }

    /**
     * 轉換成 [AppConfig] 並 Call JS 給 App / WEB
     */
    fun appConfigMessageBridgeNative(reqId: String) {
        // The version and bar heights come from cached lazy values. Token and biometric flags are
        // read fresh on each call.
        bridge?.nativeInsertJsFunction(
            BridgeNativeMessageHelper.convertAppConfigBridgeNativeMessage(
                reqId = reqId,
                appVersion = versionName,
                build = versionCode.toString(),
                topSafeZone = statusBarHeight,
                bottomSafeZone = navigationBarHeight,
                language = Language.getLanguageCodeForRequest(),
                pushPermission = requireContext().hasNotificationPermission() && HcoinsNotificationManager.hasChannel(requireContext()),
                isBiometricAvailable = biometricAuthenticator.isBiometricAvailable(),
                isBiometricSupported = biometricAuthenticator.isBiometricIsSupported(),
                isBiometricEnabled = UserDataManager.isBiometricEnabled(),
                pushToken = PushTokenManager.getPushToken(),
                accessToken = UserDataManager.getAccessToken(),
                isOpenNotification = NotificationManagerCompat.from(HcoinsApplication.instance).areNotificationsEnabled(),
            ).toJson(),
        )
    }

    /**
     * 轉換成 [NetworkStatusChange] 並 Call JS 給 App / WEB
     */
    fun convertNetworkStatusChangeBridgeNativeMessage(networkAvailable: Boolean) {
        // Sent without a page request, so the fixed string NetworkStatusChange stands where a
        // reqId would be.
        bridge?.nativeInsertJsFunction(
            BridgeNativeMessageHelper.convertNetworkStatusChangeBridgeNativeMessage("NetworkStatusChange", networkAvailable).toJson(),
        )
    }

    /**
     * 執行 [Manifest.permission.POST_NOTIFICATIONS]
     * - 當 [Build.VERSION_CODES] 低於 TIRAMISU 或已有權限，則直接建立通知頻道。
     */
    private fun requestOpenNotification() {
        // From API 33 a missing permission starts the system request and returns early. The
        // outcome then comes through requestPermissionLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!requireContext().isHavePermissions(Manifest.permission.POST_NOTIFICATIONS)) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }
        // Reached below API 33, or when the permission is already held. The channel is created and
        // the state is marked allowed without any prompt.
        HcoinsNotificationManager.createChannel(requireContext())
        viewModel.setNotificationStateAllowed(true)
    }

    /**
     * 啟動生物辨識登入功能
     * - 確認裝置是否支援使用生物辨識登入。
     */
    private fun startBiometricVerifyAndLogin(reqId: String) {
        // When biometrics are available the prompt is shown, and on success the view model runs
        // the login and replies.
        if (biometricAuthenticator.isBiometricAvailable()) {
            startBiometricAuth(
                onSuccess = {
                    viewModel.biometricLogin(reqId)
                },
                onError = { errorCode ->
                    ToastUtils.showShort(errorCode)
                    passDefaultBridgeNativeMessageToWeb(reqId, success = false, errorCode = "AUTHENTICATION_FAILED")
                },
            )
        } else {
            // When biometrics are unavailable, no enrolled biometrics gives BIOMETRY_NOT_ENROLLED,
            // and every other cause gives SYSTEM_ERROR.
            passDefaultBridgeNativeMessageToWeb(
                reqId,
                success = false,
                if (BiometricAuthenticatorManager(requireContext()).isBiometricNoneEnrolled()) "BIOMETRY_NOT_ENROLLED" else "SYSTEM_ERROR",
            )
        }
    }

    /**
     * 裝置是否有 Camera 硬體
     */
    fun deviceHasCamera(): Boolean = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /**
     * 開啟 Custom Tabs Browser 頁面
     * - [authUrl] 登入 URL 網址
     */
    private fun openCustomTabsToLoginApp(authUrl: Uri) {
        // When the custom tab opens, the SSO page is marked open so that onResume's check can tell
        // a return without a redirect. Any exception goes to ssoOpenError.
        try {
            val intent = CustomTabsIntent.Builder().build()
            intent.launchUrl(requireContext(), authUrl)
            viewModel.setLoginOrRegisterSsoRequestPageOpenState()
        } catch (exception: Exception) {
            viewModel.ssoOpenError()
        }
    }

    /**
     * Enabling needs support, then availability, then a successful prompt. For example, a
     * supported device with no enrolled biometrics shows the enrol prompt and replies
     * BIOMETRY_NOT_ENROLLED.
     */
    private fun switchBiometric(
        reqId: String,
        isOpen: Boolean,
    ) {
        if (isOpen) {
            // 檢查裝置是否支援生物辨識
            if (BiometricAuthenticatorManager(requireContext()).isBiometricIsSupported()) {
                if (BiometricAuthenticatorManager(requireContext()).isBiometricAvailable()) {
                    // Only a successful prompt leads to registerBiometric; any prompt error
                    // replies AUTHENTICATION_FAILED with the feature still disabled.
                    startBiometricAuth(
                        onSuccess = {
                            viewModel.registerBiometric(reqId)
                        },
                        onError = { error ->
                            ToastUtils.showShort(error)
                            passBiometricChangeBridgeNativeMessage(reqId, success = false, isBiometricEnabled = false, "AUTHENTICATION_FAILED")
                        },
                    )
                } else if (BiometricAuthenticatorManager(requireContext()).isBiometricNoneEnrolled()) {
                    // The enrol screen is opened, but the page is told the attempt failed; the
                    // page has to ask again after the user has enrolled.
                    requireContext().promptEnrollBiometric()
                    passBiometricChangeBridgeNativeMessage(reqId, success = false, isBiometricEnabled = false, "BIOMETRY_NOT_ENROLLED")
                } else {
                    passBiometricChangeBridgeNativeMessage(reqId, success = false, isBiometricEnabled = false, "SYSTEM_ERROR")
                }
            } else {
                passBiometricChangeBridgeNativeMessage(reqId, success = false, isBiometricEnabled = false, "SYSTEM_ERROR")
            }
        } else {
            // Disabling needs no prompt. The stored token is cleared, the flag is saved as false,
            // and success is reported with enabled false.
            UserDataManager.clearBiometricToken()
            UserDataManager.saveBiometricEnabled(false)
            passBiometricChangeBridgeNativeMessage(reqId, success = true, isBiometricEnabled = false)
        }
    }

    /**
     * 傳遞設定生物辨識狀態
     * - [success] 是否成功設定
     * - [isBiometricEnabled] 生物辨識是否已開
     * - [errorCode] 發生錯誤代碼
     * @param [reqId] 前端回應的ID (必要)
     * @see [BridgeNativeMessageHelper.convertBiometricChangeBridgeNativeMessage]
     */
    private fun passBiometricChangeBridgeNativeMessage(
        reqId: String,
        success: Boolean,
        isBiometricEnabled: Boolean,
        errorCode: String? = null,
    ) {
        // Packs success, the resulting enabled flag and the optional error code into one
        // BiometricResult for reqId.
        bridge?.nativeInsertJsFunction(
            BridgeNativeMessageHelper.convertBiometricChangeBridgeNativeMessage(
                reqId,
                BiometricResult(success, isBiometricEnabled, errorCode),
            ).toJson(),
        )
    }

    private fun checkLanguageChange() {
        // Only acts when no access token is stored and Language reports a change. A logged-in user
        // gets no language push from here.
        if (UserDataManager.getAccessToken().isNullOrEmpty() && Language.updateIfLanguageChanged(requireContext())) {
            bridge?.nativeInsertJsFunction(
                BridgeNativeMessageHelper.convertLanguageChangeBridgeNativeMessage(
                    Language.getLanguageCodeForRequest(),
                ).toJson(),
            )
        }
    }

    /**
     * 將 App 接收的推播 Game Chance ID 列表 傳遞給 Web
     */
    fun convertInAppPushBridgeNativeMessage(gameChanceIdsString: String) {
        // Parses a JSON array of numbers into a list; for example "[3,7]" becomes [3, 7] and is
        // pushed to the page without a reqId.
        val pushGameChanceIds = GsonUtils.fromJson(gameChanceIdsString, LongArray::class.java).toList()
        bridge?.nativeInsertJsFunction(
            BridgeNativeMessageHelper.convertInAppPushBridgeNativeMessage(pushGameChanceIds).toJson(),
        )
    }
}
