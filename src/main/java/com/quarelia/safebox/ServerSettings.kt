package com.quarelia.safebox

/**
 * Server addresses. They default to the hosts the app was written for; runs and tests point them at
 * the server stand-in with the system properties `safebox.api.url` and `safebox.pek.url`.
 */
object ServerSettings {
    @JvmField
    var apiBaseUrl: String = System.getProperty("safebox.api.url", "https://service.example:58443/")

    @JvmField
    var pekUrl: String = System.getProperty("safebox.pek.url", "https://www.pekserver.example:58443/genPek")
}
