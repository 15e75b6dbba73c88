package com.torvedor.enterprise.android.hcoinsapp.util

import android.net.Uri

object DeeplinkHelper {
    // 定义 hcoins:// 协议的基本配置
    private val REQUIRED_BASE_URI = Uri.parse("hcoins://hldRedirect")
    private val REQUIRED_SCHEME = REQUIRED_BASE_URI.scheme ?: ""

    /**
     * Scheme and host must both match exactly and case-sensitively, unlike isRedirectDeeplink.
     */
    fun isHldRedirectLink(uri: Uri?): Boolean {
        if (uri == null) return false
        val uriScheme = uri.scheme
        val uriHost = uri.host
        return REQUIRED_BASE_URI.scheme == uriScheme && REQUIRED_BASE_URI.host == uriHost
    }

    /**
     * 判断是否为 hcoins:// 重定向协议的深度链接
     * @param uri 待检查的Uri
     * @return 是否为 hcoins://xxx 格式
     */
    fun isRedirectDeeplink(uri: Uri): Boolean {
        // Any host passes, and the scheme is lowercased first.
        return uri.scheme?.lowercase() == REQUIRED_SCHEME
    }

    /**
     * 判断是否为 HTTPS 协议链接
     * @param uri 待检查的Uri
     * @return 是否为 HTTPS 链接
     */
    fun isHttpsLink(uri: Uri): Boolean {
        return uri.scheme?.lowercase() == "https"
    }

    /**
     * 核心转换逻辑
     * 将 hcoins://xxx/xx 转换为对应的 https 网页链接
     *
     * @param uri 源Uri
     * @return 转换后的URL字符串，若不符合条件返回null
     */
    fun conversionDeepLink(uri: Uri): String? {
        val scheme = uri.scheme
        val host = uri.host.orEmpty()

        // 严格校验协议前缀
        if (scheme != REQUIRED_SCHEME) return null

        // 构建目标URL
        val baseUrl = "https://m.webhome.example"
        val pathSegments = uri.encodedPath
        val query = uri.encodedQuery

        return buildString {
            append(baseUrl)

            // 处理路径段：合并host与path
            if (host.isNotEmpty()) {
                append("/").append(host)
            }
            // A non-empty encodedPath already begins with "/", so no separator is added.
            pathSegments?.takeIf { it.isNotEmpty() }?.let {
                append(it)
            }

            // 添加查询参数
            query?.takeIf { it.isNotEmpty() }?.let {
                append("?").append(it)
            }
        }
    }
}
