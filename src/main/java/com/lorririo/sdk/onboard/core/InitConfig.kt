/*
 * Holds the base URL the SDK connects to, with a default URL and a factory that wraps any given
 * URL.
 */
package com.lorririo.sdk.onboard.core

class InitConfig(val url: String) {

    companion object {
        const val DEFAULT_URL = "https://api.onboard.example/bifrost/mobile"

        fun byUrl(url: String): InitConfig {
            return InitConfig(url)
        }
    }

}
