/*
 * Shows the user's notification messages in a pull-to-refresh list that loads more pages as it
 * scrolls. Tapping an item opens the screen that matches its type and marks it read. An edit mode
 * lets the user select items and delete them. onRefresh reloads page 0 and replaces the contents
 * of the shared messages list, while onLoadMoreRequested appends the next page to it, and both
 * work through the adapter built in initListener. Edit mode is tracked by the toolbar's right-hand
 * text together with adapter.setEdit, and the selection flags live on the MessageBean objects,
 * which the delete dialog reads.
 */
package com.obtalor.oneroof.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.oneroof.adapter.MainMessageAdapter;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.agent.AgentDetails;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.news.NewsDetails;
import com.obtalor.oneroof.ui_app.office.OfficeDetails;
import com.obtalor.oneroof.ui_app.profile.EmailEnquiry;
import com.obtalor.oneroof.ui_app.profile.SavedSearchHouseList;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class NotificationCenter extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private MySwipeRefreshLayout refreshLayout;
    private MyRecyclerView recyclerView;
    private TextView toolbarRightText, deleteTipsView;
    private MainMessageAdapter adapter;
    private PopupMenu moreMenu;

    /**
     * Zero-based index of the last page requested; onRefresh resets it to 0, and
     * onLoadMoreRequested raises it before each request and lowers it again on failure.
     */
    private int page = 0;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and appended to,
     * never reassigned.
     */
    private ArrayList<MessageBean> messages = new ArrayList<>();
    /**
     * Both buffers are reused across calls: deleteTipsText holds the selection hint shown above
     * the list, and selectedIds holds the comma-separated ids sent to delMessage.
     */
    private StringBuilder deleteTipsText = new StringBuilder(), selectedIds = new StringBuilder();

    /**
     * A null context is ignored, and the opening animation plays only when the caller is a
     * BaseActivity.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, NotificationCenter.class));
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_notification_center;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_message;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        toolbarRightText = findViewById(R.id.toolbar_common_tv_right);
        deleteTipsView = findViewById(R.id.tv_deleteTips);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The first page load goes through the refresh layout, whose listener set in initListener
        // is onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListener() {
        toolbarRightText.setText(BaseApplication.getResString(R.string.edit));
        recyclerView.setVertical();
        adapter = new MainMessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setOnRefreshListener(this);
        // The empty view is inflated only once, and isUseEmpty(false) keeps it hidden until
        // onRefresh gets a response, so the placeholder does not show before any data has loaded.
        if (adapter.getEmptyView() == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_empty_message, null, false);
            adapter.setEmptyView(view);
        }
        adapter.isUseEmpty(false);
        toolbarRightText.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // In edit mode a tap only toggles the item's selection and updates the hint;
                // outside edit mode it navigates.
                if (adapter.isEdit()) {
                    if (messages.get(position).isSelect()) {
                        messages.get(position).setSelect(false);
                    } else {
                        messages.get(position).setSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    // The count covers every selected bean in the whole list, not only the visible
                    // rows; for example, with 3 selected the hint is deleteAll_content_1 + "3" +
                    // deleteAll_content_2, and with 0 selected it falls back to deleteAll_tips.
                    int selected = 0;
                    deleteTipsText.setLength(0);
                    for (MessageBean bean : messages) {
                        if (bean.isSelect()) selected++;
                    }
                    if (selected != 0) {
                        deleteTipsText.append(BaseApplication.getResString(R.string.deleteAll_content_1));
                        deleteTipsText.append(selected);
                        deleteTipsText.append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    } else {
                        deleteTipsText.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    deleteTipsView.setText(deleteTipsText.toString());
                } else {
                    // Routing is by the type string: "house", "appointment" and "auction" all open
                    // the same house details, and "transaction" opens it with "-99" as the second
                    // argument. A type not listed opens nothing but still falls through to the
                    // read marking below.
                    switch (messages.get(position).getType()) {
                        case "house":
                        case "appointment":
                        case "auction":
                            HouseDetails.start(NotificationCenter.this, messages.get(position).getObject_id(), null, null, null, null);
                            break;
                        case "agent":
                            AgentDetails.Companion.start(NotificationCenter.this, messages.get(position).getObject_id(), 0);
                            break;
                        case "company":
                            OfficeDetails.Companion.start(NotificationCenter.this, messages.get(position).getObject_id(), 2);
                            break;
                        case "criteria":
                            SavedSearchHouseList.start(NotificationCenter.this, messages.get(position).getObject_id());
                            break;
                        case "enquiry":
                            startActivity(new Intent(NotificationCenter.this, EmailEnquiry.class));
                            openActivityAnim();
                            break;
                        case "news":
                            NewsDetails.start(NotificationCenter.this, messages.get(position).getObject_id());
                            break;
                        case "transaction":
                            HouseDetails.start(NotificationCenter.this, messages.get(position).getObject_id(), "-99", null, null, null);
                            break;
                        case "web":
                            WebActivity.start(NotificationCenter.this, messages.get(position).getUrl(), null);
                            break;
                    }
                    // Only unread messages trigger getMessageDetails, which is passed a null
                    // listener. The local read flag is set straight away without waiting for the
                    // server, and only that row is redrawn.
                    if (!messages.get(position).is_read()) {
                        UserApi.getMessageDetails(0, messages.get(position).getId(), null);
                        messages.get(position).setIs_read(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_common_tv_right) {
            // The toolbar text doubles as the mode flag. Any text other than "done" opens the
            // popup menu, which is created on first use and reused after that. "done" leaves edit
            // mode, hides the delete icon and redraws the list.
            if (!toolbarRightText.getText().toString().equals(BaseApplication.getResString(R.string.done))) {
                if (moreMenu == null) {
                    moreMenu = new PopupMenu(this, view, 5);
                    moreMenu.inflate(R.menu.main_message);
                    moreMenu.setOnMenuItemClickListener(this);
                }
                moreMenu.show();
            } else {
                toolbarRightText.setText(BaseApplication.getResString(R.string.edit));
                adapter.setEdit(false);
                findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.tv_login) {
            startActivity(new Intent(this, LoginActivity.class));
            openActivityAnimVertical();
        } else if (id == R.id.iv_delete) {
            new AlertDialog.Builder(this)
                    .setTitle(BaseApplication.getResString(R.string.warn))
                    .setMessage(BaseApplication.getResString(R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The ids are rebuilt on every confirm and joined without a leading
                            // comma; for example, selected ids 4 and 9 give "4,9".
                            selectedIds.setLength(0);
                            for (MessageBean bean : messages) {
                                if (bean.isSelect()) {
                                    if (selectedIds.length() == 0) {
                                        selectedIds.append(bean.getId());
                                    } else {
                                        selectedIds.append(",");
                                        selectedIds.append(bean.getId());
                                    }
                                }
                            }
                            // Nothing selected deletes every message
                            if (selectedIds.length() == 0) {
                                showDialogLoading();
                                // The success handling matches the selected-ids branch: a toast,
                                // the hint reset to deleteAll_tips, and a reload that replaces the
                                // list from page 0.
                                UserApi.delMessage(1, "all", new HttpListener() {
                                    @Override
                                    public void HttpSucceed(int what, String message, Headers headers, Object t) {
                                        ToastUtil.show(R.string.tips_delete_Successfully);
                                        deleteTipsView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                                        dismissLoading();
                                        refreshLayout.autoRefresh();
                                    }

                                    @Override
                                    public void HttpFail(int what) {
                                        // On failure only the loading dialog is dismissed; the
                                        // list and the current selection stay as they were.
                                        dismissLoading();
                                    }
                                });
                            } else {
                                showDialogLoading();
                                // The comma-separated ids from the loop above are sent in place of
                                // "all".
                                UserApi.delMessage(1, selectedIds.toString(), new HttpListener() {
                                    @Override
                                    public void HttpSucceed(int what, String message, Headers headers, Object t) {
                                        ToastUtil.show(R.string.tips_delete_Successfully);
                                        deleteTipsView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                                        dismissLoading();
                                        refreshLayout.autoRefresh();
                                    }

                                    @Override
                                    public void HttpFail(int what) {
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    })
                    .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                    .show();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page here makes the next load-more request ask for page 1.
        page = 0;
        UserApi.getMessageList(0, 0, MessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String message, Headers headers, Object t) {
                MessageBean[] object=(MessageBean[])t;
                // The empty view is allowed from now on, since a real response has arrived.
                adapter.isUseEmpty(true);
                refreshLayout.setRefreshing(false);
                // A null payload leaves the previous list as it is, but the spinner has already
                // been stopped above.
                if (object == null) return;
                messages.clear();
                for (MessageBean bean : object) {
                    messages.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, messages);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void HttpFail(int what) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The pre-increment makes the request ask for the next page; for example, after a refresh
        // (page 0) the first load-more asks for page 1.
        UserApi.getMessageList(0, ++page, MessageBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String message, Headers headers, Object t) {
                MessageBean[] object=(MessageBean[])t;
                // New beans are appended after the existing ones, so the list keeps growing page
                // by page until the next refresh clears it.
                refreshLayout.setRefreshing(false);
                if (object == null) return;
                for (MessageBean bean : object) {
                    messages.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, messages);
            }

            @Override
            public void HttpFail(int what) {
                // Rolling page back makes a retry request the same page again; for example, if
                // page 2 fails, page returns to 1 and the retry asks for 2.
                --page;
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.item_edit) {
            // The menu item toggles edit mode based on the toolbar text, setting the same text,
            // adapter flag and delete-icon visibility as the "done" branch in onClick.
            if (toolbarRightText.getText().toString().equals(BaseApplication.getResString(R.string.edit))) {
                toolbarRightText.setText(BaseApplication.getResString(R.string.done));
                adapter.setEdit(true);
                findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            } else {
                toolbarRightText.setText(BaseApplication.getResString(R.string.edit));
                adapter.setEdit(false);
                findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (itemId == R.id.item_read) {
            showDialogLoading();
            UserApi.readMessageAll(0, new HttpListener() {
                @Override
                public void HttpSucceed(int what, String message, Headers headers, Object t) {
                    // After every message is marked read, the cached "notificationNum" entry is
                    // removed and the list is reloaded to show the new read state.
                    ConfigManager.getInstance().remove("notificationNum");
                    ToastUtil.show(R.string.succeed);
                    refreshLayout.autoRefresh();
                    dismissLoading();
                }

                @Override
                public void HttpFail(int what) {
                    dismissLoading();
                }
            });
        }
        // Returning false tells PopupMenu the click was not consumed here.
        return false;
    }
}
