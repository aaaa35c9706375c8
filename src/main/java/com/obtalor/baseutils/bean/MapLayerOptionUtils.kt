/*
 * Builds small shape drawables for map layers from one colour string: a filled bar for lines, a
 * filled rounded square for polygons, and a ring for any other type.
 */
package com.obtalor.baseutils.bean

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils

object MapLayerOptionUtils {

    /**
     * size is the width. radius is the bar height for lines, the corner radius for polygons and
     * the stroke width otherwise. Color.parseColor throws IllegalArgumentException if fill is null
     * or not a colour string.
     */
    fun getDrawable(size: Int, radius: Int, type: String?, fill: String?): Drawable {
        val drawable = GradientDrawable()
        drawable.useLevel = false
        when {
            // TextUtils.equals accepts a null type, which falls through to the ring branch.
            TextUtils.equals("line", type) -> {
                drawable.setColor(Color.parseColor(fill))
                drawable.setSize(size, radius)
                drawable.setBounds(0, 0, size, radius)
            }
            TextUtils.equals("polygon", type) -> {
                drawable.setColor(Color.parseColor(fill))
                drawable.setSize(size, size)
                drawable.cornerRadius = radius.toFloat()
                drawable.setBounds(0, 0, size, size)
            }
            else -> {
                drawable.setStroke(radius, Color.parseColor(fill))
                drawable.setSize(size, size)
                // A corner radius equal to size is at least half of each side, so the square
                // renders as a circle outlined by the stroke.
                drawable.cornerRadius = size.toFloat()
                drawable.setBounds(0, 0, size, size)
            }
        }
        return drawable
    }
}
