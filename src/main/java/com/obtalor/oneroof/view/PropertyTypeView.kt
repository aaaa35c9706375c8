/*
 * Shows a slide-in panel with a confirm button and four checkable options, and reports the chosen
 * options to a listener. One ValueAnimator drives it: the rounded animated value becomes this
 * view's negative top margin inside a ConstraintLayout parent, so 0 gives margin 0 and the stored
 * height gives minus that height. toggle, close and confirm all go through animateSlide, which
 * flips isShow and animates between 0 and height. A drag on the container sets the margin directly
 * and, on release, snaps open or closed. The show listener gets true when an opening animation
 * starts and false when a closing one ends.
 */
package com.obtalor.oneroof.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.ValueAnimator
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.uikit.R
import kotlin.math.roundToInt

/**
 * The container's touch listener consumes events without calling performClick, which is what this
 * lint suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
class PropertyTypeView: BaseCustomView {

    /**
     * Kotlin runs property initializers after the super call and before a secondary constructor
     * body, so animator already exists when the listeners are attached here.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_property_type, this, true)
        confirmButton = findViewById(R.id.btn_confirm)!!
        saleView = findViewById(R.id.view_severity)!!
        rentView = findViewById(R.id.view_ai)!!
        soldView = findViewById(R.id.view_new_engine)!!
        estimateView = findViewById(R.id.view_needs_review)!!
        confirmButton.debounceClick { confirm() }
        // Each option click flips only its own check state, then recomputes whether confirm is
        // enabled so the button follows the selection at once.
        saleView.debounceClick { saleView.isChecked = !saleView.isChecked; updateConfirmState() }
        rentView.debounceClick { rentView.isChecked = !rentView.isChecked; updateConfirmState() }
        soldView.debounceClick { soldView.isChecked = !soldView.isChecked; updateConfirmState() }
        estimateView.debounceClick { estimateView.isChecked = !estimateView.isChecked; updateConfirmState() }

        val touchHandler = findViewById<View>(R.id.fl_touch)!!
        touchHandler.debounceClick { }
        // Returning true consumes every event, so the container keeps receiving MOVE and UP after
        // a DOWN.
        findViewById<View>(R.id.ll_container)!!.setOnTouchListener { _, event -> handleTouch(event); true }
        // Posted so measuredHeight is read after the first layout pass; until then height stays 0
        // and slides cover no distance.
        post{ measureHeight() }
        animator.addUpdateListener { updateHeight()}
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator?) {
                // Listeners see the panel as shown for the whole time it is on screen: from the
                // start of an opening slide to the end of a closing one.
                if(isShow) showListener?.invoke(true)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                if (!isShow) showListener?.invoke(false)
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_property_type, this, true)
        confirmButton = findViewById(R.id.btn_confirm)!!
        saleView = findViewById(R.id.view_severity)!!
        rentView = findViewById(R.id.view_ai)!!
        soldView = findViewById(R.id.view_new_engine)!!
        estimateView = findViewById(R.id.view_needs_review)!!
        confirmButton.debounceClick { confirm() }
        saleView.debounceClick { saleView.isChecked = !saleView.isChecked; updateConfirmState() }
        rentView.debounceClick { rentView.isChecked = !rentView.isChecked; updateConfirmState() }
        soldView.debounceClick { soldView.isChecked = !soldView.isChecked; updateConfirmState() }
        estimateView.debounceClick { estimateView.isChecked = !estimateView.isChecked; updateConfirmState() }

        val touchHandler = findViewById<View>(R.id.fl_touch)!!
        touchHandler.debounceClick { }
        findViewById<View>(R.id.ll_container)!!.setOnTouchListener { _, event -> handleTouch(event); true }
        post{ measureHeight() }
        animator.addUpdateListener { updateHeight()}
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator?) {
                if(isShow) showListener?.invoke(true)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                if (!isShow) showListener?.invoke(false)
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_property_type, this, true)
        confirmButton = findViewById(R.id.btn_confirm)!!
        saleView = findViewById(R.id.view_severity)!!
        rentView = findViewById(R.id.view_ai)!!
        soldView = findViewById(R.id.view_new_engine)!!
        estimateView = findViewById(R.id.view_needs_review)!!
        confirmButton.debounceClick { confirm() }
        saleView.debounceClick { saleView.isChecked = !saleView.isChecked; updateConfirmState() }
        rentView.debounceClick { rentView.isChecked = !rentView.isChecked; updateConfirmState() }
        soldView.debounceClick { soldView.isChecked = !soldView.isChecked; updateConfirmState() }
        estimateView.debounceClick { estimateView.isChecked = !estimateView.isChecked; updateConfirmState() }

        val touchHandler = findViewById<View>(R.id.fl_touch)!!
        touchHandler.debounceClick { }
        findViewById<View>(R.id.ll_container)!!.setOnTouchListener { _, event -> handleTouch(event); true }
        post{ measureHeight() }
        animator.addUpdateListener { updateHeight()}
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(p0: Animator?) {
                if(isShow) showListener?.invoke(true)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                if (!isShow) showListener?.invoke(false)
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
    }

    /**
     * Records the slide distance, and only while isFinishing() is false.
     */
    internal fun measureHeight(){
        if(!isFinishing()){
            height = measuredHeight
        }
    }

    /**
     * Exposes the raw Y of the last ACTION_DOWN, which handleTouch uses as the drag origin.
     */
    var first: Float
        get() = touchStartY
        set(value) {
            touchStartY = value
        }

    /**
     * The isShow guard matters because animateSlide flips the state and would otherwise open a
     * hidden panel.
     */
    fun close() {
        if (isShow)
            animateSlide()
    }

    /**
     * Starts with an empty 0-to-0 range; setFloatValues is called before every start, so each run
     * uses the current height.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 0f)

    var isShow: Boolean = false

    private lateinit var confirmButton: View

    private lateinit var saleView: CheckedTextView
    private lateinit var rentView: CheckedTextView
    private lateinit var soldView: CheckedTextView
    private lateinit var estimateView: CheckedTextView

    /**
     * Slide distance in pixels; 0 until measureHeight has run.
     */
    private var height = 0

    private var checkListener: ((Boolean, Boolean, Boolean, Boolean) -> Unit)? = null
    private var showListener: ((Boolean) -> Unit)? = null

    /**
     * A null rent flag unchecks and hides the rent option, so it cannot enable confirm.
     */
    fun setCheck(isLoadSale: Boolean, isLoadRent: Boolean?, isLoadSold: Boolean, isLoadEstimate: Boolean){
        saleView.isChecked = isLoadSale
        rentView.isChecked = isLoadRent?: false
        soldView.isChecked = isLoadSold
        estimateView.isChecked = isLoadEstimate
        rentView.visibility = if (isLoadRent == null) View.GONE else View.VISIBLE
        updateConfirmState()
    }

    fun setListener(listener: ((Boolean, Boolean, Boolean, Boolean) -> Unit)) {
        checkListener = listener
    }

    fun setShowListener(showListener: ((Boolean) -> Unit)?){
        this.showListener = showListener
    }

    private fun updateConfirmState() {
        // Confirm is clickable only while at least one option is checked, and drawn at 30% opacity
        // otherwise.
        val enable = saleView.isChecked || rentView.isChecked || soldView.isChecked || estimateView.isChecked
        confirmButton.isClickable = enable
        confirmButton.alpha = if(confirmButton.isClickable) 1f else 0.3f
    }

    private var touchStartY = 0f

    private fun updateHeight() {
        applyTopMargin((animator.animatedValue as Float).roundToInt())
    }

    /**
     * Target 0 leaves the margin at 0, and target equal to height pulls the view up by its full
     * height; if the parent's params are not ConstraintLayout params, nothing moves.
     */
    private fun applyTopMargin(target: Int) {
        val params = layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            it.topMargin = -target
            requestLayout()
        }
    }

    private fun handleTouch(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging down reduces the target by the distance moved: with height 400, a 100
                // px drag gives margin -300. Upward drags are clamped to the fully open margin.
                if(event.rawY > touchStartY) applyTopMargin(height - (event.rawY - touchStartY).roundToInt()) else applyTopMargin(height)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val offset = event.rawY - touchStartY
                val visibility = animator
                // A drag of at least half the height closes the panel; anything less springs it
                // back open, both from the current offset over 200 ms. With height 400, a 250 px
                // drag animates 150 to 0, and a 100 px drag animates 300 to 400.
                if(offset >= (height/2)){
                    isShow = false
                    visibility.setFloatValues((height - (event.rawY - touchStartY)), 0f)
                }else {
                    isShow = true
                    visibility.setFloatValues((height - (event.rawY - touchStartY)), height.toFloat())
                }
                visibility.duration = 200
                visibility.start()
            }
        }
    }

    /**
     * Loads the given selection only when opening, so closing through toggle keeps whatever the
     * user picked.
     */
    fun toggle(isLoadSale: Boolean, isLoadRent: Boolean?, isLoadSold: Boolean, isLoadEstimate: Boolean){
        if(!isShow) setCheck(isLoadSale, isLoadRent, isLoadSold, isLoadEstimate)
        animateSlide()
    }

    private fun confirm(){
        // Rent is reported false when setCheck hid it; the slide that follows closes the panel
        // when it is open.
        checkListener?.invoke(saleView.isChecked, rentView.isChecked, soldView.isChecked, estimateView.isChecked)
        animateSlide()
    }

    /**
     * isShow is flipped before the range is chosen, so it names the target state. A call during a
     * running animation restarts from 0 or height, not from the current position.
     */
    private fun animateSlide() {
        isShow = !isShow
        val visibility = animator
        if (isShow) {
            visibility.setFloatValues(0f, height.toFloat())
        } else {
            visibility.setFloatValues(height.toFloat(), 0f)
        }
        visibility.duration = 500
        visibility.start()
    }
}
