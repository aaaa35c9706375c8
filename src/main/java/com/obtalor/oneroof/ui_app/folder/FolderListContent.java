/*
 * Fragment that lists the user's saved folders in a staggered grid with pull-to-refresh, a summary
 * header and a trailing tile for creating a folder. onRefresh fetches the data through
 * FolderViewModel; its observer builds the header HTML from the counts, refills folderList,
 * appends the type-1 tile and notifies the adapter. Tapping the tile opens FolderCreate, and
 * tapping any other item opens FolderHouse with the folder's id and name. Any activity result
 * triggers initData again, so returning from another screen refreshes the list.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.aac.HougardenObserver;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.bean.FolderListCallbackBean;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.EmptyView;
import com.obtalor.baseutils.viewmodel.FolderViewModel;
import com.obtalor.oneroof.adapter.FolderListGridAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

/**
 * 文件目录
 */
public class FolderListContent extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private FolderListGridAdapter adapter;

    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private ArrayList<FolderListBean> folderList = new ArrayList<>();
    private TextView headerText;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_folder_list_content;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 初始化根布局公共视图
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);
    }

    /**
     * Also called with null from onActivityResult, so this is the single place a reload is
     * started.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化数据
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListeners() {
        // Skips setup when the fragment is detached or has no view yet, because the header is
        // inflated from the activity.
        if (getActivity() == null || getView() == null) {
            return;
        }

        // Two columns on tablets and one elsewhere; the same choice is made again in
        // onConfigurationChanged.
        recyclerView.setStaggeredGridLayout(ScreenUtil.isPad() ? 2 : 1);
        recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10));
        recyclerView.setPadding(0, 0, 0, 0);

        // 集成Adapter
        adapter = new FolderListGridAdapter(folderList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(EmptyView.inflater(getActivity()));
        // Inflated with no parent, which the SuppressLint annotation accepts; the adapter then
        // owns the header.
        @SuppressLint("InflateParams") View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_folder_list_header, null, false);
        adapter.addHeaderView(header);
        headerText = header.findViewById(R.id.folderListHeaderText);
        // The empty view stays off until the first successful load turns it on, so it does not
        // appear while the initial fetch is still running.
        adapter.isUseEmpty(false); // 屏蔽空View
        adapter.setHeaderAndEmpty(true); // 让空View可以显示HeaderView

        // 刷新组件 点击监听
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps at positions beyond folderList, or on a null entry, are ignored.
                if (folderList == null || position >= folderList.size()) {
                    return;
                }
                FolderListBean folderListBean = folderList.get(position);
                if (folderListBean == null) {
                    return;
                }
                // Type 1 marks only the placeholder tile that addPlaceholderItem appends; real
                // folders open their detail screen.
                if (folderListBean.getItemType() == 1) {
                    FolderCreate.start(FolderListContent.this, getContext());
                } else {
                    FolderHouse.start(getContext(), folderListBean.getId(), folderListBean.getName());
                }
            }
        });
        findView(R.id.addButton).setOnClickListener(v -> FolderCreate.start(this, getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData(null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a resize can change the tablet check, so the column count is recomputed
        // here.
        recyclerView.setStaggeredGridLayout(ScreenUtil.isPad() ? 2 : 1);
    }

    @Override
    public void onRefresh() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        // The argument to folderList is null, and the observer is tied to this fragment's
        // lifecycle.
        ViewModelProviders.of(this).get(FolderViewModel.class)
                .folderList(null)
                .observe(this, new HougardenObserver<FolderListCallbackBean>() {
                    // No dialog is shown; the refresh indicator is stopped in both onSuccess and
                    // onFail instead.
                    @Override
                    protected void onStart() {
                    }

                    @Override
                    protected void onSuccess(FolderListCallbackBean bean) {
                        String folderListTextStr;
                        // Each count chooses a singular template when it is exactly 1 and a plural
                        // one otherwise (including 0); every template takes one %d.
                        if (bean.getListCount() == 1) {
                            folderListTextStr = "You have <b>%d list</b>";
                        } else {
                            folderListTextStr = "You have <b>%d lists</b>";
                        }
                        String propertiesStr;
                        if (bean.getTotalCount() == 1) {
                            propertiesStr = "and <b>%d saved listing</b>.";
                        } else {
                            propertiesStr = "and <b>%d saved listings</b>.";
                        }
                        String soldStr;
                        if (bean.getOfflineAllCount() == 1) {
                            soldStr = "<b>%d listing</b> was sold or withdrawn.";
                        } else {
                            soldStr = "<b>%d listings</b> were sold or withdrawn.";
                        }
                        String addStr;
                        if (bean.getNewCount() == 1) {
                            addStr = "<b>%d new listing</b> was added";
                        } else {
                            addStr = "<b>%d new listings</b> were added";
                        }
                        String offlineStr;
                        if (bean.getOfflineCount() == 1) {
                            offlineStr = "<b>%d listing</b> was sold or withdrawn";
                        } else {
                            offlineStr = "<b>%d listings</b> were sold or withdrawn";
                        }

                        // Four cases depend on which of the last-7-days counts is non-zero. With 3
                        // lists, 12 saved, 0 offline overall, 2 new and 1 offline, this branch
                        // renders "You have 3 lists and 12 saved listings." and then a line break
                        // followed by "2 new listings were added and 1 listing was sold or
                        // withdrawn in the last 7 days." in bold where tagged.
                        if (bean.getNewCount() != 0 && bean.getOfflineCount() != 0) {
                            String folderListText = String.format(folderListTextStr, bean.getListCount());
                            String propertiesText = String.format(propertiesStr, bean.getTotalCount());
                            String soldText;
                            // An overall offline count of 0 drops that sentence instead of
                            // printing "0 listings".
                            if (bean.getOfflineAllCount() == 0) {
                                soldText = "";
                            } else {
                                soldText = String.format(soldStr, bean.getOfflineAllCount());
                            }
                            String addText = String.format(addStr, bean.getNewCount());
                            String offlineText = String.format(offlineStr, bean.getOfflineCount());
                            headerText.setText(Html.fromHtml(
                                    folderListText + " " + propertiesText + " " + soldText + "<br/>" + addText + " and " + offlineText + " in the last 7 days."
                            ));
                        } else if (bean.getNewCount() != 0) {
                            String folderListText = String.format(folderListTextStr, bean.getListCount());
                            String propertiesText = String.format(propertiesStr, bean.getTotalCount());
                            String soldText;
                            if (bean.getOfflineAllCount() == 0) {
                                soldText = "";
                            } else {
                                soldText = String.format(soldStr, bean.getOfflineAllCount());
                            }
                            String addText = String.format(addStr, bean.getNewCount());
                            headerText.setText(Html.fromHtml(
                                    folderListText + " " + propertiesText + " " + soldText + "<br/>" + addText + " in the last 7 days."
                            ));
                        } else if (bean.getOfflineCount() != 0) {
                            String folderListText = String.format(folderListTextStr, bean.getListCount());
                            String propertiesText = String.format(propertiesStr, bean.getTotalCount());
                            String soldText;
                            if (bean.getOfflineAllCount() == 0) {
                                soldText = "";
                            } else {
                                soldText = String.format(soldStr, bean.getOfflineAllCount());
                            }
                            String offlineText = String.format(offlineStr, bean.getOfflineCount());
                            headerText.setText(Html.fromHtml(
                                    folderListText + " " + propertiesText + " " + soldText + "<br/>" + offlineText + " in the last 7 days."
                            ));
                        } else {
                            String folderListText = String.format(folderListTextStr, bean.getListCount());
                            String propertiesText = String.format(propertiesStr, bean.getTotalCount());
                            String soldText;
                            if (bean.getOfflineAllCount() == 0) {
                                soldText = "";
                            } else {
                                soldText = String.format(soldStr, bean.getOfflineAllCount());
                            }
                            headerText.setText(Html.fromHtml(
                                    folderListText + " " + propertiesText + " " + soldText
                            ));
                        }
                        // Enabled only after data arrives, as set up in initListeners.
                        adapter.isUseEmpty(true);
                        refreshLayout.setRefreshing(false);
                        // Null beans from the response are skipped.
                        folderList.clear();
                        for (FolderListBean bean1 : bean.getBeans()) {
                            if (bean1 == null) {
                                continue;
                            }
                            folderList.add(bean1);
                        }
                        // The create tile is always added last, so it sits after every folder,
                        // even when the response has none.
                        addPlaceholderItem();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFail() {
                        // On failure the previous list and header stay as they were.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The bean has only its item type set, so it carries no id or name; the click handler never
     * reads them for type 1.
     */
    private void addPlaceholderItem() {
        FolderListBean folderListBean = new FolderListBean();
        folderListBean.setItemType(1);
        folderList.add(folderListBean);
    }

    @Override
    public void screenAnalyze() {
        String className = this.getClass().getName();
        NeilsenUtils.INSTANCE.analyze(className);
        if (getActivity() != null) {
            AnalyzeUtils.screen(getActivity(), className);
        }
        AnalyzeUtils.logViewedScreen("profile", "saved properties", "detail");
    }
}
