/*
 * Lets the user pick the regions for a new-developments search as tags in a TagEditText, either
 * from live suburb search results or from stored search history, and then passes them on to
 * NewDevelopmentFilter. The tag labels and the SearchAreaDb entries in selectedAreas are kept in
 * step: toggleArea and the All NZ button add to both, and onTagRemove drops the matching entry.
 * After each toggle or removal, the current tags are pushed to both list adapters through notify.
 * Search results arrive asynchronously through SuburbSearchListener, which rebuilds suburbItems in
 * place. The history list is reloaded from the database on each onResume and after a pick from the
 * search results.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HomePageSearchBean;
import com.obtalor.baseutils.bean.HomePageSearchGroupBean;
import com.obtalor.baseutils.bean.HomePageSearchSuburbBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.AreaHistoryDb;
import com.obtalor.baseutils.db.NewHomeSearchDb;
import com.obtalor.baseutils.db.NewHomeSearchDbUtils;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.tagedittext.TagEditText;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.oneroof.adapter.SearchSuburbAdapter;
import com.obtalor.oneroof.adapter.SearchSuburbHistoryAdapter;
import com.obtalor.oneroof.ui_app.main.MainHomeListener;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class NewDevelopmentSearch extends BaseActivity implements TagEditText.OnTagChangeListener, View.OnClickListener{

    private TagEditText searchInput;
    private MyRecyclerView suburbList;
    private MyRecyclerView historyList;
    private SearchSuburbAdapter suburbAdapter;
    /**
     * Rows of the search result list. The same list object is handed to SearchSuburbAdapter, so it
     * is cleared and refilled in place rather than replaced. Type 1 rows are group headers, and
     * type 2 rows carry a HomePageSearchSuburbBean.
     */
    private ArrayList<HomePageSearchBean> suburbItems = new ArrayList<>();
    private SearchSuburbHistoryAdapter historyAdapter;
    /**
     * Backing list of the history adapter, filled by loadHistory with the last stored entry first.
     */
    private ArrayList<AreaHistoryDb> historyItems = new ArrayList<>();
    /**
     * Bean received from the caller, or created on apply if none came. It is reused and forwarded
     * to NewDevelopmentFilter.
     */
    private MainSearchBean searchBean;
    /**
     * Areas behind the current tags, matched to tags by label. This is the list written into
     * searchBean when the user applies.
     */
    private ArrayList<SearchAreaDb> selectedAreas = new ArrayList<>();
    private ObservableScrollView scrollView;

    private RelativeLayout allNzLayout;
    private ImageView actionIcon;

    /**
     * Passes the bean under the "bean" extra that initData reads. FLAG_ACTIVITY_CLEAR_TOP closes
     * the activities above an existing instance of this screen in the task instead of stacking
     * another one. A null context is ignored, and the opening animation runs only when the caller
     * is a BaseActivity.
     */
    public static void start(Context context, MainSearchBean bean){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context,NewDevelopmentSearch.class);
        if(bean != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean",bean);
            intent.putExtras(bundle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnim();
        }
    }

    /**
     * Static accessors used by the nested listener classes, which hold only a reference to the
     * activity.
     */
    static SearchSuburbAdapter getSuburbAdapter(NewDevelopmentSearch activity) {
        return activity.suburbAdapter;
    }

    static TagEditText getSearchInput(NewDevelopmentSearch activity) {
        return activity.searchInput;
    }

    static ArrayList<HomePageSearchBean> getSuburbItems(NewDevelopmentSearch activity) {
        return activity.suburbItems;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_development_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        allNzLayout = findViewById(R.id.all_nz_layout);
        actionIcon = findViewById(R.id.iv_icon);
        searchInput = findViewById(R.id.suburb_search_input);
        suburbList = findViewById(R.id.recyclerView);
        historyList = findViewById(R.id.suburb_search_history_list);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Restores preselected areas: each one is added to selectedAreas and shown as a tag, and
        // scrollView is asked to lay out again. The history adapter is notified only if it already
        // exists.
        if (searchBean != null && searchBean.getList() != null){
            selectedAreas.addAll(searchBean.getList());
            for (SearchAreaDb db : selectedAreas){
                searchInput.addTags(db.getLabel());
            }
            scrollView.requestLayout();
            if (historyAdapter != null){
                historyAdapter.notify(searchInput.getTags());
            }
        }
    }

    @Override
    protected final void initListener() {
        searchInput.setOnTagChangeListener(this);
        searchInput.getEditText().requestFocus();

        suburbList.setVertical();
        historyList.setVertical();
        actionIcon.setImageResource(R.mipmap.icon_suburb_add);
        setText(R.id.text_view, R.string.new_developments_all_nz);
        searchInput.getEditText().setHint(BaseApplication.getResString(R.string.main_search_new_home_region));
        searchInput.getEditText().setOnSearchListener(new MainHomeListener(this, 7));

        suburbList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),1);
        historyList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine),1);

        // The adapters wrap the activity's own lists, so later in-place changes to suburbItems and
        // historyItems only need a notify call.
        suburbAdapter = new SearchSuburbAdapter(suburbItems);
        suburbList.setAdapter(suburbAdapter);
        historyAdapter = new SearchSuburbHistoryAdapter(historyItems);
        historyList.setAdapter(historyAdapter);

        allNzLayout.setOnClickListener(this);
        findViewById(R.id.suburb_search_apply).setOnClickListener(this);

        // Item taps go through SuburbClickListener and HistoryClickListener, which call toggleArea
        // with the tapped position.
        suburbList.addOnItemTouchListener(new SuburbClickListener(this));
        historyList.addOnItemTouchListener(new HistoryClickListener(this));
    }

    // Adds or removes the area at the given position of the history or search result list as a tag
    static void toggleArea(NewDevelopmentSearch activity, boolean isHistory, int position) {
        // Picking a specific area while All NZ is tagged first clears all tags, so All NZ is not
        // kept alongside the new area.
        if (activity.searchInput != null && activity.searchInput.getTags() != null && activity.searchInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))) {
            activity.searchInput.removeAllTag();
        }
        SearchAreaDb db;
        // A history entry is copied field by field into a new SearchAreaDb. A search result
        // qualifies only if it is a location row (item type 2) with data; otherwise the tap is
        // ignored.
        if(isHistory){
            db = new SearchAreaDb();
            db.setAreaId(activity.historyItems.get(position).getAreaId());
            db.setLat(activity.historyItems.get(position).getLat());
            db.setLng(activity.historyItems.get(position).getLng());
            db.setLabel(activity.historyItems.get(position).getLabel());
            db.setLevel(activity.historyItems.get(position).getLevel());
        }else {
            if(activity.suburbItems.get(position).getItemType() != 2){
                return;
            }
            HomePageSearchSuburbBean bean = (HomePageSearchSuburbBean) activity.suburbItems.get(position).getData();
            if (bean == null){
                return;
            }
            db = new SearchAreaDb();
            db.setAreaId(bean.getId());
            db.setLat(bean.getLat());
            db.setLng(bean.getLng());
            db.setLabel(bean.getPure_label());
            db.setLevel(bean.getLevel());
        }
        // Tags are matched by label, so a second tap on the same area removes it. Only the tag is
        // removed here; selectedAreas is pruned in onTagRemove, which is this activity's tag
        // listener. A new pick is appended to selectedAreas, tagged, and saved to the search
        // history database.
        if (activity.searchInput.getTags().contains(db.getLabel())){
            activity.searchInput.removeTag(db.getLabel());
        }else {
            activity.selectedAreas.add(db);
            activity.searchInput.addTags(db.getLabel());
            NewHomeSearchDbUtils.addSearchArea(db);
        }
        // Both adapters are handed the full current tag list after every toggle.
        if (activity.suburbAdapter != null){
            activity.suburbAdapter.notify(activity.searchInput.getTags());
        }
        if (activity.historyAdapter != null){
            activity.historyAdapter.notify(activity.searchInput.getTags());
        }
        // History is reloaded only after a pick from the search results. A pick from history
        // leaves the history order as it is until the next onResume.
        if (!isHistory){
            activity.loadHistory();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Apply does nothing while there are no tags. Otherwise selectedAreas and a title built
        // from it by SuburbUtils.getTitle go into searchBean, NewDevelopmentFilter is opened with
        // that bean, and this screen finishes.
        if (id == R.id.suburb_search_apply){
            if (searchInput != null && searchInput.getNowTagNum() != 0){
                if (searchBean == null){
                    searchBean = new MainSearchBean();
                }
                searchBean.setList(selectedAreas);
                searchBean.setTitle(SuburbUtils.getTitle(selectedAreas));
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",searchBean);
                NewDevelopmentFilter.start(this, searchBean);
                finish();
            }
        }else if (id == R.id.all_nz_layout){
            // All NZ acts as a toggle. When it is already tagged, a tap clears every tag and
            // switches the icon back to add.
            if (searchInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))){
                searchInput.removeAllTag();
                updateAllNzIcon();
                return;
            }
            searchInput.removeAllTag();
            // "All NZ" replaces every other selected area
            SearchAreaDb db = new SearchAreaDb();
            db.setLabel(BaseApplication.getResString(R.string.new_developments_all_nz));
            // The All NZ entry is given only a label and the level "all_nz_zealand", with no area
            // id or coordinates.
            db.setLevel("all_nz_zealand");
            selectedAreas.add(db);
            searchInput.addTags(db.getLabel());
            if (suburbAdapter != null){
                suburbAdapter.notify(searchInput.getTags());
            }
            if (historyAdapter != null){
                historyAdapter.notify(searchInput.getTags());
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Reloads history each time the screen comes back to the front, picking up entries saved
        // since it was last shown.
        loadHistory();
    }

    private void updateAllNzIcon(){
        // The icon shows delete while All NZ is among the tags, and add otherwise.
        if(searchInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))){
            actionIcon.setImageResource(R.mipmap.icon_suburb_del);
        }else{
            actionIcon.setImageResource(R.mipmap.icon_suburb_add);
        }
    }

    private void loadHistory(){
        // A null result leaves the current history list untouched. Otherwise each stored
        // NewHomeSearchDb row is converted to an AreaHistoryDb, with its search id becoming the
        // area id. The list is then reversed so the last stored row comes first.
        List<NewHomeSearchDb> dbs = NewHomeSearchDbUtils.getHistoryDbs();
        if (dbs == null){
            return;
        }
        historyItems.clear();
        for (NewHomeSearchDb db : dbs){
            AreaHistoryDb historyDb = new AreaHistoryDb();
            historyDb.setAreaId(db.getSearchId());
            historyDb.setLabel(db.getLabel());
            historyDb.setLat(db.getLat());
            historyDb.setLng(db.getLng());
            historyDb.setLevel(db.getLevel());
            historyItems.add(historyDb);
        }
        Collections.reverse(historyItems);
        historyAdapter.notifyDataSetChanged();
    }

    private void updateFilterVisibility(){
        // The apply button is shown only while at least one tag exists. The All NZ icon is
        // refreshed on every call as well.
        if (searchInput.getNowTagNum() != 0){
            findViewById(R.id.suburb_search_apply).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.suburb_search_apply).setVisibility(View.GONE);
        }
        updateAllNzIcon();
    }

    @Override
    public void onTagAdd() {
        updateFilterVisibility();
        // Posted to the input's queue so that the height is measured after the tag change has been
        // laid out. The typed text is cleared, and the scroll view takes the input's height capped
        // at 120dp, then scrolls to the bottom. Example: with a cap of 360 px, a height of 200
        // gives 200, while a height of 500 gives 360.
        searchInput.post(new Runnable() {//动态更新scrollView大小
            @Override
            public void run() {
                searchInput.getEditText().setText(null);

                int height = searchInput.getMeasuredHeight();
                int maxHeight = ScreenUtil.getPxByDp(120);
                if (height <= maxHeight){
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }else {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                }
                scrollView.smoothScrollTo(0,height);
            }
        });
    }

    @Override
    public void onTagRemove(String s) {
        // Empty labels are ignored. The first selectedAreas entry whose label equals the removed
        // tag is dropped, keeping the area list in step with the tags. Then the adapters, the
        // apply button and the icon are refreshed.
        if (TextUtils.isEmpty(s)){
            return;
        }
        int position = 0;
        int i = 0;
        for (SearchAreaDb db : selectedAreas){
            if (TextUtils.equals(db.getLabel(), s)){
                position = i;
                break;
            }
            i++;
        }
        selectedAreas.remove(position);
        if (suburbAdapter != null){
            suburbAdapter.notify(searchInput.getTags());
        }
        if (historyAdapter != null){
            historyAdapter.notify(searchInput.getTags());
        }
        updateFilterVisibility();
        // Same resize as in onTagAdd, so the tag box also follows the input's height when tags are
        // removed.
        searchInput.post(new Runnable() {//动态更新scrollView大小
            @Override
            public void run() {
                searchInput.getEditText().setText(null);

                int height = searchInput.getMeasuredHeight();
                int maxHeight = ScreenUtil.getPxByDp(120);
                if (height <= maxHeight){
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }else {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
                }
                scrollView.smoothScrollTo(0,height);
            }
        });
    }

    @Override
    public void onTagRemoveList(List<String> key) {
    }

    public static void performSearch(NewDevelopmentSearch activity) {
        // cancelHttpRequest runs before any new search is sent. Input shorter than two characters,
        // for example "a", clears the results and shows the history panel instead. From two
        // characters on, the result list replaces the history panel and a suburb search is sent,
        // which SuburbSearchListener answers.
        activity.cancelHttpRequest();
        String keyWord = activity.searchInput.getEditText().getText().toString();
        if (TextUtils.isEmpty(keyWord) || keyWord.length() < 2) {
            activity.suburbItems.clear();
            activity.suburbAdapter.notifyDataSetChanged();
            activity.suburbList.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.suburb_history_layout).setVisibility(View.VISIBLE);
            return;
        }
        activity.suburbList.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.suburb_history_layout).setVisibility(View.INVISIBLE);
        HouseApi.searchSuburbAndHouse(0, keyWord, "-101", HomePageSearchGroupBean.class, new SuburbSearchListener(activity));
    }

    static class SuburbClickListener extends OnItemClickListener {
        final NewDevelopmentSearch activity;
        SuburbClickListener(NewDevelopmentSearch activity){
            super();
            this.activity = activity;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Only location rows (type 2) are forwarded, so header rows do nothing when tapped.
            if(NewDevelopmentSearch.getSuburbItems(activity).get(i).getItemType() == 2){
                NewDevelopmentSearch.toggleArea(this.activity,false,i);
            }
        }
    }

    static class HistoryClickListener extends OnItemClickListener {
        final NewDevelopmentSearch activity;
        HistoryClickListener(NewDevelopmentSearch activity){
            super();
            this.activity = activity;
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            // Every history row can be selected, so the position goes straight to toggleArea.
            NewDevelopmentSearch.toggleArea(activity,true,i);
        }
    }

    static class SuburbSearchListener implements HttpListener {
        final NewDevelopmentSearch activity;
        SuburbSearchListener(NewDevelopmentSearch activity){
            super();
            this.activity = activity;
        }

        @Override
        public void HttpFail(int code) {
        }

        @Override
        public void HttpSucceed(int code, String url, Headers headers, Object results) {
            // A null response leaves the list as it was. Otherwise the list is rebuilt in place:
            // one header row (type 1) with the location title, followed by one type 2 row per
            // location. A response without locations therefore clears the list. The adapter is
            // then notified with the current tags.
            HomePageSearchGroupBean bean = (HomePageSearchGroupBean)results;
            if (bean == null) {
                return;
            }
            NewDevelopmentSearch.getSuburbItems(activity).clear();
            if (bean.getLocations() != null && !bean.getLocations().isEmpty()) {
                HomePageSearchBean groupBean = new HomePageSearchBean();
                groupBean.setItemType(1);
                groupBean.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
                NewDevelopmentSearch.getSuburbItems(activity).add(groupBean);
                for (HomePageSearchSuburbBean subBean : bean.getLocations()) {
                    HomePageSearchBean sub = new HomePageSearchBean();
                    sub.setItemType(2);
                    sub.setData(subBean);
                    NewDevelopmentSearch.getSuburbItems(activity).add(sub);
                }
            }
            NewDevelopmentSearch.getSuburbAdapter(activity).notify(NewDevelopmentSearch.getSearchInput(activity).getTags());
        }
    }
}
