/*
 * Presents the ad list as 100 virtual pages, mapping each page index to an ad by modulo so the
 * banner can loop. Each page is a center-cropped ImageView that GlideLoadUtils loads from the ad
 * image URL formatted with 640. A click passes the ad's type, id and url to
 * DynamicLinkUtils.pushGo. finishUpdate moves the pager away from the ends of the virtual range
 * without animation.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.bean.ADBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.activity.DynamicLinkUtils;

import java.util.List;

/**
 * head图片广告轮播
 */
public class AdPagerAdapter extends PagerAdapter {
    private List<ADBean> beans;
    /**
     * Replaced in the constructor by the ad count, so the 5 is never used.
     */
    private int pageCount = 5;// 默认为5
    /**
     * Number of virtual pages that getCount reports whenever beans is non-null.
     */
    private int maxCount = 100;// 最大为100
    private Context context;

    public AdPagerAdapter(Context context, List<ADBean> data) {
        this.beans = data;
        this.context = context;
        this.pageCount = data == null ? 0 : data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 页面滑动完成之后
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (!(container instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) container;
        int position = pager.getCurrentItem();
        int pageCount = this.pageCount;

        // Position 0 jumps to pageCount, which shows the same ad (pageCount % pageCount is 0) but
        // leaves room to swipe backwards; with 3 ads, 0 becomes 3.
        if (position == 0) {
            pager.setCurrentItem(pageCount, false);
        } else if (position == maxCount - 1) {
            pager.setCurrentItem(pageCount - 1, false);
        }
    }

    @Override
    public int getCount() {
        //如果广告列表为空，不显示，这样就不会显示数据为空的默认图片了
        return beans == null ? 0 : maxCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // pageCount must be non-zero here; AdPager only creates this adapter for a non-empty list.
        // With 3 ads, page 7 shows ad 1.
        position = position % pageCount;
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view);
        ADBean adBean = beans.get(position);

        if (adBean != null) {
            GlideLoadUtils.getInstance().load(view, ImageUrlUtils.ImageUrlFormat(adBean.getImg(), 640), view);
        }
        // The listener is attached even for a null bean; its onClick checks for null before
        // navigating.
        view.setOnClickListener(new onClick(adBean));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    /**
     * 广告位点击
     */
    private class onClick implements View.OnClickListener {
        private ADBean bean;

        public onClick(ADBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (context != null && bean != null) {
                DynamicLinkUtils.pushGo(context, bean.getType(), bean.getId(), bean.getUrl());
            }

        }
    }

}
