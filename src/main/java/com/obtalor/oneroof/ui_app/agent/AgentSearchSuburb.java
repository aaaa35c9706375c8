/*
 * Provides a search screen. At first it lists recently searched suburbs from a local store. Once
 * more than one character is typed, it replaces them with server suggestions grouped under header
 * rows: locations, then either agents or offices depending on searchType. All rows live in the
 * shared items list, which the adapter displays and selectItem reads by position, so items is
 * rebuilt before each adapter notify. Tapping an agent or office opens its details. Tapping a
 * suburb records it as a recent search and either returns it to the calling AgentList or opens
 * AgentByLocation.
 */
package com.obtalor.oneroof.ui_app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.AgentApi;
import com.obtalor.baseutils.bean.AgentSearchAgentBean;
import com.obtalor.baseutils.bean.AgentSearchBean;
import com.obtalor.baseutils.bean.AgentSearchOfficeBean;
import com.obtalor.baseutils.bean.AgentSearchSuburbBean;
import com.obtalor.baseutils.bean.AgentSearchTypeBean;
import com.obtalor.baseutils.db.AgentSearchSuburbDb;
import com.obtalor.baseutils.db.AgentSearchSuburbDbUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.AgentSearchAdapter;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class AgentSearchSuburb extends BaseActivity {

    /**
     * Used when the intent carries no searchType, and passed on to the detail and location
     * screens. A searchType of 2 switches the suggestions from agents to offices.
     */
    public static final int DEFAULT_SEARCH_TYPE = 0;
    private MyRecyclerView recyclerView;
    private AgentSearchAdapter adapter;
    /**
     * Rows shown by the adapter, each an AgentSearchTypeBean. Item type 1 is a titled header, 2
     * holds a suburb, 3 an agent and 4 an office. The adapter was built with this list object, so
     * the list is cleared and refilled in place and never reassigned.
     */
    private ArrayList items = new ArrayList<>();
    /**
     * True only when launched from AgentList. In that case a chosen suburb goes back through
     * setResult instead of opening AgentByLocation.
     */
    private boolean isCallBack = false;
    private SearchEditText searchEdit;
    private int searchType;

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_agent_search_suburb;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.searchContent_ET);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Missing extras keep the defaults: false and DEFAULT_SEARCH_TYPE.
        isCallBack = getIntent().getBooleanExtra("isCallBack", isCallBack);
        searchType = getIntent().getIntExtra("searchType", DEFAULT_SEARCH_TYPE);
        loadRecentSearches();
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new AgentSearchAdapter(items);
        recyclerView.setAdapter(adapter);
        // The no-data view is installed only once. isUseEmpty(false) keeps it hidden while recent
        // searches show, and HttpSucceed turns it on so that an empty server result shows the
        // no-data layout.
        if (adapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
            adapter.setEmptyView(emptyView);
        }
        adapter.isUseEmpty(false);
        // One listener serves both item taps and text changes, routing them to selectItem and
        // onSearchChanged.
        AgentSearchSuburbListener listener = new AgentSearchSuburbListener(this);
        adapter.setOnItemClickListener(listener);
        searchEdit.setOnSearchListener(listener);
        // ActivityClickAction only has a default branch, so any id closes this screen with the
        // vertical close animation.
        findViewById(R.id.cancel_tv).setOnClickListener(new ActivityClickAction(this, 1));
    }

    /**
     * Handles a tap at a position in items. It reads the id and display name from the bean that
     * matches the row's item type, then navigates. For example, a type 3 row logs the selection,
     * opens AgentDetails with the agent id and then finishes this screen. A type 2 row in callback
     * mode returns searchId, searchLevel and searchContent instead.
     */
    public static void selectItem(AgentSearchSuburb suburb, int position) {
        ArrayList items = suburb.items;
        // item type 1 is a section header and is not clickable
        if (((AgentSearchTypeBean) items.get(position)).getItemType() != 1) {
            String id;
            String name;
            int itemType = ((AgentSearchTypeBean) items.get(position)).getItemType();
            if (itemType == 4) {
                id = ((AgentSearchOfficeBean) ((AgentSearchTypeBean) items.get(position)).getData()).getId();
                name = ((AgentSearchOfficeBean) ((AgentSearchTypeBean) items.get(position)).getData()).getName();
            } else if (itemType == 3) {
                id = ((AgentSearchAgentBean) ((AgentSearchTypeBean) items.get(position)).getData()).getId();
                name = ((AgentSearchAgentBean) ((AgentSearchTypeBean) items.get(position)).getData()).getName();
            } else {
                id = ((AgentSearchSuburbBean) ((AgentSearchTypeBean) items.get(position)).getData()).getId();
                name = ((AgentSearchSuburbBean) ((AgentSearchTypeBean) items.get(position)).getData()).getPureLabel();
            }
            // Agent and office taps are logged as dropdown selections and pass searchType on. The
            // plain finish at the end of the method then closes this screen.
            if (itemType == 3) {
                AnalyzeUtils.logEventFromPerformSearch("select_from_dropdown");
                AgentDetails.Companion.start(suburb, id, suburb.searchType);
            } else if (itemType == 4) {
                AnalyzeUtils.logEventFromPerformSearch("select_from_dropdown");
                OfficeDetails.Companion.start(suburb, id, suburb.searchType);
            } else {
                AgentSearchSuburbBean data = (AgentSearchSuburbBean) ((AgentSearchTypeBean) items.get(position)).getData();
                // Only suburbs are saved to the recent-search store, and loadRecentSearches reads
                // them back with the latest first.
                AgentSearchSuburbDbUtils.addSearchArea(data);
                if (suburb.isCallBack) {
                    Intent intent = new Intent();
                    intent.putExtra("searchId", id);
                    intent.putExtra("searchLevel", data.getLevel());
                    intent.putExtra("searchContent", name);
                    // -1 is Activity.RESULT_OK. The early return skips the plain finish below,
                    // since finish and the close animation already ran here.
                    suburb.setResult(-1, intent);
                    suburb.finish();
                    suburb.closeActivityAnimVertical();
                    return;
                } else {
                    // When no caller waits for a result, the suburb opens the agent-by-location
                    // screen, and this screen is then finished below.
                    AgentByLocation.Companion.start(suburb, suburb.searchType, data);
                }
            }
            suburb.finish();
        }
    }

    /**
     * Runs on each text change, and cancelHttpRequest runs before either branch. With 0 or 1
     * characters, such as "a", the recent list is restored and the no-data view stays hidden. With
     * 2 or more, such as "Pa", the server is queried and its response rebuilds items.
     */
    public static void onSearchChanged(AgentSearchSuburb suburb) {
        suburb.cancelHttpRequest();
        if (suburb.searchEdit.getText().length() <= 1) {
            suburb.adapter.isUseEmpty(false);
            suburb.loadRecentSearches();
        } else {
            final HttpListener listener = new HttpListener() {

                @Override
                public void HttpFail(int requestCode) {
                    // On failure the list is emptied and the adapter is refreshed with no keyword.
                    suburb.items.clear();
                    AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
                    typeBean.setItemType(1);
                    typeBean.setTitle(BaseApplication.getResString(R.string.search_suburb_suggestions));
                    suburb.adapter.notifyKeyword(null);
                }

                @Override
                public void HttpSucceed(int requestCode, String response, Headers headers, Object obj) {
                    // Rows are rebuilt from scratch: a header plus one row per entry for each
                    // non-empty group. Agents appear only when searchType is not 2, and offices
                    // only when it is 2, so at most two groups show. For example, searchType 2
                    // with 3 locations and 2 offices gives 1+3+1+2 = 7 rows.
                    suburb.items.clear();
                    // Items may end up empty here, so the no-data view is enabled for this result.
                    suburb.adapter.isUseEmpty(true);
                    AgentSearchBean agentSearchBean = (AgentSearchBean) obj;
                    if (agentSearchBean.getLocations() != null && agentSearchBean.getLocations().size() != 0) {
                        AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
                        typeBean.setItemType(1);
                        typeBean.setTitle(BaseApplication.getResString(R.string.search_suburb_suggestions));
                        suburb.items.add(typeBean);

                        for (AgentSearchSuburbBean searchSuburbBean : agentSearchBean.getLocations()) {
                            AgentSearchTypeBean typeBean2 = new AgentSearchTypeBean();
                            typeBean2.setItemType(2);
                            typeBean2.setData(searchSuburbBean);
                            suburb.items.add(typeBean2);
                        }
                    }
                    if (agentSearchBean.getAgents() != null && agentSearchBean.getAgents().size() != 0 && suburb.searchType != 2) {
                        AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
                        typeBean.setItemType(1);
                        typeBean.setTitle(BaseApplication.getResString(R.string.search_suburb_agent));
                        suburb.items.add(typeBean);
                        for (AgentSearchAgentBean agentBean : agentSearchBean.getAgents()) {
                            AgentSearchTypeBean typeBean2 = new AgentSearchTypeBean();
                            typeBean2.setItemType(3);
                            typeBean2.setData(agentBean);
                            suburb.items.add(typeBean2);
                        }
                    }
                    if (agentSearchBean.getOffices() != null && agentSearchBean.getOffices().size() != 0 && suburb.searchType == 2) {
                        AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
                        typeBean.setItemType(1);
                        typeBean.setTitle(BaseApplication.getResString(R.string.search_suburb_office));
                        suburb.items.add(typeBean);
                        for (AgentSearchOfficeBean officeBean : agentSearchBean.getOffices()) {
                            AgentSearchTypeBean typeBean2 = new AgentSearchTypeBean();
                            typeBean2.setItemType(4);
                            typeBean2.setData(officeBean);
                            suburb.items.add(typeBean2);
                        }
                    }
                    // Hands the current text to the adapter as its keyword. The recent-list and
                    // failure paths pass null instead.
                    suburb.adapter.notifyKeyword(suburb.searchEdit.getText().toString());
                }
            };

            // Uses request code 0. The response is parsed as AgentSearchBean and delivered to the
            // listener above.
            AgentApi.agentSuburbSearch(0, suburb.searchEdit.getText().toString(), AgentSearchBean.class, listener);
        }
    }

    /**
     * Opens the screen, and a null context does nothing. Only an AgentList caller gets isCallBack
     * true and is started for a result with request code 0, so it receives the chosen suburb. Any
     * other context starts the screen normally. FLAG_ACTIVITY_CLEAR_TOP clears the activities
     * above an existing instance on the back stack. A BaseActivity caller also plays the vertical
     * open animation.
     */
    public static void start(Context context, int searchType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AgentSearchSuburb.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("searchType", searchType);
        boolean isCall = context instanceof AgentList;
        intent.putExtra("isCallBack", isCall);
        // isCall already implies an AgentList. The BaseActivity check guards the cast needed for
        // startActivityForResult.
        if (isCall && context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Rebuilds items as a "recently searched" header followed by one suburb row per stored area.
     * The stored list is reversed so the latest entry shows first: stored A, B, C display as C, B,
     * A. Both label and pureLabel take the stored label, so selectItem returns the same name that
     * was shown.
     */
    private void loadRecentSearches() {
        items.clear();
        AgentSearchTypeBean typeBean = new AgentSearchTypeBean();
        typeBean.setItemType(1);
        typeBean.setTitle(BaseApplication.getResString(R.string.search_suburb_recentlySearched));
        items.add(typeBean);
        List<AgentSearchSuburbDb> suburbDbs = AgentSearchSuburbDbUtils.getSearchAreaDbs();
        // When the store returns null, only the header row remains.
        if (suburbDbs != null) {
            Collections.reverse(suburbDbs);
            for (AgentSearchSuburbDb agentSearchSuburbDb : suburbDbs) {
                AgentSearchSuburbBean agentSearchSuburbBean = new AgentSearchSuburbBean();
                agentSearchSuburbBean.setId(agentSearchSuburbDb.getServerId());
                agentSearchSuburbBean.setLabel(agentSearchSuburbDb.getLabel());
                agentSearchSuburbBean.setLevel(agentSearchSuburbDb.getLevel());
                agentSearchSuburbBean.setLat(agentSearchSuburbDb.getLat());
                agentSearchSuburbBean.setLng(agentSearchSuburbDb.getLng());
                agentSearchSuburbBean.setPureLabel(agentSearchSuburbDb.getLabel());
                AgentSearchTypeBean typeBean2 = new AgentSearchTypeBean();
                typeBean2.setItemType(2);
                typeBean2.setData(agentSearchSuburbBean);
                items.add(typeBean2);
            }
        }
        adapter.notifyKeyword(null);
    }

}
