/*
 * Renders a configurable hub-page banner from a section config: decoded text, a background image,
 * an optional action button, and a click area that opens the configured link. setData must run
 * first, because it stores the section that the click handler reads. Before that, a click does
 * nothing. The link is opened in-app for matching site prefixes, behind a login check when the
 * signup flag is present, and in a web screen otherwise.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.ui_app.account.LoginActivity

/**
 * Hub 页面的定制横幅（自定义）
 */
class HubPageAdView :BaseCustomView{

    /**
     * Null until setData is called, and openLink returns without action while it is null.
     */
    private var sectionData:HubPageConfigBean.Data.Section.SectionData? = null
    private lateinit var actionButton:TextView
    private lateinit var clickTarget:View

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ad_container_layout, this, true)
        // Each constructor inflates the same layout and binds these views with !!, so the layout
        // must contain customButton and customClick.
        actionButton = findViewById(R.id.customButton)!!
        clickTarget = findViewById(R.id.customClick)!!
        // The click target, not the button, carries the handler, and debounceClick is used so
        // rapid taps do not open the link twice.
        clickTarget.debounceClick { openLink(this) }
        val size = ScreenUtil.getPxByDp(15)
        setPadding(size,0,size,0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.ad_container_layout, this, true)
        actionButton = findViewById(R.id.customButton)!!
        clickTarget = findViewById(R.id.customClick)!!
        clickTarget.debounceClick { openLink(this) }
        val size = ScreenUtil.getPxByDp(15)
        setPadding(size,0,size,0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ad_container_layout, this, true)
        actionButton = findViewById(R.id.customButton)!!
        clickTarget = findViewById(R.id.customClick)!!
        clickTarget.debounceClick { openLink(this) }
        val size = ScreenUtil.getPxByDp(15)
        setPadding(size,0,size,0)
    }

    /**
     * The target URL is the decoded buttonHref of the stored section.
     */
    private fun openLink(adView:HubPageAdView){
        adView.sectionData?.apply {
            val url = adView.decodeBase64(buttonHref)
            // Only URLs starting with one of these four scheme-and-host prefixes are handed to the
            // in-app link router. Anything else opens in the generic "web" screen.
            if (url.startsWith("https://m.oneroof.co.nz") ||
                url.startsWith("http://m.oneroof.co.nz") ||
                url.startsWith("https://www.oneroof.co.nz") ||
                url.startsWith("http://www.oneroof.co.nz"))
            {
                //跳转登录
                if (url.contains("slotSignup=1") && !UserConfig.isLogin()){
                    LoginActivity.start(adView.context,false)
                }
                else
                    DynamicLinkUtils.start(adView.context, url, false)
            }
            else
                DynamicLinkUtils.pushGo(adView.context, "web", "", url)
        }
    }

    /**
     * 设置配置并进行渲染
     *
     * @param bean
     */
    fun setData(bean:HubPageConfigBean.Data.Section.SectionData,pageType:String? = null){
        // Stored before rendering so later clicks use this section.
        sectionData = bean
        clickTarget.visibility = View.VISIBLE
        findViewById<TextView>(R.id.customText)!!.text = decodeBase64(bean.text ?: "")
        //设置对应的背景图
        if (TextUtils.isEmpty(bean.mBgImg))
            GlideLoadUtils.getInstance()
                .load(context,ImageUrlUtils.ImageUrlFormat(decodeBase64(bean.bgImg), 640), findViewById<ImageView>(R.id.customBgIma))
        else
            GlideLoadUtils.getInstance()
                .load(context,ImageUrlUtils.ImageUrlFormat(decodeBase64(bean.mBgImg), 640), findViewById<ImageView>(R.id.customBgIma))

        //设置按钮文字
        val buttonText = decodeBase64(bean.buttonText)
        // An empty decoded label leaves the button's previous text in place.
        when {
            !buttonText.isNullOrEmpty() -> actionButton.text = buttonText
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no link.
        // The check uses the raw, undecoded buttonHref.
        actionButton.visibility = if (TextUtils.isEmpty(bean.buttonHref)) View.INVISIBLE else View.VISIBLE
    }

}
