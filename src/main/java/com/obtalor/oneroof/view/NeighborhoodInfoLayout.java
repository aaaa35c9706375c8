/*
 * Expands and collapses a detail panel at the bottom of the layout by animating its height when
 * the arrow icon is tapped. After inflation, a posted task records the whole layout's measured
 * height and the panel's own measured height. The arrow's click handler passes these two heights
 * to animateHeight in one order or the other, then flips the expanded flag and the arrow icon. The
 * animator rewrites the panel's layout params on each frame.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.uikit.R;

public class NeighborhoodInfoLayout extends PercentFrameLayout {
    /**
     * Both heights stay 0 until the posted task runs, so a tap before then animates from 0 to 0.
     */
    private int collapsedHeight = 0;
    private int expandedHeight = 0;
    /**
     * Starts false. The first tap animates the panel from its own height up to the full layout
     * height and sets this flag to true.
     */
    private boolean expanded = false;

    private RelativeLayout detailLayout;
    private ImageView arrowIcon;
    private PercentFrameLayout.LayoutParams detailLayoutParams;

    private ValueAnimator heightAnimator;

    public NeighborhoodInfoLayout(Context context) {
        super(context);
    }

    public NeighborhoodInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NeighborhoodInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        arrowIcon = findViewById(R.id.neighborhood_arrow);
        detailLayout = findViewById(R.id.neighborhood_detail);
        detailLayoutParams = (PercentFrameLayout.LayoutParams) detailLayout.getLayoutParams();
        /*
         * onFinishInflate() 发生于view已被加载完成但未被显示，此时获取的expandedHeight不为WRAP_CONTENT(MATCH_PARENT)时的高度,应得到0之类的值.
         * post()用于放到Handle中等待queue塞完(视图加载完成)再执行.
         * getMeasureHeight()获取布局尺寸，在onMeasure计算，一定要在onMeasure之后获取.
         * getHeight()会多次被调用，实际在layout(l, t, r, b)中被赋值
         */
        post(new Runnable() {
            @Override
            public void run() {
                collapsedHeight = NeighborhoodInfoLayout.this.getMeasuredHeight();
                expandedHeight = detailLayout.getMeasuredHeight();
            }
        });
        arrowIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                  // When true, the panel returns to its own measured height and the arrow shows
                  // the top icon. Otherwise the panel grows to the layout height and the arrow
                  // shows the bottom icon.
                  if (NeighborhoodInfoLayout.this.expanded) {
                      animateHeight(collapsedHeight, expandedHeight);
                      expanded = false;
                      arrowIcon.setImageResource(R.mipmap.icon_house_details_indicator_top);
                  } else {
                      animateHeight(expandedHeight, collapsedHeight);
                      expanded = true;
                      arrowIcon.setImageResource(R.mipmap.icon_house_details_indicator_bottom);
                  }
            }
        });
    }

    /**
     * Animates a float from the first height to the second over 300 ms. Each frame builds new
     * params with full width and the rounded height. Gravity BOTTOM is set again on each frame
     * because the new params do not carry the old gravity, and this keeps the panel anchored to
     * the bottom edge.
     */
    private void animateHeight(float from, float to) {
        heightAnimator = new ValueAnimator();
        heightAnimator = ValueAnimator.ofFloat(from, to);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) (animation.getAnimatedValue())).floatValue();
                detailLayoutParams = new PercentFrameLayout.LayoutParams(PercentFrameLayout.LayoutParams.MATCH_PARENT, Math.round(value));
                detailLayoutParams.gravity = Gravity.BOTTOM;
                detailLayout.setLayoutParams(detailLayoutParams);
            }
        });
        heightAnimator.setDuration(300);
        heightAnimator.start();
    }
}
