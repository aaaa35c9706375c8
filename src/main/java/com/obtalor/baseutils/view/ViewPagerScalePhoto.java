/*
 * A gallery of zoomable images. A caller first sets the URL list (and optionally a click listener
 * and size), then calls show. show rebuilds a ViewPager of PhotoViews and a centred "n/total"
 * label along the bottom edge. show must come after setList, because a null list throws.
 * show(position, isGA) also jumps to a start page. The two pending flags, shared with the page
 * listener, make the analytics event fire at most once per show. It fires for the first page
 * change the user makes, not for the jump.
 */
package com.obtalor.baseutils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;

import java.util.List;

public class ViewPagerScalePhoto extends ConstraintLayout {

    private ViewPager pager;
    private List<String> imageList;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * logScrollPending arms the single analytics event. pendingJump marks that the next selection
     * is the programmatic jump and must not count.
     */
    private boolean logScrollPending = false, pendingJump = false;

    public ViewPagerScalePhoto(Context context) {
        super(context);
    }

    public ViewPagerScalePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 until show has built a pager and given it an adapter.
     */
    public int getCurrentItem() {
        if (pager != null && pager.getAdapter() != null) {
            return pager.getCurrentItem();
        } else {
            return 0;
        }
    }

    /**
     * @param list the list of image
     */
    public void setList(List<String> list) {
        imageList = list;
    }

    /**
     * @param itemClickListener the listener to image
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * @param width  the width of view
     * @param height the height of view
     */
    public void setSize(int width, int height) {
        // A zero width leaves the layout untouched. Otherwise the view must already have layout
        // params, as when inflated into a parent.
        if (width != 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void show(int position, boolean isGA) {
        show();
        // Both flags are set after show has attached the listener, and before setCurrentItem so
        // the jump's selection sees them.
        logScrollPending = isGA;
        // Jumping to a non-zero page fires onPageSelected, which consumes pendingJump. Page 0 is
        // already current, so no selection fires and the flag stays clear.
        pendingJump = position != 0;
        pager.setCurrentItem(position);
    }

    public void show() {
        // Removes the previous pager and label so that repeated show calls don't stack views.
        removeAllViews();
        if (imageList == null) {
            throw new RuntimeException("list not NULL!");
        }
        // build viewPager
        pager = new ViewPager(getContext());
        ConstraintLayout.LayoutParams pagerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(pagerParams);
        // Keeps one page on each side of the current one, so a neighbour is already built when
        // swiped to.
        pager.setOffscreenPageLimit(1);
        addView(pager);
        pager.setAdapter(new ViewPagerAdapter());
        // build pageIndicator
        ConstraintLayout.LayoutParams pageIndicatorParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        pageIndicatorParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        pageIndicatorParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        pageIndicatorParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        pageIndicatorParams.bottomMargin = ScreenUtil.getPxByDp(10);
        TextView pageIndicator = new TextView(getContext());
        pageIndicator.setTextColor(Color.parseColor("#ffffff"));
        pageIndicator.setGravity(Gravity.CENTER);
        pageIndicator.setLayoutParams(pageIndicatorParams);
        // Elevation keeps the label drawn above the photos.
        pageIndicator.setElevation(5);
        addView(pageIndicator);
        // Starts at 1 for the first page. Selecting another page, including the jump, overwrites
        // it.
        pageIndicator.setText(1 + "/" + imageList.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions are 0-based, so position 2 in a list of five shows "3/5".
                String text = (position + 1) + "/" + imageList.size();
                pageIndicator.setText(text);
                // The jump is consumed first, so only a later user swipe logs "gallery_scroll",
                // and logging then disarms itself.
                if (pendingJump) {
                    pendingJump = false;
                } else if (logScrollPending) {
                    logScrollPending = false;
                    AnalyzeUtils.logEvent("gallery_scroll");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * the adapter to viewpager
     */
    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * Each page is its own key, because instantiateItem returns the PhotoView, so matching is
         * by identity.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(getContext());
            view.enable();
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is formatted by ImageUrlUtils with 1080 as its second argument, then loaded
            // by Glide into the zoom-enabled view.
            GlideLoadUtils.getInstance().load(getContext(), ImageUrlUtils.ImageUrlFormat(imageList.get(position), 1080), view);
            view.setOnClickListener(new imageOnclick(position, view));
            container.addView(view);
            return view;
        }
    }

    /**
     * Turns a tap on a page into an AdapterView-style callback. It passes a null parent, the
     * tapped image, its page index and an id of 0.
     */
    private class imageOnclick implements View.OnClickListener {

        private int position;
        private ImageView imageView;

        public imageOnclick(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one set after show still receives clicks.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, imageView, position, 0);
            }
        }
    }
}
