/*
 * Shows the results of a property search held in a MainSearchBean, read from the launch intent
 * under "bean". The results appear in either a map fragment or a list fragment, both inside one
 * container. Toolbar buttons open sort and filter screens, toggle the digital tours flag and save
 * the search. Each change is written into the shared searchBean, sortOrder and filterValue fields,
 * and then refreshData rebuilds whichever fragment is visible. A location search first asks for
 * location permission, gets a position from LocationHelper and turns it into an area through
 * PlaceApi before the list is shown. Search history rows are kept in step through
 * SearchHistoryDbUtils, and toolbar text and icons are repainted from the bean after each update.
 */
package com.obtalor.oneroof.ui_app.house;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.LocationToSuburbBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.listener.HougardenLocationListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.print.LogUtils;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.LocationHelper;
import com.obtalor.oneroof.dialog.DialogSavedSearch;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.profile.UserProfile;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput;
import com.obtalor.oneroof.utils.HelpTipsUtils;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@Deprecated
public class HouseListNew extends BaseActivity implements View.OnClickListener {
    /**
     * The current search. It is read from the intent in initData, replaced wholesale by a result
     * with code 3, and changed in place by map moves, location lookups and the digital tours
     * toggle. Most methods use it without a null check, so they rely on initData having found a
     * bean.
     */
    private MainSearchBean searchBean;
    /**
     * Sort key returned by HouseListSort. getRequestMap sends it as "order", and switchFragment
     * clears it whenever the map is shown, because the sort button is hidden there.
     */
    private String sortOrder = null;
    /**
     * Filter string returned with result code 48. It is sent as "filter" and tints the filter
     * button green while it is non-empty.
     */
    private String filterValue = null;

    /**
     * Created on first use by switchFragment and after that only hidden and shown, so its state
     * survives toggling between views.
     */
    private FragmentHouseMap mapFragment;
    /**
     * Also looked up by tag in initListener, so a list fragment the fragment manager kept across
     * recreation is reused instead of a second one being added.
     */
    private FragmentHouseList listFragment;
    /**
     * switchFragment casts its layout params to AppBarLayout.LayoutParams, so this view must sit
     * directly inside an AppBarLayout.
     */
    private View appBar;


    /**
     * Sets the save icon in the toolbar and passes the same state to the list fragment. With type
     * id "-99" the icon always shows unsaved: a saved search of that type still gets
     * icon_house_list_saved_no.
     */
    private void notifyCollectState(boolean isCollect) {
        if (searchBean != null && TextUtils.equals(searchBean.getTypeId(), "-99"))
            isCollect = false;
        setImageResource(R.id.toolbar_my_collect,
                isCollect ? R.mipmap.icon_house_list_saved_yes : R.mipmap.icon_house_list_saved_no);
        if (listFragment != null) listFragment.notifyCollectState(isCollect);
    }

    /**
     * Runs when DialogSavedSearch confirms a save. It marks the bean as saved locally, fills the
     * icon, then has UserConfig prompt for email verification with UserProfile as the target
     * screen.
     */
    public static void saveAndVerifyEmail(HouseListNew activity) {
        activity.searchBean.setType("saved");
        activity.notifyCollectState(true);
        UserConfig.tipsEmailVerify(activity, UserProfile.class);
    }

    /**
     * Same steps as saveAndVerifyEmail, reached from the dialog that onMessageEvent reopens.
     */
    public static void saveAndVerifyEmailRetry(HouseListNew activity) {
        activity.searchBean.setType("saved");
        activity.notifyCollectState(true);
        UserConfig.tipsEmailVerify(activity, UserProfile.class);
    }

    /**
     * Launch entry point. It does not open this activity; it passes the bean to HouseListFuture. A
     * null context is ignored.
     */
    public static void start(Context context, MainSearchBean searchBean) {
        if (context == null) return;
        HouseListFuture.Companion.start(context, searchBean);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_list;
    }

