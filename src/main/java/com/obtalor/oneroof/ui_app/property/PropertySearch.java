/*
 * Search screen for places and properties. While the box is empty it lists saved search history;
 * when the text changes, HouseApi is queried and the same list is rebuilt with location and
 * address rows. Picking a location row or the device location either returns the area to the
 * caller with result code 58, when the isCallBack extra is true, or opens HouseInfoMap. Picking a
 * property opens PropertyDetails. Picks are saved to both HouseInfoSearchDbUtils and
 * SearchHistoryDbUtils before the screen closes. Locating runs through startLocation, the
 * request-code-100 permission handlers, locationHelper and then PlaceApi.
 */
package com.obtalor.oneroof.ui_app.property;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.HouseInfoSearchBean;
import com.obtalor.baseutils.bean.HouseInfoSearchGroupBean;
import com.obtalor.baseutils.bean.HouseInfoSearchPropertyBean;
import com.obtalor.baseutils.bean.HouseInfoSearchSuburbBean;
import com.obtalor.baseutils.bean.LocationToSuburbBean;
import com.obtalor.baseutils.db.HouseInfoSearchDb;
import com.obtalor.baseutils.db.HouseInfoSearchDbUtils;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.listener.HougardenLocationListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.permission.MPermission;
import com.obtalor.baseutils.permission.annotation.OnMPermissionDenied;
import com.obtalor.baseutils.permission.annotation.OnMPermissionGranted;
import com.obtalor.baseutils.permission.annotation.OnMPermissionNeverAskAgain;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.baseutils.view.LocationHelper;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.HouseInfoSearchAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class PropertySearch extends BaseActivity {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    private SearchEditText searchEditText;

    private MyRecyclerView recyclerView;

    private HouseInfoSearchAdapter adapter;

    /**
     * History layout added as the adapter header, so it sits above every row and holds the
     * current-address entry; it is visible only while the search text is empty.
     */
    private View footerView;

    /**
     * Backing list shared with the adapter and changed in place. Rows are HouseInfoSearchBean with
     * item type 1 for a section title, 2 for a street, suburb or region, and 3 for a property.
     * After every change the adapter must be told with notifyDataSetChanged.
     */
    private ArrayList historyList = new ArrayList();

    /**
     * When true, picked areas go back to the caller with result code 58 instead of opening
     * HouseInfoMap; set from the isCallBack extra in initData.
     */
    private boolean callBack = false;

    /**
     * Added as a lifecycle observer in initListener and started only after the location permission
     * is granted.
     */
    private LocationHelper locationHelper = new LocationHelper();

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_property_search;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        searchEditText = findViewById(R.id.search);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Keeps false as the default when the extra is missing.
        callBack = getIntent().getBooleanExtra("isCallBack",callBack);
        // Fills historyList from the database, and the adapter is then notified so the history
        // shows before any typing.
        loadHistory();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initListener() {
        getLifecycle().addObserver(locationHelper);
        locationHelper.setLocationListener(new HougardenLocationListener() {
            @Override
            public void succeed(@NonNull Double lat, @NonNull Double lng) {
                int initialValue = INITIAL_VALUE;
                String strType;
                // A zero in either coordinate counts as no fix. The lookup then uses the fixed
                // fallback coordinates at region level instead of the device position at suburb
                // level.
                if (lat != 0.0 && lng != 0.0){
                    strType = "suburb";
                }else {
                    lat = -42.073715950307250;
                    lng = 172.908819057047340;
                    strType = "region";
                }
                // Final copies for the inner listener, needed because lat and lng may be
                // reassigned above. These values, not the response's coordinates, are what get
                // returned or passed on.
                final Double areaLat = lat;
                final Double areaLng = lng;
                PlaceApi.LatLngToArea(0, strType, String.valueOf(lat), String.valueOf(lng), LocationToSuburbBean.class, new HttpListener() {
                    @Override
                    public void HttpSucceed(int id, String url, Headers headers, Object data) {
                        // The loading dialog shown in onBasicPermissionSuccess is dismissed on
                        // success and on HTTP failure here, and on location failure below.
                        dismissLoading();
                        LocationToSuburbBean response = (LocationToSuburbBean) data;
                        // A response counts as found only when both lat and lng are non-empty;
                        // otherwise the error toast shows and the screen stays open.
                        if (response != null && !TextUtils.isEmpty(response.getLat()) && !TextUtils.isEmpty(response.getLng())){
                            // Callback mode returns the area to the caller with result code 58;
                            // otherwise HouseInfoMap opens with the same values. closeActivity
                            // follows in both branches.
                            if (callBack) {
                                Intent intent = new Intent();
                                if (!TextUtils.isEmpty(response.getId())) {
                                    intent.putExtra("id", response.getId());
                                }
                                if (!TextUtils.isEmpty(response.getLat())) {
                                    intent.putExtra("lat", areaLat.toString());
                                }
                                if (!TextUtils.isEmpty(response.getLng())) {
                                    intent.putExtra("lng", areaLng.toString());
                                }
                                if (!TextUtils.isEmpty(response.getLabel())) {
                                    intent.putExtra("label", response.getLabel());
                                }
                                if (!TextUtils.isEmpty(response.getLevel())) {
                                    intent.putExtra("level", response.getLevel());
                                }
                                // The type is suburb even when the fallback region-level lookup
                                // was used.
                                intent.putExtra("type", "suburb");
                                setResult(58, intent);
                            } else {
                                HouseInfoMap.start(PropertySearch.this,response.getId(),areaLat.toString(),areaLng.toString(),response.getLabel(),response.getLevel(),"suburb");
                            }
                            closeActivity();
                        }else {
                            ToastUtil.show(R.string.tips_error);
                        }
                    }
                    @Override
                    public void HttpFail(int id) {
                        dismissLoading();
                        ToastUtil.show(R.string.tips_error);
                    }
                });
            }
            @Override
            public void fail() {
                dismissLoading();
            }
        });

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1,ScreenUtil.getPxByDp(10));
        adapter = new HouseInfoSearchAdapter(historyList);
        recyclerView.setAdapter(adapter);
        // Inflated without a parent and added as a header. Its current-address entry is wired to
        // SearchClickListener type 0, and its divider line is hidden.
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_history_footer,null,false);
        adapter.addHeaderView(footerView);
        footerView.findViewById(R.id.current_address).setOnClickListener(new SearchClickListener(this, 0));
        footerView.findViewById(R.id.current_address_line).setVisibility(View.GONE);

        // Row clicks read historyList at the clicked position. Title rows (type 1) do nothing.
        // Every other row is first saved through addHistory and the keyboard is hidden, then the
        // row is handled by its type.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (((HouseInfoSearchBean)historyList.get(i)).getItemType() == 1){
                    return;
                }
                addHistory(i);
                hideSoftInput();
                if (((HouseInfoSearchBean)historyList.get(i)).getItemType() == 3){
                    AnalyzeUtils.logEventFromPerformSearch("select_from_dropdown");
                    HouseInfoSearchPropertyBean propertyBean = ((HouseInfoSearchPropertyBean)((HouseInfoSearchBean)historyList.get(i)).getData());
                    if (propertyBean == null){
                        return;
                    }
                    String lat = propertyBean.getLat();
                    String lng = propertyBean.getLng();
                    // Also records the property in the HouseInfoSearch history that loadHistory
                    // reads, with a null level.
                    HouseInfoSearchDbUtils.addSearchHistory(propertyBean.getId(),propertyBean.getPureLabel(),lat,lng,null, ((HouseInfoSearchBean)historyList.get(i)).getItemType());
                    PropertyDetails.start(PropertySearch.this,propertyBean.getId(), propertyBean.getPureLabel(),
                            TextUtils.isEmpty(propertyBean.getHouseId()) ? 0 : Integer.parseInt(propertyBean.getHouseId()));
                    closeActivity();
                }else if (((HouseInfoSearchBean)historyList.get(i)).getItemType() == 2) {
                    HouseInfoSearchSuburbBean suburb = ((HouseInfoSearchSuburbBean)((HouseInfoSearchBean)historyList.get(i)).getData());
                    if (suburb == null){
                        return;
                    }
                    AnalyzeUtils.logEvent("search");
                    HouseInfoSearchDbUtils.addSearchHistory(suburb.getId(), suburb.getPure_label(), suburb.getLat(), suburb.getLng(), suburb.getLevel(), ((HouseInfoSearchBean)historyList.get(i)).getItemType());
                    String id = suburb.getId();
                    String lat = suburb.getLat();
                    String lng = suburb.getLng();
                    String label = suburb.getPure_label();
                    String level = suburb.getLevel();
                    String type = "suburb";
                    if (callBack) {
                        Intent intent = new Intent();
                        if (!TextUtils.isEmpty(id)) {
                            intent.putExtra("id", id);
                        }
                        if (!TextUtils.isEmpty(lat)) {
                            intent.putExtra("lat", lat);
                        }
                        if (!TextUtils.isEmpty(lng)) {
                            intent.putExtra("lng", lng);
                        }
                        if (!TextUtils.isEmpty(label)) {
                            intent.putExtra("label", label);
                        }
                        if (!TextUtils.isEmpty(level)) {
                            intent.putExtra("level", level);
                        }
                        if (!TextUtils.isEmpty(type)) {
                            intent.putExtra("type", type);
                        }
                        setResult(58, intent);
                    } else {
                        HouseInfoMap.start(PropertySearch.this,id,lat,lng,label,level,type);
                    }
                    closeActivity();
                }
            }
        });

        // Type 3 makes the listener's onSearchTextChange call refreshSearch for this activity.
        searchEditText.setOnSearchListener(new CloseOrSearchListener(this, 3));
        findViewById(R.id.clear_search).setOnClickListener(new SearchClickListener(this, 1));
    }

    /**
     * Rebuilds the list from the current search text. Null or empty text restores the history and
     * shows the header. Any other text empties the list, hides the header and sends
     * houseInfoSearch; the result rows are filled in only when the reply arrives.
     */
    public static void refreshSearch(PropertySearch searchActivity) {
        // Runs before every rebuild, ahead of both the history reload and a new query.
        searchActivity.cancelHttpRequest();
        if (searchActivity.searchEditText.getText() == null || TextUtils.isEmpty(searchActivity.searchEditText.getText().toString())) {
            searchActivity.loadHistory();
            searchActivity.adapter.notifyDataSetChanged();
            searchActivity.footerView.setVisibility(View.VISIBLE);
        } else {
            searchActivity.historyList.clear();
            searchActivity.adapter.notifyDataSetChanged();
            searchActivity.footerView.setVisibility(View.GONE);
            HouseApi.houseInfoSearch(0, searchActivity.searchEditText.getText().toString(), HouseInfoSearchGroupBean.class, new HttpListener() {
                @Override
                public void HttpSucceed(int i, String s, Headers headers, Object o) {
                    HouseInfoSearchGroupBean response = (HouseInfoSearchGroupBean) o;
                    // The text is checked again when the reply arrives. If the box was cleared
                    // meanwhile, the reply is ignored and the history from the empty-text branch
                    // stays.
                    if (response != null && !TextUtils.isEmpty(searchActivity.searchEditText.getText().toString())) {
                        searchActivity.historyList.clear();
                        // One location title goes first when at least one of streets, suburbs or
                        // regions is non-empty; those three then follow in that order as type 2
                        // rows. Example: 2 streets, 0 suburbs, 1 region and 3 properties give a
                        // title, 3 location rows, an address title and 3 property rows, 8 rows in
                        // all.
                        if ((response.getStreets() != null && !response.getStreets().isEmpty())||
                                (response.getSuburbs() != null && !response.getSuburbs().isEmpty())||
                                (response.getRegions() != null && !response.getRegions().isEmpty())){
                            HouseInfoSearchBean suburbTitle = new HouseInfoSearchBean();
                            suburbTitle.setItemType(1);
                            suburbTitle.setTitle(BaseApplication.getResString(R.string.house_info_search_location));
                            searchActivity.historyList.add(suburbTitle);
                        }
                        if (response.getStreets() != null)
                        for (HouseInfoSearchSuburbBean suburb : response.getStreets()) {
                            HouseInfoSearchBean item = new HouseInfoSearchBean();
                            item.setItemType(2);
                            item.setData(suburb);
                            searchActivity.historyList.add(item);
                        }
                        if (response.getSuburbs() != null)
                        for (HouseInfoSearchSuburbBean suburb : response.getSuburbs()) {
                            HouseInfoSearchBean item = new HouseInfoSearchBean();
                            item.setItemType(2);
                            item.setData(suburb);
                            searchActivity.historyList.add(item);
                        }
                        if (response.getRegions() != null)
                        for (HouseInfoSearchSuburbBean suburb : response.getRegions()) {
                            HouseInfoSearchBean item = new HouseInfoSearchBean();
                            item.setItemType(2);
                            item.setData(suburb);
                            searchActivity.historyList.add(item);
                        }
                        // Properties get their own address title, added only when the property
                        // list is non-empty.
                        if (response.getProperties() != null && !response.getProperties().isEmpty()){
                            HouseInfoSearchBean addressTitle = new HouseInfoSearchBean();
                            addressTitle.setItemType(1);
                            addressTitle.setTitle(BaseApplication.getResString(R.string.house_info_search_address));
                            searchActivity.historyList.add(addressTitle);
                            for (HouseInfoSearchPropertyBean property : response.getProperties()) {
                                HouseInfoSearchBean item = new HouseInfoSearchBean();
                                item.setItemType(3);
                                item.setData(property);
                                searchActivity.historyList.add(item);
                            }
                        }
                        searchActivity.adapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void HttpFail(int i) { }
            });
        }
    }

    /**
     * Plain launch with callback mode off and no fragment.
     */
    public static void start(Context mContext) {
        start(mContext,false,null);
    }

    /**
     * Does nothing for a null context. Callback mode with a BaseActivity context launches for a
     * result with request code 0, through the fragment when one is given so that the fragment
     * receives the result. Every other case is a plain startActivity.
     */
    public static void start(Context mContext,Boolean callBack, BaseFragment fragment) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, PropertySearch.class);
        intent.putExtra("isCallBack",callBack);
        if (callBack && mContext instanceof BaseActivity){
            if (fragment == null) {
                ((BaseActivity) mContext).startActivityForResult(intent, 0);
            }else {
                ((BaseActivity) mContext).startActivityFromFragment(fragment,intent,0);
            }
        }else {
            mContext.startActivity(intent);
        }
        // The vertical open animation runs whenever the context is a BaseActivity; it pairs with
        // closeActivityAnimVertical in playCloseAnim.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).openActivityAnimVertical();
        }
    }

    /**
     * Rebuilds historyList from HouseInfoSearchDbUtils records. Suburb records become type 2 rows
     * and property records type 3 rows; null records and other types are skipped. The caller must
     * notify the adapter afterwards.
     */
    private void loadHistory() {
        historyList.clear();
        List<HouseInfoSearchDb> strList = HouseInfoSearchDbUtils.getHistoryDbs();
        // With no record list, the method returns right after clearing, so not even the history
        // title is added.
        if (strList == null){
            return;
        }
        for (HouseInfoSearchDb str : strList) {
            if (str == null){
                continue;
            }
            if (TextUtils.equals(str.getType(), "suburb")) {
                HouseInfoSearchBean suburb = new HouseInfoSearchBean();
                suburb.setItemType(2);
                // The stored label fills both label and pure label, because the click handlers and
                // addHistory read the pure label.
                HouseInfoSearchSuburbBean suburbBean = new HouseInfoSearchSuburbBean();
                suburbBean.setId(str.getSearchId());
                suburbBean.setLabel(str.getLabel());
                suburbBean.setPure_label(str.getLabel());
                suburbBean.setLat(str.getLat());
                suburbBean.setLng(str.getLng());
                suburbBean.setLevel(str.getLevel());
                suburb.setData(suburbBean);
                historyList.add(suburb);
            } else if (TextUtils.equals(str.getType(), "property")) {
                HouseInfoSearchBean property = new HouseInfoSearchBean();
                property.setItemType(3);
                HouseInfoSearchPropertyBean propertyBean = new HouseInfoSearchPropertyBean();
                propertyBean.setId(str.getSearchId());
                propertyBean.setLabel(str.getLabel());
                propertyBean.setPureLabel(str.getLabel());
                propertyBean.setLat(str.getLat());
                propertyBean.setLng(str.getLng());
                property.setData(propertyBean);
                historyList.add(property);
            }
        }
        // The history title is appended last and the whole list is then reversed, so the title
        // ends up first and the records appear in reverse stored order. Example: records A, B give
        // A, B, title, which becomes title, B, A.
        HouseInfoSearchBean history = new HouseInfoSearchBean();
        history.setItemType(1);
        history.setTitle(BaseApplication.getResString(R.string.house_info_search_history));
        historyList.add(history);
        Collections.reverse(historyList);
    }

    /**
     * 添加搜索历史
     */
    private void addHistory(int position) {
        // Saves the clicked row as a one-area list plus a history entry. A property row stores
        // level property and category property; a location row stores its own level and category
        // suburb. A row whose data is null is not saved.
        ArrayList<SearchAreaDb> list = new ArrayList<>();
        SearchAreaDb areaDb = new SearchAreaDb();
        SearchHistoryDb history = new SearchHistoryDb();
        if (((HouseInfoSearchBean)historyList.get(position)).getItemType() == 3){
            HouseInfoSearchPropertyBean property = (HouseInfoSearchPropertyBean)((HouseInfoSearchBean)historyList.get(position)).getData();
            if (property == null){
                return;
            }
            areaDb.setAreaId(property.getId());
            areaDb.setLabel(property.getPureLabel());
            areaDb.setLat(property.getLat());
            areaDb.setLng(property.getLng());
            areaDb.setLevel("property");

            history.setCategoryId("property");
        }else if (((HouseInfoSearchBean)historyList.get(position)).getItemType() == 2){
            HouseInfoSearchSuburbBean suburb = (HouseInfoSearchSuburbBean)((HouseInfoSearchBean)historyList.get(position)).getData();
            if (suburb == null){
                return;
            }
            areaDb.setLevel(suburb.getLevel());
            areaDb.setAreaId(suburb.getId());
            areaDb.setLabel(suburb.getPure_label());
            areaDb.setLat(suburb.getLat());
            areaDb.setLng(suburb.getLng());

            history.setCategoryId("suburb");
        }
        list.add(areaDb);
        // The title is derived from the one-area list by SuburbUtils, and every entry saved here
        // gets history type 3.
        history.setTitle(SuburbUtils.getTitle(list));
        history.setHistoryType("3");
        SearchHistoryDbUtils.addSearchHistory(history, list);
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    /**
     * Request code 100 ties these handlers to the request in startLocation. Loading is shown
     * before locating and dismissed by the location callbacks.
     */
    @OnMPermissionGranted(100)
    public void onBasicPermissionSuccess(){
        showDialogLoading();
        locationHelper.start();
    }

    @OnMPermissionDenied(100)
    @OnMPermissionNeverAskAgain(100)
    public void onBasicPermissionFailed(){
        // Denial and never-ask-again show the same dialog. Its positive button opens this app's
        // details page in system settings, and cancel goes to PropertySearchDialogListener.
        new AlertDialog.Builder(PropertySearch.this).setTitle(BaseApplication.getResString(R.string.warn))
                .setMessage(BaseApplication.getResString(R.string.tips_location_permissions))
                .setPositiveButton(BaseApplication.getResString(R.string.location_permissions_setting_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
                    }
                })
                .setNegativeButton(BaseApplication.getResString(R.string.cancel), new PropertySearchDialogListener()).show();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Logs the screen view on every resume, not only when the screen is created.
        AnalyzeUtils.logViewedScreen("valuation","valuation", "search");
    }

    /**
     * Asks for coarse and fine location under request code 100; the outcome reaches
     * onBasicPermissionSuccess or onBasicPermissionFailed through their annotations.
     */
    public void startLocation(){
        MPermission.with(PropertySearch.this)
                .setRequestCode(100)
                .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }
}
