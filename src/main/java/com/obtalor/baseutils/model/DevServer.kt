/*
 * Server configuration tagged Dev on the test domains; its push alias pattern and websocket host
 * match Dev2Server, while its API and web hosts differ.
 */
package com.obtalor.baseutils.model

object DevServer: BaseServer() {
    override val baseHost: String
        get() = "https://test3api.listings-test.example"
    override val wapHost: String
        get() = "https://www.listings-test.example"
    override val pushAlias: String
        get() = "test_user_%s"
    override val tag: String
        get() = "Dev"
    override val webSocketHost: String
        get() = "wss://push.listings-test.example"
}
