/*
 * Declares the hosts, push alias pattern and tag that each server object must supply.
 */
package com.obtalor.baseutils.model

abstract class BaseServer {
    abstract val baseHost: String

    abstract val wapHost: String

    abstract val pushAlias: String

    abstract val tag: String

    abstract val webSocketHost: String

}
