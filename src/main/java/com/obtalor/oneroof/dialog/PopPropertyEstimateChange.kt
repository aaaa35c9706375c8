/*
 * Shows a drop-down menu for switching between the property estimate, rating and over-time
 * sections. show stores the callback and hides the entry for the current tag. It also hides any
 * entry whose label is absent from buttons, then anchors the menu under the given view. Each
 * entry's click, wired in initViews, passes that entry's tag to the callback and then dismisses.
 */
package com.obtalor.oneroof.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.view.PropertyEstimateGroupView
import com.obtalor.uikit.R

class PopPropertyEstimateChange(mContext: Context) : BasePopupWindow(mContext) {

    override fun getLayoutId(): Int {
        return R.layout.pop_property_estimate_change
    }

    override fun initViews() {
        // If getPxByDp(30) returns 90 on a screen 1080 pixels wide, the popup is 990 pixels wide.
        width = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        debounceClick(findView<View>(R.id.tv_menu_property_estimate)) {
            onEstimateClick()
        }
        debounceClick(findView<View>(R.id.tv_menu_rating)) {
            onRatingClick()
        }
        debounceClick(findView<View>(R.id.tv_menu_over_time)) {
            onOverTimeClick()
        }
    }

    override fun initData() {

    }

    override fun initListeners() {

    }


    /**
     * This stays null until show runs, so a click before then only dismisses.
     */
    private var callback: ((PropertyEstimateGroupView.TAG) -> Unit)? = null


    fun show(view: View, tag: PropertyEstimateGroupView.TAG, buttons: List<String>, listener: (PropertyEstimateGroupView.TAG) -> Unit) {
        this.callback = listener
        // An entry is visible only when it is not the current tab and buttons holds its resource
        // string exactly, so buttons must contain the localized labels.
        findView<View>(R.id.tv_menu_property_estimate).isVisible = tag != PropertyEstimateGroupView.TAG.PROPERTY_ESTIMATE && buttons.contains(BaseApplication.getResString(R.string.property_estimate_group_tab_estimate))
        findView<View>(R.id.tv_menu_rating).isVisible = tag != PropertyEstimateGroupView.TAG.RATING_VALUATION && buttons.contains(BaseApplication.getResString(R.string.property_estimate_group_tab_rating))
        findView<View>(R.id.tv_menu_over_time).isVisible = tag != PropertyEstimateGroupView.TAG.PROPERTY_OVER_TIME && buttons.contains(BaseApplication.getResString(R.string.property_estimate_group_tab_over_time))
        showAsDropDown(view, 0, 0)
    }


    /**
     * The callback runs before dismiss.
     */
    fun onRatingClick() {
        callback?.invoke(PropertyEstimateGroupView.TAG.RATING_VALUATION)
        dismiss()
    }

    fun onEstimateClick() {
        callback?.invoke(PropertyEstimateGroupView.TAG.PROPERTY_ESTIMATE)
        dismiss()
    }

    fun onOverTimeClick() {
        callback?.invoke(PropertyEstimateGroupView.TAG.PROPERTY_OVER_TIME)
        dismiss()
    }

}
