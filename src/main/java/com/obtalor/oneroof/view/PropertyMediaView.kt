/*
 * Shows a property's media header: a large cover photo, thumbnail rows, sold status and price, and
 * the region and address text. initView binds the fixed views from the layout named by
 * getContentViewId, and setData fills them from a HouseInfoDetailsBean that it stores in
 * houseInfo. updateLayout reads that stored bean together with the pad check to switch between a
 * phone layout and a pad layout with a centre divider. It runs after binding, after each setData
 * and on every configuration change.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.obtalor.baseutils.bean.HouseInfoDetailsBean
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.utils.DateUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R

class PropertyMediaView : BaseCustomConstraintView {
    /**
     * Kept so that updateLayout can re-evaluate the thumbnail row on configuration changes. It is
     * null until the first setData, which makes updateLayout hide secondPhoto.
     */
    private var houseInfo: HouseInfoDetailsBean? = null

    private lateinit var pic_cover: ImageView
    private lateinit var pic_1: ImageView
    private lateinit var pic_2: ImageView
    private lateinit var tag_sold: TextView
    private lateinit var tv_soldPrice: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setData(bean: HouseInfoDetailsBean) {
        pic_1 // fails early when the views are not bound yet
        houseInfo = bean
        // The cover uses the first image at 1080 width and falls back to hero_cover_app when the
        // list is null or empty.
        if (bean.images != null && bean.images.isNotEmpty()) {
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.images.get(0), 1080), pic_cover)
        } else {
            GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.hero_cover_app, 1080), pic_cover)
        }

        // Thumbnails are requested at 320 width, and indexes past the end of the list pass an
        // empty url. With three images, pic_1 and pic_2 get images 1 and 2, while
        // thirdPicSecondView (index 3) and fourthPicSecondView (index 4) are blanked.
        val images = bean.images.orEmpty()
        loadImage(pic_1, if (images.size > 1) images[1] else "")
        loadImage(pic_2, if (images.size > 2) images[2] else "")
        // The second group repeats images 1 and 2 and adds images 3 and 4.
        loadImage(findViewById(R.id.firstPicSecondView)!!, if (images.size > 1) images[1] else "")
        loadImage(findViewById(R.id.secondPicSecondView)!!, if (images.size > 2) images[2] else "")
        loadImage(findViewById(R.id.thirdPicSecondView)!!, if (images.size > 3) images[3] else "")
        loadImage(findViewById(R.id.fourthPicSecondView)!!, if (images.size > 4) images[4] else "")

        val soldLabelBean = bean.soldInfo
        if (soldLabelBean != null && !TextUtils.isEmpty(soldLabelBean.soldLabel)) {
            tag_sold.visibility = View.VISIBLE
            tv_soldPrice.visibility = View.VISIBLE
            // The text falls through three cases: with no price it shows the label itself, with a
            // price but no date it shows just the price, and with both it appends the date
            // rendered with the pattern MMM yyyy by DateUtils.
            if (TextUtils.isEmpty(soldLabelBean.sold_price)) {
                tv_soldPrice.text = soldLabelBean.soldLabel
            } else if (TextUtils.isEmpty(soldLabelBean.sold_date)) {
                tv_soldPrice.text = String.format("Sale price: %s", soldLabelBean.sold_price)
            } else {
                tv_soldPrice.text = String.format("Sale price: %s (%s)", soldLabelBean.sold_price, DateUtils.getRuleTime(soldLabelBean.sold_date, "MMM yyyy"))
            }
        } else {
            tag_sold.visibility = View.GONE
            tv_soldPrice.visibility = View.GONE
        }

        val houseRegion = findViewById<TextView>(R.id.houseRegion)!!
        houseRegion.text = String.format("%s region", bean.region)

        val houseAddress = findViewById<TextView>(R.id.houseAddress)!!
        houseAddress.text = bean.address

        updateLayout()
    }

    private fun loadImage(imageView: ImageView, url: String) {
        // INVISIBLE rather than GONE keeps the empty slot's space, so the other thumbnails stay in
        // place. The load is still issued for an empty url.
        imageView.visibility = if(TextUtils.isEmpty(url)) View.INVISIBLE else View.VISIBLE
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(url, 320), imageView)
    }

    override fun getContentViewId(): Int {
        return R.layout.view_property_media
    }

    override fun initView(contentView: View) {
        pic_1 = findViewById(R.id.firstPicMediaView)!!
        pic_2 = findViewById(R.id.secondPicMediaView)!!
        pic_cover = findViewById(R.id.coverPicMediaView)!!
        tag_sold = findViewById(R.id.textSoldTagView)!!
        tv_soldPrice = findViewById(R.id.soldPriceView)!!
        updateLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    private fun updateLayout() {
        findViewById<View>(R.id.center_view)!!.visibility = if (ScreenUtil.isPad()) View.VISIBLE else View.GONE //增加中间竖线分割线
        // The row is also hidden on pads and whenever the bean or its image list is absent, so on
        // a phone it needs at least two images to appear.
        findViewById<View>(R.id.secondPhoto)!!.visibility = if (!ScreenUtil.isPad() && !houseInfo?.images.isNullOrEmpty() && houseInfo!!.images.size != 1) View.VISIBLE else View.GONE //只有一张图片时隐藏次级图布局

        // A width of 0 on pads means match-constraints, which lets the cover fill the space
        // between the parent's left edge and center_view. Phones use the full width.
        val coverData = if (ScreenUtil.isPad()) 0 else ViewGroup.LayoutParams.MATCH_PARENT
        val params = ConstraintLayout.LayoutParams(coverData, 0)
        params.topToTop = ConstraintSet.PARENT_ID
        // The H prefix derives height from width, so a cover 1080 px wide becomes 1080 × 250 / 375
        // = 720 px tall.
        params.dimensionRatio = "H,375:250"// 设置图片的宽高比
        if (ScreenUtil.isPad()) {//Pad设备
            params.horizontalWeight = 1.0f
            params.rightToLeft = R.id.center_view
            params.leftToLeft = ConstraintSet.PARENT_ID
            params.rightMargin = ScreenUtil.getPxByDp(0.5F)// 为中间分隔线留出间距
        }
        // Fresh params replace the old ones on every call, so pad constraints do not linger after
        // the configuration switches back to phone.
        pic_cover.setLayoutParams(params)
    }
}
