/*
 * Auto-scrolling pager of new-home builders with a row of numbered indicators. setData installs
 * the adapter, builds one indicator per builder and wires page and touch listeners. The lifecycle
 * callbacks start, pause and clear a Handler loop that moves forward one page every 3000 ms. The
 * touch listener and the Handler share the userTouching flag, so a drag skips a step without
 * ending the loop. setIndicatorLayout must come before setData for the indicators to appear.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.NewHomesBuildersBean;
import com.obtalor.baseutils.viewpager.BaseViewPager;
import com.obtalor.oneroof.ui_app.new_homes.adapter.BuildersPagerAdapter;
import com.obtalor.uikit.R;

import java.util.List;

public class BuildersViewPager extends BaseViewPager implements LifecycleObserver {

    private List<NewHomesBuildersBean> builders;
    private LinearLayout indicatorLayout;
    private boolean userTouching = false;
    /**
     * The Handler re-posts message 1 to itself on each run, which forms the loop; removing message
     * 1 stops it.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                // With no adapter, or an empty one, nothing is re-posted, so the loop stays
                // stopped until startImageTimerTask runs again.
                if(getAdapter()!=null && getAdapter().getCount()!=0){
                    // Wraps from the last page to the first: with 4 pages, index 3 gives (3+1)%4 =
                    // 0.
                    int currentItem = (getCurrentItem()+1)%getAdapter().getCount();

                    // While a finger is down the page is left as it is, but the next tick is still
                    // scheduled.
                    if(!userTouching){
                        setCurrentItem(currentItem);
                    }
                    sendEmptyMessageDelayed(1,3000);
                }
            }
        }
    };

    /**
     * These run only after the pager is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        clearImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        stopImageTimerTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        startImageTimerTask();
    }

    public BuildersViewPager(Context context) {
        super(context);
    }

    public BuildersViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<NewHomesBuildersBean> builders) {
        this.builders = builders;
        // The list is stored even when null or empty, so a later startImageTimerTask sees it and
        // does not start; the previous adapter stays in place.
        if(getContext()==null || builders==null || builders.isEmpty()){
            return;
        }

        BuildersPagerAdapter adapter = new BuildersPagerAdapter(getContext(),builders);
        setAdapter(adapter);

        // Without an indicator layout the adapter is still set, but no indicators, page listener
        // or touch listener are added.
        if(indicatorLayout==null){
            return;
        }

        indicatorLayout.setVisibility(View.VISIBLE);
        indicatorLayout.removeAllViews();
        int count = builders.size();
        // Labels start at 1 while child indexes start at 0, and the first label begins
        // highlighted.
        for (int i = 1; i <= count; i++) {
            TextView indicator = new TextView(getContext());
            indicator.setText(String.valueOf(i));
            indicator.setTextColor(BaseApplication.getResColor(R.color.colorWhite));
            indicator.setGravity(Gravity.CENTER);
            indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX,BaseApplication.getResSizePx(R.dimen.textsize_ml));
            if(i==1){
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_yes);
            }else {
                indicator.setBackgroundResource(R.drawable.oval_indicator_house_list_no);
            }
            indicatorLayout.addView(indicator);
        }

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(indicatorLayout==null || BuildersViewPager.this.builders==null
                        || BuildersViewPager.this.builders.isEmpty()){
                    return;
                }
                // The modulo keeps the position within the builder count, so page i highlights
                // child i.
                position = position%BuildersViewPager.this.builders.size();
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    View view = indicatorLayout.getChildAt(i);
                    if(view==null || !(view instanceof TextView)){
                        continue;
                    }
                    if(position==i){
                        view.setBackgroundResource(R.drawable.oval_indicator_house_list_yes);
                    }else {
                        view.setBackgroundResource(R.drawable.oval_indicator_house_list_no);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
    }

    public void setIndicatorLayout(LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    /**
     * 开始轮播
     */
    public void startImageTimerTask() {
        // Clearing first leaves only one pending tick, so repeated calls do not speed up the
        // rotation.
        stopImageTimerTask();
        // Fewer than two builders leave nothing to rotate.
        if(builders==null || builders.size()<2){
            return;
        }
        if (timerHandler != null) {
            timerHandler.sendEmptyMessageDelayed(1,3000);
        }
    }

    /**
     * 停止轮播
     */
    public void stopImageTimerTask() {
        if(timerHandler==null){
            return;
        }
        timerHandler.removeMessages(1);
    }

    public void clearImageTimerTask(){
        if(timerHandler==null){
            return;
        }

        // A null token removes every pending message and callback on this Handler.
        timerHandler.removeCallbacksAndMessages(null);
    }
}
