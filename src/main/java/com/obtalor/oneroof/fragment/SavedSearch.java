/*
 * Shows the user's saved searches in a pull-to-refresh list that loads further pages on scroll,
 * and lets them open, edit, select or delete entries. onRefresh requests page 0 and replaces
 * searchList, while onLoadMoreRequested asks for the next page and appends to it. Both pass the
 * response headers and list to LoadMoreUtils. changeEdit switches edit mode using the localized
 * "edit" and "done" labels, and while the adapter is in edit mode, taps toggle selection instead
 * of navigating. The static methods take the fragment as a parameter and reach its private fields,
 * which lets separate listener objects route events back into it.
 */
package com.obtalor.oneroof.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout;
import com.obtalor.baseutils.recyclerview.LoadMoreUtils;
import com.obtalor.baseutils.utils.BeanTransformUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.SavedSearchAdapter;
import com.obtalor.oneroof.dialog.DialogSavedSearchEdit;
import com.obtalor.oneroof.ui_app.house.HouseListFuture;
import com.obtalor.oneroof.ui_app.house.HouseUuid;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

public class SavedSearch extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Page index of the last page requested. Refresh resets it to 0, and load-more raises it
     * before the request and lowers it again on failure, so a retry asks for the same page.
     */
    private int page=0;
    private SavedSearchAdapter adapter1;
    private OnStringBackListener editStateListener;
    /**
     * Holds a label string rather than a flag, so it is matched against the current locale's
     * "edit" text.
     */
    private String editState =BaseApplication.getResString(R.string.edit);
    private MyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private TextView tipView;
    /**
     * Handed to the adapter in initListeners and never reassigned, so changes here show up after a
     * notify call on the adapter.
     */
    private ArrayList<SavedSearchBean> searchList=new ArrayList<>();

    private StringBuilder tipBuilder = new StringBuilder();
    /**
     * Kept as a field because the delete success callback reads it again after the response
     * arrives, to clear the same ids locally.
     */
    private StringBuilder selectedIds = new StringBuilder();

    public void setEditStateListener(OnStringBackListener editStateListener) {
        this.editStateListener = editStateListener;
    }

    /**
     * s is the current label and must be non-null. The "edit" label enters edit mode and shows the
     * delete bar, and any other value leaves edit mode, clears every selection and resets the
     * delete texts. It does nothing before initListeners has created the adapter or once the view
     * is gone.
     */
    public void changeEdit(String s){
        if(adapter1==null ||getView() == null)
            return;

        if(s.equals(BaseApplication.getResString(R.string.edit))){
            setEditState( BaseApplication.getResString(R.string.done));
            adapter1.setEdit(true);
            getView().findViewById(R.id.rl_delete).setVisibility(View.VISIBLE);
        } else {
            setEditState(BaseApplication.getResString(R.string.edit));
            for (SavedSearchBean bean : searchList) {
                bean.setSelect(false);
            }
            tipView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
            setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_all));
            adapter1.setEdit(false);
            getView().findViewById(R.id.rl_delete).setVisibility(View.INVISIBLE);
        }
    }

    public static void onItemChildClick(SavedSearch fragment, View view, int position) {
        // In edit mode a tap on any child view toggles selection, whichever child it was.
        if (fragment.adapter1.isEdit()) {
            fragment.toggleSelect(position);
        } else {
            int id = view.getId();
            ArrayList<SavedSearchBean> searchList = fragment.searchList;
            // Title opens the result list for this search, the result text opens the edit dialog,
            // and any other child id does nothing.
            if (id == R.id.item_saved_search_title_txt) {
                // 搜索按钮
                HouseListFuture.Companion.start(fragment.getContext(), BeanTransformUtils.savedSearchBeanToMainSearchBean(searchList.get(position)));
            } else if (id == R.id.item_saved_search_result_txt){
                // 编辑点击
                DialogSavedSearchEdit editDialog = new DialogSavedSearchEdit(fragment.getActivity(), searchList.get(position), new SavedSearchAdapterListener(fragment));
                editDialog.show();
            }
        }
    }

    /**
     * Tapping a row outside edit mode opens the single listing when the deeplink has a uuid query
     * parameter; for example, a deeplink ending "?uuid=abc" starts HouseUuid with "abc". A missing
     * deeplink, or one without a uuid, falls through to the result list.
     */
    public static void onItemClick(SavedSearch fragment, int position){
        if(fragment.adapter1.isEdit()) {
            fragment.toggleSelect(position);
            return;
        }
        ArrayList<SavedSearchBean> searchList = fragment.searchList;
        if(!TextUtils.isEmpty(searchList.get(position).getDeeplink())){
            String uuid = Uri.parse(searchList.get(position).getDeeplink()).getQueryParameter("uuid");
            if(!TextUtils.isEmpty(uuid)) {
                HouseUuid.Companion.start(fragment.getContext(), uuid);
                return;
            }
        }
        MainSearchBean mainSearchBean = BeanTransformUtils.savedSearchBeanToMainSearchBean(searchList.get(position));

        // Both time fields are cleared before launching. The title path in onItemChildClick passes
        // the converted bean unchanged.
        mainSearchBean.setListTime(null);
        mainSearchBean.setListTimeNewNum(null);

        HouseListFuture.Companion.start(fragment.getContext(), mainSearchBean);
    }

    public static void refreshList(SavedSearch fragment){
        // autoRefresh reaches onRefresh through the listener registered in initListeners.
        fragment.refreshLayout.autoRefresh();
    }

    // Deletes the selected searches, or all of them when nothing is selected
    public static void deleteSelected(SavedSearch fragment){
        // Builds a comma-joined id list, so rows with ids 12 and 15 selected give "12,15". A comma
        // is added only before the second and later ids.
        StringBuilder selectedIds = fragment.selectedIds;
        selectedIds.setLength(0);
        for (SavedSearchBean bean: fragment.searchList) {
            if(bean.isSelect()){
                if (selectedIds.length() == 0) {
                    selectedIds.append(bean.getId());
                } else {
                    selectedIds.append(",");
                    selectedIds.append(bean.getId());
                }
            }
        }

        if (selectedIds.length() != 0) {
            fragment.showLoadingDialog();
            HouseApi.delSearchHistory(0, selectedIds.toString(), new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    fragment.dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int code, String entity, Headers headers, Object result) {

                    // The local database is cleared with the same id string only after the server
                    // confirms. This runs even if the view is gone, and only the UI updates below
                    // are skipped.
                    SearchHistoryDbUtils.clearSavedSearch(fragment.selectedIds.toString());

                    if(fragment.getView()==null)
                        return;
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    fragment.tipView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    fragment.setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_all));
                    fragment.dismissLoadingDialog();
                    fragment.refreshLayout.autoRefresh();
                }
            });
        }else{
            fragment.showLoadingDialog();
            // With nothing selected, the literal "all" is sent in place of an id list.
            HouseApi.delSearchHistory(0, "all", new HttpListener() {
                @Override
                public void HttpFail(int code) {
                    fragment.dismissLoadingDialog();
                }

                @Override
                public void HttpSucceed(int code, String ent, Headers headers, Object result) {

                    // The no-argument overload is used here, matching the server-side delete of
                    // everything.
                    SearchHistoryDbUtils.clearSavedSearch();

                    if(fragment.getView()==null)
                        return;
                    ToastUtil.show(R.string.tips_delete_Successfully);
                    fragment.tipView.setText(BaseApplication.getResString(R.string.deleteAll_tips));
                    fragment.setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_all));
                    fragment.dismissLoadingDialog();
                    fragment.refreshLayout.autoRefresh();
                }
            });
        }
    }

    /**
     * Reports the "done" label to the host, if one registered through setEditStateListener.
     */
    public static void notifyEditDone(SavedSearch fragment){
        OnStringBackListener listener = fragment.editStateListener ;
        if ( listener != null) {
            listener.onStringBack(BaseApplication.getResString(R.string.done));
        }
    }

    // Toggles an item's selection and updates the delete button and tip text
    private void toggleSelect(int pos) {
        ArrayList<SavedSearchBean> searchList = this.searchList;
        if (searchList.get(pos).isSelect()) {
            searchList.get(pos).setSelect(false);
        } else {
            searchList.get(pos).setSelect(true);
        }
        // Only the toggled row is redrawn, but the count below is rebuilt by scanning the whole
        // list.
        adapter1.notifyItemChanged(pos);
        StringBuilder sb = tipBuilder;
        sb.setLength(0);
        int selectSize = 0;
        for (SavedSearchBean bean : searchList) {
            if (bean.isSelect()) {
                selectSize += 1;
            }
        }
        // With 3 rows selected, the tip reads deleteAll_content_1 + "3" + deleteAll_content_2 and
        // the button shows the delete-selected text. With none selected, both fall back to the
        // delete-all texts.
        if (selectSize != 0) {
            setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_select));
            sb.append(BaseApplication.getResString(R.string.deleteAll_content_1));
            sb.append(selectSize);
            sb.append(BaseApplication.getResString(R.string.deleteAll_content_2));
        } else {
            setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_all));
            sb.append(BaseApplication.getResString(R.string.deleteAll_tips));
        }
        tipView.setText(sb.toString());
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        // refreshLayout and tipView are used by later callbacks without null checks, so they must
        // be bound here before any refresh or selection happens.
        tipView = findView(R.id.tv_delete_tips);
        recyclerView = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Starts the first load. onRefresh's callbacks use adapter1, which is created in
        // initListeners.
        refreshLayout.autoRefresh();
    }

    public String getEditState() {
        return editState;
    }

    public void setEditState(String editState) {
        this.editState = editState;
    }

    @Override
    protected final void initListeners() {
        setText(R.id.tv_delete, BaseApplication.getResString(R.string.delete_all));

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorGray_bg), ScreenUtil.getPxByDp(10));

        adapter1 = new SavedSearchAdapter(searchList);

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_saved_search, null, false);
        adapter1.setEmptyView(emptyView);
        // The empty layout stays hidden until the first refresh response, and both refresh
        // callbacks switch it on.
        adapter1.isUseEmpty(false);

        recyclerView.setAdapter(adapter1);

        refreshLayout.setOnRefreshListener(this);
        adapter1.setOnLoadMoreListener(this, recyclerView);
        // Item clicks and child clicks each get their own listener instance bound to this
        // fragment.
        adapter1.setOnItemClickListener(new SavedSearchAdapterListener(this));
        adapter1.setOnItemChildClickListener(new SavedSearchAdapterListener(this));

        // The delete text and the delete icon share one listener class and differ only in the
        // integer argument.
        findView(R.id.tv_delete).setOnClickListener(new SavedSearchClickListener(this, 0));
        findView(R.id.iv_delete).setOnClickListener(new SavedSearchClickListener(this, 1));
    }

    @Override
    public void onLoadMoreRequested() {
        // Page 1 is the first page requested here, since refresh already fetched page 0.
        page += 1;
        HouseApi.searchHistoryList(0, page, SavedSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                // A response arriving after the view is destroyed is dropped without rolling back
                // page.
                if(getView() == null)
                    return;
                page-=1;
                adapter1.loadMoreFail();
            }

            @Override
            public void HttpSucceed(int code, String entity, Headers headers, Object result) {

                if(getView() == null)
                    return;
                SavedSearchBean[] beans = ((SavedSearchBean[]) result);
                if (beans != null) {
                    for (SavedSearchBean bean:beans) {
                        // Null entries in the response are skipped, and a null array adds nothing
                        // but still finishes loading.
                        if(bean!=null) searchList.add(bean);
                    }
                }
                LoadMoreUtils.FinishLoading(headers, adapter1, searchList);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging so that load-more continues from page 1 after this refresh.
        page = 0;
        HouseApi.searchHistoryList(0, 0, SavedSearchBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int code) {
                if(getView()==null)
                    return;
                // On failure the list is emptied and the empty layout is enabled, so the user sees
                // the empty state instead of stale rows.
                adapter1.isUseEmpty(true);
                searchList.clear();
                adapter1.notifyDataSetChanged();

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void HttpSucceed(int code, String entity, Headers headers, Object result) {
                if(getView()==null)
                    return;
                SavedSearchBean[] beans = ((SavedSearchBean[]) result);
                refreshLayout.setRefreshing(false);
                adapter1.isUseEmpty(true);
                // A null result stops the spinner but keeps the previous rows, and FinishLoading
                // is not called.
                if(beans == null)
                    return;
                // Cleared only after a non-null response, so a successful empty array leaves an
                // empty list.
                searchList.clear();
                for (SavedSearchBean bean:beans) {
                    if(bean!=null) searchList.add(bean);
                }
                LoadMoreUtils.FinishLoading(headers, adapter1, searchList);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void screenAnalyze() {
        // getName returns the fully qualified class name, and that is the string reported to both
        // analytics calls.
        String simpleName = this.getClass().getName();
        NeilsenUtils.INSTANCE.analyze(simpleName);
        if(getActivity() != null)
            AnalyzeUtils.screen(getActivity(), simpleName);
        // Logged even when the fragment is detached, unlike the screen call above, which needs an
        // activity.
        AnalyzeUtils.logViewedScreen("profile", "saved searches", "detail");
    }
}
