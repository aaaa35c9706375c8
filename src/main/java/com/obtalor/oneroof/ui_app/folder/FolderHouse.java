/*
 * Shows the listings saved in one folder, page by page and filtered by a sale-status tab, with a
 * summary header above them. initData closes the screen with an error toast when no folderId
 * arrives, and otherwise sets the title and starts a refresh. onRefresh resets pageIndex to 0 and
 * onLoadMoreRequested increments it. Both ask FolderViewModel.folderHouseList for folderId, the
 * current saleStatus and pageIndex, and the shared pageObserver receives each reply: its onSuccess
 * replaces the houses list and rebuilds the header, while onLoadMoreSuccess appends. The tab
 * listener rewrites saleStatus and the empty-view text before refreshing, so the next request
 * reads the new status.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.aac.HougardenPageObserver;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.FolderHouseCallbackBean;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.viewmodel.FolderViewModel;
import com.obtalor.oneroof.adapter.HouseListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

public class FolderHouse extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private String folderId;
    private HouseListAdapter adapter;
    /**
     * Backing list shared with the adapter; the observer clears and fills it in place, and it is
     * never reassigned.
     */
    private ArrayList<HouseListBean> houses = new ArrayList<>();
    /**
     * Zero-based page sent with each request. It is reset by onRefresh, raised by
     * onLoadMoreRequested, and lowered again when a load-more fails.
     */
    int pageIndex = 0;
    private View emptyView;
    private TextView headerText;
    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private String saleStatus = "0"; //0: all 1: available 2: withdrawn or sold
    private ImageView shareButton;
    private ImageView addButton;
    private TabLayout tabLayout;

    /**
     * Only non-empty folderId and folderName go into the intent. CLEAR_TOP finishes any activities
     * above an existing FolderHouse in the task instead of stacking another one.
     */
    public static void start(Context context, String folderId, String folderName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FolderHouse.class);
        if (!TextUtils.isEmpty(folderId)) {
            intent.putExtra("folderId", folderId);
        }
        if (!TextUtils.isEmpty(folderName)) {
            intent.putExtra("folderName", folderName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_folder_house;
    }


    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.backgroundDrawableResource = R.color.colorGray_bg;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(final Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabs);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        shareButton = findViewById(R.id.toolbar_common_img_right);
        addButton = findViewById(R.id.toolbar_common_img_right_two);
    }

    @Override
    protected final void initData(final Bundle savedInstanceState) {
        folderId = getIntent().getStringExtra("folderId");
        String folderName = getIntent().getStringExtra("folderName");
        // Without a folder there is nothing to load, so the screen shows an error toast, closes
        // with its animation and skips the rest of initData.
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Falls back to the generic saved-property title when no folder name was passed.
        setToolTitle(TextUtils.isEmpty(folderName) ? BaseApplication.getResString(R.string.main_profile_savedProperty) : folderName);
        // Starts the initial refresh for the default saleStatus '0'.
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        addButton.setImageResource(R.mipmap.icon_folder_edit);
        shareButton.setImageResource(R.mipmap.icon_house_details_share);
        // Sets the layout and spacing for the current screen size before the adapter is attached.
        setDynamicConfig();
        adapter = new HouseListAdapter(houses);
        adapter.setCollectOffline(true);
        recyclerView.setAdapter(adapter);

        // Inflated with no parent and kept in a field so the tab listener can change its texts.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        adapter.setEmptyView(emptyView);

        // The header is a single TextView whose text onSuccess rebuilds on every refresh.
        headerText = (TextView) LayoutInflater.from(this).inflate(R.layout.item_account_sub_title, null, false);
        adapter.addHeaderView(headerText);
        // The empty view stays off until the first response arrives, so it is not shown while the
        // first page is still loading; onSuccess and onFail turn it on.
        adapter.isUseEmpty(false);
        // Lets the header show together with the empty view.
        adapter.setHeaderAndEmpty(true);
        // Load-more is requested while ten items are still left to scroll.
        adapter.setPreLoadNumber(10);

        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        addButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Tab changes go through SaleStatusTabListener, which reaches this activity's state
        // through the static accessors below.
        tabLayout.addOnTabSelectedListener(new SaleStatusTabListener(this));
    }

    /**
     * One observer serves both refresh and load-more requests.
     */
    private HougardenPageObserver pageObserver = new HougardenPageObserver<FolderHouseCallbackBean>() {
        @Override
        protected final void onFail() {
            // A failed refresh stops the spinner and allows the empty view, but leaves the
            // previous items in houses.
            refreshLayout.setRefreshing(false);
            adapter.isUseEmpty(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onLoadMoreFail() {
            // Undoes the increment made in onLoadMoreRequested, so the next load-more asks for the
            // same page again.
            pageIndex--;
            adapter.loadMoreFail();
        }

        @Override
        protected final void onLoadMoreSuccess(final FolderHouseCallbackBean data) {
            // Null entries are skipped, and each kept listing is marked as neither a project nor
            // recommended before it is appended.
            for (HouseListBean bean : data.getHouses()) {
                if (bean != null) {
                    bean.setIs_project(false);
                    bean.setIs_recommended(false);
                    houses.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(null, adapter, data.getHouses(), houses);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected final void onSuccess(final FolderHouseCallbackBean data) { //有效标签内容 a   过去7 日以来新添加 b  过去七日销售或撤回 c

            // Each sentence template picks singular or plural wording from its own count.
            String a = data.getTotalCount() == 1 ? "You have <b>%d saved listing</b> in this list." : "You have <b>%d saved listings</b> in this list.";
            String a_ = data.getOfflineAllCount() == 1 ? "<b>%d listing</b> was sold or withdrawn." : "<b>%d listings</b> were sold or withdrawn.";
            String b = data.getNewCount() == 1 ? "<b>%d new listing</b> was added" : "<b>%d new listings</b> were added";
            String c = data.getOfflineCount() == 1 ? "<b>%d listing</b> was sold or withdrawn" : "<b>%d listings</b> were sold or withdrawn";

            // The first line always gives the total, plus the sold-or-withdrawn total when that is
            // non-zero. A second line reports listings added or removed in the last seven days,
            // but only the counts that are non-zero. For example, total 3, offline-all 1, new 2
            // and offline 0 take the second branch and produce 'You have <b>3 saved listings</b>
            // in this list. <b>1 listing</b> was sold or withdrawn.<br/><b>2 new listings</b> were
            // added in the last 7 days.'
            if (data.getNewCount() != 0 && data.getOfflineCount() != 0) {
                headerText.setText(Html.fromHtml(String.format(a, data.getTotalCount()) + " " + (data.getOfflineAllCount() != 0 ? String.format(a_, data.getOfflineAllCount()) : "") + "<br/>" + String.format(b, data.getNewCount()) + " and " + String.format(c, data.getOfflineCount()) + " in the last 7 days."));
            } else if (data.getNewCount() != 0) {
                headerText.setText(Html.fromHtml(String.format(a, data.getTotalCount()) + " " + (data.getOfflineAllCount() != 0 ? String.format(a_, data.getOfflineAllCount()) : "") + "<br/>" + String.format(b, data.getNewCount()) + " in the last 7 days."));
            } else if (data.getOfflineCount() != 0) {
                headerText.setText(Html.fromHtml(String.format(a, data.getTotalCount()) + " " + (data.getOfflineAllCount() != 0 ? String.format(a_, data.getOfflineAllCount()) : "") + "<br/>" + String.format(c, data.getOfflineCount()) + " in the last 7 days."));
            } else {
                // With no recent changes, only the first line is shown.
                headerText.setText(Html.fromHtml(String.format(a, data.getTotalCount()) + " " + (data.getOfflineAllCount() != 0 ? String.format(a_, data.getOfflineAllCount()) : "")));
            }

            // A refresh replaces the list instead of appending to it, and allows the empty view
            // from then on.
            houses.clear();
            adapter.isUseEmpty(true);
            refreshLayout.setRefreshing(false);
            for (HouseListBean bean : data.getHouses()) {
                if (bean != null) {
                    bean.setIs_project(false);
                    bean.setIs_recommended(false);
                    houses.add(bean);
                }
            }
            LoadMoreUtils.FinishLoading(null, adapter, data.getHouses(), houses);
            adapter.notifyDataSetChanged();

            // Only the all-listings tab shows the header, and only when at least one listing is
            // present.
            if (headerText != null && TextUtils.equals(saleStatus, "0")) {
                headerText.setVisibility(houses.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Starts again from the first page with the current saleStatus.
        pageIndex = 0;
        final FolderViewModel folderViewModel = ViewModelProviders.of(this).get(FolderViewModel.class);
        folderViewModel.folderHouseList(folderId, saleStatus, pageIndex).observe(this, pageObserver);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        final FolderViewModel folderViewModel = ViewModelProviders.of(this).get(FolderViewModel.class);
        folderViewModel.folderHouseList(folderId, saleStatus, pageIndex).observe(this, pageObserver);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_img_right:
                FolderShare.start(this, folderId);
                break;
            case R.id.toolbar_common_img_right_two:
                // Opens FolderCreate in edit mode for this folder, launched from this activity
                // with no fragment.
                FolderCreate.start(null, this, folderId);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ScreenUtil.isPad() is evaluated again, so the layout can switch between grid and list
        // after the configuration change.
        setDynamicConfig();
    }

    private void setDynamicConfig() {
        // Existing decorations are removed first, so repeated calls do not stack the spacing.
        recyclerView.removeAllItemDecoration();
        // Tablets get a two-column staggered grid with 10dp spacing; phones get a single vertical
        // list with zero padding and 10dp vertical spacing.
        if (ScreenUtil.isPad()) {
            recyclerView.setStaggeredGridLayout(2);
            recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10));
        } else {
            recyclerView.setVertical();
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(10)));
        }
    }

    /**
     * Static accessors used by SaleStatusTabListener, which holds only the activity reference.
     */
    static MySwipeRefreshLayout getRefreshLayout(FolderHouse activity) {
        return activity.refreshLayout;
    }

    static TextView getHeaderText(FolderHouse activity) {
        return activity.headerText;
    }

    static void setSaleStatus(FolderHouse activity, String saleStatus) {
        activity.saleStatus = saleStatus;
    }

    static HouseListAdapter getAdapter(FolderHouse activity) {
        return activity.adapter;
    }

    static View getEmptyView(FolderHouse activity) {
        return activity.emptyView;
    }

    static ArrayList<HouseListBean> getHouses(FolderHouse activity) {
        return activity.houses;
    }

    static String getSaleStatus(FolderHouse activity) {
        return activity.saleStatus;
    }

    /**
     * Maps the selected tab's label to saleStatus: 'Available' gives '1', 'Withdrawn or sold'
     * gives '2', and any other label gives '0'. The match uses the displayed text, so renaming a
     * tab label changes which status it selects.
     */
    static class SaleStatusTabListener implements TabLayout.OnTabSelectedListener {
        final FolderHouse house;

        SaleStatusTabListener(FolderHouse house) {
            this.house = house;
        }

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            FolderHouse house = this.house;
            // A tab without text is ignored and changes nothing.
            if (tab != null && !TextUtils.isEmpty(tab.getText())) {
                switch (tab.getText().toString()) {
                    case "Available":
                        FolderHouse.setSaleStatus(house, "1");
                        // The empty view's content text is set to match the chosen status.
                        house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content_available);
                        break;
                    case "Withdrawn or sold":
                        FolderHouse.setSaleStatus(house, "2");
                        house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content_withdraw);
                        break;
                    default:
                        FolderHouse.setSaleStatus(house, "0");
                        house.setText(FolderHouse.getEmptyView(house), R.id.tv_content, R.string.main_saved_properties_no_data_content);
                        break;
                }

                // Cancels requests still in flight for the previous status before refreshing with
                // the new one.
                house.cancelHttpRequest();

                FolderHouse.getRefreshLayout(this.house).autoRefresh();

                // The header and the empty view's title show only on the all-listings tab. The
                // title becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (FolderHouse.getHeaderText(house) != null) {
                    FolderHouse.getHeaderText(house).setVisibility(TextUtils.equals(FolderHouse.getSaleStatus(house), "0") ? View.VISIBLE : View.GONE);
                }
                if (FolderHouse.getEmptyView(house) != null) {
                    View view = FolderHouse.getEmptyView(house).findViewById(R.id.tv_title);
                    view.setVisibility(TextUtils.equals(FolderHouse.getSaleStatus(house), "0") ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {

        }
    }
}
