/*
 * Keyword school search screen: while the search box is empty it lists saved search history, and
 * otherwise it lists schools returned by the remote search. Choosing an entry saves it to history,
 * opens SchoolSearchActivity and closes this screen. A single untyped list, schoolList, backs the
 * adapter. loadHistory and the search callback each clear and refill that list, then notify the
 * adapter. loadHistory uses schoolAdapter, which is created in initListener, so initData must run
 * after initListener.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SchoolSearchBean;
import com.obtalor.baseutils.db.SchoolDb;
import com.obtalor.baseutils.db.SchoolDbUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.MainSchoolSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 首页学校搜索
 */
public class MainSchoolSearch extends BaseActivity {

    /**
     * Does nothing for a null context, and plays the opening animation only when the caller is a
     * BaseActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainSchoolSearch.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.main_activity_school_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_search_school_title;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    private SearchEditText searchEditText;
    private MyRecyclerView recyclerView;
    private MainSchoolSearchAdapter schoolAdapter;

    @Override
    protected final void initView(Bundle savedInstanceState) {
        searchEditText = findViewById(R.id.searchEditText);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Holds SchoolSearchBean items and is shared with the adapter, so an adapter row position is
     * also an index into this list.
     */
    private ArrayList schoolList = new ArrayList();

    @Override
    protected final void initData(Bundle savedInstanceState) {
        //加载历史记录
        loadHistory();
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();

        schoolAdapter = new MainSchoolSearchAdapter(schoolList);
        recyclerView.setAdapter(schoolAdapter);
        // The no-data view is installed once but switched off at first, so an empty history shows
        // a blank list instead of the no-data message.
        if (schoolAdapter.getEmptyView() == null) {
            View noDataView = LayoutInflater.from(this).inflate(R.layout.include_no_data, null, false);
            schoolAdapter.setEmptyView(noDataView);
        }
        schoolAdapter.isUseEmpty(false);

        searchEditText.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // Runs on every text change, before the code picks between showing history and
                // searching.
                cancelHttpRequest();
                // An emptied box clears any search results, turns the no-data view off again and
                // falls back to history.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    schoolList.clear();
                    schoolAdapter.isUseEmpty(false);
                    schoolAdapter.notifyDataSetChanged();
                    loadHistory();
                } else {
                    // While searching, the no-data view is turned on so a keyword with no results
                    // shows the no-data message.
                    schoolAdapter.isUseEmpty(true);
                    searchSchoolByKey();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes schoolList directly, which works because the adapter
                // displays that same list.
                SchoolSearchBean item = (SchoolSearchBean) schoolList.get(position);
                // The choice is stored in history before navigating, so it appears the next time
                // the box is empty.
                SchoolDbUtils.addSearchHistory(item.getId(), item.getPureLabel(), item.getAddress(), item.getLat(), item.getLng());
                SchoolSearchActivity.start(MainSchoolSearch.this, item.getId(), item.getPureLabel(), item.getLat(), item.getLng());
                finish();
            }
        });

        // Puts an icon to the left of the toolbar title, centred vertically with 10dp between the
        // icon and the text.
        setTextDrawableLeft(R.id.toolbar_common_title, R.mipmap.icon_main_search_something_school_title);
        TextView toolbar_common_title = findViewById(R.id.toolbar_common_title);
        toolbar_common_title.setGravity(Gravity.CENTER_VERTICAL);
        toolbar_common_title.setCompoundDrawablePadding(ScreenUtil.getPxByDp(10));
    }

    private void searchSchoolByKey() {
        // On failure the current list is left unchanged.
        HouseApi.schoolSearchByKey(0, searchEditText.getText().toString(), SchoolSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                //do nothing
            }

            @Override
            public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                SchoolSearchBean[] response = (SchoolSearchBean[]) obj;
                // A null result also keeps the old rows; otherwise the results replace the list in
                // the order they arrive.
                if (response == null) {
                    return;
                }
                schoolList.clear();
                for (SchoolSearchBean bean : response) {
                    schoolList.add(bean);
                }
                schoolAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadHistory() {
        // A null history leaves the list untouched.
        List<SchoolDb> all = SchoolDbUtils.getHistoryDbs();
        if(all == null){
            return;
        }
        schoolList.clear();
        // Each stored record becomes a SchoolSearchBean, with the school name used as both label
        // and pureLabel.
        for(SchoolDb item : all){
            SchoolSearchBean bean = new SchoolSearchBean();
            bean.setId(item.getSchoolId());
            bean.setLabel(item.getSchoolName());
            bean.setPureLabel(item.getSchoolName());
            bean.setLat(item.getLat());
            bean.setLng(item.getLng());
            bean.setAddress(item.getSchoolAddress());
            schoolList.add(bean);
        }
        schoolAdapter.notifyDataSetChanged();
    }
}
