/*
 * Renders the active filters of a MainSearchBean as removable chips in a flow layout, followed by
 * one saved/subscribe button. setData rebuilds every child on each call: location, category,
 * bedroom, bathroom, parking and price chips are added only when their fields are non-empty, then
 * the saved button is appended last. Each chip holds its HouseFilterFlowType in its tag, and a
 * click on a chip or on the saved button reports that type through the ClickListener. The whole
 * view hides itself when no filter chip was added.
 */
package com.obtalor.oneroof.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.internal.FlowLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.PriceUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.uikit.R

@SuppressLint("RestrictedApi")
class HouseFilterFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {
    /**
     * While null, clicks on chips and the saved button are ignored.
     */
    internal var listener: ClickListener? = null
    /**
     * Created once and re-added after each removeAllViews, so the click handler set in init
     * survives every rebuild.
     */
    private val savedButton = TextView(context)

    init {
        savedButton.textSize = 14f
        savedButton.debounceClick {
            listener?.onClick(HouseFilterFlowType.SAVED)
        }
    }

    val btn_saved: TextView
        get() = savedButton

    /**
     * Can be called on its own to restyle the existing button after a save, without rebuilding the
     * chips.
     */
    fun notifySavedButton(isSaved: Boolean) {
        if (isSaved) {
            savedButton.setBackgroundResource(R.drawable.drawable_house_list_saved_yes)
            savedButton.setTextColor(BaseApplication.getResColor(R.color.colorGreen))
            savedButton.text = "Saved"
        } else {
            savedButton.setBackgroundResource(R.drawable.drawable_house_list_saved)
            savedButton.setTextColor(BaseApplication.getResColor(R.color.colorWhite))
            savedButton.text = BaseApplication.getResString(R.string.house_list_saved_subscribe)
        }
    }

    fun setData(bean: MainSearchBean) {
        removeAllViews()
        if (bean.list?.isNotEmpty() == true) {
            // 地址标签
            SuburbUtils.getTitle(bean.list).also {
                addChip(it, HouseFilterFlowType.LOCATION)
            }
        }
        if (!TextUtils.isEmpty(bean.categoryName)) {
            addChip(
                bean.categoryName,
                HouseFilterFlowType.CATEGORY
            )
        }
        if (!TextUtils.isEmpty(bean.bedrooms)) {
            addChip(
                "Bedroom: %s".format(bean.bedrooms),
                HouseFilterFlowType.BEDROOM
            )
        }

        if (!TextUtils.isEmpty(bean.bathrooms)) {
            addChip(
                "Bathroom: %s".format(bean.bathrooms),
                HouseFilterFlowType.BATHROOM
            )
        }

        if (!TextUtils.isEmpty(bean.carspaces)) {
            addChip(
                "Parking: %s".format(bean.carspaces),
                HouseFilterFlowType.CARSPACES
            )
        }

        if (!TextUtils.isEmpty(bean.price)) {
            with(bean.price) {
                // "500000+" drops the plus and shows "More than " with the formatted number;
                // otherwise "400000-600000" is split at the dash, and the formatted min and max
                // are joined with "-".
                if (contains("+")) {
                    val value = replace("+", "")
                    "More than %s".format(PriceUtils.toShowSinglePrice(value))
                        .also {
                            addChip(it, HouseFilterFlowType.PRICE)
                        }
                } else {
                    val min = PriceUtils.toShowSinglePrice(split("-")[0])
                    val max = PriceUtils.toShowSinglePrice(split("-")[1])
                    "%s-%s".format(min, max).also {
                        addChip(it, HouseFilterFlowType.PRICE)
                    }
                }
            }
        }

        // Only a type of exactly "saved" shows the saved state.
        notifySavedButton(TextUtils.equals("saved", bean.type))
        addView(savedButton)

        // The saved button is always the last child, so a count of 1 means no filter chips; with
        // only bedrooms set there are 2 children and the view is shown.
        visibility = if (childCount <= 1) View.GONE else View.VISIBLE
    }

    /**
     * Builds one removable chip with a trailing remove icon and appends it after the existing
     * children, so chips appear in the order setData adds them.
     */
    private fun addChip(title: String, type: HouseFilterFlowType) {
        TextView(context).also { chip ->
            chip.tag = type
            chip.text = title
            chip.textSize = 14f
            chip.gravity = Gravity.CENTER_VERTICAL
            chip.setTextColor(Color.parseColor("#3B4450"))
            chip.compoundDrawablePadding = ScreenUtil.getPxByDp(5)
            chip.setBackgroundResource(R.drawable.drawable_house_filter)
            chip.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.icon_house_filter_remove,
                0
            )
            // The type is read from the tag at click time, and a chip whose tag is not a
            // HouseFilterFlowType reports nothing.
            chip.debounceClick {
                (chip.tag as? HouseFilterFlowType)?.let { tag ->
                    listener?.onClick(tag)
                }
            }
            addView(chip)
        }
    }

    interface ClickListener {
        /**
         * Receives the type of the chip tapped, or SAVED for the saved button.
         */
        fun onClick(type: HouseFilterFlowType)
    }

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }
}
