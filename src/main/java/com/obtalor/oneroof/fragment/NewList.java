/*
 * Shows a paged, pull-to-refresh list of news items for one category, with an ad carousel header
 * and a banner carousel header above the rows. On start it replays cached list and banner JSON,
 * then starts a refresh. A page-0 list response (request code 0) in turn requests ads (code 2) and
 * banner items (code 1), and HttpSucceed routes each reply by its code. Load-more raises pageIndex
 * and asks for the next page, and a failed page is rolled back. Every request carries the same
 * tag, so onDestroy can cancel whatever is still pending.
 */
package com.obtalor.oneroof.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.NewApi;
import com.obtalor.baseutils.bean.ADBean;
import com.obtalor.baseutils.bean.NewListBean;
import com.obtalor.baseutils.listener.OnItemClickListener;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.OkHttpUtils;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ACache;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.viewpager.ConvenientBanner;
import com.obtalor.baseutils.viewpager.Holder;
import com.obtalor.oneroof.adapter.NewListAdapter;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.view.AdPager;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;

public class NewList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, HttpListener, ViewPager.OnPageChangeListener {


    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private NewListAdapter adapter;
    private String categoryId;

    private View bannerHeader;
    private View adHeader;
    private ConvenientBanner banner;
    private LinearLayout indicatorLayout;
    private TextView subjectText;
    private TextView authorText;
    private TextView dateText;
    private AdPager adPager;

    /**
     * Page last requested: 0 means a refresh that replaces the list, higher values append.
     * HttpFail moves it back after a failed load-more.
     */
    private int pageIndex = 0;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<NewListBean> dataList = new ArrayList<>();
    /**
     * Holds the banner items shown by the carousel. showBanner clears and refills this one
     * instance, so the click and page-select handlers always index the current set.
     */
    private ArrayList<Object> bannerList = new ArrayList<>();

    /**
     * Filled once in initViews from the class and categoryId, then passed with every request so
     * cancelTag in onDestroy matches all of them.
     */
    private StringBuilder tag = new StringBuilder();

    /**
     * Reads the JSON that HttpSucceed stored under "newList_" and "newBanner_" plus the
     * categoryId, and feeds it through the normal response handlers.
     */
    private void loadCachedData()
    {
        String cache = ACache.get("JSON").getAsString("newList_" + categoryId);
        String cache1 = ACache.get("JSON").getAsString("newBanner_" + categoryId);
        if (!TextUtils.isEmpty(cache)) {
            // The list goes first because showBanner hides the banner while dataList is empty.
            // Headers are null because nothing came from the network. With pageIndex at 0, this
            // replay also fires the ad and banner requests.
            handleListResponse(null,cache);

        }
        if (!TextUtils.isEmpty(cache1)) {
            showBanner(cache1);

        }
    }

    /**
     * Parses banner JSON, fills bannerList, rebuilds one indicator dot per item and shows the
     * first item's caption. When any piece it needs is missing, it hides the whole banner area
     * instead.
     */
    private void showBanner(String data) {
        if (bannerHeader == null) return;
        NewListBean[] beans = (NewListBean[]) HouGardenHttpUtils.getBean(data, NewListBean[].class);
        // No list rows, no parse result, or no activity means no banner, even if banner JSON
        // arrived.
        if (beans == null || banner == null || getActivity() == null || dataList.size() == 0) {
            bannerHeader.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
            return;
        }
        // tmpBanners is bannerList itself, so clearing it also discards the previous banner set.
        ArrayList<Object> tmpBanners = bannerList;
        tmpBanners.clear();
        for(NewListBean b:beans)
            tmpBanners.add(b);
        // A parsed but empty array ends up here and hides the banner layout.
        if (tmpBanners == null || tmpBanners.isEmpty()) {
            bannerHeader.findViewById(R.id.bannerLayout).setVisibility(View.GONE);
            return;
        } else {
            bannerHeader.findViewById(R.id.bannerLayout).setVisibility(View.VISIBLE);
        }
        // Dots are rebuilt from scratch so their count matches the items. With 3 banners this adds
        // 3 dots, dot 0 focused and dots 1 and 2 plain. onPageSelected later toggles them by
        // index.
        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtil.getPxByDp(5);
        for (int i = 0; i < tmpBanners.size(); i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0) {
                iv.setImageResource(R.mipmap.icon_page_indicator_focused);
            } else {
                iv.setImageResource(R.mipmap.icon_page_indicator);
            }
            iv.setLayoutParams(params);
            indicatorLayout.addView(iv);
        }
        // The caption starts with item 0. onPageSelected replaces it as the user swipes.
        authorText.setText(((NewListBean) tmpBanners.get(0)).getAuthor());
        dateText.setText(DateUtils.getRuleTime(((NewListBean) tmpBanners.get(0)).getPublishAt(), "EEE dd MMM, yyyy"));
        subjectText.setText(((NewListBean) tmpBanners.get(0)).getSubject());
        banner.setPages(() -> new LocalImageHolderView(), tmpBanners).setOnPageChangeListener(this).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Ignores clicks whose position is past the current bannerList.
                if (position >= bannerList.size()) return;

