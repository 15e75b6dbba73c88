package com.ralrevel.mvvm.ext.util

/**
 * Whether this library logs (the network LogInterceptor); switched by [setJetpackMvvmLog].
 */
var jetpackMvvmLog = true
    private set

fun setJetpackMvvmLog(isLog: Boolean) {
    jetpackMvvmLog = isLog
}
