/*
 * Lets the user build a set of areas, shown as tags, by typing to search suburbs and listings,
 * toggling entries from saved area history, adding the device location once location permission is
 * granted, or taking areas back from a map screen. selectedArea holds the SearchAreaDb records
 * behind the tags, while tagEditText shows their labels. The adapters are handed the current tag
 * labels after each change. The search button packs the tags and the two switches into a
 * MainSearchBean. With source empty or "0" it opens HouseFilterFuture with the bean as JSON;
 * otherwise it hands the bean back to the caller with result code 4 and closes.
 */
package com.obtalor.oneroof.ui_app.location;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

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
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.AreaHistoryDb;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.tagedittext.TagEditText;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.ShSwitchView;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.SearchSuburbAdapter;
import com.obtalor.oneroof.adapter.SearchSuburbHistoryAdapter;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.ui_app.house.HouseFilterFuture;
import com.obtalor.oneroof.utils.HelpTipsUtils;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * The activity is both the tag listener for tagEditText and the click listener for the six buttons
 * wired in initListener.
 */
@Deprecated
public class SearchSuburb extends BaseActivity implements TagEditText.OnTagChangeListener, View.OnClickListener {


    private ObservableScrollView defaultScrollView, tagScrollView;
    private MyRecyclerView searchRecyclerView, historyRecyclerView;
    private SearchSuburbAdapter searchAdapter;
    private SearchSuburbHistoryAdapter historyAdapter;
    /**
     * Flat list built by doSearch that mixes section headers (item type 1), area rows (type 2) and
     * listing rows (type 3); the click handlers branch on these type numbers.
     */
    private ArrayList<HomePageSearchBean> searchResults = new ArrayList<>();
    /**
     * Saved area history in display order, newest first, because loadSearchHistory reverses the
     * stored order.
     */
    private ArrayList<AreaHistoryDb> historyList = new ArrayList<>();
    /**
     * Areas behind the current tags, in the order they were added; each label equals its tag text,
     * which onTagRemove relies on to find the entry to drop.
     */
    private ArrayList<SearchAreaDb> selectedArea = new ArrayList<>();
    private TagEditText tagEditText;

    /**
     * Empty or "0" means launch mode, where the activity opens the house filter itself; any other
     * value means result mode, where the bean goes back through setResult. initListener overwrites
     * the default from the intent, so it is null when no extra was given, and TextUtils.isEmpty
     * then treats it as launch mode.
     */
    private String typeId, source = "0";

    private ShSwitchView surroundingSwitch, excludeNewHomesSwitch;

    /**
     * Bean passed in by the caller, or null. The search button updates it in place, so fields this
     * screen never sets survive into the result.
     */
    private MainSearchBean searchBean;

