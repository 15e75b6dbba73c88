/*
 * Tracks one SSO flow by request id: temporary id, state, code verifier, authorization code,
 * page-opened flag and account-deletion details.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model

data class SSORequestState(
    val reqId: String?,
    var tempId: String? = null,
    var ssoState: String? = null,
    var codeVerifier: String? = null,
    var authorizationCode: String? = null,
    var isSsoPageOpened: Boolean = false,
    var isDeleteAccount: Boolean = false,
    var reasonId: String? = null,
    var reasonEn: String? = null
)
