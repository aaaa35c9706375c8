/*
 * Keeps a WebSocket open to the host that MyApplication supplies, parses each text frame as a list
 * of SocketBean envelopes, and hands each envelope to MsgHelper according to its type. onCreate
 * opens the socket and then registers a connectivity receiver. The receiver destroys every socket
 * when the network drops, and reconnects through refreshWebSocketHost once it comes back.
 * socketHosts records each host passed to connect so that destroyAllSockets can close them.
 * onDestroy closes the sockets and then unregisters the receiver.
 */
package com.obtalor.oneroof.receiver

import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Binder
import android.os.IBinder
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.LiveChatBean
import com.obtalor.baseutils.bean.SocketBean
import com.obtalor.baseutils.bean.SocketEventBean
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.utils.NetworkUtils
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.chat.ChatBean
import com.obtalor.oneroof.chat.MessagePushBean
import com.obtalor.oneroof.chat.MsgHelper
import com.obtalor.oneroof.chat.db.SocketPushDbHelper
import com.obtalor.oneroof.websocket.HougardenSocketListener
import com.obtalor.oneroof.websocket.WebSocketUtil

class MessageService : Service() {

    private val binder = LocalBinder()
    /**
     * Starts true because onCreate has already connected, so an "available" broadcast reconnects
     * only after a loss has set this to false.
     */
    private var connected = true
    /**
     * connectSocket appends to this list and nothing clears it, so destroyAllSockets calls destroy
     * for every host recorded so far.
     */
    private var socketHosts = arrayListOf<String>()
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Repeated "available" broadcasts leave the socket alone while connected is true, so a
            // reconnect happens only once per loss.
            if (!NetworkUtils.isNetworkAvailableForZhou(context)) {
                connected = false
                destroyAllSockets()
                LogUtils.logChat("createSocket 网络不可用")
            } else if (!connected) {
                refreshWebSocketHost()
                connected = true
                LogUtils.logChat("createSocket 网络重连")
            }
        }
    }

    /**
     * A client in the same process that binds to the service gets the instance itself, and can
     * then call public methods such as refreshWebSocketHost.
     */
    inner class LocalBinder : Binder() {
        fun getService(): MessageService {
            return this@MessageService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        this.connectSocket()
        val filter = IntentFilter()
        // Connectivity changes drive networkReceiver, which is unregistered in onDestroy.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkReceiver, filter)
    }

    @SuppressLint("WrongConstant")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, Service.START_NOT_STICKY, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.destroyAllSockets()
        unregisterReceiver(networkReceiver)
        LogUtils.logChat("createSocket onDestroy")
    }

    private fun destroyAllSockets() {
        for (host in socketHosts) {
            WebSocketUtil.instance.destroy(host)
        }
    }

    private fun connectSocket() {
        // The !! throws NullPointerException when no host is set, which makes onCreate or
        // refreshWebSocketHost fail.
        val host = MyApplication.getInstance().socketHost!!
        // Text frames go to messageArrived and lifecycle events go to MsgHelper; the close code is
        // not passed on.
        WebSocketUtil.instance.connect(host, object : HougardenSocketListener {

            override fun onMessage(text: String) {
                messageArrived(text)
            }

            override fun onFailure(exception: Exception) {
                MsgHelper.getInstance().onSocketError(exception)
            }

            override fun onOpen() {
                MsgHelper.getInstance().onSocketOpen()
            }

            override fun onClosed(code: Int) {
                MsgHelper.getInstance().onSocketClose()
            }
        })

        socketHosts.add(host)
    }

    fun messageArrived(text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // The whole frame must be a JSON array of envelopes; a null result drops the frame.
        val socketBeans = HouGardenHttpUtils.getBean<Any>(text, SocketBeanListType().getType(), false) as List<SocketBean<*>>?

        if (socketBeans != null) {
            // Each envelope is tested against every known type, and unknown types are skipped; a
            // frame of ["mail","event"] calls onMessageArrived and then onEventMessageArrived, in
            // array order.
            for (socketBean in socketBeans) {

                // 私聊消息
                if (TextUtils.equals("mail", socketBean.type)) {
                    val chatBean = HouGardenHttpUtils.getBean<Any>(socketBean.data, ChatBean::class.java, false) as ChatBean?
                    if (chatBean != null) {
                        MsgHelper.getInstance().onMessageArrived(chatBean.conversationId, chatBean)
                    }
                }

                // 应用内消息
                if (TextUtils.equals("in_app_message", socketBean.type)) {
                    val messagePushBean = HouGardenHttpUtils.getBean<Any>(socketBean.data, MessagePushBean::class.java, false) as MessagePushBean?
                    if (messagePushBean != null) {
                        // The envelope's push_id is copied onto the message before it is stored
                        // and dispatched, so the saved record and the listeners both carry it.
                        messagePushBean.pushId = socketBean.push_id
                        SocketPushDbHelper.add(messagePushBean)
                        MsgHelper.getInstance().onMessagePush(messagePushBean)
                    }
                }

                if (TextUtils.equals("chat_room_message", socketBean.type) ||
                        TextUtils.equals("chat_room_system_message", socketBean.type)) {
                    // Unlike the other types, the whole envelope is reserialized with Gson and
                    // parsed as LiveChatBean, so the room id is read from its data field.
                    val liveChatBean = HouGardenHttpUtils.getBean<Any>(BaseApplication.getGson().toJson(socketBean), LiveChatBean::class.java, false) as LiveChatBean?
                    if (liveChatBean != null) {
                        MsgHelper.getInstance().onChatRoomMessageArrived(liveChatBean.data?.chatRoomId, liveChatBean)
                    }
                }

                if (TextUtils.equals("event", socketBean.type)) {
                    val socketEventBean = HouGardenHttpUtils.getBean<Any>(socketBean.data, SocketEventBean::class.java, false) as SocketEventBean?
                    if (socketEventBean != null) {
                        MsgHelper.getInstance().onEventMessageArrived(socketEventBean)
                    }
                }
            }

        }

    }

    /**
     * Reconnects to whatever socketHost MyApplication holds now, so a changed host takes effect.
     */
    fun refreshWebSocketHost() {
        LogUtils.logChat("createSocket refreshWebSocketHost")
        destroyAllSockets()
        connectSocket()
    }


}
