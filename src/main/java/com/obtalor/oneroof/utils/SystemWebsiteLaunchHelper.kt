/*
 * Opens system web pages through CallUtils. Logged-in users are routed through a web-portal page
 * that carries their session tokens, while other users get the target url with a from=app marker
 * added.
 */
package com.obtalor.oneroof.utils

import android.content.Context
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.baseutils.utils.CallUtils
import java.net.URLEncoder

object SystemWebsiteLaunchHelper {

    const val news = "news"
    const val findAgent = "find-an-agent"

    fun createUrl(path: String): String {
        return "${UrlsConfig.getBaseServer().wapHost}/$path"
    }

    fun launch(mContext: Context?, url: String) {

        if (UserConfig.isLogin()) {
            // The target url is URL-encoded so its own query string stays a single parameter of
            // the portal URL, but the tokens are appended without encoding.
            val params = mutableListOf("from=app", "url=${URLEncoder.encode(url, "UTF-8")}")
            params.add("token=${UserConfig.getToken()}")
            params.add("refresh_token=${UserConfig.getRefreshToken()}")
            CallUtils.url(mContext, "${(createUrl("web-portal"))}?${params.joinToString("&")}")
        } else {
            // Uses "&" when url already has a query, so from=app is added as another parameter
            // rather than after a second "?".
            val characterConnector = if (url.contains("?")) "&" else "?"
            CallUtils.url(mContext, "$url${characterConnector}from=app")
        }
    }

}
