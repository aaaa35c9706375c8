/*
 * Implements HttpListener with empty success and failure callbacks, so every response it receives
 * is ignored.
 */
package com.obtalor.oneroof.ui_app.main

import com.obtalor.baseutils.okhttp.HttpListener
import okhttp3.Headers

class HomeNewsHttpListener : HttpListener {
    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, obj: Any?) {
    }

    override fun HttpFail(flag: Int) {
    }
}
