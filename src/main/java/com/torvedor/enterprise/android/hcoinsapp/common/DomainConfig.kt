package com.torvedor.enterprise.android.hcoinsapp.common

object DomainConfig {

    /**
     * Base URL for the API; it ends with a slash so relative paths like "v1/user/login" resolve
     * below "/api/".
     */
    fun getAppDefaultDomain(): String {
        return "https://app-api.company.example/api/"
    }
}
