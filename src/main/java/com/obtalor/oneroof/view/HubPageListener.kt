/*
 * Callbacks for a hub page load: start, success carrying a slug, and failure.
 */
package com.obtalor.oneroof.view

interface HubPageListener {
    fun onLoadStart()
    fun onLoadSucceed(slug: String)
    fun onLoadFail()
}
