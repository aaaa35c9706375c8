/*
 * Shows a new-homes search whose criteria arrive as a serialized MainSearchBean, switching between
 * a map fragment and a list fragment with one toggle button. getRequestMap turns the bean plus the
 * filter and sort strings returned by HouseFilter and HouseListSort into query parameters, and
 * refreshData hands them to whichever fragment is visible. The toggle's label names the mode you
 * would switch to, so a label reading list means the map is shown. Saving goes through a dialog, a
 * sign-in input screen or a cancel, and EventBus code 55 can also open the save dialog.
 */
package com.obtalor.oneroof.ui_app.new_homes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SuburbBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.dialog.DialogSavedSearch;
import com.obtalor.oneroof.fragment.NewHomeSearchHouseMap;
import com.obtalor.oneroof.fragment.SchoolSearchHouseList;
import com.obtalor.oneroof.ui_app.house.HouseFilter;
import com.obtalor.oneroof.ui_app.house.HouseListNew;
import com.obtalor.oneroof.ui_app.house.HouseListSort;
import com.obtalor.oneroof.ui_app.profile.UserProfile;
import com.obtalor.oneroof.ui_app.saved_search.SavedSearchInput;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewHomesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search criteria for this screen; its type of "saved" or "history" drives the save icon, and
     * its area list and title may be rebuilt from the server in initData.
     */
    private MainSearchBean searchBean;
    private NewHomeSearchHouseMap houseMapFragment;  // 选地图之后的显示的地图模式
    private SchoolSearchHouseList schoolListFragment;  // 选地图之后的显示的列表模式

    // params
    private String filterParam = null;             // filter param
    /**
     * Both stay null until HouseFilter or HouseListSort return a value; sortParam is also cleared
     * when switching to the map, where the sort button is hidden.
     */
    private String sortParam = null;               // sort param

    /**
     * Keeps the toolbar save icon and the list fragment's own save state in step; the list
     * fragment is null until initListener has looked it up.
     */
    private void notifyCollectState(boolean isCollected){
        setImageResource(R.id.new_homes_save,isCollected? R.mipmap.icon_house_list_saved_yes:R.mipmap.icon_house_list_saved_no);
        if (schoolListFragment!=null) schoolListFragment.notifyCollectState(isCollected);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_homes;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
    }

    /**
     * Returns silently on a null context; a null bean starts the screen without extras, which
     * initData then treats as an error and closes.
     */
    public static void start(Context context, MainSearchBean searchBean) {
        if (context == null) return;
        Intent intent = new Intent(context, NewHomesActivity.class);
        if (searchBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", searchBean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }




    @Override
    protected final void initData(Bundle savedInstanceState) {
        searchBean = (MainSearchBean) getIntent().getSerializableExtra("bean");
        // Without criteria there is nothing to search, so the screen shows an error and closes
        // before registering on EventBus.
        if (searchBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        notifyToolBar();
        setText(R.id.new_homes_map_or_list,R.string.house_list_list);

        // If onClick is attached by now, the label set just above sends the click down the branch
        // that shows the list fragment and loads its data.
        findViewById(R.id.new_homes_map_or_list).performClick();
        // A title equal to the undefined string means the areas lack usable labels; their ids,
        // grouped by suburb, district and region, are sent to PlaceApi so the labels and title can
        // be rebuilt. Nothing is fetched when all three id strings are empty.
        if (TextUtils.equals(searchBean.getTitle(),BaseApplication.getResString(R.string.undefined)) && searchBean.getList()!=null && !searchBean.getList().isEmpty()){
            String suburb = SuburbUtils.getSearchIds(searchBean.getList(), "suburb");
            String district = SuburbUtils.getSearchIds(searchBean.getList(), "district");
            String region = SuburbUtils.getSearchIds(searchBean.getList(), "region");
            if (!TextUtils.isEmpty(suburb) || !TextUtils.isEmpty(district) || !TextUtils.isEmpty(region)) {
                showDialogLoading();
                PlaceApi.locationLabel(0,  suburb, district, region, null, null, SuburbBean[].class, new HttpListener() {
                    @Override
                    public void HttpFail(int TAG) {
                        // On failure only the spinner closes; the bean keeps its unlabelled areas
                        // and title.
                        dismissLoading();

                    }

                    @Override
                    public void HttpSucceed(int TAG, String msg, Headers headers, Object result) {
                        dismissLoading();
                        SuburbBean[] res = (SuburbBean[]) result;
                        // A null response leaves the bean unchanged.
                        if (res == null) return;
                        ArrayList<SearchAreaDb> list = new ArrayList<>();
                        // Null entries are skipped, so the new list may be shorter than the
                        // response.
                        for (SuburbBean bean : res) {
                            if (bean != null){
                                SearchAreaDb searchArea = new SearchAreaDb();
                                searchArea.setLevel(bean.getLevel());
                                searchArea.setAreaId(bean.getId());
                                searchArea.setLng(bean.getLng());
                                searchArea.setLat(bean.getLat());
                                searchArea.setLabel(bean.getLabel());
                                list.add(searchArea);
                            }
                        }
                        // The fetched areas replace the old list wholesale before the title is
                        // derived from them and shown.
                        searchBean.setList(list);
                        searchBean.setTitle(SuburbUtils.getTitle(list));
                        setText(R.id.h_title,searchBean.getTitle());
                    }
                });
            }
        }

        // Registered only after a bean was found; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Falls back to a title built from the area list when the bean has none, and shows the
     * collected icon only for type "saved".
     */
    public void notifyToolBar(){
        if (!TextUtils.isEmpty(searchBean.getTitle())) setText(R.id.h_title,searchBean.getTitle());
        else setText(R.id.h_title,  SuburbUtils.getTitle(searchBean.getList()));
        setText(R.id.h_content, SuburbUtils.getContent(searchBean));

        if (TextUtils.equals("saved",searchBean.getType())){
            notifyCollectState(true);
        }else {
            notifyCollectState(false);
        }
    }


    @Override
    protected final void initListener() {
        findViewById(R.id.new_homes_filter).setOnClickListener(this);
        findViewById(R.id.new_homes_home_filter).setOnClickListener(this);
        findViewById(R.id.new_homes_sort).setOnClickListener(this);
        findViewById(R.id.new_homes_map_or_list).setOnClickListener(this);
        findViewById(R.id.new_homes_back).setOnClickListener(this);
        findViewById(R.id.new_homes_save).setOnClickListener(this);

        // Both fragments come from the layout; onClick and refreshData use them without null
        // checks, so they must be found here before any toggle.
        houseMapFragment = (NewHomeSearchHouseMap) getSupportFragmentManager().findFragmentById(R.id.f_new_home_bottom_map);
        schoolListFragment = (SchoolSearchHouseList) getSupportFragmentManager().findFragmentById(R.id.f_new_home_bottom_list);
        schoolListFragment.changeNewHomesEmptyView();
        schoolListFragment.addNewHomesTips(true);
        schoolListFragment.addSearchHeader("-88888888");
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-zero result without data is reported as an error; a result of 0 with no data
        // falls through and matches neither branch, leaving the parameters as they were.
        if (0!=resultCode&&data==null){
            ToastUtil.show(R.string.tips_error);
            return;
        }
        // Result code 1 carries the sort choice and 48 the filter; each reloads the visible
        // fragment and the toolbar.
        if (resultCode == 1) {
            // noinspection ConstantConditions
            sortParam = data.getStringExtra("sort");
            refreshData();
            notifyToolBar();
        } else if (resultCode == 48) {
            // noinspection ConstantConditions
            filterParam = data.getStringExtra("filter");
            refreshData();
            notifyToolBar();
        }
    }


    /**
     * Builds query parameters from the bean and the current filter and sort, and as a side effect
     * colours the filter and sort buttons green when their parameter is set and grey otherwise, so
     * each call also updates those buttons.
     */
    public Map<String, String> getRequestMap(){
        String typeId = "1";
        // Every request carries typeId 1 and isProject 1; isLandHome is 1 or 0 from the bean.
        Map<String, String> map = com.google.firebase.AppHelpers.mapOf("typeId", typeId,"isProject","1");
        map.put("isLandHome", searchBean.isLandHome()?"1":"0");


        // search param
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean,"suburb")) com.google.firebase.AppHelpers.putAreaIds(searchBean,"suburb",map,"suburbId");
        // Like the suburb line above, district and region ids go under districtId and regionId,
        // each skipped when the helper check for its level returns true.
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean,"district")) com.google.firebase.AppHelpers.putAreaIds(searchBean,"district",map,"districtId");
        if (!com.google.firebase.AppHelpers.hasNoAreas(searchBean,"region")) com.google.firebase.AppHelpers.putAreaIds(searchBean,"region",map,"regionId");
        if (!TextUtils.isEmpty(searchBean.getPrice())){
            String price = searchBean.getPrice();
            // A plus is written as %2b, its percent-encoded form, so a price such as 1000000+ is
            // sent as 1000000%2b instead of a raw plus that a query string would read as a space.
            if (price.contains("+")){
                map.put("price", price.replace("+","%2b"));
            }else {
                map.put("price", price);
            }
        }
        // Empty or null category and room counts are left out of the map entirely.
        if (!TextUtils.isEmpty(searchBean.getCategoryId())) map.put("categoryId", searchBean.getCategoryId());
        if (!TextUtils.isEmpty(searchBean.getBedrooms())) map.put("bedrooms", searchBean.getBedrooms());
        if (!TextUtils.isEmpty(searchBean.getBathrooms())) map.put("bathrooms", searchBean.getBathrooms());
        if (!TextUtils.isEmpty(searchBean.getCarspaces())) map.put("carspaces", searchBean.getCarspaces());

        // filter param
        if (!TextUtils.isEmpty(filterParam)) {
            map.put("filter", filterParam);
            setTextColorRes(R.id.new_homes_home_filter, R.color.colorGreen);
        } else
            setTextColorRes(R.id.new_homes_home_filter, R.color.colorGraySuitable);

        // sort param
        if (!TextUtils.isEmpty(sortParam)) {
            map.put("order", sortParam);
            setTextColorRes(R.id.new_homes_sort, R.color.colorGreen);
        } else
            setTextColorRes(R.id.new_homes_sort, R.color.colorGraySuitable);

        return map;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorGray_bg;
        return toolBarConfig;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_homes_back:
                finish();
                closeActivityAnim();
                break;
            case R.id.new_homes_filter://弹出筛选
                NewHomesFilter.Companion.start(this,searchBean);
                break;
            case R.id.new_homes_save:
                savedSearch();
                break;
            case R.id.new_homes_home_filter: //弹出houseFilter 跳转筛选
                Bundle bundle = new Bundle();
                Map<String, String> map = null;
                // The map is taken from whichever fragment the label says is visible, and the
                // activity's own map is used when that fragment returns null.
                if(TextUtils.equals(getViewText(R.id.new_homes_map_or_list),BaseApplication.getResString(R.string.house_list_list)))
                    map = houseMapFragment.getRequestMap();
                if(TextUtils.equals(getViewText(R.id.new_homes_map_or_list),BaseApplication.getResString(R.string.house_list_map)))
                    map = schoolListFragment.getRequestMap();
                bundle.putSerializable("map", (Serializable) (map==null? getRequestMap(): map));
                Intent intent = new Intent(this, HouseFilter.class);
                intent.putExtras(bundle);
                // Request code 0 is shared with the sort screen; onActivityResult tells them apart
                // by result code, 48 for the filter.
                startActivityForResult(intent, 0);
                openActivityAnimVertical();
                break;
            case R.id.new_homes_sort:// 跳转到sort界面
                Intent sortIntent = new Intent(this, HouseListSort.class);
                // The current sort, possibly null, is passed along, together with the bean's
                // typeId when one is set.
                sortIntent.putExtra("sort", sortParam);
                if (searchBean != null && !TextUtils.isEmpty(searchBean.getTypeId()))
                    sortIntent.putExtra("houseType", searchBean.getTypeId());
                startActivityForResult(sortIntent, 0);
                openActivityAnimVertical();
                break;
            case R.id.new_homes_map_or_list: // 当前listFragment 切换逻辑
                // A label reading map means the list is showing, so switching to the map hides the
                // sort button and drops sortParam, leaving later requests without an order; the
                // other branch shows the list and the sort button again.
                if (TextUtils.equals(getViewText(R.id.new_homes_map_or_list), BaseApplication.getResString(R.string.house_list_map))){
                    setText(R.id.new_homes_map_or_list, R.string.house_list_list);
                    setVisibility(R.id.new_homes_sort,View.GONE);
                    // show map fragment
                    this.getSupportFragmentManager().beginTransaction().show(houseMapFragment).commitAllowingStateLoss();
                    this.getSupportFragmentManager().beginTransaction().hide(schoolListFragment).commitAllowingStateLoss();
                    sortParam = null;
                }else {
                    setText(R.id.new_homes_map_or_list, R.string.house_list_map);
                    setVisibility(R.id.new_homes_sort,View.VISIBLE);
                    // show list fragment
                    this.getSupportFragmentManager().beginTransaction().hide(houseMapFragment).commitAllowingStateLoss();
                    this.getSupportFragmentManager().beginTransaction().show(schoolListFragment).commitAllowingStateLoss();
                }
                // Either way the newly visible fragment reloads with the current parameters.
                refreshData();
                break;
        }
    }

    /**
     * The label decides the target: list means the map fragment loads address details, map means
     * the list fragment loads its houses; a label matching neither loads nothing.
     */
    private void refreshData() {
        if(TextUtils.equals(getViewText(R.id.new_homes_map_or_list),BaseApplication.getResString(R.string.house_list_list)))
            houseMapFragment.loadAddressDetails(getRequestMap());
        if(TextUtils.equals(getViewText(R.id.new_homes_map_or_list),BaseApplication.getResString(R.string.house_list_map)))
            schoolListFragment.loadSchoolHouse(getRequestMap());
    }


    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) return;
        // Event code 55 carries a parameter map and opens the same save dialog as savedSearch,
        // marking the search saved on success.
        if (messageEvent.getCode() == 55)
            new DialogSavedSearch(this, searchBean, (Map<String, String>) messageEvent.getData(), new OnStringBackListener() {
                @Override
                public void onStringBack(String s) {
                    searchBean.setType("saved");
                    notifyCollectState(true);
                    UserConfig.tipsEmailVerify(NewHomesActivity.this, UserProfile.class);
                }
            }).show();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The screen label depends on the land-home flag; the null check covers a bean that never
        // arrived.
        AnalyzeUtils.logViewedScreen("new homes", searchBean!=null&&searchBean.isLandHome()?"house & land":"new apartments & terrace housing", "search");
    }

    /**
     * Copies location, title, price, rooms and category into a fresh bean with typeId 1 and opens
     * the general house list; the saved type, land-home flag, filter and sort are not carried
     * over.
     */
    public void openHouseList(){
        MainSearchBean bean = new MainSearchBean();
        bean.setTypeId("1");
        bean.setPrice(searchBean.getPrice());
        bean.setTitle(searchBean.getTitle());
        bean.setList(searchBean.getList());
        bean.setBedrooms(searchBean.getBedrooms());
        bean.setBathrooms(searchBean.getBathrooms());
        bean.setCarspaces(searchBean.getCarspaces());
        bean.setCategoryId(searchBean.getCategoryId());
        bean.setCategoryName(searchBean.getCategoryName());
        HouseListNew.start(this,bean);
    }

    public void savedSearch(){
        // A location search with no areas has nothing to save and returns without feedback.
        if (TextUtils.equals(searchBean.getSearchType(),"location") && searchBean.getList().isEmpty()) return;
        // Built before the sign-in check, so the filter and sort button colours refresh even when
        // the user is sent to the input screen.
        Map<String, String> map=getRequestMap();
        // 如果没有登录，则打开SavedSearchInput
        if (!UserConfig.isLogin()) {
            // Signed-out users get the input screen with the bean and the request map instead of
            // the dialog.
            SavedSearchInput.start(this, searchBean, map);
            return;
        }
        // 如果已经登录，则判断是否是已收藏状态，如果是，则取消收藏，反之，则收藏
        if (TextUtils.equals("saved", searchBean.getType())) {
            // 取消收藏
            SearchHistoryDbUtils.cancelCollectSearchHistory(searchBean.getDbId(), searchBean.getServerId());
            // After cancelling by database and server ids, type history lets the next tap save
            // again.
            searchBean.setType("history");
            notifyCollectState(false);
        } else {
            // 收藏
            new DialogSavedSearch(this, searchBean, map, new OnStringBackListener() {
                @Override
                public void onStringBack(String s) {
                    // The search is marked saved only once the dialog calls back, after which
                    // UserConfig.tipsEmailVerify runs with UserProfile as its target.
                    searchBean.setType("saved");
                    notifyCollectState(true);
                    UserConfig.tipsEmailVerify(NewHomesActivity.this, UserProfile.class);
                }
            }).show();
        }
    }

}
