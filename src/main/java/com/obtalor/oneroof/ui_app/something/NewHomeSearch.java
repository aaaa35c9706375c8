/*
 * Lets the user choose one or more areas as tags for a new-homes or commercial search, then
 * returns the chosen list to the caller or passes it on to a filter screen. Each text change in
 * the tag input runs performSearch, which rebuilds searchItems from the server response. Tapping a
 * location row or a history row goes through toggleArea, which adds or removes a tag and saves a
 * new pick to the local history. The selectedAreas list is kept in step with the tags in
 * searchTagInput: tag callbacks update it, both adapters are told the current tags after each
 * change, and submit stores the list in the MainSearchBean. start launches the screen for a result
 * only when it is called from a BaseActivity.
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
import com.obtalor.baseutils.bean.HomePageSearchHouseBean;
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
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.SearchSuburbAdapter;
import com.obtalor.oneroof.adapter.SearchSuburbHistoryAdapter;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilter;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.new_homes.NewHomesFilter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

public class NewHomeSearch extends BaseActivity implements TagEditText.OnTagChangeListener, View.OnClickListener {

    private RelativeLayout allNzLayout;
    private ImageView toggleIcon;
    /**
     * Whether the All NZ row is shown; it stays false unless the launcher passes true.
     */
    private boolean showAllNzBtn = false;

    private MyRecyclerView resultList;
    private MyRecyclerView historyList;

    private TagEditText searchTagInput;
    private SearchSuburbAdapter suburbAdapter;
    private SearchSuburbHistoryAdapter historyAdapter;
    /**
     * Flat rows for the result list, holding HomePageSearchBean items that are rebuilt on each
     * successful search response.
     */
    private ArrayList searchItems = new ArrayList();
    /**
     * AreaHistoryDb rows that loadHistory reads back from NewHomeSearchDbUtils.
     */
    private ArrayList historyItems = new ArrayList();
    /**
     * SearchAreaDb entries for the chosen areas, matched to tags by label. This list itself, not a
     * copy, is put into the bean on submit.
     */
    private ArrayList selectedAreas = new ArrayList();

    private ObservableScrollView scrollView;

    private MainSearchBean searchBean;


    /**
     * When true, submit opens a filter screen instead of returning a result to the caller.
     */
    private boolean openNewHomesFilter;

    /**
     * Uses the defaults: no All NZ row and no filter screen after submit.
     */
    public static void start(Context context, MainSearchBean bean) {
        start(context, false, bean);
    }

    public static void start(Context context, boolean isShowAllNzBtn, MainSearchBean bean) {
        start(context, isShowAllNzBtn, bean, false);
    }

    /**
     * Builds the intent with the optional bean and both flags. The screen is started for a result
     * with request code 0, and the vertical open animation played, only when context is a
     * BaseActivity; for any other context nothing is launched.
     */
    public static void start(Context context, boolean isShowAllNzBtn, MainSearchBean bean, boolean isOpenNewHomesFilter) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewHomeSearch.class);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        intent.putExtra("isShowAllNzBtn", isShowAllNzBtn);
        intent.putExtra("isOpenNewHomesFilter", isOpenNewHomesFilter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
        }
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_home_search;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle bundle) {
        allNzLayout = findViewById(R.id.rl_add_all_nz);
        toggleIcon = findViewById(R.id.iv_toggle_icon);
        searchTagInput = findViewById(R.id.tag_input);
        resultList = findViewById(R.id.recyclerView);
        historyList = findViewById(R.id.list_history);
        scrollView = findViewById(R.id.tags_scrollview);
    }

    @Override
    protected final void initData(Bundle bundle) {

        // The bean is optional. Every later use checks it for null, and submit creates one if needed.
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Each flag falls back to its field's current value when the intent lacks it.
        showAllNzBtn = getIntent().getBooleanExtra("isShowAllNzBtn", showAllNzBtn);
        openNewHomesFilter = getIntent().getBooleanExtra("isOpenNewHomesFilter", openNewHomesFilter);
        // Commercial searches switch both adapters, the tag backgrounds and the submit button to
        // the commercial styling.
        if (searchBean != null && searchBean.isCommercial()) {
            suburbAdapter.isCommercial(true);
            historyAdapter.isCommercial(true);
            searchTagInput.setTagBackground(R.drawable.oval_tag_image_commercial);
            searchTagInput.setClickTagBackground(R.drawable.oval_tag_image_click_commercial);
            findViewById(R.id.tv_submit).setBackgroundResource(R.color.colorCommercial);
        }

        // Preselected areas from the bean seed both selectedAreas and the tags, so the two lists
        // start in step and in the same order.
        if (searchBean != null && searchBean.getList() != null) {
            selectedAreas.addAll(searchBean.getList());
            for (Object selectedArea : selectedAreas) {
                searchTagInput.addTags(((SearchAreaDb) selectedArea).getLabel());
            }
            // The tags were added in code, so the scroll view is asked to lay out again to fit
            // them.
            scrollView.requestLayout();
            if (historyAdapter != null) {
                historyAdapter.notify(searchTagInput.getTags());
            }


        }

        // The commercial hint is set after the new-homes one, so a bean that matches both ends up
        // with the commercial hint.
        if (searchBean != null) {
            if (TextUtils.equals(searchBean.getTypeId(), "-88888888")) {
                searchTagInput.getEditText().setHint(BaseApplication.getResString(R.string.main_search_new_homes_hint));
            }
            if (searchBean.isCommercial()) {
                searchTagInput.getEditText().setHint(BaseApplication.getResString(R.string.main_search_commercial_hint));
            }
        }


        if (showAllNzBtn) {
            allNzLayout.setVisibility(View.VISIBLE);
        } else {
            allNzLayout.setVisibility(View.GONE);
        }


    }


    @Override
    protected final void initListener() {
        searchTagInput.setOnTagChangeListener(this);
        searchTagInput.getEditText().requestFocus();
        resultList.setVertical();
        historyList.setVertical();

        toggleIcon.setImageResource(R.mipmap.icon_suburb_add);
        setText(R.id.tv_add_all_nz, R.string.new_developments_all_nz);
        searchTagInput.getEditText().setHint(BaseApplication.getResString(R.string.main_search_new_home_region));
        // Each text change in the input runs a new search against the server.
        searchTagInput.getEditText().setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                performSearch();
            }
        });

        resultList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);
        historyList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);

        suburbAdapter = new SearchSuburbAdapter(searchItems);
        resultList.setAdapter(suburbAdapter);
        historyAdapter = new SearchSuburbHistoryAdapter(historyItems);
        historyList.setAdapter(historyAdapter);
        allNzLayout.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_delete_all).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Row position indexes searchItems directly. For example, a response with two locations
        // and one listing gives header, location, location, header, listing. Tapping position 4
        // opens that listing's details, tapping 1 or 2 toggles the area, and tapping a header does
        // nothing.
        resultList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (((HomePageSearchBean) searchItems.get(position)).getItemType() == 3) {
                    HomePageSearchHouseBean houseBean = (HomePageSearchHouseBean) ((HomePageSearchBean) searchItems.get(position)).getData();
                    if (houseBean == null) {
                        return;
                    }
                    HouseDetails.start(NewHomeSearch.this, houseBean.getId(), "1", null, null,null);
                } else if (((HomePageSearchBean) searchItems.get(position)).getItemType() == 2) {
                    toggleArea(false, position);
                }
            }
        });

        // History rows are toggled the same way as location rows, except that they skip the
        // item-type check.
        historyList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                toggleArea(true, position);
            }
        });
    }

    /**
     * Turns the tapped row into a SearchAreaDb and flips its tag. A label that is already tagged
     * is removed; otherwise the area is added to selectedAreas, tagged, and saved to the stored
     * history. From the result list, only type 2 rows that carry data are accepted. Both adapters
     * then receive the current tags.
     */
    private void toggleArea(boolean isHistory, int position) {
        // Picking a specific area replaces the "All NZ" selection
        if (searchTagInput != null && searchTagInput.getTags() != null && searchTagInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))) {
            searchTagInput.removeAllTag();
        }
        SearchAreaDb tempItem = null;
        if (isHistory) {
            tempItem = new SearchAreaDb();
            tempItem.setAreaId(((AreaHistoryDb) historyItems.get(position)).getAreaId());
            tempItem.setLat(((AreaHistoryDb) historyItems.get(position)).getLat());
            tempItem.setLng(((AreaHistoryDb) historyItems.get(position)).getLng());
            tempItem.setLabel(((AreaHistoryDb) historyItems.get(position)).getLabel());
            tempItem.setLevel(((AreaHistoryDb) historyItems.get(position)).getLevel());
        } else {
            if (((HomePageSearchBean) searchItems.get(position)).getItemType() != 2) {
                return;
            }
            HomePageSearchSuburbBean bean = (HomePageSearchSuburbBean) ((HomePageSearchBean) searchItems.get(position)).getData();
            if (bean == null) {
                return;
            }
            tempItem = new SearchAreaDb();
            tempItem.setAreaId(bean.getId());
            tempItem.setLat(bean.getLat());
            tempItem.setLng(bean.getLng());
            tempItem.setLabel(bean.getPure_label());
            tempItem.setLevel(bean.getLevel());
        }
        // Labels are the key: an area whose label is already among the tags counts as selected,
        // even if its id differs.
        if (searchTagInput.getTags().contains(tempItem.getLabel())) {
            searchTagInput.removeTag(tempItem.getLabel());
        } else {
            // New picks are appended, so selectedAreas keeps the order in which the areas were
            // chosen.
            selectedAreas.add(tempItem);
            searchTagInput.addTags(tempItem.getLabel());
            NewHomeSearchDbUtils.addSearchArea(tempItem);

        }

        if (suburbAdapter != null) {
            suburbAdapter.notify(searchTagInput.getTags());
        }

        if (historyAdapter != null) {
            historyAdapter.notify(searchTagInput.getTags());
        }

        // Only result-list picks reload the history list. A pick from history keeps the history
        // rows in their current order.
        if (!isHistory) {
            loadHistory();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_all:
                searchTagInput.removeAllTag();
                break;
            // All NZ works as an exclusive toggle. Tapping it while it is tagged clears every tag.
            // Otherwise it clears the tags and adds a single All NZ entry with level
            // all_nz_zealand.
            case R.id.rl_add_all_nz:
                if (searchTagInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))) {
                    searchTagInput.removeAllTag();
                    updateAddIcon();
                } else {
                    searchTagInput.removeAllTag();
                    SearchAreaDb tempItem = new SearchAreaDb();
                    tempItem.setLabel(BaseApplication.getResString(R.string.new_developments_all_nz));
                    tempItem.setLevel("all_nz_zealand");
                    selectedAreas.add(tempItem);
                    searchTagInput.addTags(tempItem.getLabel());
                    if (suburbAdapter != null) {
                        suburbAdapter.notify(searchTagInput.getTags());
                    }
                    if (historyAdapter != null) {
                        historyAdapter.notify(searchTagInput.getTags());
                    }
                }
                break;
            case R.id.tv_cancel:
                finish();
                closeActivityAnimVertical();
                break;
            case R.id.tv_submit:
                // Nothing is submitted while there are no tags; updateTagViews also hides the
                // button in that state.
                if (searchTagInput == null || searchTagInput.getNowTagNum() == 0) {
                    return;
                }
                if (searchBean == null) {
                    searchBean = new MainSearchBean();
                }
                searchBean.setList(selectedAreas);
                // The bean's title is derived from the same selectedAreas list that was just
                // stored in it.
                searchBean.setTitle(SuburbUtils.getTitle(selectedAreas));
                if (openNewHomesFilter) {
                    // Type ids 2, 6 and 4 go to the commercial filter; any other type, including
                    // none, goes to the new-homes filter. This path finishes without the vertical
                    // close animation.
                    if (TextUtils.equals(searchBean.getTypeId(), "2") || TextUtils.equals(searchBean.getTypeId(), "6") || TextUtils.equals(searchBean.getTypeId(), "4")) {
                        CommercialFilter.Companion.start(this, searchBean);
                    } else {
                        NewHomesFilter.Companion.start(this, searchBean);
                    }
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bean", searchBean);
                    // Result code 4 carries the updated bean back to the activity that called
                    // start.
                    setResult(4, intent);
                    finish();
                    closeActivityAnimVertical();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows the remove icon while All NZ is tagged and the add icon otherwise.
     */
    private void updateAddIcon() {
        if (searchTagInput.getTags().contains(BaseApplication.getResString(R.string.new_developments_all_nz))) {
            toggleIcon.setImageResource(R.mipmap.icon_suburb_del);
        } else {
            toggleIcon.setImageResource(R.mipmap.icon_suburb_add);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // History is reread on each resume, so the list matches the stored history whenever the
        // screen returns to the foreground.
        loadHistory();
    }

    /**
     * Copies the stored NewHomeSearchDb rows into AreaHistoryDb items, mapping searchId to areaId,
     * and shows them in the reverse of the order getHistoryDbs returns. A null result keeps the
     * current rows.
     */
    private void loadHistory() {
        List<NewHomeSearchDb> historyDbs = NewHomeSearchDbUtils.getHistoryDbs();
        if (historyDbs == null) {
            return;
        }
        historyItems.clear();
        for (NewHomeSearchDb db : historyDbs) {
            AreaHistoryDb item = new AreaHistoryDb();
            item.setAreaId(db.getSearchId());
            item.setLabel(db.getLabel());
            item.setLat(db.getLat());
            item.setLng(db.getLng());
            item.setLevel(db.getLevel());
            historyItems.add(item);

        }
        Collections.reverse(historyItems);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onTagAdd() {
        updateTagViews();
        searchTagInput.post(new Runnable() {
            @Override
            public void run() {
                searchTagInput.getEditText().setText(null);
                // The scroll view's height follows the tag input up to the cap from
                // ScreenUtil.getPxByDp(120). For example, with a cap of 240, an input of 180 gets
                // 180 and an input of 300 gets 240, and scrolling to 300 brings the newest tags
                // into view.
                int measuredHeight = searchTagInput.getMeasuredHeight();
                int nowHeight = ScreenUtil.getPxByDp(120);
                LinearLayout.LayoutParams linearParams;
                if (measuredHeight <= nowHeight) {
                    linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
                } else {
                    linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nowHeight);
                }
                linearParams.weight = 1;
                scrollView.setLayoutParams(linearParams);
                scrollView.smoothScrollTo(0, measuredHeight);
            }
        });
    }

    /**
     * Submit appears as soon as any tag exists, and delete-all only beyond three tags, so with
     * exactly three tags it stays hidden.
     */
    private void updateTagViews() {
        if (searchTagInput.getNowTagNum() != 0) {
            findViewById(R.id.tv_submit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_submit).setVisibility(View.GONE);
        }

        if (searchTagInput.getNowTagNum() > 3) {
            findViewById(R.id.tv_delete_all).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_delete_all).setVisibility(View.GONE);
        }
        updateAddIcon();
    }

    @Override
    public void onTagRemove(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int i = 0;
        int index = 0;
        for (Object item : selectedAreas) {
            if (TextUtils.equals(((SearchAreaDb) item).getLabel(), content)) {
                i = index;
                break;
            }
            index++;
        }
        selectedAreas.remove(i);
        if (suburbAdapter != null) {
            suburbAdapter.notify(searchTagInput.getTags());
        }
        if (historyAdapter != null) {
            historyAdapter.notify(searchTagInput.getTags());
        }

        updateTagViews();
        searchTagInput.post(new Runnable() {
            @Override
            public void run() {
                searchTagInput.getEditText().setText(null);
                int measuredHeight = searchTagInput.getMeasuredHeight();
                int nowHeight = ScreenUtil.getPxByDp(120);
                if (measuredHeight <= nowHeight) {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight));
                } else {
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nowHeight));
                }
                scrollView.smoothScrollTo(0, measuredHeight);
            }
        });
    }

    @Override
    public void onTagRemoveList(List<String> strings) {

    }

    private void performSearch() {
        // Pending requests are cancelled before each new search, which runs on every text change.
        cancelHttpRequest();
        String key = searchTagInput.getEditText().getText().toString();
        // Empty text clears the results and shows the empty view instead of querying the server.
        if (TextUtils.isEmpty(key) || key.length() < 1) {
            searchItems.clear();
            suburbAdapter.notifyDataSetChanged();
            resultList.setVisibility(View.INVISIBLE);
            setVisibility(R.id.view_empty, View.VISIBLE);
            return;
        }



        resultList.setVisibility(View.VISIBLE);
        setVisibility(R.id.view_empty, View.INVISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        // The new-homes type -88888888, when not a builders search, asks for projects with typeId
        // 1 plus the land-home flag. Any other non-empty type id is sent as it is, and typeId
        // falls back to 1.
        if (searchBean != null && TextUtils.equals(searchBean.getTypeId(), "-88888888") && !searchBean.isNewHomesBuilders()) {
            params.put("isProject", "1");
            params.put("isLandHome", searchBean.isLandHome() ? "1" : "0");
            params.put("typeId", "1");
        } else if (searchBean != null && !TextUtils.isEmpty(searchBean.getTypeId())) {
            params.put("typeId", searchBean.getTypeId());
        } else {
            params.put("typeId", "1");
        }

        HouseApi.searchSuburbAndHouse(0, params, HomePageSearchGroupBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {

            }

            @Override
            public void HttpSucceed(int requestId, String response, Headers responseHeaders, Object result) {
                HomePageSearchGroupBean resultBean = (HomePageSearchGroupBean) result;

                // A null result also keeps the previous rows.
                if (resultBean == null) {
                    return;
                }
                // Groups are appended in a fixed order: locations, suburbs, new-home projects,
                // then listings. Each group gets a header only when it has entries.
                searchItems.clear();

                // Item types: 1 = group header, 2 = suburb/location, 3 = house
                if (resultBean.getLocations() != null && !resultBean.getLocations().isEmpty()) {
                    HomePageSearchBean tempBean = new HomePageSearchBean();
                    tempBean.setItemType(1);
                    tempBean.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
                    searchItems.add(tempBean);

                    for (HomePageSearchSuburbBean location : resultBean.getLocations()) {
                        tempBean = new HomePageSearchBean();
                        tempBean.setItemType(2);
                        tempBean.setData(location);
                        searchItems.add(tempBean);
                    }
                }
                if (resultBean.getSuburbs() != null && !resultBean.getSuburbs().isEmpty()) {
                    HomePageSearchBean tempBean = new HomePageSearchBean();
                    tempBean.setItemType(1);
                    tempBean.setTitle("Suburbs");
                    searchItems.add(tempBean);
                    for (HomePageSearchSuburbBean suburb : resultBean.getSuburbs()) {
                        tempBean = new HomePageSearchBean();
                        tempBean.setItemType(2);
                        tempBean.setData(suburb);
                        searchItems.add(tempBean);
                    }
                }

                if (resultBean.getProjects() != null && !resultBean.getProjects().isEmpty()) {
                    HomePageSearchBean tempBean = new HomePageSearchBean();
                    tempBean.setItemType(1);
                    tempBean.setTitle("New homes");
                    searchItems.add(tempBean);
                    for (HomePageSearchHouseBean project : resultBean.getProjects()) {
                        tempBean = new HomePageSearchBean();
                        tempBean.setItemType(3);
                        tempBean.setData(project);
                        searchItems.add(tempBean);
                    }
                }

                if (resultBean.getListings() != null && !resultBean.getListings().isEmpty()) {
                    HomePageSearchBean tempBean = new HomePageSearchBean();
                    tempBean.setItemType(1);
                    tempBean.setTitle(BaseApplication.getResString(R.string.house_info_search_address));
                    searchItems.add(tempBean);
                    for (HomePageSearchHouseBean listing : resultBean.getListings()) {
                        tempBean = new HomePageSearchBean();
                        tempBean.setItemType(3);
                        tempBean.setData(listing);
                        searchItems.add(tempBean);
                    }
                }


                // After the rows are rebuilt, the adapter is passed the current tags, the same
                // call used after each tag change.
                suburbAdapter.notify(searchTagInput.getTags());
            }
        });
    }
}
