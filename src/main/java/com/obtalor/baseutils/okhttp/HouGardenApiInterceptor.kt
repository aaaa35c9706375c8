/*
 * Adds signing and client headers to each outgoing request, then checks responses from the base
 * host for login expiry. The login state is read before the request is sent. If a base-host
 * response has HTTP status 403, 401 or 407, its JSON body's "code" field holds the same kind of
 * value, and the user was logged in at the start, the interceptor logs the user out. It then
 * rebuilds the signed request, closes the first response and sends the request once more,
 * returning that second response unchecked. Any exception reaches OkHttp as an IOException.
 */
package com.obtalor.baseutils.okhttp

import android.text.TextUtils
import com.obtalor.baseutils.model.IhomesAuthenticator
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserSetUtils
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * 业务网接口拦截器
 * 主要处理主业务接口的签名，以及处理401、403、407错误等
 */
class HouGardenApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // Captured before proceeding, so a request that started while logged out never
            // triggers a logout, even if the login state changes meanwhile.
            val isLogin = UserConfig.isLogin()
            val mRequest = buildSignedRequest(chain)
            val mResponse = chain.proceed(mRequest)
            // Responses from other hosts are returned untouched, whatever their status.
            if (mRequest.url.toString().contains(UrlsConfig.getBaseServer().baseHost)) {
                if (HttpURLConnection.HTTP_FORBIDDEN == mResponse.code || HttpURLConnection.HTTP_UNAUTHORIZED == mResponse.code
                    || HttpURLConnection.HTTP_PROXY_AUTH == mResponse.code){
                    val body = mResponse.body
                    //注：这里一定要先调用body?.string()，然后再JSONObject(json)
                    val json = if (body != null) mResponse.peekBody(Long.MAX_VALUE).string() else ""
                    // An empty or non-JSON body becomes an empty object, so code reads as empty
                    // and no logout happens.
                    val errorJson = runCatching { JSONObject(json) }.getOrDefault(JSONObject())
                    // The HTTP status alone is not enough: logout only happens when the JSON
                    // "code" field also holds 403, 401 or 407. A missing field reads as empty.
                    val code = errorJson.optString("code")
                    val message = errorJson.optString("message")
                    if (TextUtils.equals(code, HttpURLConnection.HTTP_FORBIDDEN.toString()) || TextUtils.equals(
                            code,
                            HttpURLConnection.HTTP_UNAUTHORIZED.toString()
                        )|| TextUtils.equals(
                            code,
                            HttpURLConnection.HTTP_PROXY_AUTH.toString()
                        )) {
                        // The lock is on the class object, so concurrent failing requests run the
                        // logout and retry one at a time.
                        synchronized(HouGardenApiInterceptor::class.java) {
                            if (isLogin) {
                                //登录过期,退出登录
                                UserConfig.exitLogin()
                                val mNewRequest = buildSignedRequest(chain)
                                // The first response is closed before the retry so its connection
                                // is released.
                                mResponse.close()
                                return chain.proceed(mNewRequest)
                            }
                        }
                    }
                }
            }
            mResponse
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception here, the failure is passed on to the caller as an IOException.
            throw if (e is IOException) e else IOException(e)
        }
    }

    /**
     * Rebuilt on every call, so the retry after logout gets a fresh timestamp, a fresh signature
     * and whatever Authorization value the config returns after exitLogin.
     */
    private fun buildSignedRequest(chain: Interceptor.Chain): Request {
        val timestamp = System.currentTimeMillis().toString()
        val builder = chain.request().newBuilder().addHeader("Timestamp", timestamp)
        //添加签名
        val sign = IhomesAuthenticator.signature(chain.request().url.toString(), timestamp)
        builder.addHeader("Sign", sign)
            .addHeader("Authorization", UrlsConfig.GET_Authorization())
            .addHeader("User-Device", UrlsConfig.getDevice())
            .addHeader("Client", "android")
            .addHeader("CF-Access-Client-Id", "YOUR_CF_ACCESS_CLIENT_ID")
            .addHeader("CF-Access-Client-Secret", "YOUR_CF_ACCESS_CLIENT_SECRET")
        // User-uuid is sent only when a non-empty UUID is stored.
        if (!TextUtils.isEmpty(UserSetUtils.getUUID())) {
            builder.addHeader("User-uuid", UserSetUtils.getUUID()!!)
        }
        // Keeps the original method and body, so only headers differ from the incoming request.
        val headerBuilder = builder.method(chain.request().method, chain.request().body)
        return headerBuilder.build()
    }
}
