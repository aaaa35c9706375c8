/*
 * Lays out agent tags as wrapping grey text chips, one TextView per tag, with 15dp spacing between
 * lines and between items.
 */
package com.obtalor.oneroof.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.internal.FlowLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

@SuppressLint("RestrictedApi")
class AgentTagsView : FlowLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val padding: Int by lazy {
        ScreenUtil.getPxByDp(15)
    }

    init {
        // Both spacings use the same lazily resolved pixel value.
        this.setLineSpacing(padding)
        this.setItemSpacing(padding)
    }

    /**设置数据*/
    fun setData(tags: List<String>) {
        // Clearing first means each call replaces the chips instead of adding to them.
        this.removeAllViews()
        // map is used only for its side effect of adding each chip; its result is discarded.
        tags.map { tag ->
            // 默认配置View
            val tagView = TextView(context).apply {
                text = tag
                textSize = 14F
                setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
                setBackgroundResource(R.drawable.drawable_agent_language)
            }
            // 添加布局
            addView(tagView)
        }
        // An empty list leaves no children and hides the layout.
        isVisible = tags.isNotEmpty()
    }
}
