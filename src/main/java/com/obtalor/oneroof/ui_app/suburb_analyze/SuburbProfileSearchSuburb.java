/*
 * Searches suburbs by text and, when a suburb is picked, either opens its detail screen or tracks
 * it and returns RESULT_OK, depending on the isTrack extra. With no query, or a query of one
 * character, the list shows earlier picks read from the search-history store. Longer queries
 * replace the list with server results. Picking any row first saves it to that history store. The
 * history rows and the search results share one suburbs list, which the adapter displays.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.SuburbApi;
import com.obtalor.baseutils.bean.AgentSearchTypeBean;
import com.obtalor.baseutils.bean.SearchSuburbBean;
import com.obtalor.baseutils.db.AreaHistoryDb;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.SuburbProfileSearchSuburbAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class SuburbProfileSearchSuburb extends BaseActivity {
    /**
     * Request code used when the screen is started for a result on behalf of a fragment.
     */
    public static final int REQUEST_CODE = 0x00;

    private SearchEditText searchEdit;

    private MyRecyclerView recyclerView;
    private SuburbProfileSearchSuburbAdapter adapter;
    /**
     * Holds either history entries turned into SearchSuburbBean or server results. The adapter
     * reads this same list.
     */
    private ArrayList suburbs = new ArrayList();
    private boolean trackMode;//默认跳转没有 true=添加track

    public static void start(Context context, boolean isTrack) {
        start(null, context, isTrack);
    }

    /**
     * When a fragment and a BaseActivity context are both given, the activity starts the screen
     * for that fragment with REQUEST_CODE, so the fragment can get the RESULT_OK set after
     * tracking. In every other case it is a plain start with no result. The vertical open
     * animation matches the vertical close used in playCloseAnim, in the back button and after
     * tracking.
     */
    public static void start(BaseFragment baseFragment, Context context, boolean isTrack) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SuburbProfileSearchSuburb.class);
        intent.putExtra("isTrack", isTrack);
        if (baseFragment != null && context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityFromFragment(baseFragment, intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_suburb_profile_search_suburb;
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
        searchEdit = findViewById(R.id.searchEdit);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // If the extra is missing, the field's default of false is kept, which means the
        // detail-screen mode.
        trackMode = getIntent().getBooleanExtra("isTrack", trackMode);
        loadHistory();
    }

    @Override
    protected final void initListener() {

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new SuburbProfileSearchSuburbAdapter(suburbs);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null rows are ignored. Every other pick is written to the search history before
                // either mode runs, so it appears in loadHistory next time.
                if (suburbs.get(position) == null) return;
                hideSoftInput();
                SearchAreaDb areaDb = new SearchAreaDb();
                areaDb.setAreaId(((SearchSuburbBean) suburbs.get(position)).getId());
                areaDb.setLat(((SearchSuburbBean) suburbs.get(position)).getLat());
                areaDb.setLng(((SearchSuburbBean) suburbs.get(position)).getLng());
                areaDb.setLabel(((SearchSuburbBean) suburbs.get(position)).getPure_label());
                areaDb.setLevel(((SearchSuburbBean) suburbs.get(position)).getLevel());
                SearchHistoryDbUtils.addSearchArea(areaDb);

                // In track mode the screen stays open until the track request finishes. On failure
                // only the loading dialog is closed, so the user can pick again. On success it
                // returns RESULT_OK, closes and logs the tracking event.
                if (trackMode) {
                    showDialogLoading();
                    SuburbApi.suburbTrack(((SearchSuburbBean) suburbs.get(position)).getId(),
                            new HttpListener() {
                                @Override
                                public void HttpFail(int requestCode) {
                                    dismissLoading();
                                }

                                @Override
                                public void HttpSucceed(int resultCode, String resultMsg, Headers headers, Object object) {
                                    dismissLoading();
                                    setResult(RESULT_OK);
                                    finish();
                                    closeActivityAnimVertical();
                                    AnalyzeUtils.logEvent("track_suburb_success");
                                }
                            });
                } else {
                    // In the default mode the details screen opens with the suburb's id and
                    // pure_label, and this screen closes without an animation of its own.
                    SuburbProfileDetails.start(SuburbProfileSearchSuburb.this,
                            ((SearchSuburbBean) suburbs.get(position)).getId(),
                            ((SearchSuburbBean) suburbs.get(position)).getPure_label());
                    finish();
                }
            }
        });
        // The search field's listener is handed this activity. search() is static and takes the
        // activity as an argument, so it can be driven from outside this class.
        searchEdit.setOnSearchListener(new DialogTrackSucceedListener(SuburbProfileSearchSuburb.this));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                closeActivityAnimVertical();
            }
        });
    }

    /**
     * Rebuilds the list from the stored history entries. The list is reversed first, so the entry
     * stored last is shown first. Each stored label fills both label and pure_label, because the
     * history keeps only one label. A null history leaves the list empty and still refreshes the
     * adapter.
     */
    private void loadHistory() {
        suburbs.clear();
        List<AreaHistoryDb> areaHistoryDbs = SearchHistoryDbUtils.getSearchAreaDbs();
        if (areaHistoryDbs != null) {
            Collections.reverse(areaHistoryDbs);
            for (AreaHistoryDb historyDb : areaHistoryDbs) {
                SearchSuburbBean bean = new SearchSuburbBean();
                bean.setId(historyDb.getAreaId());
                bean.setLabel(historyDb.getLabel());
                bean.setPure_label(historyDb.getLabel());
                bean.setLevel(historyDb.getLevel());
                bean.setLat(historyDb.getLat());
                bean.setLng(historyDb.getLng());
                suburbs.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static void search(SuburbProfileSearchSuburb mActivity) {
        // cancelHttpRequest is called first, on every call, before the history is reloaded or a
        // new query is sent.
        mActivity.cancelHttpRequest();
        // Queries shorter than two characters show the search history instead
        if (mActivity.searchEdit.getText().length() <= 1) {
            mActivity.loadHistory();
        } else {
            HouseApi.searchSuburbs(0, mActivity.searchEdit.getText().toString(),
                    SearchSuburbBean[].class, new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            // On failure the list is cleared and the adapter is notified, so the
                            // screen shows no rows rather than the old results. The
                            // AgentSearchTypeBean built here is never added to the list.
                            mActivity.suburbs.clear();
                            AgentSearchTypeBean type = new AgentSearchTypeBean();
                            type.setItemType(1);
                            type.setTitle(BaseApplication.getResString(R.string.search_suburb_suggestions));
                            mActivity.adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void HttpSucceed(int requestCode, String url, Headers header, Object t) {
                            // Results replace the current list completely, in the order the server
                            // returned them.
                            mActivity.suburbs.clear();
                            for (SearchSuburbBean searchBean : (SearchSuburbBean[]) t) {
                                mActivity.suburbs.add(searchBean);
                            }
                            mActivity.adapter.notifyDataSetChanged();
                        }
                    });
        }
    }
}
