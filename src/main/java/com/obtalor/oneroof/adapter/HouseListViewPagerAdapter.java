/*
 * Pages a list of image URLs as centre-cropped ImageViews, one per URL, each loaded at width 1080
 * through ImageUrlFormat. The page view itself is the key object returned to ViewPager, which is
 * why isViewFromObject compares identity and destroyItem removes that object directly.
 */
package com.obtalor.oneroof.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.listener.OnItemClickListener;
import com.obtalor.baseutils.utils.ImageUrlUtils;

import java.util.List;

public class HouseListViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;
    /**
     * Holds only the most recently instantiated page.
     */
    private ImageView imageView;
    private OnItemClickListener onItemClickListener;

    public HouseListViewPagerAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context=context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no pages are created.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(imageUrls.get(position),1080),imageView);
        container.addView(imageView);
        // The listener is read when a page is created, so pages instantiated before
        // setOnItemClickListener is called get no click handling; a click reports that page's
        // position.
        if (onItemClickListener != null) {
            imageView.setOnClickListener(v -> onItemClickListener.onItemClick(position, v));
        }
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
