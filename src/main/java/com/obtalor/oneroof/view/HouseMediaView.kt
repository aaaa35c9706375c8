/*
 * A fixed-height cover image with a photo count in its bottom-end corner. setCover loads any URL
 * at once. setData replaces the photo list, shows its first photo, or the details' cover when the
 * list is empty, and writes the count. A tap on the cover opens the photo viewer at the first
 * photo.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.HouseDetailsBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.utils.SeeImage

/**
 * Cover photo of a listing with its photo count; a tap opens the photos. setCover shows the
 * list's cover at once, before the details arrive.
 */
class HouseMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val coverView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val countView = TextView(context)
    /**
     * Replaced as a whole by setData and empty until then, so tapping a cover set by setCover
     * alone does nothing.
     */
    private val images = ArrayList<String>()

    init {
        addView(coverView, LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getPxByDp(250)))
        val padding = ScreenUtil.getPxByDp(8)
        countView.setPadding(padding, padding / 2, padding, padding / 2)
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        coverView.debounceClick {
            if (images.isNotEmpty()) SeeImage.start(context, images, 0)
        }
    }

    fun setCover(cover: String?) {
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(cover, 1080), coverView)
    }

    fun setData(details: HouseDetailsBean) {
        images.clear()
        details.images?.let { images.addAll(it) }
        setCover(images.firstOrNull() ?: details.cover)
        // Example: 12 photos show "1/12"; nothing in this view moves the first number.
        countView.text = if (images.isEmpty()) "" else "1/${images.size}"
    }
}