    /**
     * Returns quietly on a null context and attaches only non-empty extras. With source "1" and a
     * BaseActivity caller it starts for a result with request code 0, so the caller receives the
     * code 4 result set in onClick; otherwise it is a plain start and nothing comes back.
     */
    public static void start(Context context, String typeId, String source, MainSearchBean searchBean) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SearchSuburb.class);
        if (null != searchBean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", searchBean);
            intent.putExtras(bundle);
        }

        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("typeId", typeId);
        }

        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source", source);
        }


        if (TextUtils.equals(source, "1") && context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    /**
     * Closes with the same vertical animation that start opens with.
     */
    @Override
    protected void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_suburb;
    }

    /**
     * Gives the screen a white status bar with its text colour switched to suit it.
     */
    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tagEditText = findViewById(R.id.tagEditText);
        searchRecyclerView = findViewById(R.id.recyclerView);
        historyRecyclerView = findViewById(R.id.historyRecyclerView);
        defaultScrollView = findViewById(R.id.defaultScrollView);
        tagScrollView = findViewById(R.id.tagScrollView);
        excludeNewHomesSwitch = findViewById(R.id.excludeNewHomesSwitch);
        surroundingSwitch = findViewById(R.id.surroundingSwitch);

    }

    /**
     * Calls loadSearchHistory, which uses historyAdapter without a null check, so this depends on
     * initListener having created the adapter. The tags are then rebuilt from the passed bean's
     * area list, so selectedArea and the tag labels start out in step.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSearchHistory();
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (null != searchBean) {
            if (null != searchBean.getList()) {
                selectedArea.addAll(searchBean.getList());
                for (SearchAreaDb db : selectedArea) {
                    tagEditText.addTags(db.getLabel());
                }
                tagScrollView.requestLayout();

                if (null != historyAdapter) {
                    historyAdapter.notify(tagEditText.getTags());
                }

                // A restored current-location tag switches the add icon to its delete state, the
                // same state onBasicPermissionSuccess sets.
                if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.change_region_current_location))) {
                    ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_del);
                }

            }
        }

        // With no bean, exclude-new-homes starts on and surrounding starts off. With a bean, the
        // exclude switch is on when excludeNewHomes is empty (null means new homes are not
        // excluded), and surrounding is on only for "1".
        if (null == searchBean) {
            excludeNewHomesSwitch.setOn(true);
            surroundingSwitch.setOn(false);
        } else {
            excludeNewHomesSwitch.setOn(TextUtils.isEmpty(searchBean.getExcludeNewHomes())); //null:不排除 1:排除
            surroundingSwitch.setOn(TextUtils.equals(searchBean.getSurrounding(), "1")); //null:不包括周边 1:包括周边
        }

        HelpTipsUtils.isFirst(this, 2);
    }


    /**
     * The search button shows from one tag up; the clear-all button only from four tags up, e.g. 3
     * tags hide it and 4 show it.
     */
    private void updateTagButtons() {
        if (tagEditText.getNowTagNum() != 0) {
            findViewById(R.id.searchButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.searchButton).setVisibility(View.GONE);
        }

        if (tagEditText.getNowTagNum() > 3) {
            findViewById(R.id.clearButton).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.clearButton).setVisibility(View.GONE);
        }
    }


    @Override
    protected void initListener() {
        // Reads the extras that start attaches; a missing extra leaves the field null.
        typeId = getIntent().getStringExtra("typeId");
        source = getIntent().getStringExtra("source");
        tagEditText.setOnTagChangeListener(this);
        tagEditText.getEditText().requestFocus();
        searchRecyclerView.setVertical();
        historyRecyclerView.setVertical();

        // Every text change runs doSearch, which drops any pending request before querying again.
        tagEditText.getEditText().setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                doSearch();
            }
        });
        historyRecyclerView.setNestedScrollingEnabled(false);

        searchRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);
        historyRecyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);

        searchAdapter = new SearchSuburbAdapter(searchResults);
        searchRecyclerView.setAdapter(searchAdapter);

        historyAdapter = new SearchSuburbHistoryAdapter(historyList);
        historyRecyclerView.setAdapter(historyAdapter);

        findViewById(R.id.currentSuburb).setOnClickListener(this);
        findViewById(R.id.addSuburb).setOnClickListener(this);
        findViewById(R.id.searchButton).setOnClickListener(this);
        findViewById(R.id.clearButton).setOnClickListener(this);
        findViewById(R.id.clearButton2).setOnClickListener(this);
        findViewById(R.id.mapSuburb).setOnClickListener(this);

        // A listing row (type 3) opens house details with the listing id and this screen's typeId,
        // an area row (type 2) toggles that area as a tag, and header rows (type 1) do nothing.
        searchRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchResults.get(position).getItemType() == 3) {
                    // 物业
                    HomePageSearchHouseBean bean = (HomePageSearchHouseBean) searchResults.get(position).getData();

                    if (bean == null) {
                        return;
                    }

                    String cId = bean.getId();
                    String tId = typeId;
                    HouseDetails.start(SearchSuburb.this, cId, tId, null, null, null);

                } else if (searchResults.get(position).getItemType() == 2) {
                    // 区域
                    selectArea(false, position);
                }
            }
        });

        // A history row toggles its area the same way as a search result, through selectArea with
        // isHistory true.
        historyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectArea(true, position);
            }
        });
    }

    /**
     * Handles only result code 40 that carries a non-empty SuburbBean "list"; the request code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 40 && data != null) {
            List<SuburbBean> list = (List<SuburbBean>) data.getSerializableExtra("list");
            if (list != null && !list.isEmpty()) {
                if (tagEditText != null) {
                    // Picked areas and the current-location tag do not coexist, so the location
                    // tag is dropped and the icon reset before the areas are added.
                    if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.change_region_current_location))) {
                        tagEditText.removeTag(BaseApplication.getResString(R.string.change_region_current_location));
                        ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_add);
                    }

                    // Ids already in selectedArea are skipped so an area picked again gets no
                    // second entry. For example, with selected ids {A, B} and returned {B, C},
                    // only C is added. The new labels then go to the tag box in one addTags call.
                    ArrayList<String> arrayList = new ArrayList<>();
                    ArrayList<String> idList = new ArrayList<>();
                    for (SearchAreaDb item : selectedArea) {
                        idList.add(item.getAreaId());
                    }
                    for (SuburbBean item : list) {
                        if (idList.contains(item.getId())) {
                            continue;
                        }
                        SearchAreaDb db = new SearchAreaDb();
                        db.setAreaId(item.getId());
                        db.setLat(item.getLat());
                        db.setLng(item.getLng());
                        db.setLabel(item.getLabel());
                        db.setLevel(item.getLevel());
                        selectedArea.add(db);
                        arrayList.add(item.getLabel());
                    }
                    tagEditText.addTags(arrayList);
                }
            }
        }
    }


    /**
     * Runs for granted request 100 and works as a toggle. If the location tag is present, every
     * tag is cleared and the icon goes back to add. Otherwise every tag is cleared and a location
     * entry with level "location", but no id or coordinates, becomes the only tag.
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.change_region_current_location))) {
            tagEditText.removeAllTag();
            ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_add);
        } else {
            tagEditText.removeAllTag();
            ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_del);

            SearchAreaDb db = new SearchAreaDb();
            db.setLabel(BaseApplication.getResString(R.string.change_region_current_location));
            db.setLevel("location");
            selectedArea.add(db);
            tagEditText.addTags(db.getLabel());

            if (null != searchAdapter) {
                searchAdapter.notify(tagEditText.getTags());
            }

            if (null != historyAdapter) {
                historyAdapter.notify(tagEditText.getTags());
            }
        }
    }

    /**
     * On denial or never-ask-again for request 100, offers a dialog whose positive button opens
     * this app's system settings page, where location can be granted by hand.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        new AlertDialog.Builder(SearchSuburb.this)
            .setTitle(BaseApplication.getResString(R.string.warn))
            .setMessage(BaseApplication.getResString(R.string.tips_location_permissions))
            .setPositiveButton(BaseApplication.getResString(R.string.location_permissions_setting_go), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialogInterface, int i) {
                    final Uri packageURI = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                }
            }).setNegativeButton(BaseApplication.getResString(R.string.cancel), null).show();
    }


    /**
     * Pending requests are cancelled first. Text shorter than two characters clears the results
     * and shows the default view again instead of querying: "a" only clears, while "au" sends a
     * query.
     */
    private void doSearch() {
        cancelHttpRequest();
        String s = tagEditText.getEditText().getText().toString();
        if (TextUtils.isEmpty(s) || s.length() < 2) {
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
            searchRecyclerView.setVisibility(View.INVISIBLE);
            defaultScrollView.setVisibility(View.VISIBLE);
            return;
        }
        searchRecyclerView.setVisibility(View.VISIBLE);
        defaultScrollView.setVisibility(View.INVISIBLE);
        // The reply is flattened into searchResults, with the locations section first and then the
        // listings section. Each section gets a header row, and an empty or missing section gets
        // no header. A null reply or a failure leaves the previous rows in place.
        HouseApi.searchSuburbAndHouse(0, s, typeId, HomePageSearchGroupBean.class, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String response, Headers responseHeaders, Object result) {
                HomePageSearchGroupBean bean = (HomePageSearchGroupBean) result;
                if (bean == null) return;
                searchResults.clear();
                if (null != bean.getLocations() && !bean.getLocations().isEmpty()) {
                    HomePageSearchBean itemBean = new HomePageSearchBean();
                    itemBean.setItemType(1);
                    itemBean.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
                    searchResults.add(itemBean);
                    for (HomePageSearchSuburbBean item : bean.getLocations()) {
                        HomePageSearchBean item1 = new HomePageSearchBean();
                        item1.setItemType(2);
                        item1.setData(item);
                        searchResults.add(item1);
                    }
                }

                if (null != bean.getListings() && !bean.getListings().isEmpty()) {
                    HomePageSearchBean itemBean = new HomePageSearchBean();
                    itemBean.setItemType(1);
                    itemBean.setTitle(BaseApplication.getResString(R.string.house_info_search_address));
                    searchResults.add(itemBean);
                    for (HomePageSearchHouseBean item : bean.getListings()) {
                        HomePageSearchBean item1 = new HomePageSearchBean();
                        item1.setItemType(3);
                        item1.setData(item);
                        searchResults.add(item1);
                    }
                }

                // The adapter is handed the current tag labels; no other refresh call follows the
                // rebuild of the list.
                if (null != searchAdapter) {
                    searchAdapter.notify(tagEditText.getTags());
                }
            }

            @Override
            public void HttpFail(int requestCode) {
            }
        });
    }


    /**
     * Toggles one area, taken from either the history list or the search results, on or off as a
     * tag.
     */
    private void selectArea(boolean isHistory, int position) {
        // Remove "Current Location" if other selected.
        if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.change_region_current_location))) {
            tagEditText.removeTag(BaseApplication.getResString(R.string.change_region_current_location));
            ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_add);
        }

        SearchAreaDb db;
        // A history entry is copied into a new SearchAreaDb rather than reused, so the record
        // added to selectedArea is separate from the history list.
        if (isHistory) {
            db = new SearchAreaDb();
            db.setAreaId(historyList.get(position).getAreaId());
            db.setLat(historyList.get(position).getLat());
            db.setLng(historyList.get(position).getLng());
            db.setLabel(historyList.get(position).getLabel());
            db.setLevel(historyList.get(position).getLevel());
        } else {
            // Only area rows qualify; headers and listings return without change. The label comes
            // from pure_label, and that label is what the tag shows and what later matches are
            // made against.
            if (searchResults.get(position).getItemType() != 2) {
                return;
            }
            HomePageSearchSuburbBean itemData = (HomePageSearchSuburbBean) searchResults.get(position).getData();
            if (itemData == null) {
                return;
            }

            db = new SearchAreaDb();
            db.setAreaId(itemData.getId());
            db.setLat(itemData.getLat());
            db.setLng(itemData.getLng());
            db.setLabel(itemData.getPure_label());
            db.setLevel(itemData.getLevel());
        }

        // Matching is by label, so an area whose label is already a tag is removed rather than
        // added twice. A newly added area is also written to the saved search-area history.
        if (tagEditText.getTags().contains(db.getLabel())) {
            // Remove specified item
            tagEditText.removeTag(db.getLabel());
        } else {
            selectedArea.add(db);
            tagEditText.addTags(db.getLabel());
            SearchHistoryDbUtils.addSearchArea(db);
        }

        if (null != searchAdapter) {
            searchAdapter.notify(tagEditText.getTags());
        }

        if (null != historyAdapter) {
            historyAdapter.notify(tagEditText.getTags());
        }

        // Only a pick from search results reloads the history list; after a history pick the shown
        // history stays as loaded until the next reload.
        if (!isHistory) {
            loadSearchHistory();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mapSuburb:
                // Opens the map picker with the current selection.
                SelectLocationMore.start(this, selectedArea);
                break;
            case R.id.addSuburb:
                // Requests coarse and fine location under code 100; the outcome reaches the
                // annotated methods through onRequestPermissionsResult.
                MPermission.with(this)
                    .setRequestCode(100)
                    .permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .request();

                break;
            case R.id.searchButton:
                if (null != tagEditText && tagEditText.getNowTagNum() != 0) {
                    Intent intent = new Intent();
                    String searchType, title;
                    // The search type is chosen in this order: the current-location label gives
                    // "location", the map-area label gives "map", and anything else gives "list"
                    // with a title built from selectedArea.
                    if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.change_region_current_location))) {
                        title = BaseApplication.getResString(R.string.change_region_current_location);

                        searchType = "location";
                    } else if (tagEditText.getTags().contains(BaseApplication.getResString(R.string.house_list_map_area))) {
                        title = BaseApplication.getResString(R.string.house_list_map_area);

                        searchType = "map";
                    } else {
                        title = SuburbUtils.getTitle(selectedArea);
                        searchType = "list";
                    }

                    SearchHistoryDb db = null;

                    // A SearchHistoryDb is filled only in launch mode; below, only its id is used,
                    // and only when no bean was passed in.
                    if (TextUtils.isEmpty(source) || source.equals("0")) {
                        db = new SearchHistoryDb();
                        db.setTitle(title);
                        db.setTypeId(typeId);
                        if (getVisibility(R.id.excludeNewHomesLayout) == View.VISIBLE) {
                            db.setExcludeNewHomes(excludeNewHomesSwitch.isOn() ? "1" : null); // null:不排除 1:排除
                        }
                        db.setSurrounding(surroundingSwitch.isOn() ? "1" : null); // null:不包括周边 1:包括周边
                        db.setHistoryType("0");
                        db.setSearchType(searchType);
                    }

                    // A new bean is created only when none was passed in, so a passed bean keeps
                    // the fields this screen does not touch.
                    if (searchBean == null) {
                        searchBean = new MainSearchBean();
                        searchBean.setTypeId(typeId);
                        if (db != null) searchBean.setDbId(db.getId());
                    }

                    searchBean.setList(selectedArea);
                    // The exclude value is written only while its row is visible, otherwise the
                    // bean keeps its old value. Switch on gives null and switch off gives "1", the
                    // same mapping initData reads back.
                    if (getVisibility(R.id.excludeNewHomesLayout) == View.VISIBLE) {
                        searchBean.setExcludeNewHomes(excludeNewHomesSwitch.isOn() ? null : "1"); // null:不排除 1:排除
                    }

                    searchBean.setSurrounding(surroundingSwitch.isOn() ? "1" : null); // null:不包括周边 1:包括周边
                    searchBean.setSearchType(searchType);
                    searchBean.setTitle(title);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", searchBean);
                    intent.putExtras(bundle);

                    // Launch mode opens the house filter with the bean as JSON; result mode
                    // returns code 4 with the bean under "bean" and closes with the vertical
                    // animation.
                    if (TextUtils.isEmpty(source) || source.equals("0")) {
                        HouseFilterFuture.Companion.start(this, BaseApplication.getGson().toJson(searchBean));
                        finish();
                    } else {
                        setResult(4, intent);
                        finish();
                        closeActivityAnimVertical();
                    }
                }
                break;
            case R.id.clearButton:
                // Clears the tag box only.
                tagEditText.removeAllTag();
                break;
            case R.id.clearButton2:
                // Closes without a result.
                finish();
                closeActivityAnimVertical();
                break;
            case R.id.currentSuburb:

                // Builds a fresh bean with no areas and the new_developments_all_nz title,
                // replacing any passed-in bean, and then follows the same launch-or-return path as
                // the search button.
                Intent intent = new Intent();
                searchBean = new MainSearchBean();
                searchBean.setTypeId(typeId);
                searchBean.setTitle(BaseApplication.getResString(R.string.new_developments_all_nz));

                if (getVisibility(R.id.excludeNewHomesLayout) == View.VISIBLE) {
                    searchBean.setExcludeNewHomes(excludeNewHomesSwitch.isOn() ? null : "1");// null:不排除 1:排除
                }

                searchBean.setSurrounding(surroundingSwitch.isOn() ? "1" : null);// null:不包括周边 1:包括周边
                searchBean.setSearchType("list");

                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", searchBean);
                intent.putExtras(bundle);

                if (TextUtils.isEmpty(source) || source.equals("0")) {
                    HouseFilterFuture.Companion.start(this, BaseApplication.getGson().toJson(searchBean));
                    finish();
                } else {
                    setResult(4, intent);
                    finish();
                    closeActivityAnimVertical();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to MPermission so the methods annotated for code 100 run.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every return to the screen, so entries saved while it was hidden
        // appear.
        loadSearchHistory();
    }

    /**
     * A null list from the store keeps the shown history. Items are copied into the existing list,
     * so the adapter keeps the same list object. The copy is then reversed: a stored order of [A,
     * B, C] shows as [C, B, A].
     */
    private void loadSearchHistory() {
        List<AreaHistoryDb> list = SearchHistoryDbUtils.getSearchAreaDbs();
        if (list == null) return;
        historyList.clear();
        for (AreaHistoryDb item : list) {
            historyList.add(item);
        }
        Collections.reverse(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTagAdd() {
        updateTagButtons();

        // Posted so it runs after the tag box has laid out the new tag and its measured height is
        // current. The typed text is cleared, and the scroll view follows the box height up to
        // 120dp and is then capped and scrolled to the bottom. For example, 80dp of tags gives an
        // 80dp view, while 200dp gives 120dp scrolled down.
        tagEditText.post(new Runnable() {
            @Override
            public void run() {
                tagEditText.getEditText().setText(null);
                int height = tagEditText.getMeasuredHeight();
                LinearLayout.LayoutParams params;
                if (height <= ScreenUtil.getPxByDp(120)) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getPxByDp(120));
                }

                params.weight = 1;
                tagScrollView.setLayoutParams(params);
                tagScrollView.smoothScrollTo(0, height);
            }
        });
    }

    @Override
    public void onTagRemove(String s) {
        // An empty label is ignored.
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // Finds the index of the first selectedArea entry whose label equals the removed tag, then
        // removes that index.
        int position = 0;
        int index = 0;
        for (SearchAreaDb db : selectedArea) {
            if (TextUtils.equals(db.getLabel(), s)) {
                position = index;
                break;
            }
            index++;
        }

        selectedArea.remove(position);

        if (null != searchAdapter) {
            searchAdapter.notify(tagEditText.getTags());
        }

        if (null != historyAdapter) {
            historyAdapter.notify(tagEditText.getTags());
        }

        updateTagButtons();

        // Removing the location tag clears any remaining tags and resets the add icon.
        if (TextUtils.equals(s, BaseApplication.getResString(R.string.change_region_current_location))) {
            tagEditText.removeAllTag();
            ((ImageView) findViewById(R.id.addSuburbIcon)).setImageResource(R.mipmap.icon_suburb_add);
        }

        // Resizes the tag scroll view after layout, the same way onTagAdd does.
        tagEditText.post(new Runnable() {
            @Override
            public void run() {
                tagEditText.getEditText().setText(null);
                int height = tagEditText.getMeasuredHeight();
                LinearLayout.LayoutParams params;
                if (height <= ScreenUtil.getPxByDp(120)) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getPxByDp(120));
                }

                params.weight = 1;
                tagScrollView.setLayoutParams(params);
                tagScrollView.smoothScrollTo(0, height);
            }
        });
    }

    /**
     * Bulk removal is not handled here; no action is taken.
     */
    @Override
    public void onTagRemoveList(List<String> list) {

    }
}
