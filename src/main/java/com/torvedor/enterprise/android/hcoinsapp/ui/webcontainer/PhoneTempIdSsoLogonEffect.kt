/*
 * Maps an SSO bean to a logon event that carries its ssoUrl.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebSsoBean

suspend fun phoneTempIdSsoLogonEffect(ssoBean: WebSsoBean): WebViewContainerEvent {
    return WebViewContainerEvent.RequestLogon(ssoBean.ssoUrl)
}
