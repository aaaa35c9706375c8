/*
 * A horizontal carousel of house listings that shows one page at a time, with a row of dots and
 * previous/next buttons, and stays hidden until it gets data. Every constructor inflates the same
 * layout and attaches a PagerSnapHelper. That helper's overrides store the snapped page in
 * currentPosition and recolor the dots. Each constructor also installs a CarouselViewAdapter whose
 * item clicks open HouseDetails. setData fills the adapter and builds one dot per item. The arrow
 * buttons, scrollToNext and scrollToPrevious all move currentPosition by one within bounds,
 * smooth-scroll the list and recolor the dots. currentPosition is the one piece of state that all
 * these paths read and write.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.uikit.R

class CarouselView : FrameLayout, LifecycleObserver {

    /**
     * Assigned in every constructor from the inflated layout, so it is always set before any
     * public method can run.
     */
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Holds one dot View per listing, rebuilt by setData; its childCount is the range that
     * scrollToPosition accepts.
     */
    private lateinit var indicatorContainer: LinearLayout
    /**
     * Index of the page treated as shown. It starts at 0, which matches the first dot that setData
     * highlights. Snap callbacks, the arrow buttons and scrollToNext/scrollToPrevious change it.
     */
    private var currentPosition = 0

    /**
     * Runs on ON_DESTROY only after this view has been added as an observer to some Lifecycle. It
     * detaches the inflated children, but the recyclerView and indicatorContainer fields still
     * point at them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        removeAllViews()
    }

    /**
     * Code-only constructor. The view starts GONE, so nothing shows until setData gets a non-empty
     * array.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
        // With attachToRoot true, inflate returns this FrameLayout itself, so the lookups below
        // search the freshly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_two_carousel, this, true)

        // The !! makes construction fail with a NullPointerException if the layout lacks either
        // id.
        recyclerView = view.findViewById(R.id.recycler_view_pager_ad)!!
        indicatorContainer = view.findViewById(R.id.ll_indicator_pager_ad)!!
        // 设置水平方向
        recyclerView.setHorizontal()

        // 创建PagerSnapHelper并附加到RecyclerView
        val pagerSnapHelper = object : PagerSnapHelper() {
            // Called for every snap, including a slow drag without a fling, so the stored page
            // and the dots follow the page that is snapped to.
            override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
                // Position of the page being snapped to. For example, a slow drag that leaves page
                // 2 mostly in view records 2.
                currentPosition = layoutManager.getPosition(targetView)
                // Only recolors the dots; the scroll itself is done by the superclass call below.
                scrollToPosition(currentPosition)
                return super.calculateDistanceToFinalSnap(layoutManager, targetView)
            }

            // Runs when a fling ends. The page the superclass picks becomes the current page
            // before the list settles on it.
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // The chosen position is returned unchanged; also only adds the side effects.
                return targetPosition.also {
                    // If super returns RecyclerView.NO_POSITION (-1), scrollToPosition ignores it
                    // as out of range and no dot changes.
                    currentPosition = targetPosition
                    scrollToPosition(it)
                }
            }
        }
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        // Starts empty; setData later replaces its list with setNewData.
        val adapter = CarouselViewAdapter(ArrayList())
        // position indexes the adapter's current data, and the bean's id, type_id, property_id and
        // the bean itself are handed to HouseDetails.start.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = adapter.data[position]
            if (item != null) {
                HouseDetails.start(getContext(),item.id,item.type_id,item.property_id, item, null);
            }

        }
        // The adapter must be set after the snap helper is attached, because the helper reads the
        // layout manager during scrolling.
        recyclerView.setAdapter(adapter)

        // Looked up as optional, so a layout without this id simply has no next button.
        val ivNext = view.findViewById<View>(R.id.iv_next_pager_ad)
        ivNext?.debounceClick {
            // 检查是否有下一页
            val adapter = recyclerView.adapter as? CarouselViewAdapter
            val totalItems = adapter?.data?.size ?: 0
            // The move is bounded by the adapter's item count. With 3 items, a click at page 1
            // moves to 2, and a click at page 2 does nothing.
            if (currentPosition < totalItems - 1 && totalItems >= 0) {
                // 滚动到下一页
                currentPosition++
                recyclerView.smoothScrollToPosition(currentPosition)
                // Dots are recolored at once rather than after the smooth scroll finishes.
                scrollToPosition(currentPosition)
            }
        }

        // Same optional lookup as the next button.
        val ivPrevious = view.findViewById<View>(R.id.iv_previous_pager_ad)
        ivPrevious?.debounceClick {
            // 检查是否有上一页
            if (currentPosition > 0) {
                // 滚动到上一页
                currentPosition--
                recyclerView.smoothScrollToPosition(currentPosition)
                // At page 0 the click does nothing, so currentPosition never goes below 0 on this
                // path.
                scrollToPosition(currentPosition)
            }
        }

    }

    /**
     * Constructor used for XML inflation. It repeats the code-only constructor's setup, including
     * the GONE start.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.view_two_carousel, this, true)

        recyclerView = view.findViewById(R.id.recycler_view_pager_ad)!!
        indicatorContainer = view.findViewById(R.id.ll_indicator_pager_ad)!!
        // 设置水平方向
        recyclerView.setHorizontal()

        // 创建PagerSnapHelper并附加到RecyclerView
        val pagerSnapHelper = object : PagerSnapHelper() {
            override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
                // As in the first constructor: records the snapped page and recolors the dots on
                // every snap.
                currentPosition = layoutManager.getPosition(targetView)
                scrollToPosition(currentPosition)
                return super.calculateDistanceToFinalSnap(layoutManager, targetView)
            }

            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                // Fling target from the superclass, recorded and shown on the dots before being
                // returned.
                val targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                return targetPosition.also {
                    currentPosition = targetPosition
                    scrollToPosition(it)
                }
            }
        }
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        val adapter = CarouselViewAdapter(ArrayList())
        // Opens HouseDetails for the tapped bean, skipping a null entry.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = adapter.data[position]
            if (item != null) {
                HouseDetails.start(getContext(),item.id,item.type_id,item.property_id, item, null);
            }

        }
        recyclerView.setAdapter(adapter)

        val ivNext = view.findViewById<View>(R.id.iv_next_pager_ad)
        ivNext?.debounceClick {
            // 检查是否有下一页
            val adapter = recyclerView.adapter as? CarouselViewAdapter
            val totalItems = adapter?.data?.size ?: 0
            // Same bound as the first constructor: the last index is totalItems - 1.
            if (currentPosition < totalItems - 1 && totalItems >= 0) {
                // 滚动到下一页
                currentPosition++
                recyclerView.smoothScrollToPosition(currentPosition)
                scrollToPosition(currentPosition)
            }
        }

        val ivPrevious = view.findViewById<View>(R.id.iv_previous_pager_ad)
        ivPrevious?.debounceClick {
            // 检查是否有上一页
            if (currentPosition > 0) {
                // 滚动到上一页
                currentPosition--
                recyclerView.smoothScrollToPosition(currentPosition)
                // Keeps the dots in step with the one-step move back.
                scrollToPosition(currentPosition)
            }
        }

    }

    /**
     * Constructor used for XML inflation with a default style attribute. Its setup matches the
     * other two constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(R.layout.view_two_carousel, this, true)

        recyclerView = view.findViewById(R.id.recycler_view_pager_ad)!!
        indicatorContainer = view.findViewById(R.id.ll_indicator_pager_ad)!!
        // 设置水平方向
        recyclerView.setHorizontal()

        // 创建PagerSnapHelper并附加到RecyclerView
        val pagerSnapHelper = object : PagerSnapHelper() {
            override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
                // Snapped page becomes the current page on each snap.
                currentPosition = layoutManager.getPosition(targetView)
                scrollToPosition(currentPosition)
                return super.calculateDistanceToFinalSnap(layoutManager, targetView)
            }

            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                // Target from a fling, stored before the list reaches it.
                val targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                return targetPosition.also {
                    currentPosition = targetPosition
                    scrollToPosition(it)
                }
            }
        }
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        val adapter = CarouselViewAdapter(ArrayList())
        // Tap handler opening HouseDetails for the bean at that position.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val item = adapter.data[position]
            if (item != null) {
                HouseDetails.start(getContext(),item.id,item.type_id,item.property_id, item, null);
            }

        }
        recyclerView.setAdapter(adapter)

        val ivNext = view.findViewById<View>(R.id.iv_next_pager_ad)
        ivNext?.debounceClick {
            // 检查是否有下一页
            val adapter = recyclerView.adapter as? CarouselViewAdapter
            val totalItems = adapter?.data?.size ?: 0
            // Advances only while a later page exists.
            if (currentPosition < totalItems - 1 && totalItems >= 0) {
                // 滚动到下一页
                currentPosition++
                recyclerView.smoothScrollToPosition(currentPosition)
                scrollToPosition(currentPosition)
            }
        }

        val ivPrevious = view.findViewById<View>(R.id.iv_previous_pager_ad)
        ivPrevious?.debounceClick {
            // 检查是否有上一页
            if (currentPosition > 0) {
                // 滚动到上一页
                currentPosition--
                recyclerView.smoothScrollToPosition(currentPosition)
                // Dot update for the move back; page 0 is the lower bound.
                scrollToPosition(currentPosition)
            }
        }

    }

    /**
     * Public form of the next button. With 4 items, repeated calls go 0→1→2→3 and then stop.
     */
    fun scrollToNext() {
        val totalItems = (recyclerView.adapter as? CarouselViewAdapter)?.data?.size ?: 0
        if (currentPosition < totalItems - 1) {
            currentPosition++
            recyclerView.smoothScrollToPosition(currentPosition)
            scrollToPosition(currentPosition)
        }
    }

    /**
     * Public form of the previous button; it stops at 0.
     */
    fun scrollToPrevious() {
        if (currentPosition > 0) {
            currentPosition--
            recyclerView.smoothScrollToPosition(currentPosition)
            scrollToPosition(currentPosition)
        }
    }

    /**
     * Despite the name, it only changes dot backgrounds and never moves the list. A position
     * outside 0 until childCount, including any call before setData builds dots, does nothing. For
     * example, position 2 with 4 dots fills dot 2 and empties dots 0, 1 and 3.
     */
    fun scrollToPosition(position: Int) {
        // 检查位置是否合法
        if (position >= 0 && position < indicatorContainer.childCount) {
            // 遍历指示器容器中的所有子视图
            for (i in 0 until indicatorContainer.childCount) {
                val childView = indicatorContainer.getChildAt(i)
                // Guards getChildAt, which returns null for an index out of range.
                if (childView != null) {
                    // 根据当前位置更新指示器背景
                    if (position == i) {
                        childView.setBackgroundResource(R.drawable.indicator_ad_pager_yes_dark)
                    } else {
                        childView.setBackgroundResource(R.drawable.indicator_ad_pager_no_dark)
                    }
                }
            }
        }
    }

    /**
     * An empty array hides the whole view and returns early, leaving the previous dots and adapter
     * data in place.
     */
    fun setData(beans: Array<HouseListBean>) {
        if (beans.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Copies the array into a new MutableList, the type the adapter stores.
        val list = beans.toMutableList()
        // Drops the old dots so that the dot count equals the new list size.
        indicatorContainer.removeAllViews()
        // 创建 LayoutParams 对象
        val layoutParams = LinearLayout.LayoutParams(
            ScreenUtil.getPxByDp(10),
            ScreenUtil.getPxByDp(10)
        )
        // The loop is 1-based, so i == 1 is the first dot and gets the filled background. For
        // example, 3 beans give filled, empty, empty. All dots share one 10dp-square LayoutParams.
        for (i in 1..list.size) {
            val view = View(context)
            view.layoutParams = layoutParams
            if (i == 1) view.setBackgroundResource(R.drawable.indicator_ad_pager_yes_dark) else view.setBackgroundResource(
                R.drawable.indicator_ad_pager_no_dark
            )
            indicatorContainer.addView(view)
        }
        // Replacing the adapter data re-binds the pages; the adapter set in the constructor is
        // always a CarouselViewAdapter.
        val adapter = recyclerView.adapter
        if (adapter is CarouselViewAdapter) {
            adapter.setNewData(list)
        }
    }
}
