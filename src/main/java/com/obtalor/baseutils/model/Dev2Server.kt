/*
 * Server configuration tagged Dev2; it has the same push alias pattern and websocket host as
 * DevServer, but its own API and web hosts.
 */
package com.obtalor.baseutils.model

object Dev2Server: BaseServer() {
    override val baseHost: String
        get() = "https://test2api.listings-test.example"
    override val wapHost: String
        get() = "https://test2next.listings-test.example"
    override val pushAlias: String
        get() = "test_user_%s"
    override val tag: String
        get() = "Dev2"
    override val webSocketHost: String
        get() = "wss://push.listings-test.example"
}
