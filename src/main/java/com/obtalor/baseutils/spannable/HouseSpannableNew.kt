/*
 * Builds one styled line of listing details for bedrooms, bathrooms, car spaces and floor area.
 * Each part is included only when its value is non-empty and not "0". It starts with an icon drawn
 * over its first character, using the white icon set when isWhite is true. The parts are appended
 * in a fixed order, and trailing spaces keep them apart.
 */
package com.obtalor.baseutils.spannable

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.R
import com.obtalor.baseutils.tagedittext.ImageCenterSpan

object HouseSpannableNew {
    fun getHouseDetailsContent(
        typeId: String?,
        bedrooms: String?,
        bathrooms: String?,
        carspaces: String?,
        floorarea: String?,
        landarea: String?,
        isWhite: Boolean = false,
    ): CharSequence {
        //设置房源房间数显示
        val builder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(bedrooms) && !TextUtils.equals(bedrooms, "0")) {
            // The icon span covers only character 0. The other two leading spaces separate the
            // icon from the number, and the trailing spaces separate this part from the next.
            val s = SpannableString("   $bedrooms        ")
            s.setSpan(
                ImageCenterSpan(
                    BaseApplication.getInstance(),
                    if (isWhite) R.mipmap.icon_house_bedrooms_white else R.mipmap.icon_house_bedrooms
                ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(s)
        }
        if (!TextUtils.isEmpty(bathrooms) && !TextUtils.equals(bathrooms, "0")) {
            // Bathrooms and car spaces carry one trailing space fewer than bedrooms.
            val s = SpannableString("   $bathrooms       ")
            s.setSpan(
                ImageCenterSpan(
                    BaseApplication.getInstance(),
                    if (isWhite) R.mipmap.icon_house_bathrooms_white else R.mipmap.icon_house_bathrooms
                ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(s)
        }
        if (!TextUtils.isEmpty(carspaces) && !TextUtils.equals(carspaces, "0")) {
            val s = SpannableString("   $carspaces       ")
            s.setSpan(
                ImageCenterSpan(
                    BaseApplication.getInstance(),
                    if (isWhite) R.mipmap.icon_house_carspaces_white else R.mipmap.icon_house_carspaces
                ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(s)
        }
        if (!TextUtils.isEmpty(floorarea) && !TextUtils.equals(floorarea, "0")) {
            // Floor area gets a square-metre suffix and no trailing padding, since it is always
            // the last part.
            val s = SpannableString("   ${floorarea}m\u00B2")
            s.setSpan(
                ImageCenterSpan(
                    BaseApplication.getInstance(),
                    if (isWhite) R.mipmap.icon_house_floorarea_white else R.mipmap.icon_house_floorarea
                ), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.append(s)

        }
        // Empty when every value is empty or "0".
        return builder
    }
}