                NewsDetails.start(getActivity(), ((NewListBean) bannerList.get(position)).getId());
            }
        });
    }


    /**
     * categoryId travels through the arguments Bundle, and initViews reads it from there.
     */
    public static BaseFragment newInstance(String categoryId) {
        NewList newList = new NewList();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        newList.setArguments(bundle);
        return newList;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_new_list;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        categoryId = getArguments().getString("categoryId");
        // Appending only when empty keeps the tag unchanged if initViews runs again, so earlier
        // requests can still be cancelled.
        if (tag.length() == 0)
            tag.append(this.getClass()).append(categoryId);
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        try {
            loadCachedData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cached content is already on screen before the network refresh starts.
        refreshLayout.autoRefresh();



    }

    @Override
    protected final void initListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // The adapter is built over dataList, which the response handlers fill.
        adapter = new NewListAdapter(categoryId, dataList);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        if (adapter != null) {
            adHeader = LayoutInflater.from(getActivity()).inflate(R.layout.include_ad_header,null,false);
            bannerHeader = LayoutInflater.from(getActivity()).inflate(R.layout.include_new_banner_header, null, false);
            adPager = (AdPager) adHeader.findViewById(R.id.adPager);
            // The ad header is added before the banner header. The title view is then inserted at
            // index 0, so it sits above both.
            adapter.addHeaderView(adHeader);
            if (bannerHeader != null) {
                adapter.addHeaderView(bannerHeader);
                banner = (ConvenientBanner) bannerHeader.findViewById(R.id.banner);
                authorText = (TextView) bannerHeader.findViewById(R.id.authorText);
                subjectText = (TextView) bannerHeader.findViewById(R.id.subjectText);
                dateText = (TextView) bannerHeader.findViewById(R.id.dateText);
                indicatorLayout = (LinearLayout) bannerHeader.findViewById(R.id.indicatorLayout);
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_title, null, false);
                adapter.addHeaderView(v, 0);
            }
        }

        adapter.setOnLoadMoreListener(this, recyclerView);

        // The position is used directly as an index into dataList. Rows whose getAd() is non-null
        // do not open a details page.
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (dataList.get(i).getAd() == null) {
                    NewsDetails.start(getActivity(), ((NewListBean) dataList.get(i)).getId(), categoryId);
                    if (baseQuickAdapter != null)
                        baseQuickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling by tag stops pending list, ad and banner replies from reaching this fragment
        // after it is gone.
        OkHttpUtils.getInstance().cancelTag(tag.toString());
        if (adapter != null) {
            if (bannerHeader != null) {
                adapter.removeHeaderView(bannerHeader);
            }
            adapter.destroyAdView();
        }
        if (banner != null) {
            banner = null;
        }

        super.onDestroy();

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and HttpFail undoes this when the request
        // fails.
        pageIndex++;
        NewApi.newList(0, tag.toString(), categoryId, null, pageIndex, this);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, so its reply replaces dataList.
        pageIndex = 0;
        NewApi.newList(0, tag.toString(), categoryId, null, pageIndex, this);
    }


    /**
     * On page 0 it stops the refresh spinner and chains the ad and banner requests. These fire
     * before any parse check, so they are sent even if the list data is bad. Later pages only
     * append. LoadMoreUtils then receives the headers, adapter, page and full list to finish the
     * load-more state.
     */
    private void handleListResponse(Headers headers, String data) {
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            NewApi.newListAd(2, tag.toString(), categoryId, ADBean[].class, this);
            NewApi.newListBanner(1, tag.toString(), categoryId, this);
        }
        // The chained requests are already sent, but without an adapter or activity the rows are
        // not touched.
        if (adapter == null || getActivity() == null) return;
        NewListBean[] beans = (NewListBean[]) HouGardenHttpUtils.getBean(data, NewListBean[].class);
        if (beans == null) {
            return;
        }
        // Clearing only on page 0 lets later pages add to the rows already shown.
        if (pageIndex == 0)
            dataList.clear();
        for (NewListBean bean : beans) {
            dataList.add(bean);
        }
        LoadMoreUtils.FinishLoading(headers, adapter, beans, dataList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void HttpFail(int requestCode) {
        if (requestCode == 0) {
            if (pageIndex == 0) {
                refreshLayout.setRefreshing(false);
            } else {
                // Undoing the increment makes the next load-more retry the same page. For example,
                // if page 2 fails, pageIndex returns to 1 and the next request asks for 2 again.
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void HttpSucceed(int requestCode, String jsonString, Headers headers, Object result) {
		// Replies arriving after the view or activity is gone are dropped.
		if(getView() == null || getActivity() == null) return;
        switch (requestCode) {
            case 2:
                ADBean[] beans = (ADBean[]) result;
                if (beans != null && beans.length != 0) {
                    adHeader.findViewById(R.id.adLayout).setVisibility(View.VISIBLE);
                    adPager.setIndicatorLayout((LinearLayout) adHeader.findViewById(R.id.adIndicatorLayout));
                    adPager.setData(Arrays.asList((ADBean[])result));
                } else {
                    adHeader.findViewById(R.id.adLayout).setVisibility(View.GONE);
                }
                break;
            case 0:
                // Only the first page is cached, so a cold start replays page 0 alone.
                if(pageIndex == 0)
                    ACache.get("JSON").put("newList_" + categoryId, jsonString);
                
                handleListResponse(headers,jsonString);
                break;
            case 1:
                // Banner JSON is cached on every reply, including an empty one that hides the
                // banner on the next start.
                ACache.get("JSON").put("newBanner_" + categoryId, jsonString);
               
                showBanner(jsonString);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the details page for the banner item at position in bannerList.
     */
    public void onItemClick(int position) {
        NewsDetails.start(getActivity(), ((NewListBean) bannerList.get(position)).getId());
    }

    /**
     * Supplies the carousel page view. createView makes a center-cropped ImageView, and UpdateUI
     * loads the item's cover image into it after formatting the URL through ImageUrlUtils with
     * 640.
     */
    public class LocalImageHolderView implements Holder<NewListBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, NewListBean data) {
            Glide.with(NewList.this).load(ImageUrlUtils.ImageUrlFormat(data.getCoverImg(), 640)).into(imageView);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
		// Uses the same guards as showBanner, then shows the selected banner item's caption and
		// focuses only the dot whose index equals position.
		if (bannerHeader == null || banner == null || getActivity() == null || dataList.size() == 0) return;
        ArrayList<Object> tmpBanners = bannerList;
        if (tmpBanners == null || tmpBanners.isEmpty()) return;
        authorText.setText(((NewListBean) tmpBanners.get(position)).getAuthor());
        dateText.setText(DateUtils.getRuleTime(((NewListBean) tmpBanners.get(position)).getPublishAt(), "EEE dd MMM, yyyy"));
        subjectText.setText(((NewListBean) tmpBanners.get(position)).getSubject());
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView view = (ImageView) indicatorLayout.getChildAt(i);
            if (view != null) {
                if (i == position) {
                    view.setImageResource(R.mipmap.icon_page_indicator_focused);
                } else {
                    view.setImageResource(R.mipmap.icon_page_indicator);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
