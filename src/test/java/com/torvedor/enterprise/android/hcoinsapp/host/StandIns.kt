package com.torvedor.enterprise.android.hcoinsapp.host

import gravitasapi.GravitasStandIn
import hcoinsapi.ApiStandIn

/**
 * The servers a run needs, started once per JVM on 127.0.0.1, with the app pointed at them.
 */
object StandIns {
    val api: ApiStandIn by lazy {
        ApiStandIn().start().also {
            System.setProperty("hcoins.api.url", it.baseUrl)
            System.setProperty("hcoins.auth.url", it.authUrl)
        }
    }

    /** The camera feature's API, with its first items. */
    val gravitas: GravitasStandIn by lazy {
        GravitasStandIn().seed().start().also { System.setProperty("gravitas.api.url", it.baseUrl) }
    }
}
