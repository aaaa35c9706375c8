/*
 * Shows a paged list of floor plans for one project, filterable by bedrooms, bathrooms and car
 * spaces through a popup. start passes the project id and title; initData closes the screen with
 * an error toast when the id is missing, otherwise it triggers the refresh layout. A refresh sets
 * page to 0 and a load-more request increments it; both call loadPlans, which sends
 * HouseApi.houseList with buildQueryParams. A first-page success replaces items and a later one
 * appends, while a failed load-more rolls page back. searchBean is the filter state shared with
 * the popup: dismissing the popup only restyles the labels, and its onBack callback reloads the
 * list.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.oneroof.adapter.HousePlanAdapter;
import com.obtalor.oneroof.dialog.OnHousePlanFilterListener;
import com.obtalor.oneroof.dialog.PopHousePlanFilter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

public class HousePlanList extends BaseActivity implements View.OnClickListener {

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private String projectId;
    private HousePlanAdapter adapter;
    private ArrayList items = new ArrayList<>();
    /**
     * Zero-based page index; the request offset is page * 10, and a failed load-more decrements it
     * back.
     */
    private int page = 0;
    private TextView bedroomsView, carspacesView, bathroomsView;
    /**
     * The same instance is handed to the popup each time and read by buildQueryParams for the
     * bedrooms, bathrooms and car-space values.
     */
    private MainSearchBean searchBean = new MainSearchBean();
    /**
     * Created on the first filter tap and reused afterwards, so its listeners are attached once.
     */
    private PopHousePlanFilter filterPopup;


    /**
     * A null context does nothing; an empty id or title is simply not put, and a missing id makes
     * initData close the screen with an error toast.
     */
    public static void start(Context context, String projectId, String projectTitle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HousePlanList.class);

        if (!TextUtils.isEmpty(projectId)) {
            intent.putExtra("id", projectId);
        }
        if (!TextUtils.isEmpty(projectTitle)) {
            intent.putExtra("title", projectTitle);
        }

        context.startActivity(intent);
        // The open animation only runs when the context is a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_plan_list;
    }


    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_details_plan;
        config.isChangeStatusBarTextColor = true;
        config.backgroundDrawableResource = R.color.colorWhite;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }


    @Override
    protected final void initView(Bundle savedInstanceState) {

        bedroomsView = (TextView) findViewById(R.id.bedroomsView);
        carspacesView = (TextView) findViewById(R.id.carspacesView);
        bathroomsView = (TextView) findViewById(R.id.bathroomsView);

        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }


    @Override
    protected final void initData(Bundle savedInstanceState) {
        projectId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(projectId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // Replaces the "{value}" placeholder in the plan title string with the project title;
            // with no title the toolbar keeps the resource title.
            setToolTitle(BaseApplication.getResString(R.string.house_details_plan).replace("{value}", title));
        }

        // No request is made directly here; autoRefresh on the refresh layout is this method's
        // only load trigger.
        refreshLayout.autoRefresh();
    }


    @Override
    protected final void initListener() {

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        recyclerView.setAdapter(adapter = new HousePlanAdapter(items));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
        adapter.setEmptyView(emptyView);
        // The no-data view stays hidden until the first successful response enables it, so an
        // empty list shows no "no data" view while the first load is pending.
        adapter.isUseEmpty(false);
        // The adapter asks for the next page when 10 items remain before the end, which equals one
        // page of the request limit.
        adapter.setPreLoadNumber(10);

        bedroomsView.setOnClickListener(this);
        carspacesView.setOnClickListener(this);
        bathroomsView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the success handler clear items and the failure
                // handler only stop the spinner.
                page = 0;
                loadPlans();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and HttpFail undoes it if the request
                // fails.
                page++;
                loadPlans();
            }
        }, recyclerView);
    }


    @Override
    public void onClick(View view) {
        // Each of the three filter labels maps to the type key the popup expects: "bed", "bath" or
        // "car".
        int id = view.getId();
        if (id == R.id.bathroomsView) {
            showFilterPopup("bath");
        } else if (id == R.id.bedroomsView) {
            showFilterPopup("bed");
        } else if (id == R.id.carspacesView) {
            showFilterPopup("car");
        }
    }


    private void loadPlans() {
        HouseApi.houseList(0, buildQueryParams(), HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // A failed first page only stops the spinner and keeps whatever items were already
                // shown.
                if (page == 0) {
                    refreshLayout.setRefreshing(false);
                } else {
                    // Rolling the page back makes the next load-more request the same offset
                    // again, e.g. a failed page 3 returns to 2 and retries offset 30.
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object data) {
                if (page == 0) {
                    // A first-page success enables the empty view, stops the spinner and drops old
                    // items before the new ones are added.
                    adapter.isUseEmpty(true);
                    refreshLayout.setRefreshing(false);
                    items.clear();
                }
                HouseListBean[] beans = (HouseListBean[]) data;
                // A null payload adds nothing but still finishes loading and notifies the adapter.
                if (beans != null) {
                    for (HouseListBean bean : beans) {
                        items.add(bean);
                    }
                }
                LoadMoreUtils.FinishLoading(headers, adapter, items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Builds the request parameters and updates the filter labels to match the current selection
    private HashMap buildQueryParams(){
        HashMap<String, String> params = new HashMap<>();
        // The offset is derived from the page, e.g. page 2 gives "20", and the fixed limit "10"
        // matches that step.
        params.put("offset", page * 10 + "");
        params.put("limit", "10");
        params.put("projectId", projectId);
        MainSearchBean plansSearchBean = searchBean;
        // Each filter follows the same rule: a non-empty value is sent as a parameter and turns
        // its label green with a down arrow; an empty value is not sent and leaves the label gray.
        String bedrooms = plansSearchBean.getBedrooms();
        if (!TextUtils.isEmpty(bedrooms)) {
            params.put("bedrooms", bedrooms);
            bedroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            bedroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_green, 0);
        } else {
            bedroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            bedroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0);
        }

        String bathrooms = plansSearchBean.getBathrooms();
        if (!TextUtils.isEmpty(bathrooms)) {
            params.put("bathrooms", bathrooms);
            bathroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            bathroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_green, 0);
        } else {
            bathroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            bathroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0);
        }

        String carspaces = plansSearchBean.getCarspaces();
        if (!TextUtils.isEmpty(carspaces)) {
            params.put("carspaces", carspaces);
            carspacesView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            carspacesView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_green, 0);
        } else {
            carspacesView.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
            carspacesView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_bottom_gray, 0);
        }
        return params;
    }



    private void showFilterPopup(String type) {
        // The popup is created on the first tap only, with listeners attached once.
        if (filterPopup == null) {
            filterPopup = new PopHousePlanFilter(this);

            filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal only restyles the labels from searchBean; the returned map is
                    // discarded and no request is sent.
                    buildQueryParams();
                }
            });

            filterPopup.setListener(new OnHousePlanFilterListener() {
                @Override
                public void onBack() {
                    // onBack reloads the list through autoRefresh so the current searchBean
                    // filters are applied from the first page.
                    refreshLayout.autoRefresh();
                }
            });
        }

        // Tapping any label while the popup is open closes it instead of switching to the new
        // type.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
            return;
        }

        // The popup is always anchored to bathroomsView, whichever label was tapped.
        filterPopup.showPopupWindow(bathroomsView);
        filterPopup.setData(type, searchBean);

        // The active label turns green with an up arrow; the dismiss listener later resets it
        // through buildQueryParams.
        if (TextUtils.equals(type, "car")) {
            carspacesView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            carspacesView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_top_green, 0);
        }

        if (TextUtils.equals(type, "bed")) {
            bedroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            bedroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_top_green, 0);
        }

        if (TextUtils.equals(type, "bath")) {
            bathroomsView.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
            bathroomsView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_arrows_top_green, 0);
        }

    }
}
