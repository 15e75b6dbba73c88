package com.zalvatra.mostown

class MostAPIParameters {
    companion object {
        //tc, sc, en for mall, zh, cn, en for api
        var currentLanguage = "tc"
        var appVersion = "2.9"
    }
}
