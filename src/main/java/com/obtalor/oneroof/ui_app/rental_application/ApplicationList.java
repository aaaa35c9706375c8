/*
 * Shows the user's rental applications in a paged, pull-to-refresh list, with an edit mode for
 * selecting and deleting entries. onRefresh loads page 0 and replaces the shared items list, and
 * onLoadMoreRequested appends the following pages. Each item keeps its own selection flag, which
 * the edit-mode click handler, the count text and deleteApplications all read. Deleting sends the
 * selected ids joined by commas, or "all" when nothing is selected, and then refreshes the list.
 * Outside edit mode, an item with status "2" loads its house details and opens Application1.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationListBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.ApplicationListAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class ApplicationList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Toggles edit mode. Its current text ("edit" or "done") is the only record of which mode is
     * active.
     */
    private TextView toolbarRightText;
    /**
     * Shows either the count of selected items or the default delete prompt.
     */
    private TextView deleteTipsText;

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private ApplicationListAdapter adapter;

    /**
     * Index of the last page loaded. It is reset to 0 on refresh, raised before each load-more
     * request and lowered again if that request fails.
     */
    private int page = 0;
    /**
     * This same list instance is handed to the adapter, so changes here appear after the adapter
     * is notified.
     */
    private ArrayList<ApplicationListBean> items = new ArrayList<>();
    /**
     * A reused buffer for the delete-count message; it is cleared before each rebuild.
     */
    private StringBuilder selectionText = new StringBuilder();
    /**
     * A reused buffer for the comma-separated ids sent to the delete request.
     */
    private StringBuilder idsBuilder = new StringBuilder();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_list;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_profile_rental;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        toolbarRightText = findViewById(R.id.toolbar_common_tv_right);
        deleteTipsText = findViewById(R.id.deleteTips);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The first page is loaded through the refresh path rather than by a direct request here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        toolbarRightText.setText(BaseApplication.getResString(R.string.edit));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new ApplicationListAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // In edit mode a tap flips the item's selection and rebuilds the count text;
                // otherwise it may open the application form.
                if (adapter.isEdit()) {
                    //编辑状态，点击时选中状态取反
                    if (items.get(position).isSelect()) {
                        items.get(position).setSelect(false);
                    } else {
                        items.get(position).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    //重置字符
                    selectionText.setLength(0);
                    // Counts the selected items. Example: with 3 selected, the text is
                    // deleteAll_content_1 + "3" + deleteAll_content_2; with none selected, it
                    // falls back to deleteAll_tips.
                    int i = 0;
                    for (ApplicationListBean item : items) {
                        if (item.isSelect()) {
                            i += 1;
                        }
                    }
                    if (i != 0) {
                        //设置多个
                        selectionText.append(BaseApplication.getResString(R.string.deleteAll_content_1))
                                .append(i).append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    } else {
                        selectionText.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    deleteTipsText.setText(selectionText.toString());
                } else {
                    //查看详情
                    if (items.get(position) == null || items.get(position).getHouse() == null || TextUtils.isEmpty(items.get(position).getStatus_id()))
                        return;
                    //status_id==2 拥有申请表【可申请】 Apply button
                    if (items.get(position).getStatus_id().equals("2")) {
                        //可申请，点击之后开始申请 【进入申请表】
                        showDialogLoading();
                        //请求房源详情
                        HouseApi.houseDetails(0, items.get(position).getHouse().getId(), "5", HouseDetailsBean.class, new HttpListener() {
                            @Override
                            public void HttpFail(int mark) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(int mark, String tag, Headers volleyHeaders, Object response) {
                                dismissLoading();
                                //打开申请表 1
                                if (response == null) return;
                                HouseDetailsBean data = (HouseDetailsBean) response;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("detailsBean", data);
                                // Application1 receives only the house details extra here, with no
                                // request bean.
                                startActivity(new Intent(ApplicationList.this, Application1.class).putExtras(bundle));
                                openActivityAnimVertical();
                            }
                        });
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        toolbarRightText.setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deleteButton) {
            // Deletion runs only after the user confirms in this dialog.
            new AlertDialog.Builder(this).setTitle(BaseApplication.getResString(R.string.warn)).setMessage(BaseApplication.getResString(R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //调用删除接口
                            deleteApplications();
                        }
                    }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
        } else if (id == R.id.toolbar_common_tv_right) {
            // The mode is decided by comparing the label with the localized "edit" string.
            if (toolbarRightText.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                toolbarRightText.setText(BaseApplication.getResString(R.string.done));
                adapter.setEdit(true);
                findViewById(R.id.deleteButtonLayout).setVisibility(View.VISIBLE);
            } else {
                toolbarRightText.setText(BaseApplication.getResString(R.string.edit));
                adapter.setEdit(false);
                findViewById(R.id.deleteButtonLayout).setVisibility(View.INVISIBLE);
            }
            // A full rebind lets each row redraw for the new mode.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除申请
     */
    private void deleteApplications() {
        // Rebuilt on every call from the current selection flags.
        idsBuilder.setLength(0);
        for (ApplicationListBean item : items) {
            if (!item.isSelect()) continue;
            // A comma goes before every id except the first. Example: selected ids 12 and 15 give
            // "12,15".
            if (idsBuilder.length() == 0) {
                idsBuilder.append(item.getId());
            } else {
                idsBuilder.append(",").append(item.getId());
            }
        }
        // With nothing selected, "all" is sent instead of an id list, and the tip text shown in
        // that state is the delete-all prompt.
        if (idsBuilder.length() == 0) {
            //all
            showDialogLoading();
            // Both success paths reset the tip text and reload the list, so no item stays selected
            // after a delete.
            UserApi.delApplication(1, "all", new HttpListener() {
                @Override
                public void HttpFail(int mark) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int mark, String tag, Headers headers, Object response) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    //默认显示
                    deleteTipsText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    dismissLoading();
                    //刷新数据
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            //Select
            showDialogLoading();
            UserApi.delApplication(1, idsBuilder.toString(), new HttpListener() {
                @Override
                public void HttpFail(int mark) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int mark, String tag, Headers volleyHeaders, Object response) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    //默认显示
                    deleteTipsText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    dismissLoading();
                    //刷新数据
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is pre-incremented, so the first load-more after a refresh requests page 1; a
        // failure restores the number so the same page can be retried.
        UserApi.getApplicationList(0, ++page, ApplicationListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int mark) {
                page -= 1;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int mark, String tag, Headers volleyHeaders, Object response) {
                // A null result appends nothing but still ends the load-more state.
                ApplicationListBean[] data = (ApplicationListBean[]) response;
                if (data != null) {
                    for (ApplicationListBean bean : data) {
                        items.add(bean);
                    }
                }
                // The adapter's load-more state is finished using the response headers and the
                // accumulated items.
                LoadMoreUtils.FinishLoading(volleyHeaders, adapter, items);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request, so a later load-more continues from page 1.
        page = 0;
        UserApi.getApplicationList(0, 0, ApplicationListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int mark) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int mark, String tag, Headers volleyHeaders, Object response) {
                refreshLayout.setRefreshing(false);
                // A null result keeps the old items and leaves the load-more state as it was.
                if (response == null) return;
                ApplicationListBean[] data = (ApplicationListBean[]) response;
                // A refresh replaces the whole list instead of merging, which also drops any
                // selection flags.
                items.clear();
                for (ApplicationListBean bean : data) {
                    items.add(bean);
                }
                LoadMoreUtils.FinishLoading(volleyHeaders, adapter, items);
                adapter.notifyDataSetChanged();
                //空
                if (items.size() == 0) {
                    View emptyView = LayoutInflater.from(ApplicationList.this).inflate(R.layout.page_no_application, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }
}
