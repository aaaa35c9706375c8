/*
 * Shows the user's saved houses in a paged, pull-to-refresh list and lets them delete the selected
 * houses or all of them. onRefresh reloads page 0 and replaces houseList, and onLoadMoreRequested
 * appends the next page. Both use HouseApi.collectHouseList and pass the response headers to
 * LoadMoreUtils.FinishLoading. changeEdit switches the adapter into edit mode, where item taps
 * toggle selection and rebuild the summary text and the delete button label. The delete button
 * asks for confirmation, then deleteHouses sends either the selected ids or "all" and refreshes
 * the list on success.
 */
package com.obtalor.oneroof.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.SavedPropertiesAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

public class SavedProperties extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView summaryText;
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private SavedPropertiesAdapter adapter;
    /**
     * Zero-based page counter: onRefresh resets it, onLoadMoreRequested raises it before its
     * request and lowers it again on failure, so a failed page is asked for again on the next
     * load-more.
     */
    private int pageIndex = 0;

    /**
     * Holds either the edit or the done string; changeEdit sets it to the other mode's label each
     * time it switches.
     */
    private String editState = BaseApplication.getResString(R.string.edit);
    /**
     * Raw list shared with the adapter and every callback, so clearing or adding here changes what
     * the adapter shows after a notify; elements are cast to HouseListBean wherever they are read.
     */
    private ArrayList houseList = new ArrayList();
    /**
     * Reused for each summary rebuild and emptied with setLength(0) first.
     */
    private StringBuilder summaryBuilder = new StringBuilder();
    /**
     * Reused by deleteHouses to build the comma-separated id string.
     */
    private StringBuilder idsBuilder = new StringBuilder();


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_saved_houses;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // Needs the fragment's inflated view, because every lookup goes through getView().
        summaryText = (TextView) getView().findViewById(R.id.fragment_saved_summary);
        recyclerView = (MyRecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.refreshLayout);
        // A pull gesture on the layout then calls onRefresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected final void initListeners() {
        // The summary stays hidden until changeEdit enters edit mode.
        summaryText.setVisibility(View.GONE);
        setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_all));

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg),
                ScreenUtil.getPxByDp(10));
        // The adapter gets the same houseList instance, not a copy.
        adapter = new SavedPropertiesAdapter(R.layout.include_list_item, houseList);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Outside edit mode a tap does nothing in this listener.
                if (SavedProperties.this.adapter.isEdit()) {
                    if (((HouseListBean) (houseList.get(position))).isSelect()) {
                        ((HouseListBean) (houseList.get(position))).setSelect(false);
                    } else {
                        ((HouseListBean) (houseList.get(position))).setSelect(true);
                    }
                    // Redraws all rows so the new selection state shows.
                    SavedProperties.this.adapter.notifyDataSetChanged();
                    summaryBuilder.setLength(0);
                    // The count is taken over the whole list on every tap; with three of five
                    // houses selected, the button reads delete_select and the summary is
                    // deleteAll_content_1 + "3" + deleteAll_content_2.
                    int selectedCount = 0;
                    for (HouseListBean bean : (ArrayList<HouseListBean>) houseList) {
                        if (bean.isSelect()) {
                            selectedCount++;
                        }
                    }
                    // With nothing selected the label goes back to delete-all, which matches
                    // deleteHouses sending "all" in that case.
                    if (selectedCount == 0) {
                        setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_all));
                        summaryBuilder.append(BaseApplication.getResString(R.string.deleteAll_tips));
                    } else {
                        setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_select));
                        summaryBuilder.append(BaseApplication.getResString(R.string.deleteAll_content_1)).append(selectedCount)
                                .append(BaseApplication.getResString(R.string.deleteAll_content_2));
                    }
                    summaryText.setText(summaryBuilder.toString());
                }
            }
        });

        getView().findViewById(R.id.fragment_saved_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button calls deleteHouses; the negative button has a null
                // listener and just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.del_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteHouses();
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null);
                builder.show();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        HashMap<String, String> params = new HashMap<>();
        // The page index, a page size of 10 and the params map go to AppHelpers.putPageOffset, and
        // its result is stored under "limit".
        params.put("limit", AppHelpers.putPageOffset(pageIndex, 10, params, "offset", 10));
        HouseApi.collectHouseList(0, params, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                // Undoes the increment so the next load-more request asks for the same page again.
                pageIndex = pageIndex - 1;
                adapter.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int code, String resultJson, Headers headers, Object obj) {
                HouseListBean[] response = (HouseListBean[]) obj;
                // A null response adds nothing, but loading is still finished so the load-more
                // state ends.
                if (response != null) {
                    for (HouseListBean houseListBean : response) {
                        houseListBean.setIs_recommended(false);
                        houseList.add(houseListBean);
                    }
                }
                LoadMoreUtils.FinishLoading(headers, adapter, houseList);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Back to page 0, so the next load-more asks for page 1.
        pageIndex = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", AppHelpers.putPageOffset(pageIndex, 10, params, "offset", 10));
        HouseApi.collectHouseList(0, params, HouseListBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                // Stops the spinner and leaves the current list as it is.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int code, String resultJson, Headers headers, Object obj) {
                HouseListBean[] response = (HouseListBean[]) obj;
                refreshLayout.setRefreshing(false);
                // A null body keeps the old list; the spinner was already stopped above.
                if (response == null) {
                    return;
                }

                // Clears first, so a refresh replaces the list instead of appending to it.
                houseList.clear();
                for (HouseListBean houseListBean : response) {
                    houseListBean.setIs_recommended(false);
                    houseList.add(houseListBean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter, houseList);
                adapter.notifyDataSetChanged();
                // The empty view is set only when the refreshed list has no houses.
                if (houseList.size() == 0) {
                    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_arrange, null, false);
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    // Removes the selected houses, or all of them when none is selected
    private void deleteHouses() {
        // Emptied because the builder keeps its text between calls.
        idsBuilder.setLength(0);
        for (HouseListBean bean : (ArrayList<HouseListBean>) houseList) {
            if (bean.isSelect()) {
                // Puts a comma only between ids: selected ids 4, 9 and 12 give "4,9,12".
                if (idsBuilder.length() == 0) {
                    idsBuilder.append(bean.getId());
                } else {
                    idsBuilder.append(",").append(bean.getId());
                }
            }
        }

        // Any selection sends just those ids; no selection falls through to deleting everything.
        if (idsBuilder.length() != 0) {
            // Both callbacks dismiss this loading dialog, whether the request succeeds or fails.
            showLoadingDialog();
            HouseApi.collectHouseCancel(0, idsBuilder.toString(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int code, String resultJson, Headers headers, Object obj) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    // Resets the summary and label, because the refresh below rebuilds houseList
                    // and drops the old selections.
                    summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_all));
                    dismissLoadingDialog();
                    // Reloads from page 0 so the deleted houses disappear from the list.
                    refreshLayout.autoRefresh();
                }
            });
        } else {
            showLoadingDialog();
            // The "all" id matches the delete-all label shown when nothing is selected.
            HouseApi.collectHouseCancel(0, "all", new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int code, String resultJson, Headers headers, Object obj) {
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_all));
                    dismissLoadingDialog();
                    refreshLayout.autoRefresh();
                }
            });
        }
    }

    public String getEditState() {
        return editState;
    }

    public void setEditState(String editState) {
        this.editState = editState;
    }

    public void changeEdit(String state) {
        // Calls made before initListeners has created the adapter are ignored.
        if (null == adapter)
            return;
        // Only the edit string enters edit mode; any other string leaves it.
        if (state.equals(BaseApplication.getResString(R.string.edit))) {
            setEditState(BaseApplication.getResString(R.string.done));
            adapter.setEdit(true);
            summaryText.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.fragment_saved_summary_layout).setVisibility(View.VISIBLE);
        } else {
            setEditState(BaseApplication.getResString(R.string.edit));
            // Clears every selection so the next time edit mode opens, nothing is selected.
            for (HouseListBean bean : (ArrayList<HouseListBean>) houseList) {
                bean.setSelect(false);
            }
            summaryText.setText(BaseApplication.getResString(R.string.deleteAll_tips));
            setText(R.id.fragment_saved_delete, BaseApplication.getResString(R.string.delete_all));
            adapter.setEdit(false);
            // INVISIBLE hides the summary bar but keeps its space in the layout.
            getView().findViewById(R.id.fragment_saved_summary_layout).setVisibility(View.INVISIBLE);
        }
    }

}
