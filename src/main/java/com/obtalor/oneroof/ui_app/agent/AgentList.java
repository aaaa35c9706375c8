/*
 * Shows a paged list of agents or agency offices for one location, with the search set up from
 * intent extras that start writes and initData reads. initData needs initListener to have run
 * first, because it uses the adapter created there; it then fills the header and asks
 * refreshLayout to auto-refresh, and onRefresh is that layout's listener. onRefresh resets
 * pageNumber and replaces resultList, while onLoadMoreRequested appends the next page of ten. Both
 * build their query in buildRequestParams from the shared fields searchId, searchLevel,
 * searchType, searchContentType and filterValues. The static helpers work on the activity's
 * private fields for the filter popup, filter confirmation and item taps.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentListBean;
import com.obtalor.baseutils.bean.AgentSearchListBean;
import com.obtalor.baseutils.bean.HouseListFilterBean;
import com.obtalor.baseutils.bean.OfficeListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.oneroof.adapter.AgentSearchListAdapter;
import com.obtalor.oneroof.dialog.PopAgentFilter;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.oneroof.view.AgentFilterView;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

public class AgentList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private String searchId;
    private int searchType;
    private String searchLevel;
    private String suburbName;
    /**
     * Holds AgentSearchListBean rows and is the list given to the adapter, so refreshes clear and
     * refill this same object instead of assigning a new one.
     */
    private ArrayList resultList = new ArrayList<>();
    /**
     * Zero-based page index; buildRequestParams turns it into offset pageNumber * 10, so page 2
     * asks for rows 20 to 29.
     */
    private int pageNumber = 0;
    private AgentSearchListAdapter adapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private RadioButton agentsRadio;
    private RadioButton agenciesRadio;
    private TextView resultCountView;
    /**
     * Value 2 makes the result count visible in refreshHeader; values 3 and 4 send searchId as
     * "ids" and keep the Agents/Agencies switch hidden.
     */
    private int searchContentType;
    private String searchContent;
    private PopAgentFilter filterPopup;
    private AgentFilterView filterView;
    /**
     * Filter tokens that travel as one "_"-joined string, for example "a_b" becomes ["a", "b"] and
     * is joined back to "a_b" for each request.
     */
    private List<String> filterValues = new ArrayList<>();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_agent_list;
    }

    /**
     * Uses the searchContent extra as the title when it is non-empty, otherwise the default agent
     * title resource.
     */
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        String contentString = getIntent().getStringExtra("searchContent");
        if (TextUtils.isEmpty(contentString)) {
            toolBarConfig.titleResId = R.string.agent_title;
        } else {
            toolBarConfig.title = contentString;
        }
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.toolBarBackgroundColor = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        resultCountView = findViewById(R.id.agent_list_result_count);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        agentsRadio = findViewById(R.id.agent_list_agents);
        agenciesRadio = findViewById(R.id.agent_list_agencies);
        filterView = findViewById(R.id.agent_list_filter_view);
    }

    /**
     * Reads the extras written by start; searchType defaults to 0 and searchContentType to 0 when
     * absent.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        String filters = getIntent().getStringExtra("filters");//筛选条件
        searchId = getIntent().getStringExtra("searchId");
        searchLevel = getIntent().getStringExtra("searchLevel");
        searchType = getIntent().getIntExtra("searchType", 0); // 搜索类型
        searchContentType = getIntent().getIntExtra("searchContentType", 0);//搜索范围
        searchContent = getIntent().getStringExtra("searchContent");
        // Without a searchId there is nothing to query, so the screen shows an error toast and
        // closes, unless searchContent is exactly the R.string.new_developments_all_nz text, which
        // runs with no location key at all.
        if (TextUtils.isEmpty(searchId) && !TextUtils.equals(BaseApplication.getResString(R.string.new_developments_all_nz), searchContent)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // adapter is created in initListener, so this line fails if initData runs before it.
        adapter.setSearchType(searchType);
        if (!TextUtils.isEmpty(filters)) {
            // A filters extra of "x_y" adds the two tokens "x" and "y".
            for (String item : filters.split("_")) {
                filterValues.add(item);
            }
        }
        refreshHeader();
        refreshLayout.autoRefresh();
    }

    /**
     * Shows the count line only for searchContentType 2; INVISIBLE rather than GONE keeps its
     * space in the layout.
     */
    private void refreshHeader() {
        if (searchContentType == 2) {
            resultCountView.setVisibility(View.VISIBLE);
        } else {
            resultCountView.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            setToolTitle(searchContent);
            // Keeps only the text before the first comma for the "{suburb}" placeholder, so "A, B"
            // gives "A"; without searchContent a single space fills the placeholder instead.
            suburbName = searchContent.split(",")[0];
        } else {
            suburbName = " ";
        }
    }

    /**
     * setDynamicConfig runs first so the recycler has its layout manager before the adapter is
     * attached. The empty view stays off until a refresh has an answer, and the adapter asks for
     * more data when 10 rows remain.
     */
    @Override
    protected final void initListener() {
        setDynamicConfig();

        // filterView observes the activity lifecycle, so it is tied to this screen's lifecycle
        // events.
        getLifecycle().addObserver(filterView);
        adapter = new AgentSearchListAdapter(resultList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(this));
        adapter.isUseEmpty(false);
        adapter.setPreLoadNumber(10);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new AgentMultiListener(this, 1));

        filterView.setListener(new AgentDualCallback(this, 0));

        agentsRadio.setOnClickListener(this);
        agenciesRadio.setOnClickListener(this);
        findViewById(R.id.agent_list_edit_suburb).setOnClickListener(this);
    }

    /**
     * Also called on every configuration change, so all decorations are removed first to keep them
     * from stacking.
     */
    private void setDynamicConfig() {
        int space = ScreenUtil.getPxByDp(10);
        recyclerView.removeAllItemDecoration();
        if (ScreenUtil.isPad()) {
            // On a tablet the list is a two-column staggered grid. With space as 10dp, the
            // recycler padding gives 5dp at each outer edge and each item adds 5dp left and right,
            // so outer edges get 5 + 5 = 10dp and the gap between the columns is also 5 + 5 =
            // 10dp.
            recyclerView.setStaggeredGridLayout(2);
            recyclerView.setPadding(space / 2, 0, space / 2, 0);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent != null
                            && parent.getLayoutManager() instanceof StaggeredGridLayoutManager
                            && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                        int headerViewCount = ((BaseQuickAdapter) recyclerView.getAdapter()).getHeaderLayoutCount();
                        // Header views are subtracted so the first data item is position 0;
                        // headers get no offsets because of the early return.
                        int childAdapterPosition = parent.getChildAdapterPosition(view) - headerViewCount;
                        if (childAdapterPosition < 0) {
                            return;
                        }
                        int spanCount = layoutManager.getSpanCount();
                        // With spanCount 2, positions 0 and 1 are row 0 and get top spacing; every
                        // item gets bottom spacing.
                        int row = childAdapterPosition / spanCount;
                        if (row == 0) {
                            outRect.top = space;
                        }
                        outRect.left = space / 2;
                        outRect.right = space / 2;
                        outRect.bottom = space;
                    }
                }
            });
        } else {
            // On a phone the list is a single vertical column with VerticalDecoration spacing and
            // no padding.
            recyclerView.setVertical();
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.addItemDecoration(new VerticalDecoration(space));
        }
    }

    /**
     * Only non-empty strings become extras, so initData reads null for the rest; the two ints are
     * always written.
     */
    public static void start(Context context, String searchId, int searchType, int searchTypeContent, String content, String level, String filters) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AgentList.class);
        if (!TextUtils.isEmpty(searchId)) {
            intent.putExtra("searchId", searchId);
        }
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("searchContent", content);
        }
        if (!TextUtils.isEmpty(level)) {
            intent.putExtra("searchLevel", level);
        }
        if (!TextUtils.isEmpty(filters)) {
            intent.putExtra("filters", filters);
        }
        intent.putExtra("searchType", searchType);
        intent.putExtra("searchContentType", searchTypeContent);
        // CLEAR_TOP means that if an AgentList is already in the back stack, the activities above
        // it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Any screen returning RESULT_OK with a non-empty searchId replaces the location; requestCode
     * is not checked, and searchType and searchContentType keep their values.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("searchId"))) {
            searchId = data.getStringExtra("searchId");
            searchLevel = data.getStringExtra("searchLevel");
            searchContent = data.getStringExtra("searchContent");
            refreshLayout.autoRefresh();
            // refreshHeader updates the toolbar title and suburbName from the new searchContent.
            refreshHeader();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checking a radio and refreshing is enough to switch modes, because onRefresh and
            // onLoadMoreRequested pick agents or offices from agentsRadio.isChecked().
            case R.id.agent_list_agents://Agents
                agentsRadio.setChecked(true);
                refreshLayout.autoRefresh();
                break;
            case R.id.agent_list_agencies:
                agenciesRadio.setChecked(true);
                refreshLayout.autoRefresh();
                break;
            case R.id.agent_list_edit_suburb://更改Suburb
                AgentSearchSuburb.start(this, searchType);
                break;
            default:
                break;
        }
    }

    /**
     * Reapplies the tablet or phone layout and spacing after rotation or other configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicConfig();
    }

    /**
     * The page number goes up before the request and back down in HttpFail, so a retry asks for
     * the same offset. Agents are loaded for types 0, 6, 4 and 5, and for type 1 when the Agents
     * radio is checked; otherwise offices are loaded.
     */
    @Override
    public void onLoadMoreRequested() {
        pageNumber++;
        if (searchType == 0 || //住宅
                searchType == 6 || //商业
                searchType == 4 || //商铺
                searchType == 5 || //乡村地产
                (searchType == 1 && agentsRadio.isChecked()) //物业管理员
        ) {
            AgentApi.agentList(0, buildRequestParams(), AgentListBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                    AgentListBean[] resultBeans = (AgentListBean[]) result;
                    for (AgentListBean item : resultBeans) {
                        AgentSearchListBean agentSearchListBean = new AgentSearchListBean();
                        // Item type 3 marks agent rows; openItemDetail routes that value through
                        // its final branch.
                        agentSearchListBean.setItemType(3);
                        agentSearchListBean.setData(item);
                        resultList.add(agentSearchListBean);
                    }
                    // Passes the response headers and the grown list to
                    // LoadMoreUtils.FinishLoading, which owns the load-more end state.
                    LoadMoreUtils.FinishLoading(responseHeaders, adapter, resultList);
                }

                @Override
                public void HttpFail(int requestCode) {
                    pageNumber--;
                    adapter.loadMoreFail();
                }
            });
        } else {
            AgentApi.officeList(0, buildRequestParams(), OfficeListBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                    OfficeListBean[] resultBeans = (OfficeListBean[]) result;
                    for (OfficeListBean item : resultBeans) {
                        AgentSearchListBean agentSearchListBean = new AgentSearchListBean();
                        // Item type 2 marks office rows, which openItemDetail sends to
                        // OfficeDetails.
                        agentSearchListBean.setItemType(2);
                        // For type 1 searches, office rows hide their sale numbers.
                        if (searchType == 1) {
                            item.setHideSaleNum(true);
                        }
                        agentSearchListBean.setData(item);
                        resultList.add(agentSearchListBean);
                    }
                    LoadMoreUtils.FinishLoading(responseHeaders, adapter, resultList);
                }

                @Override
                public void HttpFail(int requestCode) {
                    pageNumber--;
                    adapter.loadMoreFail();
                }
            });
        }
    }

    /**
     * The location key depends on the search. searchContentType 3 or 4 sends "ids"; otherwise
     * searchLevel picks regionId, districtId or, for any other level, suburbId. No key is sent
     * when searchId is empty.
     */
    private HashMap buildRequestParams() {
        HashMap param = new HashMap();
        if (searchContentType == 3 || searchContentType == 4) {
            param.put("ids", searchId);
        } else {
            if (!TextUtils.isEmpty(searchId)) {
                if (TextUtils.equals(searchLevel, "region")) {
                    param.put("regionId", searchId);
                } else if (TextUtils.equals(searchLevel, "district")) {
                    param.put("districtId", searchId);
                } else {
                    param.put("suburbId", searchId);
                }
            }
        }
        // Maps searchType to the server typeId: 0→1, 4→2, 5→3, 6→4, 1→5; any other searchType
        // sends no typeId.
        if (searchType == 0) { //住宅
            param.put("typeId", "1");
        } else if (searchType == 5) { //乡村地产
            param.put("typeId", "3");
        } else if (searchType == 6) { //商业
            param.put("typeId", "4");
        } else if (searchType == 4) { //商铺
            param.put("typeId", "2");
        } else if (searchType == 1) { //物业管理员
            param.put("typeId", "5");
        }
        if (!filterValues.isEmpty()) {
            param.put("filter", TextUtils.join("_", filterValues));
        }
        param.put("source", "find-agent-search-result");
        // Ten rows per page, for example pageNumber 3 gives offset "30" and limit "10".
        param.put("offset", String.valueOf(pageNumber * 10));
        param.put("limit", "10");
        return param;
    }

    /**
     * The Agents/Agencies switch is shown only for type 1 searches that are not searchContentType
     * 3 or 4. In that case two extra requests label the radios with their totals.
     */
    @Override
    public void onRefresh() {
        if (searchContentType != 3
                && searchContentType != 4) {
            if (searchType == 0
                    || searchType == 6
                    || searchType == 4
                    || searchType == 5) {
                findViewById(R.id.agent_list_switch).setVisibility(View.GONE);
            } else if (searchType == 1) { //物业管理员
                findViewById(R.id.agent_list_switch).setVisibility(View.VISIBLE);
                AgentApi.agentList(0, buildRequestParams(), AgentListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                        StringBuilder title = new StringBuilder();
                        title.append("(").append(BaseApplication.getResString(R.string.agent_list_agents));
                        try {
                            // The X-Total-Count header carries the total; if reading it throws,
                            // the label falls back to "0".
                            title.append(responseHeaders.get("X-Total-Count"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            title.append("0");
                        }
                        title.append(")");
                        agentsRadio.setText(title);
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                    }
                });
                AgentApi.officeList(0, buildRequestParams(), OfficeListBean[].class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                        StringBuilder title = new StringBuilder();
                        title.append("(").append(BaseApplication.getResString(R.string.agent_list_agencies));
                        try {
                            title.append(responseHeaders.get("X-Total-Count"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            title.append("0");
                        }
                        title.append(")");
                        agenciesRadio.setText(title);
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                    }
                });
            } else {
                findViewById(R.id.agent_list_switch).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.agent_list_switch).setVisibility(View.GONE);
        }
        // Reloads the filter view with the current filters and location so its options match this
        // search.
        filterView.loadData(TextUtils.join("_", filterValues), searchId, searchLevel, searchType);
        // Reset before buildRequestParams is called below, so the refresh asks for offset 0.
        pageNumber = 0;
        if (searchType == 0 //住宅
                || searchType == 6 //商业
                || searchType == 4 //商铺
                || searchType == 5 //乡村地产
                || (searchType == 1
                && agentsRadio.isChecked()) //物业管理员
        ) {
            AgentApi.agentList(0, buildRequestParams(), AgentListBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                    AgentListBean[] resultBeans = (AgentListBean[]) result;
                    // The spinner stops and the empty view is enabled on success. A null result
                    // keeps the previous rows instead of clearing them.
                    refreshLayout.setRefreshing(false);
                    adapter.isUseEmpty(true);
                    if (resultBeans == null) {
                        return;
                    }
                    // Cleared only after a non-null answer, so a failed or empty-body refresh
                    // never blanks the list.
                    resultList.clear();
                    for (AgentListBean item : resultBeans) {
                        AgentSearchListBean agentSearchListBean = new AgentSearchListBean();
                        agentSearchListBean.setItemType(3);
                        agentSearchListBean.setData(item);
                        resultList.add(agentSearchListBean);
                    }
                    LoadMoreUtils.FinishLoading(responseHeaders, adapter, resultList);
                    adapter.notifyDataSetChanged();
                    String resultCountString;
                    // The count template is chosen by searchType, and any unlisted type falls
                    // through to the sales wording.
                    if (searchType == 1) {
                        resultCountString = BaseApplication.getResString(R.string.agent_list_num_managers_new);
                    } else if (searchType == 5) {
                        resultCountString = BaseApplication.getResString(R.string.agent_list_num_farm_new);
                    } else if (searchType == 6) {
                        resultCountString = BaseApplication.getResString(R.string.agent_list_num_business_new);
                    } else if (searchType == 4) {
                        resultCountString = BaseApplication.getResString(R.string.agent_list_num_commercial_new);
                    } else {
                        resultCountString = BaseApplication.getResString(R.string.agent_list_num_sales_new);
                    }
                    resultCountString = resultCountString.replace("{suburb}", suburbName);
                    try {
                        // String.replace throws on a null replacement, so a missing header or a
                        // null headers object lands in the catch and the count reads "0".
                        resultCountString = resultCountString.replace("{num}", responseHeaders.get("X-Total-Count"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCountString = resultCountString.replace("{num}", "0");
                    }
                    resultCountView.setText(resultCountString);
                }

                @Override
                public void HttpFail(int requestCode) {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            //Office
            AgentApi.officeList(0, buildRequestParams(), OfficeListBean[].class, new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String retMessage, Headers responseHeaders, Object result) {
                    // Mirrors the agent branch for offices, with the agency count template.
                    OfficeListBean[] resultBeans = (OfficeListBean[]) result;
                    refreshLayout.setRefreshing(false);
                    if (resultBeans == null) {
                        return;
                    }
                    resultList.clear();
                    for (OfficeListBean item : resultBeans) {
                        AgentSearchListBean agentSearchListBean = new AgentSearchListBean();
                        agentSearchListBean.setItemType(2);
                        if (searchType == 1) {
                            item.setHideSaleNum(true);
                        }
                        agentSearchListBean.setData(item);
                        resultList.add(agentSearchListBean);
                    }
                    LoadMoreUtils.FinishLoading(responseHeaders, adapter, resultList);
                    adapter.notifyDataSetChanged();
                    String resultCountString = BaseApplication.getResString(R.string.agent_list_num_agency_new).replace("{suburb}", suburbName);
                    try {
                        resultCountString = resultCountString.replace("{num}", responseHeaders.get("X-Total-Count"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultCountString = resultCountString.replace("{num}", "0");
                    }
                    resultCountView.setText(resultCountString);
                }

                @Override
                public void HttpFail(int requestCode) {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * The popup is created once per activity and reused; each show passes the filter options as
     * JSON plus the current filters, location and type, so the popup opens with the current
     * choices.
     */
    public static void showFilterPopup(AgentList activity, View view, HouseListFilterBean items) {
        if (activity.filterPopup == null) {
            activity.filterPopup = new PopAgentFilter(activity);
            activity.filterPopup.setOnConfirmListener(new AgentListStringCallback(activity));
        }
        activity.filterPopup.show(view, BaseApplication.getGson().toJson(items), TextUtils.join("_", activity.filterValues), activity.searchId, activity.searchLevel, activity.searchType);
    }

    public static void applyFilter(AgentList activity, String result) {
        // Replaces the tokens with the confirmed "_"-joined result and refreshes. An empty result
        // splits into one empty token, so a filter parameter is still sent, with an empty value.
        activity.filterValues = Arrays.asList(result.split("_"));
        activity.refreshLayout.autoRefresh();
    }

    /**
     * Logs the screen view each time the activity resumes, naming it from searchType; any unlisted
     * type is logged as "real estate offices".
     */
    @Override
    protected final void onResume() {
        super.onResume();
        String scrName;
        if (0 == searchType) {
            scrName = "residential agents";
        } else if (6 == searchType) {
            scrName = "business agents";
        } else if (4 == searchType) {
            scrName = "commercial agents";
        } else if (5 == searchType) {
            scrName = "rural agents";
        } else if (1 == searchType) {
            scrName = "property managers";
        } else {
            scrName = "real estate offices";
        }
        AnalyzeUtils.logViewedScreen("find an agent", scrName, "search");
    }

    /**
     * Casts the row data by its item type: type 2 holds an OfficeListBean, types 1 and 3 hold an
     * AgentListBean. position must be a valid index into resultList.
     */
    public static void openItemDetail(AgentList context, int position) {
        ArrayList<AgentSearchListBean> resultList = context.resultList;
        if (resultList.get(position).getItemType() == 2) {
            OfficeDetails.Companion.start(context, ((OfficeListBean) resultList.get(position).getData()).getId(), 2);
        } else if (resultList.get(position).getItemType() == 1) {
            AgentDetails.Companion.start(context, ((AgentListBean) resultList.get(position).getData()).getId(), 1);
        } else {
            // Rows from this screen that are not offices are type 3 and reach this branch, which
            // passes searchType to AgentDetails.
            AgentDetails.Companion.start(context, ((AgentListBean) resultList.get(position).getData()).getId(), context.searchType);
        }
    }

}
