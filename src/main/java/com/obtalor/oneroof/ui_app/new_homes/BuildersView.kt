/*
 * Shows one builder as a card: each constructor inflates builders_item into the view itself.
 * setData fills in the text and images and makes a tap open BuildersPlanList.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.uikit.R

class BuildersView : FrameLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.builders_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.builders_item, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.builders_item, this, true)
    }

    /**
     * Each call sets a new click listener, so a reused view always opens the builder it was last
     * given.
     */
    fun setData(bean: NewHomesBuildersBean) {
        findViewById<TextView>(R.id.count)!!.text = String.format("For sale: %s", bean.houseCount)
        findViewById<TextView>(R.id.address)!!.text = bean.address
        findViewById<TextView>(R.id.name)!!.text = bean.name
        val images = bean.ossImages
        // A missing or empty ossImages list shows the no-picture placeholder; otherwise only the
        // first image is loaded, passing 640 to ImageUrlFormat.
        if (images != null && images.isNotEmpty()) {
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(images[0], 640), findViewById<ImageView>(R.id.image))
        } else {
            findViewById<ImageView>(R.id.image)!!.setImageResource(R.mipmap.ic_picture_nodata)
        }
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), findViewById<ImageView>(R.id.logoImage))

        // The builder id and name become the list screen's id and title.
        setOnClickListener { BuildersPlanList.start(context, bean.id, bean.name) }
    }
}
