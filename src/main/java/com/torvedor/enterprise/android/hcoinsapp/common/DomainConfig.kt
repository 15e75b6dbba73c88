package com.torvedor.enterprise.android.hcoinsapp.common

object DomainConfig {

    /**
     * Base URL for the API; it ends with a slash so relative paths like "v1/user/login" resolve
     * below "/api/". The system property hcoins.api.url points the app at another server.
     */
    fun getAppDefaultDomain(): String {
        return System.getProperty("hcoins.api.url", "https://app-api.company.example/api/")
    }
}
