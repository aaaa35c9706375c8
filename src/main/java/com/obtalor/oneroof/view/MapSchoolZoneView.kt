/*
 * Shows four school-zone buttons and reports the schools in the chosen category to one listener.
 * The view starts hidden. Each setData call that parses to a non-null bean replaces the stored
 * SchoolsBean and re-enables and relabels the buttons. A debounced click calls the matching
 * companion emit method, which passes that category's list to the listener. Hiding the view sends
 * the listener an empty list, and firstClick picks the first enabled category in a fixed order.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.obtalor.baseutils.bean.SchoolBean
import com.obtalor.baseutils.bean.SchoolsBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.oneroof.R

class MapSchoolZoneView : BaseCustomView {

    private var zonedButton: RadioButton
    private var outZonedButton: RadioButton
    private var noneZonedButton: RadioButton
    private var earlyChildhoodButton: RadioButton
    /**
     * Stays null until a setData call parses successfully; while it is null, the emit methods send
     * nothing.
     */
    private var schools: SchoolsBean? = null
    private var listener: ((List<SchoolBean>) -> Unit)? = null

    constructor(context: Context) : super(context) {

        // This goes through the overridden setVisibility, but listener is still null here, so
        // nothing is emitted.
        this.visibility = View.GONE

        LayoutInflater.from(context).inflate(R.layout.map_school_zones, this, true)

        zonedButton = findViewById(R.id.zoned)!!
        outZonedButton = findViewById(R.id.out_zoned)!!
        noneZonedButton = findViewById(R.id.none_zoned)!!
        earlyChildhoodButton = findViewById(R.id.early_childhood)!!

        // Each button routes through a companion emit method, which reads schools and listener at
        // click time, so setData and setListener may run after construction.
        debounceClick(zonedButton) { emitZoned(this@MapSchoolZoneView) }
        debounceClick(outZonedButton) { emitOutZoned(this@MapSchoolZoneView) }
        debounceClick(noneZonedButton) { emitNoneZoned(this@MapSchoolZoneView) }
        debounceClick(earlyChildhoodButton) { emitEarlyChildhood(this@MapSchoolZoneView) }
    }

    /**
     * Same setup as the one-argument constructor; the three constructors must stay in step so
     * every inflation path wires the buttons.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        this.visibility = View.GONE

        LayoutInflater.from(context).inflate(R.layout.map_school_zones, this, true)

        zonedButton = findViewById(R.id.zoned)!!
        outZonedButton = findViewById(R.id.out_zoned)!!
        noneZonedButton = findViewById(R.id.none_zoned)!!
        earlyChildhoodButton = findViewById(R.id.early_childhood)!!

        debounceClick(zonedButton) { emitZoned(this@MapSchoolZoneView) }
        debounceClick(outZonedButton) { emitOutZoned(this@MapSchoolZoneView) }
        debounceClick(noneZonedButton) { emitNoneZoned(this@MapSchoolZoneView) }
        debounceClick(earlyChildhoodButton) { emitEarlyChildhood(this@MapSchoolZoneView) }
    }

    /**
     * Same setup as the other constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        this.visibility = View.GONE

        LayoutInflater.from(context).inflate(R.layout.map_school_zones, this, true)

        zonedButton = findViewById(R.id.zoned)!!
        outZonedButton = findViewById(R.id.out_zoned)!!
        noneZonedButton = findViewById(R.id.none_zoned)!!
        earlyChildhoodButton = findViewById(R.id.early_childhood)!!

        debounceClick(zonedButton) { emitZoned(this@MapSchoolZoneView) }
        debounceClick(outZonedButton) { emitOutZoned(this@MapSchoolZoneView) }
        debounceClick(noneZonedButton) { emitNoneZoned(this@MapSchoolZoneView) }
        debounceClick(earlyChildhoodButton) { emitEarlyChildhood(this@MapSchoolZoneView) }
    }

    /**
     * Clicks the first enabled button in the order zoned, out of zone, unzoned, early childhood,
     * and relies on its debounced click to emit. It returns false when no button is enabled, for
     * example before any data arrives, if the layout does not enable them by default.
     */
    fun firstClick(): Boolean {

        if (zonedButton.isEnabled) {
            zonedButton.performClick()
            return true
        }

        if (outZonedButton.isEnabled) {
            outZonedButton.performClick()
            return true
        }

        if (noneZonedButton.isEnabled) {
            noneZonedButton.performClick()
            return true
        }

        if (earlyChildhoodButton.isEnabled) {
            earlyChildhoodButton.performClick()
            return true
        }

        return false
    }

    fun isShowZonedChange(): Boolean {
        // With no parsed data this falls back to true.
        return schools?.isShowZonedChange() ?: true
    }

    fun setData(schools: String?) {

        // If parsing yields null, the earlier schools, button states and labels are all kept as
        // they were.
        val bean = HouGardenHttpUtils.getBean(schools, SchoolsBean::class.java, false) as SchoolsBean?
        if (bean != null) {
            this.schools = bean

            // A button is enabled only when its list is non-empty. For example, 3 zoned schools
            // and a null out_zoned give "3 in zone" enabled and "0 out of zone" disabled.
            zonedButton.isEnabled = !bean.zoned.isNullOrEmpty()
            outZonedButton.isEnabled = !bean.out_zoned.isNullOrEmpty()
            noneZonedButton.isEnabled = !bean.none_zoned.isNullOrEmpty()
            earlyChildhoodButton.isEnabled = !bean.early_childhood.isNullOrEmpty()
            zonedButton.text = "${bean.zoned?.size ?: 0} in zone"
            outZonedButton.text = "${bean.out_zoned?.size ?: 0} out of zone"
            noneZonedButton.text = "${bean.none_zoned?.size ?: 0} unzoned"
            earlyChildhoodButton.text = "${bean.early_childhood?.size ?: 0} early childhood"
        }
    }

    fun setListener(listener: (List<SchoolBean>) -> Unit) {
        this.listener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Any state other than VISIBLE, whether GONE or INVISIBLE, sends an empty list so the
        // listener can clear what it showed.
        if (visibility != View.VISIBLE) {
            listener?.invoke(arrayListOf())
        }
    }

    /**
     * Each emit falls back to an empty list when its category is null, so the listener never
     * receives null.
     */
    companion object {

        fun emitZoned(parent: MapSchoolZoneView) {
            parent.schools?.let {
                parent.listener?.invoke(it.zoned ?: arrayListOf())
            }
        }

        fun emitNoneZoned(parent: MapSchoolZoneView) {
            parent.schools?.let {
                parent.listener?.invoke(it.none_zoned ?: arrayListOf())
            }
        }

        fun emitEarlyChildhood(parent: MapSchoolZoneView) {
            parent.schools?.let {
                parent.listener?.invoke(it.early_childhood ?: arrayListOf())
            }
        }

        fun emitOutZoned(parent: MapSchoolZoneView) {
            parent.schools?.let {
                parent.listener?.invoke(it.out_zoned ?: arrayListOf())
            }
        }
    }
}
