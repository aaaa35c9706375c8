/*
 * Inflates a hero layout into itself at construction and fills it from one section bean: title,
 * subtitle, an optional logo and a background image. Every string goes through decodeBase64 first.
 * Image URLs are also passed through ImageUrlUtils.ImageUrlFormat with width 640 and loaded by
 * GlideLoadUtils. setData depends on initializeView having inflated the layout, since its lookups
 * use !! and throw if a view is absent.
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
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.R

class HubPageHeroImageView : BaseCustomView {
    constructor(context: Context) : super(context) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initializeView()
    }

    private fun initializeView() {
        // With attachToRoot set to true, the inflated views become children of this view, and
        // findViewById in setData finds them.
        LayoutInflater.from(context).inflate(R.layout.hub_page_hero_image_item, this, true)
    }

    fun setData(bean: HubPageConfigBean.Data.Section.SectionData) {
        findViewById<TextView>(R.id.tv_title)!!.text = decodeBase64(bean.h1)
        findViewById<TextView>(R.id.tv_desc)!!.apply {
            text = decodeBase64(bean.sub)
        }
        // The logo load is started even when subLogo is empty, and the visibility set afterwards
        // hides the view. That visibility check reads the raw subLogo, not the decoded one.
        findViewById<ImageView>(R.id.ivLogo)!!.apply {
            GlideLoadUtils.getInstance().load(
                context,
                ImageUrlUtils.ImageUrlFormat(decodeBase64(bean.subLogo), 640),
                this
            )
        }.visibility = if (TextUtils.isEmpty(bean.subLogo)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // mBgImg wins when it is non-empty. Otherwise bgImg is loaded without any emptiness check.
        if (!TextUtils.isEmpty(bean.mBgImg)) {
            GlideLoadUtils.getInstance().load(
                context,
                ImageUrlUtils.ImageUrlFormat(decodeBase64(bean.mBgImg), 640),
                findViewById<ImageView>(R.id.iv_bg)
            )
        } else {
            GlideLoadUtils.getInstance().load(
                context,
                ImageUrlUtils.ImageUrlFormat(decodeBase64(bean.bgImg), 640),
                findViewById<ImageView>(R.id.iv_bg)
            )
        }
    }
}
