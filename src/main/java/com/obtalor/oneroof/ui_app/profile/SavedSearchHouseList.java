/*
 * Shows the houses found by one saved search, grouped by how long ago each came on the market. A
 * pull-to-refresh, started automatically from initData, fetches page 0, rebuilds one empty group
 * per entry of the savedSearchHouseListTime string array, and passes the results to groupHouses.
 * Load-more moves to the next page and sends its results through the same grouping. groupHouses
 * then rebuilds items as a flat list: a header row before each non-empty group, followed by that
 * group's house rows. setDynamicConfig chooses the list layout and runs again on every
 * configuration change.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.SavedSearchHouseListBean;
import com.obtalor.baseutils.bean.SavedSearchHouseListBeanGroupBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDividerItemDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.SavedSearchHouseListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Headers;

/**
 * 已保存的搜索
 */
@Deprecated
public class SavedSearchHouseList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the "criteriaId" extra in initData; it stays null when start was given an empty
     * id, and it is sent unchanged with every page request.
     */
    private String criteriaId;                //选中的条件id
    private MyRecyclerView recyclerView;                //RecyclerView
    private MySwipeRefreshLayout refreshLayout;            //SwipeRefreshLayout
    private SavedSearchHouseListAdapter adapter;              //适配器
    /**
     * Zero-based page of the last request; the load-more path raises it before sending and lowers
     * it again on failure, so a retry asks for the same page.
     */
    private int page = 0;                            //页码，接口使用
    /**
     * Flattened rows shown by the adapter, rebuilt from groups on each grouping; item type 1 marks
     * a time-group header and type 0 marks a house.
     */
    private ArrayList<SavedSearchHouseListBean> items = new ArrayList<>();                //列表数据源
    /**
     * Time buckets filled by groupHouses, which reads indices 0 to 3, so the string array needs at
     * least four entries.
     */
    private ArrayList<SavedSearchHouseListBeanGroupBean> groups = new ArrayList<>();


    /**
     * The id extra is added only when criteriaId is non-empty, and the opening animation runs only
     * when the caller is a BaseActivity.
     */
    public static void start(Context context, String criteriaId) {

        if (null == context) {
            //context为空
            return;
        }

        Intent intent = new Intent(context, SavedSearchHouseList.class);

        if (!TextUtils.isEmpty(criteriaId)) {
            intent.putExtra("criteriaId", criteriaId);
        }

        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * 获取布局
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_saved_search_house_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_saved_search_new_properties_title;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    /**
     * 初始化控件
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        criteriaId = getIntent().getStringExtra("criteriaId");
        // Triggers onRefresh through the refresh listener, so the first page loads without any
        // user gesture.
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化监听
     */
    @Override
    protected final void initListener() {

        // Must run before the adapter is attached, because it sets the layout manager and item
        // decorations the list draws with.
        setDynamicConfig();

        adapter = new SavedSearchHouseListAdapter(items);
        recyclerView.setAdapter(adapter);
        // Asks the adapter to call onLoadMoreRequested when 10 rows remain below the visible area.
        adapter.setPreLoadNumber(10);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * Returns true when the row at position should span the full width: its view type is 546, the
     * next row's view type is 546, or the row is a time-group header (item type 1). Positions
     * outside 0 to items.size() minus 1 always return false.
     */
    public static boolean isFullSpanItem(SavedSearchHouseList list, int position, @NonNull RecyclerView recyclerView) {
        if (null != recyclerView.getAdapter()
                && recyclerView.getAdapter() instanceof BaseQuickAdapter
                && position < list.items.size()
                && position >= 0) {
            BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
            int layoutPosition = adapter.getItemViewType(position);
            int type = layoutPosition;
            if (type == 546
                    || adapter.getItemViewType(position + 1) == 546
                    || list.items.get(position).getItemType() == 1) {
                return true;
            }
        }
        return false;
    }

    public void setDynamicConfig() {
        // Clears existing decorations first so repeated calls from onConfigurationChanged do not
        // stack dividers.
        recyclerView.removeAllItemDecoration();
        if (ScreenUtil.isPad()) {
            recyclerView.setStaggeredGridLayout(2);
            recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10));
        } else {
            recyclerView.setVertical();
            recyclerView.setPadding(0, 0, 0, 0);
            // On phones, a 10dp transparent divider follows every row, including the last. Its
            // visibility is decided by JourneyCalendarCallbacks, built with this activity and 2.
            recyclerView.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(SavedSearchHouseList.this)
                            .color(BaseApplication.getResColor(R.color.colorTransparent))
                            .size(ScreenUtil.getPxByDp(10))
                            .showLastDivider()
                            .visibilityProvider(new JourneyCalendarCallbacks(SavedSearchHouseList.this, 2))
                            .build());
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicConfig();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request, so the server receives the next page number.
        page++;
        HouseApi.searchHistoryHouseList(0, criteriaId, page, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object response) {
                HouseListBean[] responseBeans = (HouseListBean[]) response;
                groupHouses(responseBeans);
                // The list is rebuilt by groupHouses before the adapter is told to finish loading,
                // so the adapter sees the regrouped rows.
                LoadMoreUtils.FinishLoading(headers, adapter, responseBeans, items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int requestCode) {
                page--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes a later load-more continue from page 1.
        page = 0;
        HouseApi.searchHistoryHouseList(0, criteriaId, page, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object response) {
                HouseListBean[] responseBeans = (HouseListBean[]) response;
                // Recreates the groups from scratch so houses from an earlier refresh or load-more
                // do not carry over into the new result.
                groups.clear();
                String[] strings = BaseApplication.getResArrayString(R.array.savedSearchHouseListTime);
                for (String string : strings) {
                    SavedSearchHouseListBeanGroupBean savedSearchHouseListBeanGroupBean = new SavedSearchHouseListBeanGroupBean();
                    savedSearchHouseListBeanGroupBean.setTitle(string);
                    savedSearchHouseListBeanGroupBean.setHouses(new ArrayList<HouseListBean>());
                    groups.add(savedSearchHouseListBeanGroupBean);
                }
                groupHouses(responseBeans);
                LoadMoreUtils.FinishLoading(headers, adapter, responseBeans, items);
                adapter.notifyDataSetChanged();
                // Stops the spinner only after the list has been rebuilt; on failure the spinner
                // also stops, but items stay as they were.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns early on a null or empty response, leaving items unchanged. Otherwise it sorts each
     * house into a group by age, then rebuilds items from every non-empty group in order.
     */
    private void groupHouses(HouseListBean[] houses) {
        if (houses == null
                || houses.length == 0) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Calendar.getInstance().get(Calendar.YEAR));
        stringBuffer.append("/");
        stringBuffer.append(Calendar.getInstance().get(Calendar.MONTH) + 1);//月份0~11
        stringBuffer.append("/");
        stringBuffer.append(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Midnight at the start of today, taken as a Unix timestamp. Ages are measured from that
        // point, not from the current time.
        long now = Long.parseLong(DateUtils.ToUnixDate(stringBuffer.toString(), "yyyy/MM/dd"));
        for (HouseListBean item :
                houses) {
            // Example: a market_time 100000 below now gives 100000, which is at least 86400 but
            // under 259200, so the house goes into group 1. A house listed later today gives a
            // negative difference and lands in group 0.
            if (now - Long.parseLong(item.getMarket_time()) < 86400) {
                groups.get(0).getHouses().add(item);
            } else if (now - Long.parseLong(item.getMarket_time()) < 86400 * 3) {
                groups.get(1).getHouses().add(item);
            } else if (now - Long.parseLong(item.getMarket_time()) < 86400 * 7) {
                groups.get(2).getHouses().add(item);
            } else {
                groups.get(3).getHouses().add(item);
            }
        }

        // Cleared before rebuilding because every group holds all houses grouped so far, so
        // appending instead would duplicate rows.
        items.clear();
        for (SavedSearchHouseListBeanGroupBean group :
                groups) {
            if (group != null
                    && group.getHouses() != null
                    && !group.getHouses().isEmpty()) {
                // Header row carrying the group's title, placed before that group's houses.
                SavedSearchHouseListBean timeHouse = new SavedSearchHouseListBean();
                timeHouse.setItemType(1);
                timeHouse.setTime(group.getTitle());
                items.add(timeHouse);
                for (HouseListBean house :
                        group.getHouses()) {
                    SavedSearchHouseListBean item = new SavedSearchHouseListBean();
                    item.setItemType(0);
                    item.setHouse(house);
                    items.add(item);
                }
            }
        }
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        // Logs this screen as the saved-search detail view under the profile section.
        AnalyzeUtils.logViewedScreen("profile", "saved searches", "detail");
    }
}
