/*
 * Shows a one-line banner for an online open home: setData picks the earliest entry in bean.times,
 * compares its start (epoch seconds) with the current time, and writes either a countdown on one
 * colour or a live message on another. An optional right-hand button is shown on request, and its
 * label depends on whether the event has started and whether the entry is already added. The view
 * stays GONE until setData gets a bean with at least one time, and it goes back to GONE when the
 * bean is null or has no times.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.OpenHomeBean
import com.obtalor.baseutils.bean.OpenHomesBean
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

/**
 * 线上开放看房的提示横幅（自定义）
 */
class HouseOnlineTipsView :LinearLayout{

    private val messageView:TextView
    private val saveButton:TextView
    /**
     * Set on every setData call that gets past the empty check, so getBean reflects the last bean
     * shown rather than the first.
     */
    private var earliestTime:OpenHomesBean? = null  //最近的一个开放的

    fun getBean() = earliestTime

    /**
     * All three constructors build the same two children in code: message first, button second.
     * The divider set to SHOW_DIVIDER_MIDDLE places the divider drawable between them.
     */
    constructor(context: Context) : super(context){
        val size = ScreenUtil.getPxByDp(5)
        setPadding(size,size,size,size)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        messageView = TextView(context).apply {
            textSize = 11f
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // Gap between the leading icon and the text, at twice the 5dp base size.
            compoundDrawablePadding = size * 2
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_house_tips_online,0,0,0)
        }
        addView(messageView)

        saveButton = TextView(context).apply {
            textSize = 13f
            setPadding(size * 2,size,size * 2,size)
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            setBackgroundResource(R.drawable.oval_tr_line_4)
            // The button starts hidden; only setData with needShowButton = true reveals it.
            visibility = View.GONE
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT).apply {
                topMargin = size
                bottomMargin = size
                rightMargin = size * 2
            }
        }
        addView(saveButton)
        // The whole banner is hidden until setData decides there is something to show.
        visibility = View.GONE
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        val size = ScreenUtil.getPxByDp(5)
        setPadding(size,size,size,size)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        messageView = TextView(context).apply {
            textSize = 11f
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            compoundDrawablePadding = size * 2
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_house_tips_online,0,0,0)
        }
        addView(messageView)

        saveButton = TextView(context).apply {
            textSize = 13f
            setPadding(size * 2,size,size * 2,size)
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            setBackgroundResource(R.drawable.oval_tr_line_4)
            visibility = View.GONE
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT).apply {
                topMargin = size
                bottomMargin = size
                rightMargin = size * 2
            }
        }
        addView(saveButton)
        visibility = View.GONE
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        val size = ScreenUtil.getPxByDp(5)
        setPadding(size,size,size,size)
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = BaseApplication.getResDrawable(R.drawable.divider_width_tr_10)
        messageView = TextView(context).apply {
            textSize = 11f
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            compoundDrawablePadding = size * 2
            gravity = Gravity.CENTER
            setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_house_tips_online,0,0,0)
        }
        addView(messageView)

        saveButton = TextView(context).apply {
            textSize = 13f
            setPadding(size * 2,size,size * 2,size)
            setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            setBackgroundResource(R.drawable.oval_tr_line_4)
            visibility = View.GONE
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT).apply {
                topMargin = size
                bottomMargin = size
                rightMargin = size * 2
            }
        }
        addView(saveButton)
        visibility = View.GONE
    }

    /**
     * Convenience overload that never shows the button.
     */
    fun setData(bean: OpenHomeBean?) = setData(bean,false)

    fun setData(bean: OpenHomeBean?,needShowButton:Boolean){
        // A null bean or an empty times list hides the banner and leaves earliestTime unchanged.
        if (bean == null || bean.times.isNullOrEmpty()){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Reduces times to the entry with the smallest numeric start. A tie keeps the earlier
        // entry, and a missing or non-numeric start counts as 0, so it wins against any positive
        // start. For example, starts "500", "300", "300" pick the second entry.
        val bean = bean.times?.fold<OpenHomesBean?, OpenHomesBean?>(null) { t, b ->
            if (t == null)
                b
            else
            {
                val a = t?.start?.toLongOrNull() ?: 0
                val c = b?.start?.toLongOrNull() ?: 0
                when {
                    a > c -> b
                    else -> t
                }
            }
        }
        earliestTime = bean

        bean?.apply {
            // Converts to seconds so it matches start. If start is unparseable, s is 0, time is
            // negative, and the banner reads LIVE NOW.
            val now = System.currentTimeMillis() / 1000
            val s = "${start}".toLongOrNull() ?: 0
            val time = s - now //多久开始(秒)
            //true 即将开始，false 已经开始
            val showStart = time > 0

            if (showStart){
                val Text = when {
                    // Up to 60 seconds the count is shown as a plain number of seconds, for
                    // example "45 seconds" or "60 seconds".
                    time == 1L -> "%s second".format(time)
                    time <= 60  -> "%s seconds".format(time)
                    else -> {
                        // Beyond 60 seconds the count is split into days, hours and minutes, and
                        // any unit that is zero is skipped. For example, 3725 gives "1 hour 2
                        // mins", 90061 gives "1 day 1 hour 1 minute" and 120 gives "2 mins".
                        val second = time.rem(60)               //剩余秒数
                        val minutes = time.div(60).rem(60)      //剩余分钟
                        val hours = time.div(3600).rem(24)      //剩余小时
                        val days = time.div(86400)   //剩余天数
                        val array = mutableListOf<String>()
                        if (days > 0) {
                            array.add(days.toString())
                            array.add(if (days == 1L) "day" else "days")
                        }
                        if (hours > 0) {
                            array.add(hours.toString())
                            array.add(if (hours == 1L) "hour" else "hours")
                        }
                        if (minutes > 0) {
                            array.add(minutes.toString())
                            array.add(if (minutes == 1L) "minute" else "mins")
                        }
                        TextUtils.join(" ", array)
                    }
                }
                // The countdown text is placed into a fixed sentence, and the background is set on
                // the banner itself rather than on the message view.
                messageView.text = "Our online open home will be live in %s".format(Text)
                setBackgroundColor(Color.parseColor("#FF8500"))
            }
            else
            {
                messageView.text = "Our online open home is LIVE NOW"
                setBackgroundColor(Color.parseColor("#01A300"))
            }

            //是否需要显示右侧按钮
            if (needShowButton){
                // A weight of 1 lets the message take the remaining width, which pushes the button
                // to the right edge.
                saveButton.visibility = View.VISIBLE

                (messageView.layoutParams as? LayoutParams)?.let {
                    it.weight = 1f
                    messageView.layoutParams = it
                }

                // An event that has already started always shows "Join now". An upcoming one shows
                // "Saved" if is_added is true, otherwise "Save your spot".
                saveButton.text = if (!showStart) "Join now" else if (is_added) "Saved" else "Save your spot"
            }
            else
                saveButton.visibility = View.GONE

        } ?: let {
            // Reached only if the fold produced null, which can happen only when every element in
            // times is null.
            visibility = View.GONE
        }
    }

}
