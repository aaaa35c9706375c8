/*
 * Shows the user's email enquiries in a paged list with pull-to-refresh and load-more. It also
 * offers per-item delete and agent calls, and an edit mode for choosing items to delete together.
 * The enquiries list backs the adapter and is changed in place by refresh, load-more and single
 * deletes; pageIndex tracks the last page requested. initListener must build the adapter before
 * initData asks the refresh layout to auto-refresh, since the refresh handler writes into that
 * adapter. Edit mode is switched by the toolbar button, and item clicks then toggle selection. The
 * bulk delete in deleteSelected sends either the selected ids or "all" and then reloads the list.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.EmailEnquiryBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.EmailEnquiryAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * @description: 邮件咨询
 */
@Deprecated
public class EmailEnquiry extends BaseActivity
        implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private EmailEnquiryAdapter adapter;
    /**
     * Zero-based page of the last list request; reset by onRefresh and advanced by
     * onLoadMoreRequested.
     */
    private int pageIndex = 0;
    /**
     * Shared with the adapter, which is built over this same list, so changes here show after a
     * notify call.
     */
    private ArrayList<EmailEnquiryBean> enquiries = new ArrayList<>();
    private TextView editButton;
    private TextView tipsView;
    /**
     * Reused for the tips text; cleared before each rebuild so text from earlier clicks does not
     * pile up.
     */
    private StringBuilder tipsBuilder = new StringBuilder();
    /**
     * Reused for the comma-separated id list in deleteSelected, which clears it on each call.
     */
    private StringBuilder selectedIdsBuilder = new StringBuilder();

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, EmailEnquiry.class));
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_email_enquiry;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.main_profile_email;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        editButton = findViewById(R.id.toolbar_common_tv_right);
        tipsView = findViewById(R.id.tipsView);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Starts the first load through the refresh layout, whose listener is set to onRefresh in
        // initListener.
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        editButton.setText(BaseApplication.getResString(R.string.edit));
        tipsView.setVisibility(View.GONE);
        setText(R.id.delete, BaseApplication.getResString(R.string.delete_all));
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        adapter = new EmailEnquiryAdapter(R.layout.item_activity_profile_email_enquiry_item, enquiries);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.email:
                        // The server delete is sent with a null listener and its result is not
                        // awaited; the row is removed locally at once.
                        UserApi.enquiryDel(0, enquiries.get(position).getId(), null);
                        enquiries.remove(position);
                        // The last row removed leads to a full redraw and the empty view.
                        // Otherwise the following rows are rebound so their positions stay right:
                        // removing position 1 of 5 leaves 4 items and notifies the range from 1
                        // onward.
                        if (enquiries.size() <= 0) {
                            adapter.notifyDataSetChanged();
                            View emptyView = LayoutInflater.from(EmailEnquiry.this).inflate(R.layout.layout_empty, null, false);
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, enquiries.size());
                        }
                        break;
                    case R.id.call2:
                        // The call2 view dials the first agent (index 0) and needs at least one
                        // agent; call1 dials the second agent (index 1) and needs at least two. A
                        // shorter or missing agent list makes the click do nothing.
                        if (enquiries.get(position).getHouse() != null &&
                                enquiries.get(position).getHouse().getAgents() != null &&
                                enquiries.get(position).getHouse().getAgents().size() >= 1) {
                            CallUtils.call(EmailEnquiry.this, enquiries.get(position).getHouse().getAgents().get(0).getPhone_number());
                        }
                        break;
                    case R.id.call1:
                        if (enquiries.get(position).getHouse() != null &&
                                enquiries.get(position).getHouse().getAgents() != null &&
                                enquiries.get(position).getHouse().getAgents().size() >= 2) {
                            CallUtils.call(EmailEnquiry.this, enquiries.get(position).getHouse().getAgents().get(1).getPhone_number());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside edit mode an item click does nothing; inside it, the click toggles the
                // item's selection and rebuilds the delete label and tips.
                if (EmailEnquiry.this.adapter.isEdit()) {
                    if (enquiries.get(position).isSelect()) {
                        enquiries.get(position).setSelect(false);
                    } else {
                        enquiries.get(position).setSelect(true);
                    }
                    EmailEnquiry.this.adapter.notifyDataSetChanged();
                    tipsBuilder.setLength(0);
                    // The selected count is taken over the whole list after each toggle. For
                    // example, 3 selected gives deleteAll_content_1 + "3" + deleteAll_content_2
                    // and the delete_select label; 0 selected gives the delete-all label and tip.
                    int size = 0;
                    for (EmailEnquiryBean bean : enquiries) {
                        if (bean.isSelect()) {
                            size++;
                        }
                    }
                    if (size != 0) {
                        EmailEnquiry.this.setText(R.id.delete, BaseApplication.getResString(R.string.delete_select));
                        tipsBuilder.append(BaseApplication.getResString(R.string.deleteAll_content_1))
                                .append(size)
                                .append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    } else {
                        EmailEnquiry.this.setText(R.id.delete, BaseApplication.getResString(R.string.delete_all));
                        tipsBuilder.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    tipsView.setText(tipsBuilder.toString());
                }
            }
        });
        editButton.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 0.
        pageIndex = 0;
        UserApi.enquiryList(0, pageIndex, EmailEnquiryBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int code, String info, Headers headers, Object data) {
                EmailEnquiryBean[] datas = (EmailEnquiryBean[]) data;
                refreshLayout.setRefreshing(false);
                // A null result keeps the list already on screen; it is not cleared.
                if (datas == null) {
                    return;
                }
                // The list is refilled in place rather than replaced, because the adapter holds
                // this same instance.
                enquiries.clear();
                for (EmailEnquiryBean bean : datas) {
                    enquiries.add(bean);
                }

                LoadMoreUtils.FinishLoading(headers, adapter, enquiries);
                adapter.notifyDataSetChanged();
                if (enquiries.size() == 0) {
                    View emptyView = LayoutInflater.from(EmailEnquiry.this).inflate(R.layout.layout_empty, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_tv_right:
                // The mode is read from the button's own text. While it reads the edit string, the
                // click enters edit mode and shows bottomView; otherwise the click leaves edit
                // mode and hides bottomView.
                if (editButton.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                    editButton.setText(BaseApplication.getResString(R.string.done));
                    adapter.setEdit(true);
                    findViewById(R.id.bottomView).setVisibility(View.VISIBLE);
                } else {
                    editButton.setText(BaseApplication.getResString(R.string.edit));
                    adapter.setEdit(false);
                    findViewById(R.id.bottomView).setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new ProfileDialogClickListener(this, 1))
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
                break;
            default:
                break;
        }
    }

    // Deletes the selected enquiries, or all of them when none is selected.
    public static void deleteSelected(final EmailEnquiry enquiry) {
        enquiry.selectedIdsBuilder.setLength(0);
        for (EmailEnquiryBean bean : enquiry.enquiries) {
            if (bean.isSelect()) {
                // The first id is written without a leading comma, so the result never starts or
                // ends with one.
                if (enquiry.selectedIdsBuilder.length() == 0) {
                    enquiry.selectedIdsBuilder.append(bean.getId());
                } else {
                    enquiry.selectedIdsBuilder.append(",").append(bean.getId());
                }
            }
        }
        if (enquiry.selectedIdsBuilder.length() != 0) {
            enquiry.showDialogLoading();
            UserApi.enquiryDel(1, enquiry.selectedIdsBuilder.toString(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    enquiry.dismissLoading();
                }

                @Override
                public void HttpSucceed(int code, String info, Headers headers, Object data) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    enquiry.tipsView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    enquiry.setText(R.id.delete, BaseApplication.getResString(R.string.delete_all));
                    enquiry.dismissLoading();
                    enquiry.refreshLayout.autoRefresh();
                }
            });
        } else {
            enquiry.showDialogLoading();
            UserApi.enquiryDel(1, "all", new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    enquiry.dismissLoading();
                }

                @Override
                public void HttpSucceed(int code, String info, Headers headers, Object data) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    enquiry.tipsView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    enquiry.setText(R.id.delete, BaseApplication.getResString(R.string.delete_all));
                    enquiry.dismissLoading();
                    enquiry.refreshLayout.autoRefresh();
                }
            });
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is advanced before the request so that the request asks for the next
        // page.
        pageIndex++;
        UserApi.enquiryList(0, pageIndex, EmailEnquiryBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                // Stepping back on failure makes a retry ask for the same page again: a failed
                // page 2 returns pageIndex to 1, and the next request asks for 2.
                pageIndex--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int code, String info, Headers headers, Object data) {
                EmailEnquiryBean[] datas = (EmailEnquiryBean[]) data;
                // New rows are appended after the ones already loaded, and the list and headers
                // are then handed to LoadMoreUtils.FinishLoading.
                for (EmailEnquiryBean bean : datas) {
                    enquiries.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, enquiries);
            }
        });
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        AnalyzeUtils.logViewedScreen("profile", "email enquiries", "detail");
    }
}
