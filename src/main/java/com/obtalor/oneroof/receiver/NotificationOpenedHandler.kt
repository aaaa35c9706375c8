/*
 * Handles taps on OneSignal notifications by turning the notification's additionalData into a
 * string, or an empty string when it is missing. When the application's starting flag is set, the
 * string is posted on EventBus as a MessageEvent with code 60. Otherwise MainActivity is launched
 * with the string as a "payload" extra.
 */
package com.obtalor.oneroof.receiver

import android.content.Intent
import android.text.TextUtils
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.activity.MainActivity
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.greenrobot.eventbus.EventBus

class NotificationOpenedHandler : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        val notification = result?.notification
        val payloadStr = notification?.additionalData?.toString() ?: ""

        if (MyApplication.getInstance().starting) {
            val messageEvent = MessageEvent<String>()
            messageEvent.data = payloadStr
            messageEvent.code = 60
            EventBus.getDefault().post(messageEvent)
        } else {
            val intent = Intent(MyApplication.getInstance(), MainActivity::class.java)
            // NEW_TASK is needed because the activity is started from the application context, and
            // CLEAR_TOP reuses an existing MainActivity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // An empty payload adds no extra.
            if (!TextUtils.isEmpty(payloadStr)) {
                intent.putExtra("payload", payloadStr)
            }
            MyApplication.getInstance().startActivity(intent)
        }
    }
}
