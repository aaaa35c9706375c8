/*
 * Wraps a full-size ViewPager and feeds it through BannerAdapter from a private copy of the items.
 * setPages stores the holder creator, replaces the copy and installs a new adapter. For each page,
 * the adapter asks the creator for a new Holder, lets it build and fill the view, and routes taps
 * to the item click listener. The click listener field is read at tap time, so it can be set
 * before or after setPages.
 */
package com.obtalor.baseutils.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable banner: one page per item, each page's view made by a Holder from the creator given
 * to setPages. Page positions are item positions.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final List<T> items = new ArrayList<>();
    /**
     * It is set together with the adapter in setPages, so it is non-null whenever the adapter
     * exists.
     */
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BaseViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Without an exact height the banner is half as high as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A 720 px wide banner measured with wrap_content or an upper limit becomes 720 × 360.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows these items from the first page on. The list is copied.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // A fresh adapter makes the pager drop all of its old page views.
        viewPager.setAdapter(new BannerAdapter());
        return this;
    }

    /**
     * Replaces the page change listener; null removes it.
     */
    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the listener added through this method is removed; listeners added directly to
        // getViewPager() stay.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
        return this;
    }

    /**
     * Called with the item position when a page is tapped.
     */
    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Call this after changing what the holders show. Because getItemPosition returns
     * POSITION_NONE, every page is rebuilt. The item list itself changes only through setPages.
     */
    public void notifyDataSetChanged() {
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets its own new holder; nothing here keeps the holder once its view is
            // made.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            // UpdateUI runs after createView on the same holder, so it can fill the views
            // createView made.
            holder.UpdateUI(getContext(), position, items.get(position));
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // position is the page's item position, captured when the page was built.
                    itemClickListener.onItemClick(position, v);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object returned by instantiateItem is the page view itself, which
            // isViewFromObject relies on.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
            // keeping the old views.
            return POSITION_NONE;
        }
    }
}
