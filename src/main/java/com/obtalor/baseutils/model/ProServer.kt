/*
 * Configuration tagged Pro; it shares AwsServer's web and websocket hosts, but has its own API
 * host and an unprefixed push alias pattern.
 */
package com.obtalor.baseutils.model

object ProServer: BaseServer() {
    override val baseHost: String
        get() = "https://api.listings.example"
    override val wapHost: String
        get() = "https://www.listings.example"
    override val pushAlias: String
        get() = "user_%s"
    override val tag: String
        get() = "Pro"
    override val webSocketHost: String
        get() = "wss://push.listings.example"
}
