/*
 * One BaseServer configuration with fixed API, web and websocket hosts, the tag Aws, and a push
 * alias pattern holding one %s placeholder.
 */
package com.obtalor.baseutils.model

object AwsServer: BaseServer() {
    override val baseHost: String
        get() = "https://aws-prod-api2.listings.example"
    override val wapHost: String
        get() = "https://www.listings.example"
    override val pushAlias: String
        get() = "aws_user_%s"
    override val tag: String
        get() = "Aws"
    override val webSocketHost: String
        get() = "wss://push.listings.example"
}
