package com.obtalor.oneroof.websocket

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.NetworkUtils
import java.net.URI
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * Keeps one WebSocket client and one listener per host, and delivers every client callback to that
 * listener on the main thread through mHandler.
 */
class WebSocketUtil {
    private val sockets: MutableMap<String?, WebSocketClient?> = LinkedHashMap()
    private val listeners: MutableMap<String?, HougardenSocketListener?> = LinkedHashMap()
    // Messages sent while a host's client was not open, kept per host until that client opens.
    // send runs on the main thread and onOpen on the socket thread, so both lock this map.
    private val pendingMessages: MutableMap<String, MutableList<String>> = HashMap()
    // connect and destroy run their work here one at a time, in the order they were called.
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    companion object {
        /**
         * 单例
         */
        val instance: WebSocketUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebSocketUtil() }
    }

    /**
     * 连接 WebSocket
     *
     * @param host     连接地址
     * @param listener 接收消息监听
     */
    fun connect(host: String, listener: HougardenSocketListener? = null) {
        GlobalScope.launch(context = dispatcher) {
            // connect and destroy lock the class object. reconnect locks Companion, which is a
            // different monitor, so it does not exclude them.
            synchronized(
                WebSocketUtil::class.java
            ) {
                try {
                    var client: WebSocketClient? = null
                    //拿到连接
                    if (sockets.containsKey(host)) {
                        client = sockets[host]
                    }
                    // A pooled client was started when it was made, so only a new one may connect().
                    val pooled = client != null
                    if (client == null) {
                        val uri = URI(host)
                        client = object : WebSocketClient(uri) {

                            /**
                             * 连接成功
                             *
                             * @param handshakedata
                             */
                            override fun onOpen(handshakedata: ServerHandshake?) {
                                //发消息通知
                                val message = mHandler.obtainMessage()
                                // The codes 0 open, 1 message, 2 error and 3 close must match the
                                // cases in handleMessage.
                                message.what = 0
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                message.data = bundle
                                message.sendToTarget()
                                //如果有消息待发，立即发送
                                // Only this host's messages are taken out and sent, in order.
                                synchronized(pendingMessages) { pendingMessages.remove(host) }?.forEach {
                                    this@WebSocketUtil.send(host, it)
                                }
                            }

                            /**
                             * 接收消息
                             *
                             * @param message
                             */
                            override fun onMessage(message: String?) {
                                //发消息通知
                                val msg = mHandler.obtainMessage()
                                msg.what = 1
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                // A null message becomes "", so the handler still passes it on.
                                bundle.putString("text", message ?: "")
                                msg.data = bundle
                                msg.sendToTarget()
                            }

                            /**
                             * 连接关闭
                             *
                             * @param code
                             * @param reason
                             * @param remote
                             */
                            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                                //发消息通知
                                val message = mHandler.obtainMessage()
                                message.what = 3
                                val bundle = Bundle()
                                bundle.putInt("code", code)
                                bundle.putString("host", host)
                                message.data = bundle
                                message.sendToTarget()
                            }

                            /**
                             * 连接错误
                             *
                             * @param ex
                             */
                            override fun onError(ex: Exception?) {
                                //发消息通知
                                val message = mHandler.obtainMessage()
                                message.what = 2
                                val bundle = Bundle()
                                bundle.putString("host", host)
                                bundle.putSerializable("exception", ex)
                                message.data = bundle
                                message.sendToTarget()
                            }

                            // 仅在 Android 8.0 及以上应用默认的 SSL 参数设置
                            override fun onSetSSLParameters(sslParameters: SSLParameters?) {
                                // Below Android 8.0 the SSL parameters are left unchanged, so the
                                // server's certificate is checked against the host here instead,
                                // before the handshake request is sent.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    super.onSetSSLParameters(sslParameters)
                                } else if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.host, (socket as SSLSocket).session)) {
                                    throw SSLPeerUnverifiedException("Hostname ${uri.host} not verified")
                                }
                            }
                        }
                    }

                    //放入池中
                    if (!sockets.containsValue(client))
                    {
                        sockets[host] = client
                    }

                    //放入订阅
                    if (listener != null && !listeners.containsValue(listener))
                    {
                        // A listener already registered under another host is not added for this
                        // host. A new listener for the same host replaces the old one.
                        listeners[host] = listener
                    }

                    //是否连接
                    if (!pooled)
                    {
                        client!!.connect()
                    } else if (client!!.isClosing || client!!.isClosed) {
                        // A started client can't connect() again. reconnect() waits for it to
                        // close and opens it anew. One still connecting is left to open.
                        client!!.reconnect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 销毁
     *
     * @param host
     */
    fun destroy(host: String) {
        GlobalScope.launch(context = dispatcher) {
            synchronized(
                WebSocketUtil::class.java
            ) {
                try {
                    if (sockets.containsKey(host)) {
                        val client = sockets[host]
                        if (client != null && !client.isClosed && !client.isClosing) {
                            // 1000 is the WebSocket normal-closure code. The pool entry is removed
                            // only if close does not throw.
                            client.close(1000, "")
                        }
                        sockets.remove(host)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 重新连接
     *
     * @param host 地址
     */
    fun reconnect(host: String) {
        synchronized(
            Companion
        ) {
            try {
                // destroy and connect only queue work and return at once. The queue runs it in
                // call order, so the old client leaves the pool before connect looks for one.
                // reconnect does not wait for the old socket to close.
                destroy(host)
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    // No listener is passed here, and destroy never removes listeners, so the host
                    // keeps the listener it already had.
                    connect(host)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 发送消息
     *
     * @param host
     * @param msg
     */
    fun send(host: String, msg: String) {
        try {
            val client = sockets[host]
            // Checked and queued under onOpen's lock, so a client opening in between can't leave
            // the message queued.
            synchronized(pendingMessages) {
                if (client != null && client.isOpen) {
                    client!!.send(msg)
                } else {
                    // A host with no client, or one not open yet or closed, is queued for that host,
                    // and connect starts a new client or reconnects the closed one.
                    pendingMessages.getOrPut(host) { ArrayList() }.add(msg)
                    connect(host)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 通过主线程的 Handler 回调消息
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val host = msg.data.getString("host")
            val text: String?
            val code: Int = msg.data.getInt("code", 0)
            // The listener is looked up when the message is handled, not when it was posted.
            val listener = listeners[host]
            when (msg.what) {
                0 -> {
                    listener?.onOpen()
                }
                1 -> {
                    text = msg.data.getString("text")
                    if (text != null) {
                        listener?.onMessage(text)
                    }
                }
                2 -> {
                    val e = msg.data.getSerializable("exception") as? Exception
                    if (e != null) {
                        listener?.onFailure(e)
                    }
                }
                3 -> {
                    listener?.onClosed(code)
                }
            }
        }
    }
}
