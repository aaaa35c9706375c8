/*
 * Applies the outcome of a loaded batch of ChatBean to the up-fetch state of the ChatDetails
 * adapter; for example, 20 beans in mode 0 keep it enabled, while 19 turn it off.
 */
package com.obtalor.oneroof.ui_app.chat

import com.obtalor.oneroof.chat.ChatBean

/**
 * Mode 0 ends an up-fetch and keeps it enabled only after a full page of 20; other modes need 100.
 */
class UpFetchStateRunnable(val details: ChatDetails, val beans: Array<ChatBean>, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                details.adapter.setUpFetching(false)
                details.adapter.setUpFetchEnable(beans.size >= 20)
            }
            else -> {
                details.adapter.setUpFetchEnable(beans.size >= 100)
            }
        }
    }
}
