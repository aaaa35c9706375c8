/*
 * Displays a list of schools passed in the launching Intent, without making any network request.
 * initData reads the serialized "list" extra and the house coordinates "houseLat" and "houseLng".
 * If the list is missing it shows an error toast and closes; otherwise it starts a refresh. Each
 * refresh just builds a new SchoolAdapter from the stored list and coordinates, then stops the
 * spinner.
 */
package com.obtalor.oneroof.activity;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.oneroof.adapter.SchoolAdapter;
import com.obtalor.uikit.R;

import java.util.List;

public class RecentSchool extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;

    private List<SchoolBean> schools;
    private String houseLat, houseLng;

    /**
     * Closing uses the vertical animation, which pairs with the close icon set in the toolbar
     * config.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_recent_school;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_details_school_title;
        config.navigateId = R.mipmap.icon_close_gray;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The extra is cast unchecked; if it is missing the result is null, which is handled
        // below. The coordinates may also be null and are passed to the adapter as they are.
        schools = (List<SchoolBean>) getIntent().getSerializableExtra("list");
        houseLat = getIntent().getStringExtra("houseLat");
        houseLng = getIntent().getStringExtra("houseLng");
        if (schools == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            // The error exit plays the same vertical close animation that playCloseAnim uses.
            closeActivityAnimVertical();
        } else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Every pull rebuilds the adapter from the same in-memory data, so the spinner can be
        // stopped at once.
        recyclerView.setAdapter(new SchoolAdapter(houseLat, houseLng, schools));
        refreshLayout.setRefreshing(false);
    }
}
