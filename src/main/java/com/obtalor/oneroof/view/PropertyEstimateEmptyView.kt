/*
 * Shows an empty-state panel whose buttons open HouseInfoMap at either the property's or the
 * suburb's coordinates. setData stores the ids, coordinates and address label, makes the panel
 * visible, and picks which container and button to show from whether the property has a usable
 * location. The click listeners are set up once by initListener and read the stored fields at
 * click time, so each click uses the latest setData values. All three constructors inflate the
 * same layout and bind the same four views before wiring the listeners.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.uikit.R

class PropertyEstimateEmptyView : FrameLayout {
    private lateinit var propertyButton: View
    private lateinit var suburbButton: View
    private lateinit var propertyContainer: View
    private lateinit var noPropertyContainer: View

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_estimate_empty, this, true)
        propertyButton = findViewById(R.id.property_button)!!
        suburbButton = findViewById(R.id.suburb_button)!!
        propertyContainer = findViewById(R.id.property_container)!!
        noPropertyContainer = findViewById(R.id.no_property_container)!!
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_estimate_empty, this, true)
        propertyButton = findViewById(R.id.property_button)!!
        suburbButton = findViewById(R.id.suburb_button)!!
        propertyContainer = findViewById(R.id.property_container)!!
        noPropertyContainer = findViewById(R.id.no_property_container)!!
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_estimate_empty, this, true)
        propertyButton = findViewById(R.id.property_button)!!
        suburbButton = findViewById(R.id.suburb_button)!!
        propertyContainer = findViewById(R.id.property_container)!!
        noPropertyContainer = findViewById(R.id.no_property_container)!!
        initListener()
    }
    /**
     * typeId is not read, so both buttons get the same background whatever is passed.
     */
    fun checkStyle(typeId: String?) {
        propertyButton.setBackgroundResource(R.drawable.oval_white_secondary_4)
        suburbButton.setBackgroundResource(R.drawable.oval_white_secondary_4)
    }

    fun setData(
        propertyId: String?,
        propertyLat: String?,
        propertyLng: String?,
        suburbLat: String?,
        suburbLng: String?,
        addressLabel: String?,
    ) {
        this.suburbLat = suburbLat
        this.suburbLng = suburbLng
        this.propertyId = propertyId
        this.propertyLat = propertyLat
        this.propertyLng = propertyLng
        this.addressLabel = addressLabel
        visibility = VISIBLE
        // A coordinate counts as missing when it is null, empty or exactly "0", so "0.0" still
        // counts as present. Example: propertyLat "0" makes noProperty true, which shows
        // propertyContainer and hides noPropertyContainer and the property button.
        val noProperty =
            TextUtils.isEmpty(propertyLat) || TextUtils.equals(propertyLat, "0") || TextUtils.isEmpty(
                propertyLng
            ) || TextUtils.equals(propertyLng, "0")
        propertyContainer.visibility = if (noProperty) VISIBLE else GONE
        noPropertyContainer.visibility = if (noProperty) GONE else VISIBLE
        // The property button opens the map at the property's own location, so it needs one
        propertyButton.visibility = if (noProperty) GONE else VISIBLE
        // Only shown when the property has no location but the suburb has one
        val noSuburb = !noProperty || TextUtils.isEmpty(suburbLat) || TextUtils.isEmpty(suburbLng)
        suburbButton.visibility = if (noSuburb) GONE else VISIBLE
    }

    /**
     * These are null until setData runs, so a click before that passes nulls to HouseInfoMap.
     */
    private var suburbLat: String? = null
    private var suburbLng: String? = null
    private var propertyId: String? = null
    private var propertyLat: String? = null
    private var propertyLng: String? = null
    private var addressLabel: String? = null
    private fun initListener() {
        // Sends the property's own coordinates. The last argument is "suburb" when propertyId is
        // empty and "property" otherwise.
        propertyButton.debounceClick {
            val lat = propertyLat
            val lng = propertyLng
            HouseInfoMap.start(
                context,
                propertyId,
                lat,
                lng,
                addressLabel,
                null,
                if (TextUtils.isEmpty(propertyId)) "suburb" else "property"
            )
        }
        // Uses the suburb coordinates but the same propertyId, address label and mode choice as
        // the property button, so with a non-empty propertyId the mode is still "property".
        suburbButton.debounceClick {
            val lat = suburbLat
            val lng = suburbLng
            HouseInfoMap.start(
                context,
                propertyId,
                lat,
                lng,
                addressLabel,
                null,
                if (TextUtils.isEmpty(propertyId)) "suburb" else "property"
            )
        }
    }
}
