/*
 * Callbacks for socket events: text messages, open, close codes and failures.
 */
package com.obtalor.oneroof.websocket

interface HougardenSocketListener {

    fun onMessage(text: String)

    fun onOpen()

    fun onClosed(code: Int)

    fun onFailure(exception: Exception)

}
