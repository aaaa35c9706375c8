/*
 * Shows a three-page swipeable introduction with a dot indicator and a skip button that leads to
 * MainActivity. initView looks up the views, initData unlocks rotation on tablets, and
 * initListener wires the pager, its adapter and the indicator. initView must therefore have run
 * before initListener, or those fields are still null. Each page change swaps the title and body
 * text, and the skip button records a value in ConfigManager before leaving.
 */
package com.obtalor.oneroof.ui_app.utils;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.utils.CirclePageIndicator;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.TabletUtils;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.uikit.R;

public class WelComeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView skipButton;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    /**
     * Holds one image per page, and the pager's page count is this array's length. Adding a page
     * here also needs a matching case in onPageSelected, or the new page shows the first page's
     * text.
     */
    private int[] welcomeImages = {R.mipmap.icon_welcome_1, R.mipmap.icon_welcome_2, R.mipmap.icon_welcome_3};

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        skipButton = findViewById(R.id.skip_btn);
        viewPager = findViewById(R.id.welcome_viewpager);
        pageIndicator = findViewById(R.id.welcome_pages);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        if (TabletUtils.isTabletDevice(this)) {
            // Only tablets get SCREEN_ORIENTATION_USER; on other devices the requested orientation
            // is left unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    protected final void initListener() {
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);
        skipButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
        // The indicator is linked after setAdapter, so the pager already has its three pages at
        // that point.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setPageColor(Color.parseColor("#FFCE99"));
        pageIndicator.setFillColor(Color.parseColor("#ff8400"));
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the skip button is registered with this listener. It stores "2" under
        // "welComeCode", starts MainActivity, and finishes so that Back does not return to the
        // intro.
        ConfigManager.getInstance().putString("welComeCode", "2");
        MainActivity.start(this);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0, 1 and 2 map to text sets 1, 2 and 3; any position other than 1 or 2 falls
        // back to the first set.
        if (position == 2) {
            setText(R.id.welTitle, R.string.welcome_title_3);
            setText(R.id.welContent, R.string.welcome_content_3);
        } else if (position == 1) {
            setText(R.id.welTitle, R.string.welcome_title_2);
            setText(R.id.welContent, R.string.welcome_content_2);
        } else {
            setText(R.id.welTitle, R.string.welcome_title_1);
            setText(R.id.welContent, R.string.welcome_content_1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // This is always 3 here; the null check only matters if the array field is cleared.
            return welcomeImages == null ? 0 : welcomeImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new center-cropped ImageView that is added to the container and
            // returned as the page key. That is why isViewFromObject compares by identity and why
            // destroyItem can cast the key back to a View.
            ImageView imageView = new ImageView(WelComeActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(welcomeImages[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
