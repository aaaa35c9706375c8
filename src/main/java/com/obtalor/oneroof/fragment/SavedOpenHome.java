/*
 * Shows a paged, pull-to-refresh list of saved open homes that the user can reorder by dragging
 * and, in edit mode, select and delete. onRefresh resets the page counter and replaces the
 * contents of the shared beans list, and onLoadMoreRequested appends the next page to it. The
 * adapter is built on that same list, so both paths change what it shows. changeEdit toggles edit
 * mode and, on leaving it, posts the current order of beans as comma-joined ids. deleteSelected
 * posts the selected ids, or "all" when none are selected, then refreshes; initData needs
 * initViews to have run first, since it uses refreshLayout.
 */
package com.obtalor.oneroof.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SavedOpenHomeBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.activity.MapDetails;
import com.obtalor.oneroof.adapter.SavedOpenHomeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class SavedOpenHome extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 定义
     */
    private int page = 0;
    /**
     * Label for the edit/done toggle. changeEdit treats any title other than the edit string as
     * leaving edit mode.
     */
    private String editState = BaseApplication.getResString(R.string.edit);
    /**
     * Backing list for the adapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing it.
     */
    private ArrayList<SavedOpenHomeBean> beans = new ArrayList<>();
    /**
     * Reused buffers: each is cleared with setLength(0) before it is rebuilt, so no text carries
     * over from an earlier build.
     */
    private StringBuilder tipBuilder = new StringBuilder();
    private StringBuilder sortIds = new StringBuilder();
    private StringBuilder deleteIds = new StringBuilder();

    /**
     * views
     */
    private SavedOpenHomeAdapter adapter;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private TextView tipView;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_open_home_saved;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Lookups go through getView(), so this must run after the fragment's view exists.
        tipView = getView().findViewById(R.id.tipView);
        recyclerView = getView().findViewById(R.id.recyclerView);
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Asks the refresh layout, whose listener is this fragment, to start a refresh for the
        // first page.
        refreshLayout.autoRefresh();
    }

    public String getEditState() {
        return editState;
    }

    @Override
    protected final void initListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), ScreenUtil.getPxByDp(10));
        // The adapter receives the beans list itself rather than a snapshot.
        adapter = new SavedOpenHomeAdapter(R.layout.recycler_open_home_saved, beans);
        recyclerView.setAdapter(adapter);
        // Binding to recyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row taps only toggle selection while edit mode is on; outside it they do
                // nothing.
                if (SavedOpenHome.this.adapter.isEdit()) {
                    if (beans.get(position).isSelect()) {
                        beans.get(position).setSelect(false);
                    } else {
                        beans.get(position).setSelect(true);
                    }
                    SavedOpenHome.this.adapter.notifyDataSetChanged();
                    // The selection count is recomputed over all beans on every tap. For example,
                    // three selected rows give deleteAll_content_1 + "3" + deleteAll_content_2.
                    // Zero selected rows show deleteAll_tips, matching the delete-all branch in
                    // deleteSelected.
                    tipBuilder.setLength(0);
                    int selectCount = 0;
                    for (SavedOpenHomeBean bean : beans) {
                        if (bean.isSelect()) {
                            selectCount++;
                        }
                    }
                    if (selectCount != 0) {
                        tipBuilder.append(BaseApplication.getResString(R.string.deleteAll_content_1)).append(selectCount).append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    } else {
                        tipBuilder.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    }
                    tipView.setText(tipBuilder.toString());
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only the location icon inside a row opens the map.
                if (view.getId() == R.id.image_location) {
                    Intent intent = new Intent(getActivity(), MapDetails.class);
                    // The comparison is case-sensitive. Only type "Auction" uses the auction's own
                    // coordinates; an empty or any other type uses the house coordinates.
                    if (!TextUtils.isEmpty(beans.get(position).getType()) && beans.get(position).getType().equals("Auction")) {
                        intent.putExtra("lat", beans.get(position).getHouse().getAuction().getAuction_lat());
                        intent.putExtra("lng", beans.get(position).getHouse().getAuction().getAuction_lng());
                    } else {
                        intent.putExtra("lat", beans.get(position).getHouse().getLat());
                        intent.putExtra("lng", beans.get(position).getHouse().getLng());
                    }
                    startActivity(intent);
                    openActivityAnim();
                }
            }
        });
        getView().findViewById(R.id.allDelete_View).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only runs after the user confirms. The null negative listener simply
                // dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                        .show();
            }
        });
        //拖动排序
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        // Drag-to-reorder goes through ItemTouchHelper with the adapter's callback. changeEdit
        // later sends the order of beans as it stands when edit mode is left.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Dragging is tied to the btn_drag view inside each row.
        adapter.enableDragItem(itemTouchHelper, R.id.btn_drag, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after a refresh of page 0, the first load-more asks for page 1.
        HouseApi.appointmentList(0, "1", ++page, SavedOpenHomeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                // Rolling back means a retry requests the same page again instead of skipping it.
                page--;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int requestCode, String responseCode, Headers headers, Object object) {
                SavedOpenHomeBean[] bean = (SavedOpenHomeBean[]) object;
                refreshLayout.setRefreshing(false);
                // A null body ends the callback here, after the refresh spinner is stopped and
                // before the list is touched.
                if (bean == null) {
                    return;
                }
                for (SavedOpenHomeBean houseBean : bean) {
                    beans.add(houseBean);
                }
                // The response headers and the enlarged list go to LoadMoreUtils, which settles
                // the adapter's load-more state.
                LoadMoreUtils.FinishLoading(headers, adapter, beans);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Paging restarts at 0, so a later load-more continues from page 1.
        page = 0;
        HouseApi.appointmentList(0, "1", page, SavedOpenHomeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int requestCode, String responseCode, Headers headers, Object object) {
                SavedOpenHomeBean[] bean = (SavedOpenHomeBean[]) object;
                refreshLayout.setRefreshing(false);
                if (bean == null) {
                    return;
                }
                // The old rows are cleared only after a successful, non-null response, so a failed
                // refresh leaves the current list on screen.
                beans.clear();
                for (SavedOpenHomeBean houseBean : bean) {
                    beans.add(houseBean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, beans);
                adapter.notifyDataSetChanged();
                // The empty-state layout is only attached when the fresh result has no rows.
                if (beans.size() == 0) {
                    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_saved_open_home, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    public void setEditState(String editState) {
        this.editState = editState;
    }

    /**
     * Returns early if called before initListeners has created the adapter. A title equal to the
     * edit string enters edit mode and shows the delete bar; any other title leaves edit mode.
     */
    public void changeEdit(String title) {
        if (adapter == null) {
            return;
        }
        if (title.equals(BaseApplication.getResString(R.string.edit))) {
            setEditState(BaseApplication.getResString(R.string.done));
            adapter.setEdit(true);
            getView().findViewById(R.id.allDelete_View).setVisibility(View.VISIBLE);
        } else {
            setEditState(BaseApplication.getResString(R.string.edit));
            // Selections are cleared on leaving edit mode so no row stays marked for the next
            // session.
            for (SavedOpenHomeBean savedState : beans) {
                savedState.setSelect(false);
            }
            adapter.setEdit(false);
            getView().findViewById(R.id.allDelete_View).setVisibility(View.INVISIBLE);
            //更新顺序
            sortIds.setLength(0);
            // Builds the ids in current list order. Ids 5, 9 and 2 in that order become "5,9,2".
            // With no rows the string stays empty and no request is sent.
            for (SavedOpenHomeBean bean : beans) {
                if (sortIds.length() == 0) {
                    sortIds.append(bean.getId());
                } else {
                    sortIds.append(",").append(bean.getId());
                }
            }
            if (sortIds.length() != 0) {
                // The listener is null, so the outcome of the sort request is not handled here.
                HouseApi.sortAppointment(0, sortIds.toString(), null);
            }
        }
    }

    private void deleteSelected() {
        // Selected ids are joined the same way as sortIds. Rows 4 and 7 selected give "4,7".
        deleteIds.setLength(0);
        for (SavedOpenHomeBean bean : beans) {
            if (bean.isSelect()) {
                if (deleteIds.length() == 0) {
                    deleteIds.append(bean.getId());
                } else {
                    deleteIds.append(",").append(bean.getId());
                }
            }
        }
        if (deleteIds.length() != 0) {
            showLoadingDialog();
            // On success the tip text is reset, because the refresh that follows reloads the rows
            // without selections.
            HouseApi.cancelAppointment(1, deleteIds.toString(), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int requestCode, String code, Headers headers, Object object) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    tipView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    dismissLoadingDialog();
                    // Reloads the list from page 0, so the removed rows disappear and the page
                    // counter restarts.
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            // nothing selected: delete every saved open home
            showLoadingDialog();
            // Both branches handle success and failure the same way; only the id argument differs.
            HouseApi.cancelAppointment(1, "all", new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int requestCode, String code, Headers headers, Object object) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    tipView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    dismissLoadingDialog();
                    refreshLayout.autoRefresh();
                }
            });
        }
    }
}
