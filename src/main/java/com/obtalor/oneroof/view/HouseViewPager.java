/*
 * A horizontal RecyclerView carousel of recommended houses that snaps one page at a time,
 * auto-advances every three seconds and keeps an optional row of dots in step. setData marks each
 * bean as recommended, rebuilds the adapter and dots, and on its first call sets up the layout,
 * snapping and touch tracking. Snapping and the timer both go through setCurrentPosition, which
 * owns currentPosition2 and the dot backgrounds. When the view is registered as a lifecycle
 * observer, resume starts the timer, pause stops it, and destroy clears all messages and children.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.HouseListAdapter;
import com.obtalor.uikit.R;

import java.util.List;

public class HouseViewPager extends MyRecyclerView implements LifecycleObserver {

    /**
     * Kept so startImageTimerTask can check whether there are at least two pages.
     */
    private List<HouseListBean> data;
    /**
     * True between a down or move and the matching up or cancel; while it is true, the timer keeps
     * rescheduling but does not advance.
     */
    private boolean touching = false;
    private int currentPosition2 = 0;
    private LinearLayout indicatorLayout;

    public HouseViewPager(Context context) {
        super(context);
    }

    public HouseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setData(List<HouseListBean> data) {
        // The list is stored before the guards, so even a null or empty list replaces what the
        // timer checks.
        this.data = data;
        if (getContext() == null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        //设置
        for (HouseListBean bean : data) {
            if (bean == null) {
                continue;
            }
            bean.setIs_recommended(true);
        }
        // The layout manager, snap helper and touch listener are attached only on the first call;
        // later calls just swap the adapter and rebuild the dots.
        if (getLayoutManager() == null) {
            setHorizontal();
            new PagerSnapHelper() {
                @Override
                public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                    // A fling's target page, or -1 when none is found, updates the dots before the
                    // snap; setCurrentPosition ignores -1.
                    int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                    setCurrentPosition(position);
                    return position;
                }

                @Override
                public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                    // A snap without a fling also moves the dot indicator.
                    setCurrentPosition(layoutManager.getPosition(targetView));
                    return super.calculateDistanceToFinalSnap(layoutManager, targetView);
                }
            }.attachToRecyclerView(this);
            //触摸监听
            setOnTouchListener((v, event) -> {
                handleTouch(v, event);
                return false;
            });
        }
        currentPosition2 = 0;
        HouseListAdapter adapter = new HouseListAdapter(data);
        adapter.setViewPager(true);
        setAdapter(adapter);
        //引导点
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        indicatorLayout.removeAllViews();
        // Adds one 15 dp dot per entry, null beans included, and marks the first as selected to
        // match position 0.
        for (int i = 1, len = data.size(); i <= len; i++) {
            View indicator = new View(getContext());
            //设置背景
            if (i == 1) {
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_yes_new);
            } else {
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_no_new);
            }
            indicatorLayout.addView(indicator, new ViewGroup.LayoutParams(ScreenUtil.getPxByDp(15), ScreenUtil.getPxByDp(15)));
        }
    }

    public void setIndicatorLayout(LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    /**
     * Uses getAction without masking, so only the plain down, move, up and cancel codes change the
     * flag.
     */
    private void handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
    }


    /**
     * 引导点的绘制
     */
    private void setCurrentPosition(int position) {
        // Without indicatorLayout only currentPosition2 is updated. Positions outside the dot range are ignored,
        // including -1, and currentPosition2 is then left unchanged.
        if (indicatorLayout == null) {
            if (position >= 0) {
                currentPosition2 = position;
            }
            return;
        }
        // A position past the last dot or a negative one is ignored, so currentPosition2 and the
        // dots stay as they were.
        if (position >= indicatorLayout.getChildCount() || position < 0) {
            return;
        }
        currentPosition2 = position;
        for (int i = 0, len = indicatorLayout.getChildCount(); i < len; i++) {
            View indicator = indicatorLayout.getChildAt(i);
            if (indicator == null) {
                continue;
            }
            if (position == i) {
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_yes_new);
            } else {
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_no_new);
            }
        }
    }

    private Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the tick, and the loop ends on its own once the adapter holds fewer
            // than two items, because no new message is then posted. With three pages and
            // currentPosition2 at 2, 2 + 1 >= 3 wraps to 0, and the pager scrolls back to the
            // first page.
            if (msg.what == 1 && getAdapter() != null && getAdapter().getItemCount() > 1) {
                if (!touching) {
                    if (currentPosition2 + 1 >= getAdapter().getItemCount()) {
                        setCurrentPosition(0);
                    } else {
                        setCurrentPosition(currentPosition2 + 1);
                    }
                    smoothScrollToPosition(currentPosition2);
                }
                //设置延时、3秒播放一张
                sendEmptyMessageDelayed(1, 3000);
            }
        }
    };

    /**
     * 取消定时任务
     */
    public void stopImageTimerTask() {
        if (timerHandler == null) {
            return;
        }
        // Cancels only pending ticks; clearImageTimerTask removes every message and callback.
        timerHandler.removeMessages(1);
    }

    /**
     * 开启定时任务
     */
    public void startImageTimerTask() {
        // Pending ticks are removed first, so repeated starts, such as on each resume, do not
        // stack extra ticks.
        stopImageTimerTask();
        if (data == null || data.size() < 2) {
            return;
        }
        if (timerHandler != null) {
            timerHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    /**
     * 取消任务
     */
    public void clearImageTimerTask() {
        if (timerHandler == null) {
            return;
        }
        timerHandler.removeCallbacksAndMessages(null);
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clearImageTimerTask();
        removeAllViews();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stopImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startImageTimerTask();
    }

}
