/*
 * Drives an auto-advancing banner of ad images and a row of dot indicators. setData installs an
 * AdPagerAdapter and a touch listener that tracks the touching flag. If an indicator layout was
 * set beforehand, it also builds one dot per ad and highlights the dot for the selected page. A
 * Handler message with what == 1 moves one page forward every 3 seconds and then reposts itself.
 * As a LifecycleObserver the pager starts that loop on resume, stops it on pause, and clears
 * messages and child views on destroy.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.bean.ADBean;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.viewpager.BaseViewPager;
import com.obtalor.uikit.R;

import java.util.List;

public class AdPager extends BaseViewPager implements LifecycleObserver {
    private LinearLayout indicatorLayout;
    /**
     * True from ACTION_DOWN/MOVE until ACTION_UP/CANCEL; the timer reads it so an automatic page
     * change never cuts into a user's drag.
     */
    private boolean touching = false;
    private List<ADBean> adData;

    public AdPager(Context context) {
        super(context);
    }

    public AdPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * head图片广告轮播,暂停,开启,消除
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Returns without reposting, which ends the loop; only a later
                    // startImageTimerTask restarts it.
                    if (getAdapter() == null || getAdapter().getCount() == 0)
                        return;
                    // The count is the adapter's virtual page count (100), not the number of ads,
                    // so from item 57 this goes to 58, and from 99 it wraps to 0, which
                    // AdPagerAdapter.finishUpdate then moves to pageCount.
                    int currentItem = (getCurrentItem() + 1) % getAdapter().getCount();
                    if (!touching) {
                        setCurrentItem(currentItem);
                    }
                    // Reposts even while touching is true, so the loop survives a drag and resumes
                    // advancing once the finger lifts.
                    sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    };

    /**
     * Removes every pending message and callback, while stopImageTimerTask removes only the what
     * == 1 tick.
     */
    public void clearImageTimerTask() {
        if (timerHandler == null) return;
        timerHandler.removeCallbacksAndMessages(null);
    }

    public List<ADBean> getList() {
        return adData;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        clearImageTimerTask();
        removeAllViews();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stopImageTimerTask();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startImageTimerTask();
    }


    public void setData(List<ADBean> adData) {
        this.adData = adData;
        // The list is stored before this check, so getList returns it even when it is null or
        // empty; in that case the earlier adapter and listeners stay in place.
        if (getContext() == null || adData == null || adData.isEmpty()) {
            return;
        }
        setAdapter(new AdPagerAdapter(getContext(), adData));
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works while the
                // flag is tracked.
                return false;
            }
        });

        // Dots are built only if setIndicatorLayout was called before setData.
        if (indicatorLayout == null) return;

        if (adData.size() == 1) {
            // With one ad the dots are hidden but still take up their space, and
            // startImageTimerTask also refuses to scroll.
            indicatorLayout.setVisibility(INVISIBLE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
        }

        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getPxByDp(10), ScreenUtil.getPxByDp(10));
        int size = adData.size();
        // The first dot starts highlighted because finishUpdate moves the initial position 0 to
        // pageCount, and pageCount % size is 0.
        for (int i = 1; i <= size; i++) {
            View view = new View(getContext());
            view.setLayoutParams(layoutParams);
            if (i == 1) {
                view.setBackgroundResource(R.drawable.indicator_ad_pager_yes);
            } else {
                view.setBackgroundResource(R.drawable.indicator_ad_pager_no);
            }
            indicatorLayout.addView(view);
        }

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (indicatorLayout == null) return;
                // Reduces the virtual position to an ad index; with 3 ads, position 7 lights dot
                // 1.
                int pos = position % adData.size();
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    View childView = indicatorLayout.getChildAt(i);
                    if (childView == null) continue;
                    if (pos == i) {
                        childView.setBackgroundResource(R.drawable.indicator_ad_pager_yes);
                    } else {
                        childView.setBackgroundResource(R.drawable.indicator_ad_pager_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public void setIndicatorLayout(LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    public void startImageTimerTask() {
        // Stopping first keeps a second resume from starting a second message chain that would
        // double the speed.
        stopImageTimerTask();
        // With fewer than two ads there is nothing to rotate to, so no tick is queued.
        if (adData == null || adData.size() < 2) {
            return;
        }
        if (timerHandler != null) {
            timerHandler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public void stopImageTimerTask() {
        if (timerHandler == null) return;
        timerHandler.removeMessages(1);
    }
}
