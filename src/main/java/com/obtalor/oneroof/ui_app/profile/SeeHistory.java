/*
 * Shows the user's browsing history as a paged list, with an edit mode for deleting selected
 * entries or all of them. onRefresh loads the first 10 entries with offset 0, and
 * onLoadMoreRequested appends 10 more at offset 10 times page. The toolbar's right-hand text
 * toggles edit mode. In edit mode, tapping a row flips its selection, and the delete button label
 * and summary text update to match the number selected. The delete button opens a confirmation
 * dialog. deleteHistory joins the selected ids, or sends "all" when none are selected, and a
 * successful delete resets the labels and triggers a fresh refresh.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SeeHistoryBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.SeeHistoryAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

/**
 * 浏览历史
 */
@Deprecated
public class SeeHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Hidden at first; it shows either the delete tip or the count of selected entries.
     */
    private TextView summaryText;                      //汇总TextView
    /**
     * Toolbar right-hand text whose current label, "edit" or "done", decides what a tap on it
     * does.
     */
    private TextView editText;
    /**
     * Zero-based page of the last request; the request offset is 10 times this value.
     */
    private int page = 0;                                            //页码，接口使用
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;                             //SwipeRefreshLayout
    private SeeHistoryAdapter adapter;                                               //适配器
    private ArrayList<SeeHistoryBean> items = new ArrayList<>();                                //列表数据源
    /**
     * Reused buffer for the summary text, emptied before each rebuild.
     */
    private StringBuilder summaryBuilder = new StringBuilder();                      //汇总内容
    /**
     * Reused buffer holding the comma-joined ids of selected entries, emptied at the start of
     * every deleteHistory call.
     */
    private StringBuilder selectedIds = new StringBuilder();                          //选中的ID


    public static void start(Context context) {

        if (null == context) {
            //context为空
            return;
        }

        Intent intent = new Intent(context, SeeHistory.class);

        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no existing task to join.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        return R.layout.activity_see_history;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_profile_history;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    /**
     * 初始化控件
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        summaryText = findViewById(R.id.summary_text);
        editText = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshLayout.autoRefresh();
    }

    /**
     * 初始化监听
     */
    @Override
    protected final void initListener() {

        // Edit mode starts off, and onClick compares this label with the "edit" string to decide
        // whether to turn editing on or off.
        editText.setText(BaseApplication.getResString(R.string.edit));

        summaryText.setVisibility(View.GONE);
        setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_all));

        setDynamicConfig();

        adapter = new SeeHistoryAdapter(R.layout.list_item_see_history, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        // Taps change selection only while the adapter is in edit mode; outside edit mode they do
        // nothing here.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (SeeHistory.this.adapter.isEdit()) {
                    if (items.get(position).isSelect()) {
                        items.get(position).setSelect(false);
                    } else {
                        items.get(position).setSelect(true);
                    }
                    SeeHistory.this.adapter.notifyDataSetChanged();
                    // The summary is rebuilt from a fresh count of selected rows on every tap. For
                    // example, three selected rows produce "deleteAll_content_1", then 3, then
                    // "deleteAll_content_2", and the button reads "delete selected".
                    summaryBuilder.setLength(0);
                    int size = 0;
                    for (SeeHistoryBean item :
                            items) {
                        if (item.isSelect()) {
                            size++;
                        }
                    }
                    // When nothing is selected, the button goes back to "delete all", which
                    // matches deleteHistory sending "all" when no ids are selected.
                    if (size != 0) {
                        setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_select));
                        summaryBuilder.append(BaseApplication.getResString(R.string.deleteAll_content_1))
                                .append(size)
                                .append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    } else {
                        setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_all));
                        summaryBuilder.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    summaryText.setText(summaryBuilder.toString());
                }
            }
        });
        editText.setOnClickListener(this);
        findViewById(R.id.delete_all_text).setOnClickListener(this);
    }

    /**
     * Clears existing decorations before adding new ones, so repeated calls from
     * onConfigurationChanged do not stack spacing. Pads get a two-column staggered grid and phones
     * a vertical list with 10dp spacing.
     */
    private void setDynamicConfig() {
        recyclerView.removeAllItemDecoration();
        if (ScreenUtil.isPad()) {
            recyclerView.setStaggeredGridLayout(2);
            recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10));
        } else {
            recyclerView.setVertical();
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.addItemDecoration(new VerticalDecoration(ScreenUtil.getPxByDp(10)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_all_text: {
                // The positive button is handled by ProfileDialogClickListener, built with this
                // activity and 2; cancel only closes the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(SeeHistory.this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new ProfileDialogClickListener(SeeHistory.this, 2))
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null);
                dialog.show();
                break;
            }
            case R.id.toolbar_common_tv_right: {
                // Turning edit mode off also clears every selection and resets the button and
                // summary, so no stale selection carries into the next edit session.
                if (editText.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                    editText.setText(BaseApplication.getResString(R.string.done));
                    adapter.setEdit(true);
                    findViewById(R.id.reminder_text).setVisibility(View.VISIBLE);
                } else {
                    editText.setText(BaseApplication.getResString(R.string.edit));
                    for (SeeHistoryBean item :
                            items) {
                        item.setSelect(false);
                    }
                    setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_all));
                    summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    adapter.setEdit(false);
                    findViewById(R.id.reminder_text).setVisibility(View.INVISIBLE);
                }
                break;
            }
            default:
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicConfig();
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after a refresh, the first load-more uses page 1, which is offset 10 with limit
        // 10.
        page++;                                                 //页码+1

        HashMap<String, String> childParamsHashMap = new HashMap<String, String>();
        childParamsHashMap.put("offset", 10 * page + "");
        childParamsHashMap.put("limit", 10 + "");

        HouseApi.userHistoryList(0, childParamsHashMap, SeeHistoryBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object response) {
                SeeHistoryBean[] responseBeans = (SeeHistoryBean[]) response;
                for (SeeHistoryBean item :
                        responseBeans) {
                    // Appended without clearing, because load-more adds to the entries already
                    // shown.
                    items.add(item);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, items);
            }

            @Override
            public void HttpFail(int requestCode) {
                // Lowered again so the next load-more retries the same offset.
                page--;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;                                               //页码清零
        HashMap<String, String> childParamsHashMap = new HashMap<String, String>();
        childParamsHashMap.put("offset", 10 * page + "");
        childParamsHashMap.put("limit", 10 + "");

        HouseApi.userHistoryList(0, childParamsHashMap, SeeHistoryBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object response) {
                SeeHistoryBean[] responseBeans = (SeeHistoryBean[]) response;
                // Stopped before the null check, so the spinner also ends when the response is
                // null.
                refreshLayout.setRefreshing(false);
                if (responseBeans == null) {
                    return;
                }
                // A refresh replaces the whole list instead of appending to it.
                items.clear();
                for (SeeHistoryBean item :
                        responseBeans) {
                    items.add(item);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, items);
                adapter.notifyDataSetChanged();
                // Installs the empty-search layout only when the refreshed list has no entries.
                if (items.size() == 0) {
                    View emptyView = LayoutInflater.from(SeeHistory.this).inflate(R.layout.layout_empty_search, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }

            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a comma-separated id list from the selected entries, for example "5,9,12" when three
     * are selected. With no selection it sends "all". A loading dialog is shown until the request
     * succeeds or fails.
     */
    public static void deleteHistory(SeeHistory context) {
        context.selectedIds.setLength(0);
        //拼接所有选中项
        for (SeeHistoryBean item :
                context.items) {
            if (item.isSelect()) {
                // No comma is added before the first id, so the joined string never starts with a
                // separator.
                if (context.selectedIds.length() == 0) {
                    context.selectedIds.append(item.getId());
                } else {
                    context.selectedIds.append(",").append(item.getId());
                }
            }
        }
        if (context.selectedIds.length() == 0) {//没有选中项，删除全部
            context.showDialogLoading();
            HouseApi.delUserHistory(0, "all", new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String msg, Headers headers, Object responseBeans) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    context.summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    context.setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_all));
                    context.dismissLoading();
                    // Refreshing after a successful delete reloads page 0, so the list drops the
                    // deleted entries and paging starts over.
                    context.refreshLayout.autoRefresh();
                }

                @Override
                public void HttpFail(int requestCode) {
                    context.dismissLoading();
                }
            });
        } else {//删除选中项
            context.showDialogLoading();
            // The selected entries stay marked until the refresh replaces items with the server's
            // new list.
            HouseApi.delUserHistory(0, context.selectedIds.toString(), new HttpListener() {
                @Override
                public void HttpSucceed(int requestCode, String msg, Headers headers, Object responseBeans) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    context.summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    context.setText(R.id.delete_all_text, BaseApplication.getResString(R.string.delete_all));
                    context.dismissLoading();
                    context.refreshLayout.autoRefresh();
                }

                @Override
                public void HttpFail(int requestCode) {
                    context.dismissLoading();
                }
            });
        }
    }


    @Override
    protected final void onResume() {
        super.onResume();
        // Logs the history screen every time the activity comes to the foreground, in addition to
        // the screenAnalyze call.
        AnalyzeUtils.logViewedScreen("profile", "view history", "detail");
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        AnalyzeUtils.logViewedScreen("profile", "view history", "detail");
    }
}