    /**
     * White status bar with the text colour flag set, so the status icons stay readable on the
     * light background.
     */
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    /**
     * Wires the toolbar buttons to onClick. The EventBus registration made here is undone in
     * onDestroy, so the two calls must stay paired.
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        appBar = findViewById(R.id.app_bar);
        findViewById(R.id.title_bar_location).setOnClickListener(this);
        findViewById(R.id.title_bar_sort).setOnClickListener(this);
        findViewById(R.id.title_bar_digital_tours).setOnClickListener(this);
        findViewById(R.id.title_bar_filter).setOnClickListener(this);
        findViewById(R.id.title_bar_more_filter).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_my_collect).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * All clicks are ignored while searchBean is null. Sort and filter screens are opened for a
     * result with request code 0, so onActivityResult tells their answers apart by result code
     * only.
     */
    @Override
    public void onClick(View v) {
        if (searchBean == null) return;
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                closeActivityAnim();
                break;
            case R.id.title_bar_sort:
                startActivityForResult(new Intent(this, HouseListSort.class)
                        .putExtra("sort", sortOrder)
                        .putExtra("houseType", searchBean.getTypeId()), 0);
                openActivityAnimVertical();
                break;
            case R.id.title_bar_digital_tours:
                // Toggles the value between "1" and null on successive clicks (null → "1" → null).
                // getRequestMap then sends or omits digitalTours to match.
                searchBean.setDigitalTours(TextUtils.isEmpty(searchBean.getDigitalTours()) ? "1" : null);
                if (TextUtils.equals(searchBean.getDigitalTours(), "1"))
                    AnalyzeUtils.logEvent("VOH_Search results page_Virtual viewing");
                else
                    AnalyzeUtils.logEvent("VOH_Search results page_See all listings");
                refreshData(false);
                break;
            case R.id.title_bar_filter:
                // Passes the request map of the visible fragment, so the filter screen starts from
                // the query currently on screen.
                startActivityForResult(new Intent(this, HouseFilter.class)
                        .putExtra("map", (Serializable) getChildRequestMap()), 0);
                openActivityAnimVertical();
                break;
            case R.id.title_bar_more_filter:
                FiltersActivity.startForResult(this, searchBean);
                break;
            // If the list is visible this switches to the map. In every other case, including when
            // no fragment exists yet, it switches to the list.
            case R.id.title_bar_location:
                if (listFragment != null && listFragment.isVisible())
                    switchFragment("map");
                else
                    switchFragment("list");
                break;
            // The in-page save button and the toolbar star share one save path and one analytics
            // event.
            case R.id.house_list_save_search_button:
            case R.id.toolbar_my_collect:
                savedSearch();
                AnalyzeUtils.logEvent("save_search");
                break;
        }
    }

    /**
     * Without a bean, the activity shows an error toast and finishes before touching any view. The
     * digital tours button is hidden for an empty type id, "-99" or "5", and shown for any other
     * type.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (TextUtils.isEmpty(searchBean.getTypeId())
                || searchBean.getTypeId().equals("-99")
                || searchBean.getTypeId().equals("5"))
            findViewById(R.id.title_bar_digital_tours).setVisibility(View.GONE);
        else
            findViewById(R.id.title_bar_digital_tours).setVisibility(View.VISIBLE);

        // A location search lets the location flow pick the fragment later. Any other search opens
        // the view named by getShowType; every value except "map", null included, opens the list.
        notifyToolBar();
        if (TextUtils.equals(searchBean.getSearchType(), "location"))
            startLocation();
        else
            switchFragment(searchBean.getShowType());
        // When the title is still the placeholder string but areas exist, their ids are grouped by
        // level and sent to PlaceApi.locationLabel to fetch real labels. The loading dialog is
        // dismissed on both success and failure.
        if (TextUtils.equals(searchBean.getTitle(), BaseApplication.getResString(R.string.undefined))
                && searchBean.getList() != null && !searchBean.getList().isEmpty()) {
            String suburb = SuburbUtils.getSearchIds(searchBean.getList(), "suburb");
            String district = SuburbUtils.getSearchIds(searchBean.getList(), "district");
            String region = SuburbUtils.getSearchIds(searchBean.getList(), "region");
            if (!TextUtils.isEmpty(suburb) || !TextUtils.isEmpty(district) || !TextUtils.isEmpty(region)) {
                showDialogLoading();
                PlaceApi.locationLabel(0, suburb, district, region, null, null, SuburbBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int id) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int id, String livingName, Headers headers, Object bean) {
                        dismissLoading();
                        SuburbBean[] suburbBeans = (SuburbBean[]) bean;
                        // A null response leaves the bean unchanged. Otherwise null entries are
                        // skipped, and each SuburbBean is copied into a SearchAreaDb with level,
                        // id, position and label.
                        if (suburbBeans == null) return;
                        ArrayList<SearchAreaDb> suburbBeans1 = new ArrayList<>();
                        for (SuburbBean suburbBean : suburbBeans) {
                            if (suburbBean == null) continue;
                            SearchAreaDb db = new SearchAreaDb();
                            db.setLevel(suburbBean.getLevel());
                            db.setAreaId(suburbBean.getId());
                            db.setLng(suburbBean.getLng());
                            db.setLat(suburbBean.getLat());
                            db.setLabel(suburbBean.getLabel());
                            suburbBeans1.add(db);
                        }
                        // The fetched areas replace the bean's list and the title is rebuilt from
                        // them. History is updated before the toolbar is repainted, so both show
                        // the new title.
                        searchBean.setList(suburbBeans1);
                        searchBean.setTitle(SuburbUtils.getTitle(suburbBeans1));
                        SearchHistoryDbUtils.updateSearchHistory(searchBean, true);
                        notifyToolBar();
                    }
                });
            }
        }
    }

    /**
     * Repaints title, description and save icon from the bean. An empty title falls back to the
     * map area string.
     */
    public void notifyToolBar() {
        if (TextUtils.isEmpty(searchBean.getTitle()))
            setText(R.id.toolbar_title, BaseApplication.getResString(R.string.house_list_map_area));
        else
            setText(R.id.toolbar_title, searchBean.getTitle());
        setText(R.id.toolbar_description, SuburbUtils.getContent(searchBean));
        notifyCollectState(TextUtils.equals(searchBean.getType(), "saved"));
    }

    /**
     * Routes results by result code. Code 0 without data passes through the switch without effect;
     * any other code with no data shows an error toast and stops.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != 0 && data == null) {
            ToastUtil.show(R.string.tips_error);
            return;
        }
        switch (resultCode) {
            case 1:
                // Stores the chosen order, then rebuilds the visible fragment so the new order
                // takes effect.
                sortOrder = data.getStringExtra("sort");
                refreshData(false);
                break;
            case 2:
                data.getStringExtra("openHome");
                data.getStringExtra("openHomeLabel");
                refreshData(false);
                break;
            case 3:
                // A complete replacement search. It is stored as a new history row before the
                // refresh, so the toolbar shows its title.
                MainSearchBean mainSearchBean = (MainSearchBean) data.getSerializableExtra("bean");
                if (mainSearchBean == null) {
                    ToastUtil.show(R.string.tips_error);
                    return;
                }
                searchBean = mainSearchBean;
                updateSearchHistory(true);
                refreshData(true);
                break;
            case 48:
                // Result code 48 carries a filter string, which getRequestMap sends on the next
                // refresh.
                filterValue = data.getStringExtra("filter");
                refreshData(false);
                break;
        }
    }

    @Override
    protected final void initListener() {
        // Registers locationHelper as a lifecycle observer and routes its callbacks. Both
        // callbacks dismiss the loading dialog opened in onBasicPermissionSuccess. Both end in
        // applyLocation; a failure passes zero coordinates.
        getLifecycle().addObserver(locationHelper);
        locationHelper.setLocationListener(new HougardenLocationListener() {
            @Override
            public void fail() {
                dismissLoading();
                onLocationFailed(HouseListNew.this);
            }

            @Override
            public void succeed(@NotNull Double lat, @NotNull Double lng) {
                dismissLoading();
                onLocationFound(HouseListNew.this, lat, lng);
            }
        });
        listFragment = (FragmentHouseList)
                getSupportFragmentManager().findFragmentByTag("FRAGMENT_HOUSE_LIST");
    }

    /**
     * Hides both fragments, then shows or adds the requested one in a single transaction. "map"
     * selects the map; every other value, null included, selects the list. An existing fragment is
     * shown again and refreshed (the map recentred, the list updated) rather than recreated.
     * commitAllowingStateLoss lets this run from network callbacks after the state has been saved,
     * though such a change is not kept if the activity is later restored.
     */
    private void switchFragment(String type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mapFragment != null) transaction.hide(mapFragment);
        if (listFragment != null) transaction.hide(listFragment);
        if (TextUtils.equals(type, "map")) {
            ((AppBarLayout.LayoutParams) appBar.getLayoutParams()).setScrollFlags(0);
            // Sorting applies only to the list, so the order is cleared and the sort button hidden
            // while the map shows.
            sortOrder = null;

            HelpTipsUtils.isFirst(this, 8);
            setVisibility(R.id.title_bar_sort, View.GONE);

            // The toggle button is labelled with the view it switches to, so it reads "list" while
            // the map is shown.
            setText(R.id.title_bar_location, BaseApplication.getResString(R.string.house_list_list));
            if (mapFragment == null) {
                mapFragment = FragmentHouseMap.Companion.newInstance();
                transaction.add(R.id.root, mapFragment, "FRAGMENT_HOUSE_MAP");
            } else {
                transaction.show(mapFragment);
                updateMapLocation();
            }
        } else {
            ((AppBarLayout.LayoutParams) appBar.getLayoutParams()).setScrollFlags(21);

            HelpTipsUtils.isFirst(this, 4);
            setVisibility(R.id.title_bar_sort, View.VISIBLE);

            setText(R.id.title_bar_location, BaseApplication.getResString(R.string.house_list_map));
            if (listFragment == null) {
                listFragment = FragmentHouseList.Companion.newInstance();
                transaction.add(R.id.root, listFragment, "FRAGMENT_HOUSE_LIST");
            } else {
                transaction.show(listFragment);
                listFragment.updateData();
            }
        }
        transaction.commitAllowingStateLoss();
    }


    /**
     * Rebuilds the visible fragment by switching to it again. When the list is not visible the map
     * is chosen, even if neither fragment exists yet.
     */
    public void refreshData(boolean updateHistory) {
        if (listFragment != null && listFragment.isVisible()) {
            switchFragment("list");
        } else {
            switchFragment("map");
        }
    }

    /**
     * Empties the bean's area list in place; the list must not be null.
     */
    public void loadAll() {
        if (searchBean == null) return;
        searchBean.getList().clear();
    }

    /**
     * Recentres the map. If lat, lng or zoom is empty, the map fits the bean's areas instead. With
     * all three set, they are parsed: lat "1.5", lng "2.5" and zoom "12" give LatLng(1.5, 2.5) at
     * zoom 12f. Text that is not a number makes the parsing throw.
     */
    public void updateMapLocation() {
        if (mapFragment == null) return;
        if (TextUtils.isEmpty(searchBean.getLng()) || TextUtils.isEmpty(searchBean.getLat())
                || TextUtils.isEmpty(searchBean.getZoom())) {
            mapFragment.setCenter(searchBean.getList());
        } else {
            mapFragment.setCenter(
                    new LatLng(Double.valueOf(searchBean.getLat()), Double.valueOf(searchBean.getLng())),
                    Float.valueOf(searchBean.getZoom()));
        }
    }

    /**
     * Takes the map's new camera, stores position, zoom and bounds, and marks the search as a map
     * search. The title becomes the map area string when the areas hold no suburb ids or the title
     * is empty.
     */
    public void updateMapArea(String lat, String lng, String zoom, String rect, boolean isLoadAll) {
        if (searchBean == null) return;
        searchBean.setLat(lat);
        searchBean.setLng(lng);
        searchBean.setZoom(zoom);
        searchBean.setRect(rect);
        searchBean.setSearchType("map");
        if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList())))
            searchBean.setTitle(BaseApplication.getResString(R.string.house_list_map_area));
        if (TextUtils.isEmpty(searchBean.getTitle()))
            searchBean.setTitle(BaseApplication.getResString(R.string.house_list_map_area));
        if (TextUtils.equals(searchBean.getSearchType(), "location"))
            searchBean.setSearchType("map");
        // isLoadAll decides between adding a new history row and updating the current one.
        updateSearchHistory(isLoadAll);
    }

    /**
     * When isNew is false, the current history row is updated, with true passed when the areas
     * hold no suburb ids and false otherwise. When isNew is true, every search field is copied
     * into a new SearchHistoryDb with history type "0" and stored with the area list. The new row
     * id is written back to the bean only if the insert reports success. The toolbar is repainted
     * in both cases.
     */
    public void updateSearchHistory(boolean isNew) {
        if (!isNew) {
            if (TextUtils.isEmpty(SuburbUtils.getSuburbs(searchBean.getList())))
                SearchHistoryDbUtils.updateSearchHistory(searchBean, true);
            else
                SearchHistoryDbUtils.updateSearchHistory(searchBean, false);
        } else {
            SearchHistoryDb db = new SearchHistoryDb();
            db.setTitle(searchBean.getTitle());
            db.setTypeId(searchBean.getTypeId());
            db.setBathrooms(searchBean.getBathrooms());
            db.setBedrooms(searchBean.getBedrooms());
            db.setCarspaces(searchBean.getCarspaces());
            db.setPrice(searchBean.getPrice());
            db.setCategoryId(searchBean.getCategoryId());
            db.setCategoryName(searchBean.getCategoryName());
            db.setMarketTime(searchBean.getMarketTime());
            db.setNewHouse(searchBean.getNewHouse());
            db.setOpenDay(searchBean.getOpenDay());
            db.setSurrounding(searchBean.getSurrounding());
            db.setSold(searchBean.getSold());
            db.setLat(searchBean.getLat());
            db.setLng(searchBean.getLng());
            db.setZoom(searchBean.getZoom());
            db.setRect(searchBean.getRect());
            db.setServerId(searchBean.getServerId());
            db.setHistoryType("0");
            db.setSearchType(searchBean.getSearchType());
            db.setNewHomes(searchBean.getNewHomes());
            db.setExcludeNewHomes(searchBean.getExcludeNewHomes());
            db.setKeywords(searchBean.getKeywords());
            if (SearchHistoryDbUtils.addSearchHistory(db, searchBean.getList()))
                searchBean.setDbId(db.getId());
        }
        notifyToolBar();
    }

    /**
     * Simulates a click so callers reuse onClick's toggle, analytics event and refresh.
     */
    public void virtualClick() {
        findViewById(R.id.title_bar_digital_tours).performClick();
    }

    /**
     * A location search with no areas yet cannot be saved. The request map comes from the visible
     * fragment, and nothing happens if neither fragment is visible. Logged-out users are sent to
     * SavedSearchInput. For a logged-in user, a saved search is unsaved and its type reverts to
     * "history"; otherwise DialogSavedSearch opens and calls saveAndVerifyEmail on confirm.
     */
    public void savedSearch() {
        if (TextUtils.equals(searchBean.getSearchType(), "location")
                && searchBean.getList().isEmpty())
            return;
        Map<String, String> map = null;
        if (listFragment != null && listFragment.isVisible())
            map = listFragment.getRequestMap();
        else if (mapFragment != null && mapFragment.isVisible())
            map = mapFragment.getRequestMap();


        if (map == null) return;
        if (!UserConfig.isLogin()) {
            SavedSearchInput.start(HouseListNew.this, searchBean, map);
            return;
        }
        if (TextUtils.equals(searchBean.getType(), "saved")) {
            SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.getDbId(), searchBean.getServerId());
            searchBean.setType("history");
            notifyCollectState(false);
        } else {
            new DialogSavedSearch(HouseListNew.this, searchBean, map,
                    v -> saveAndVerifyEmail(HouseListNew.this)).show();
        }
    }

    /**==============================================================================
     * ==============================================================================
     *                                 定位
     * ==============================================================================
     * ==============================================================================
     */

    private LocationHelper locationHelper = new LocationHelper();

    /**
     * Requests coarse and fine location with code 100. onRequestPermissionsResult passes the
     * answer to MPermission, which calls the method annotated with the same code.
     */
    public void startLocation() {
        MPermission.with(this).setRequestCode(100)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION).request();
    }

    /**
     * Shows an error dialog, then continues with 0,0, which applyLocation treats as having no
     * position.
     */
    static void onLocationFailed(HouseListNew activity) {
        new DialogToast(activity, R.string.tips_location_error).show();
        Double lat = 0d;
        Double lng = 0d;
        activity.runOnUiThread(() -> applyLocation(activity, lat, lng));
    }

    /**
     * Acts only when neither fragment exists yet, so a screen already showing results is left
     * alone. It then takes the same zero-coordinate path as a location failure.
     */
    public static void resetLocation(HouseListNew activity) {
        if (activity.listFragment == null && activity.mapFragment == null) {
            Double lat = 0d;
            Double lng = 0d;
            activity.runOnUiThread(() -> applyLocation(activity, lat, lng));
        }
    }

    /**
     * Posts to the UI thread, because applyLocation touches views and fragments.
     */
    static void onLocationFound(HouseListNew activity, Double lat, Double lng) {
        activity.runOnUiThread(() -> applyLocation(activity, lat, lng));
    }

    /**
     * With the map visible, the areas are cleared, history is updated and the map is centred on
     * the position. Otherwise LatLngToArea turns the position into an area, which becomes the
     * bean's only area before the list is shown.
     */
    public static void applyLocation(HouseListNew activity, Double lat, Double lng) {
        if (activity.mapFragment != null && activity.mapFragment.isVisible()) {
            activity.searchBean.getList().clear();
            SearchHistoryDbUtils.updateSearchHistory(activity.searchBean, true);
            activity.mapFragment.setCurrentLocation(lat, lng);
        } else {
            // A zero in either coordinate switches the lookup to region level and replaces both
            // coordinates with a fixed fallback point. For example, lat 0 and lng 5 give method
            // "region" with the fallback, while lat 3 and lng 5 give "suburb" with the values as
            // passed. The comparison unboxes the Double, so a null would throw.
            String method = lat == 0 || lng == 0 ? "region" : "suburb";
            if (lat == 0 || lng == 0) { lat = -42.073715950307250; lng = 172.908819057047340; }
            // Every outcome ends with the list shown: a failed call, a reply missing lat or lng,
            // or a success after the returned area replaces the bean's list.
            PlaceApi.LatLngToArea(0, method, String.valueOf(lat), String.valueOf(lng), LocationToSuburbBean.class, new HttpListener() {
                @Override
                public void HttpFail(int id) {
                    showListView(activity);
                }

                @Override
                public void HttpSucceed(int id, String livingName, Headers headers, Object bean) {
                    LocationToSuburbBean suburbBean = (LocationToSuburbBean) bean;
                    if (suburbBean == null || TextUtils.isEmpty(suburbBean.getLat())
                            || TextUtils.isEmpty(suburbBean.getLng())) {
                        showListView(activity);
                        return;
                    }
                    SearchAreaDb searchAreaDb1 = new SearchAreaDb();
                    searchAreaDb1.setAreaId(suburbBean.getId());
                    searchAreaDb1.setLat(suburbBean.getLat());
                    searchAreaDb1.setLng(suburbBean.getLng());
                    searchAreaDb1.setLabel(suburbBean.getLabel());
                    searchAreaDb1.setLevel(suburbBean.getLevel());
                    getBean(activity).getList().clear();
                    getBean(activity).getList().add(searchAreaDb1);

                    SearchHistoryDbUtils.updateSearchHistory(getBean(activity), true);
                    showListView(activity);
                }
            });
        }
    }

    /**
     * Static helpers let the anonymous callbacks in applyLocation reach the fragment switch and
     * the bean.
     */
    static void showListView(HouseListNew activity) {
        activity.switchFragment("list");
    }

    static MainSearchBean getBean(HouseListNew activity) {
        return activity.searchBean;
    }

    /**
     * Shows a loading dialog, which the location listener dismisses on success or failure.
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess() {
        showDialogLoading();
        locationHelper.start();
    }

    /**
     * Denial and "never ask again" lead to the same dialog. The positive button opens this app's
     * details page in system settings and leaves the screen open; cancel finishes the activity.
     */
    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed() {
        new AlertDialog.Builder(this)
                .setTitle(BaseApplication.getResString(R.string.warn))
                .setMessage(BaseApplication.getResString(R.string.tips_location_permissions))
                .setPositiveButton(BaseApplication.getResString(R.string.location_permissions_setting_go),
                        (dialog, which) -> {
                            Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            startActivity(localIntent);
                        })
                .setNegativeButton(BaseApplication.getResString(R.string.cancel), (dialog, which) -> finish())
                .show();
    }


    /**
     * Builds query parameters from the bean, sortOrder and filterValue. Only non-empty values are
     * added, except typeId, which is always put. As a side effect it tints the filter, sort and
     * digital tours buttons green when active and grey otherwise.
     */
    public Map<String, String> getRequestMap() {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", searchBean.getTypeId());
        if (!TextUtils.isEmpty(filterValue)) {
            map.put("filter", filterValue);
            setTextColorRes(R.id.title_bar_filter, R.color.colorGreen);
        } else {
            setTextColorRes(R.id.title_bar_filter, R.color.colorGraySuitable);
        }

        if (!TextUtils.isEmpty(sortOrder)) {
            map.put("order", sortOrder);
            setTextColorRes(R.id.title_bar_sort, R.color.colorGreen);
        } else {
            setTextColorRes(R.id.title_bar_sort, R.color.colorGraySuitable);
        }

        if (!TextUtils.isEmpty(searchBean.getDigitalTours())) {
            setTextColorRes(R.id.title_bar_digital_tours, R.color.colorGreen);
        } else {
            setTextColorRes(R.id.title_bar_digital_tours, R.color.colorGraySuitable);
        }

        if (!TextUtils.isEmpty(searchBean.getOpenDay()))
            map.put("openDay", searchBean.getOpenDay());
        if (!TextUtils.isEmpty(searchBean.getNewHouse()))
            map.put("newHouse", searchBean.getNewHouse());
        if (!TextUtils.isEmpty(searchBean.getSurrounding()))
            map.put("surrounding", searchBean.getSurrounding());
        if (!TextUtils.isEmpty(searchBean.getSold()))
            map.put("sold", searchBean.getSold());
        // The key for market time depends on the type: "-99" sends tradingTime, every other type
        // sends marketTime.
        if (!TextUtils.isEmpty(searchBean.getMarketTime()))
            if (TextUtils.equals(searchBean.getTypeId(), "-99"))
                map.put("tradingTime", searchBean.getMarketTime());
            else
                map.put("marketTime", searchBean.getMarketTime());
        if (!TextUtils.isEmpty(searchBean.getCategoryId()))
            map.put("categoryId", searchBean.getCategoryId());
        if (!TextUtils.isEmpty(searchBean.getBedrooms()))
            map.put("bedrooms", searchBean.getBedrooms());
        if (!TextUtils.isEmpty(searchBean.getBathrooms()))
            map.put("bathrooms", searchBean.getBathrooms());
        if (!TextUtils.isEmpty(searchBean.getCarspaces()))
            map.put("carspaces", searchBean.getCarspaces());
        if (!TextUtils.isEmpty(searchBean.getPrice())) {
            String s = searchBean.getPrice();
            // A "+" is replaced with "%2b", its percent-encoded form, so it is not read as a space
            // in a query string: "500000+" becomes "500000%2b". Other characters are left
            // unchanged.
            if (s.contains("+")) {
                map.put("price", s.replace("+", "%2b"));
            } else {
                map.put("price", s);
            }
        }

        // Each area level is added under its own key (suburbId, districtId, regionId) only when
        // the bean holds areas of that level.
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean, "suburb"))
            com.google.firebase.AppHelpers.putAreaIds(searchBean, "suburb", map, "suburbId");
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean, "district"))
            com.google.firebase.AppHelpers.putAreaIds(searchBean, "district", map, "districtId");
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean, "region"))
            com.google.firebase.AppHelpers.putAreaIds(searchBean, "region", map, "regionId");

        // The keyword text is sent under the key "description".
        if (!TextUtils.isEmpty(searchBean.getKeywords()))
            map.put("description", searchBean.getKeywords());
        if (!TextUtils.isEmpty(searchBean.getNewHomes()))
            map.put("newHomes", searchBean.getNewHomes());
        if (!TextUtils.isEmpty(searchBean.getExcludeNewHomes()))
            map.put("excludeNewHome", searchBean.getExcludeNewHomes());
        if (!TextUtils.isEmpty(searchBean.getDigitalTours()))
            map.put("digitalTours", searchBean.getDigitalTours());
        LogUtils.logChat("map:" + map);
        return map;
    }

    /**
     * Prefers the visible map, then the visible list. When neither is visible, for example before
     * the first fragment is added, it falls back to this activity's own getRequestMap.
     */
    public Map<String, String> getChildRequestMap() {
        if (mapFragment != null && mapFragment.isVisible())
            return mapFragment.getRequestMap();
        if (listFragment != null && listFragment.isVisible())
            return listFragment.getRequestMap();
        return getRequestMap();
    }

    public MainSearchBean getSearchBean() {
        return searchBean;
    }

    /**
     * Passes permission results to MPermission so the methods annotated with code 100 run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Logs a screen view for type ids "1" (buy), "5" (rent) and "-99" (sold); any other type logs
     * nothing. String.valueOf turns a null type id into "null", which matches no case, but
     * searchBean itself must not be null.
     */
    @Override
    protected final void onResume() {
        super.onResume();
        String houseType = null;
        String pageName = null;
        String screenClass = null;
        switch (String.valueOf(searchBean.getTypeId())) {
            case "1":
                houseType = "buy";
                pageName = houseType;
                screenClass = "search";
                break;
            case "5":
                houseType = "rent";
                pageName = houseType;
                screenClass = "search";
                break;
            case "-99":
                houseType = "sold";
                pageName = houseType;
                screenClass = "search";
                break;
        }
        if (houseType != null) {
            AnalyzeUtils.logViewedScreen(houseType, pageName, screenClass);
        }
    }

    /**
     * Delivered on the main thread. An event with code 55 carries a request map and reopens the
     * save dialog, this time confirming through saveAndVerifyEmailRetry. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) return;
        if (messageEvent.getCode() == 55) {
            Map<String, String> map = (Map<String, String>) messageEvent.getData();
            new DialogSavedSearch(this, searchBean, map, v -> saveAndVerifyEmailRetry(this)).show();
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in initView, so no events reach a
     * destroyed activity.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
