/*
 * Shows a Google map centred on one house, whose latitude and longitude arrive as strings in the
 * launching intent, and switches between tabs that, by index, show the bare map, a school list, a
 * commute search, a business list, or a tile overlay with crime data. initView reads the intent
 * and trims the tab titles. initListener finds the views and wires the buttons, the address
 * autocomplete and the tab bar. onMapReady configures the map and selects the starting tab. Every
 * tab change runs selectTabByTitle, then selectTabIndex, then updateTabContent, which clears the
 * map and redraws the house marker before adding that tab's content. Business markers and focus
 * requests arrive as EventBus messages handled in onMessageEvent, and commute routes are drawn
 * from searchRoute's HTTP callback.
 */
package com.obtalor.oneroof.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.bean.CommuteAddressBean;
import com.obtalor.baseutils.bean.GoogleNearbyListBean;
import com.obtalor.baseutils.bean.GooglePlacesOpenPhotoBean;
import com.obtalor.baseutils.bean.GooglePlacesRouteBean;
import com.obtalor.baseutils.bean.GooglePlacesRouteLegBean;
import com.obtalor.baseutils.bean.HouseCrimesBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.CallUtils;
import com.obtalor.baseutils.utils.HouseInfoMapUtils;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.AutoCompleteSearchTextView;
import com.obtalor.baseutils.view.SbTabLayout;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.adapter.CommuteAddressAdapter;
import com.obtalor.oneroof.fragment.NeighborhoodInfoBusinesses;
import com.obtalor.oneroof.fragment.NeighborhoodInfoCrimes;
import com.obtalor.oneroof.fragment.NeighborhoodInfoSchool;
import com.obtalor.oneroof.ui_app.something.SchoolDetails;
import com.obtalor.uikit.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 列表地址的周边信息
 * 包括学校、通勤、周边商业和犯罪率
 */
@Deprecated
public class NeighborhoodInfo extends BaseActivity
        implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener, View.OnClickListener {

    //底部views
    private ImageView mapTypeButton;//切换地图类型
    /**
     * The four mode buttons are read by searchRoute. Driving is the fallback, so when none of
     * walking, bicycling or transit is checked, the route is requested with mode driving.
     */
    private RadioButton drivingButton;
    private RadioButton transitButton;
    private RadioButton bicyclingButton;
    private RadioButton walkingButton;//切换交通方式
    private AutoCompleteSearchTextView searchView;//区域搜索框
    //地图控制
    private GoogleMap googleMap;//google地图控制
    //搜索区域地址相关
    private CommuteAddressAdapter commuteAddressAdapter;
    /**
     * Backing list handed to commuteAddressAdapter in initListener. The autocomplete callback
     * clears and refills this same list and then calls notifyDataSetChanged to refresh the
     * dropdown, and item clicks index into it by position.
     */
    private ArrayList addressSuggestions = new ArrayList<>();//地址搜索结果列表
    /**
     * Filled from the routes array of the last OK route response; only the element at index 0 is
     * ever read, by searchRoute and getRoutePoints.
     */
    private ArrayList routes = new ArrayList<>();//路线列表
    /**
     * Created on the first successful route and reused through setPoints afterwards;
     * clearCommuteState removes it and sets it to null, so the next route builds a fresh line.
     */
    private Polyline routePolyline;//路线
    /**
     * Comes from the intent and is replaced by each picked suggestion. While it is non-null,
     * tapping a mode button repeats the route search for it, and searchRoute's success path shows
     * its description.
     */
    private CommuteAddressBean commuteAddress;//选定的通勤地址
    /**
     * One-shot guard: it is set to false just before code puts text into the search box. The next
     * text-change callback then only resets it to true, instead of sending an autocomplete query
     * for text the user did not type.
     */
    private boolean searchEnabled = true;//是否向'区域搜索地址'位置发送网络请求
    //经纬度
    private String latitude;//纬度
    /**
     * Both coordinates stay strings as received. initView finishes when either is empty, every map
     * use parses them with Double.valueOf, and searchRoute joins them as "lat,lng".
     */
    private String longitude;//经度
    //标签切换
    private SbTabLayout tabLayout;
    /**
     * Full tab title array from resources. selectTabByTitle resolves titles to indexes in this
     * array, not in the trimmed tabs list, so each updateTabContent case keeps a fixed meaning
     * whichever tabs were removed.
     */
    private String[] tabNames;
    //标签页类型
    private ArrayList tabs = new ArrayList<>();
    //房屋标记覆盖物
    private View defaultInfoView;//默认情况下房屋标记显示框的内容
    /**
     * Passed unchanged to the crime fragment each time that tab opens.
     */
    private List<HouseCrimesBean> crimes;//犯罪率数据
    //学校
    private List<SchoolBean> schools;//学校列表
    /**
     * Inflated once and reused for every school marker. The map renders an info window as a
     * snapshot, so refilling this one view each time it opens is enough.
     */
    private View schoolInfoView;//学校标记
    /**
     * Markers added by the schools tab, kept so a message carrying a school id can find the
     * matching marker by its snippet and open it.
     */
    private ArrayList schoolMarkers = new ArrayList<>();//学校标记列表
    //业务地理位置
    private ArrayList businessMarkers = new ArrayList<>();//业务（附近）标记列表
    /**
     * Filled alongside businessMarkers, in the same order, from the nearby list message. The
     * markers also carry each bean as their tag, which is what the info window reads.
     */
    private ArrayList businessBeans = new ArrayList<>();//业务（附近）地点信息列表
    /**
     * Cached like schoolInfoView and refilled from the marker's tag each time a business info
     * window opens.
     */
    private View businessInfoView;//业务（附近）地点标记

    /**
     * Same vertical close animation that initView and the back button run after finish.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.activity_neighborhoodinfo;
    }

    /**
     * Asks the base activity for a white status bar and sets isChangeStatusBarTextColor so the
     * status text colour is changed along with it.
     */
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    /**
     * Reads the house coordinates, the school and crime lists and an optional commute address from
     * the intent. If either coordinate is missing, it shows an error toast and finishes before the
     * map is requested, so later code can assume both strings are non-empty.
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");
        schools = (List<SchoolBean>) getIntent().getSerializableExtra("list_school");//学校
        crimes = (List<HouseCrimesBean>) getIntent().getSerializableExtra("list_crimes");//犯罪
        commuteAddress = (CommuteAddressBean) getIntent().getSerializableExtra("commuteBean");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        tabNames = BaseApplication.getResArrayString(R.array.neighborhoodInfoTab);
        String commute = getIntent().getStringExtra("commute");
        List neighborhoodInfoTab = Arrays.asList(tabNames);
        // The copy is needed because Arrays.asList returns a fixed-size list whose remove would
        // throw. Titles are removed by literal value, so the removals below only take effect when
        // the resource array holds exactly "Schools", "Crime" and "Commute".
        tabs = new ArrayList<>(neighborhoodInfoTab);
        //若无附近学校列表，tab中去掉学校tab
        if (schools == null || schools.isEmpty()) {
            tabs.remove("Schools");
        }
        // A commute extra of "1" drops both the crime and commute tabs; any other value, or none,
        // keeps them.
        if (TextUtils.equals(commute, "1")) {
            tabs.remove("Crime");
            tabs.remove("Commute");
        }
        //初始化google地图，就绪后回调onMapReady
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.map);
        new OnMapAndViewReadyListener(fragment, this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    /**
     * Looks up the views as well as wiring listeners. onMapReady and searchRoute use the mode
     * buttons, searchView and tabLayout found here, so those fields are null until this has run.
     */
    @Override
    protected final void initListener() {
        mapTypeButton = findViewById(R.id.btn_ntr_map_type);
        drivingButton = findViewById(R.id.btn_commute_car);
        transitButton = findViewById(R.id.btn_commute_bus);
        bicyclingButton = findViewById(R.id.btn_commute_bicycle);
        walkingButton = findViewById(R.id.btn_commute_walk);
        searchView = findViewById(R.id.tv_search);
        tabLayout = findViewById(R.id.tl_map);
        //左上角导航回退按钮
        findViewById(R.id.toolbar_common_btn_left).setOnClickListener(this);
        mapTypeButton.setOnClickListener(this);
        drivingButton.setOnClickListener(this);
        transitButton.setOnClickListener(this);
        bicyclingButton.setOnClickListener(this);
        walkingButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        findViewById(R.id.tv_ntr_clear).setOnClickListener(this);
        //区域搜索结果列表
        commuteAddressAdapter = new CommuteAddressAdapter(this, addressSuggestions);
        searchView.setAdapter(commuteAddressAdapter);
        //输入文字变化时搜索地址
        searchView.setOnSearchListener(new SearchEditText.OnSearchListener() {
            @Override
            public void onSearchTextChange() {
                // Example: picking a suggestion sets searchEnabled to false and then sets the
                // text, so this callback only resets the flag and returns without querying.
                if (!searchEnabled) {
                    searchEnabled = true;
                    return;
                }
                cancelHttpRequest();
                // Queries start at two characters: "a" sends nothing, while "ab" sends an
                // autocomplete request.
                if (searchView.getText().length() < 2) {
                    return;
                }
                GooglePlacesApi.autoComplete(0, searchView.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestId, String succeed, Headers responseHeaders, Object object) {
                        // The list is cleared before parsing, so a non-OK status or a parse
                        // failure leaves the dropdown empty rather than showing the previous
                        // results.
                        addressSuggestions.clear();
                        try {
                            JSONObject resultObject = new JSONObject(succeed);
                            if (resultObject.getString("status").equals("OK")) {
                                CommuteAddressBean[] beans = (CommuteAddressBean[]) HouGardenHttpUtils.getBean(resultObject.getString("predictions"), CommuteAddressBean[].class);
                                if (beans != null) for (CommuteAddressBean bean : beans) {
                                    addressSuggestions.add(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        commuteAddressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void HttpFail(int requestId) {

                    }
                });
            }
        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search is disabled before setText so the filled-in description does not start
                // another lookup. The route is then requested for the chosen place, and the
                // suggestion becomes the remembered commute address.
                hideSoftInput();
                searchEnabled = false;
                searchView.setText(((CommuteAddressBean) addressSuggestions.get(position)).getDescription());
                searchRoute(((CommuteAddressBean) addressSuggestions.get(position)).getPlace_id());
                commuteAddress = (CommuteAddressBean) addressSuggestions.get(position);
            }
        });
        // The bar shows only the trimmed titles, so a bar position indexes tabs, and
        // selectTabByTitle translates that title back to its index in tabNames. Example: if the
        // second resource title was removed, bar position 1 holds the third title and resolves to
        // index 2.
        tabLayout.setTabs((String[]) tabs.toArray(new String[]{}));
        tabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabByTitle((String) tabs.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each mode button checks itself and re-runs the route only when a commute address exists;
     * otherwise the choice is just kept for the next search.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_btn_left:
                finish();
                closeActivityAnimVertical();
                break;
            case R.id.btn_ntr_map_type:
                // Ignored until onMapReady has stored the map. After each tap, the button image
                // shows the map type that the next tap switches to.
                if (googleMap == null) {
                    return;
                }
                if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapTypeButton.setImageResource(R.mipmap.icon_map_type_satellite);
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    mapTypeButton.setImageResource(R.mipmap.icon_map_type_normal);
                }
                break;
            case R.id.btn_commute_car:
                drivingButton.setChecked(true);
                if (commuteAddress != null) {
                    searchRoute(commuteAddress.getPlace_id());
                }
                break;
            case R.id.btn_commute_bus:
                transitButton.setChecked(true);
                if (commuteAddress != null) {
                    searchRoute(commuteAddress.getPlace_id());
                }
                break;
            case R.id.btn_commute_bicycle:
                bicyclingButton.setChecked(true);
                if (commuteAddress != null) {
                    searchRoute(commuteAddress.getPlace_id());
                }
                break;
            case R.id.btn_commute_walk:
                walkingButton.setChecked(true);
                if (commuteAddress != null) {
                    searchRoute(commuteAddress.getPlace_id());
                }
                break;
            case R.id.tv_search:
                // Tapping the search box empties it so a new address can be typed.
                searchView.setText(null);
                break;
            case R.id.tv_ntr_clear:
                // Resets the map to just the house marker, then drops the route line, the address
                // and the commute panel.
                resetMap();
                clearCommuteState();
                break;
        }
    }

    /**
     * 清空区域查询所记录的参数
     */
    private void clearCommuteState() {
        // Nulling routePolyline makes the next successful route build a new line instead of
        // reusing this removed one. INVISIBLE keeps the commute panel's space in the layout.
        searchView.setText(null);
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        commuteAddress = null;
        setText(R.id.tv_commute, null);
        setTextDrawableLeft(R.id.tv_commute, 0);
        findViewById(R.id.ll_ntr_commute).setVisibility(View.INVISIBLE);
    }

    /**
     * 1.清除地图覆盖物
     * 2.移动缩放地图
     * 3.添加作为原点的覆盖物
     */
    private void resetMap() {
        // clear removes every marker, the route line, school markers and any tile overlay. The
        // house marker is re-added without a title, which makes the info window adapter show the
        // default view and makes a click on its window start navigation. Zoom 14 matches
        // updateTabContent.
        googleMap.clear();
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.valueOf(latitude).doubleValue(), Double.valueOf(longitude).doubleValue()), 14));
        googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_current_location_marker)));
    }

    /**
     * Turns off rotation, tilt and the my-location button, then installs an info window adapter
     * and a click listener. Both dispatch on the marker title: empty for the house, "school" or
     * "businesses" for the overlays.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        //地图marker的展示
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                //1.学校信息覆盖物
                if (TextUtils.equals(marker.getTitle(), "school")) {
                    return getSchoolInfoContents(marker);
                } else {
                    return null;
                }
            }

            @Override
            public View getInfoContents(Marker marker) {
                // An untitled marker is the house marker. A null from here as well falls back to
                // the map's default title and snippet rendering.
                if (TextUtils.isEmpty(marker.getTitle())) {
                    //2.默认标记
                    return getDefaultInfoContents();
                } else if (TextUtils.equals(marker.getTitle(), "businesses")) {
                    //3.附近地点标记
                    return getBusinessInfoContents(marker);
                } else {
                    return null;
                }
            }
        });
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Tapping the house window starts navigation to the house coordinates. A school
                // window opens details for the first school whose id equals the marker snippet.
                if (TextUtils.isEmpty(marker.getTitle())) {
                    CallUtils.navigation(NeighborhoodInfo.this, latitude, longitude);
                } else if (TextUtils.equals(marker.getTitle(), "school")) {
                    for (SchoolBean schoolBean : schools) {
                        if (schoolBean != null && TextUtils.equals(schoolBean.getId(), marker.getSnippet())) {
                            SchoolDetails.start(NeighborhoodInfo.this, schoolBean);
                            return;
                        }
                    }
                }
            }
        });
        //选择的tab
        int currentPosition = getIntent().getIntExtra("currentView", 0);
        selectTabByTitle(tabNames[currentPosition]);
        if (currentPosition == 2 && commuteAddress != null) {
            searchEnabled = false;
            // Only these three mode strings are matched. Any other value leaves the buttons
            // unchanged, which means driving when none of them is checked.
            String commuteMode = getIntent().getStringExtra("commuteMode");
            if (TextUtils.equals(commuteMode, "walking")) {
                walkingButton.setChecked(true);
            } else if (TextUtils.equals(commuteMode, "bicycling")) {
                bicyclingButton.setChecked(true);
            } else if (TextUtils.equals(commuteMode, "btn_commute_bus")) {
                transitButton.setChecked(true);
            }
            // searchEnabled was set to false above, so this setText does not send an autocomplete
            // query.
            searchView.setText(commuteAddress.getDescription());
            searchRoute(commuteAddress.getPlace_id());
        }
        // Highlights the tab by its position in the trimmed tabs list; indexOf returns -1 when
        // that title was removed.
        tabLayout.setSelectTab(tabs.indexOf(tabNames[currentPosition]));
    }

    /**
     * 1.学校信息覆盖物
     */
    private View getSchoolInfoContents(Marker marker) {
        // With no snippet it returns null, so the adapter falls back to getInfoContents. Otherwise
        // the cached view gets the name of the first school whose id equals the snippet, and keeps
        // the previous name when none matches.
        View view = null;
        if (marker != null && !TextUtils.isEmpty(marker.getSnippet())) {

            view = schoolInfoView;
            if (schoolInfoView == null) {
                view = getLayoutInflater().inflate(R.layout.view_map_school_info, null);
                schoolInfoView = view;
            }
            TextView schoolName = view.findViewById(R.id.vmsi_tv_name);

            SchoolBean sb = null;
            for (SchoolBean sch : schools) {
                if (TextUtils.equals(sch.getId(), marker.getSnippet())) {
                    sb = sch;
                    break;
                }
            }
            if (sb != null) {
                if (schoolName != null) {
                    schoolName.setText(sb.getName());
                }
            }
        }
        return view;
    }

    /**
     * 2.默认标记
     */
    private View getDefaultInfoContents() {
        // Inflated on first use, then returned unchanged for the house marker every time.
        View view = defaultInfoView;
        if (defaultInfoView == null) {
            view = getLayoutInflater().inflate(R.layout.view_house_default_marker, null);
            defaultInfoView = view;
        }
        return view;
    }

    /**
     * 3.业务（附近）地点信息标记
     */
    private View getBusinessInfoContents(Marker marker) {
        // Reads the GoogleNearbyListBean that onMessageEvent stored as the marker's tag. A marker
        // without a tag gets null and therefore the default window.
        View view = null;
        if (marker != null && marker.getTag() != null) {
            GoogleNearbyListBean bean = (GoogleNearbyListBean) marker.getTag();
            if (bean != null) {
                view = businessInfoView;
                if (businessInfoView == null) {
                    view = getLayoutInflater().inflate(R.layout.view_map_business_info, null);
                    businessInfoView = view;
                }
                ((TextView) view.findViewById(R.id.vmbi_name)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.vmbi_address)).setText(bean.getVicinity());
                // A missing opening_hours counts as closed.
                if (bean.getOpening_hours() != null && bean.getOpening_hours().isOpen_now()) {
                    ((TextView) view.findViewById(R.id.vmbi_open)).setText(com.obtalor.baseutils.
                            BaseApplication.getResString(R.string.neighborhood_info_businesses_open));
                } else {
                    ((TextView) view.findViewById(R.id.vmbi_open)).setText(com.obtalor.baseutils.
                            BaseApplication.getResString(R.string.neighborhood_info_businesses_close));
                }
                // Bus stations hide the open state and the rating. Other types must set both
                // visible again because one view is shared by all business markers.
                if (TextUtils.equals(bean.getType(), "bus_station")) {
                    view.findViewById(R.id.vmbi_open).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.vmbi_rating).setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.vmbi_open).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.vmbi_rating).setVisibility(View.VISIBLE);
                }
                ImageView img = ((ImageView) view.findViewById(R.id.vmbi_img));
                // Without photos, bus stations use their own icon as image, placeholder and error
                // drawable, while other places get a no-data picture.
                if (bean.getPhotos() == null || bean.getPhotos().size() == 0) {
                    if (TextUtils.equals(bean.getType(), "bus_station")) {
                        Glide.with(this).load(R.mipmap.icon_default_bus_station)
                                .apply(new RequestOptions().placeholder(R.mipmap.icon_default_bus_station)
                                        .error(R.mipmap.icon_default_bus_station)).into(img);
                    } else {
                        AppHelpers.loadImage(R.mipmap.ic_picture_nodata, Glide.with(this), img);
                    }
                } else {
                    // Only the first photo reference is requested, capped at 480 by 320 pixels;
                    // bus stations keep their own placeholder while it loads.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("photoreference", ((GooglePlacesOpenPhotoBean) bean.getPhotos().get(0)).getPhoto_reference());
                    params.put("maxwidth", "480");
                    params.put("maxheight", "320");
                    if (TextUtils.equals(bean.getType(), "bus_station")) {
                        GlideLoadUtils.getInstance().load(this, UrlsConfig.
                                        URL_GET_Google_Photo("place/photo", params), img,
                                new RequestOptions().placeholder(R.mipmap.icon_default_bus_station)
                                        .error(R.mipmap.icon_default_bus_station));
                    } else {
                        GlideLoadUtils.getInstance().load(this, UrlsConfig.
                                URL_GET_Google_Photo("place/photo", params), img);
                    }
                }
                RatingBar rating = ((RatingBar) view.findViewById(R.id.vmbi_rating));
                // When converting the rating throws, for example on null or non-numeric text, the
                // bar shows the full 5 of 5 stars instead.
                try {
                    rating.setMax(5);
                    rating.setRating(Float.valueOf(bean.getRating()));
                } catch (Exception e) {
                    e.printStackTrace();
                    rating.setMax(5);
                    rating.setRating(5f);
                }
            }
        }
        return view;
    }

    /**
     * 区域搜索的路由，发起搜索请求获取路由
     *
     * @param placesId google地址id
     */
    private void searchRoute(String placesId) {
        // Mode follows the checked radio button, with driving as the default. The place is sent as
        // "place_id:<id>" and the house as "lat,lng", such as "12.5,45.25". On an OK status, the
        // first route drives everything: its first leg's duration and a mode icon fill tv_commute,
        // its bounds frame the camera, its decoded overview polyline is drawn, and a marker goes
        // on its first point.
        String mode = "driving";
        if (walkingButton.isChecked()) {
            mode = "walking";
        } else if (bicyclingButton.isChecked()) {
            mode = "bicycling";
        } else if (transitButton.isChecked()) {
            mode = "transit";
        }
        GooglePlacesApi.routeSearch(0, "place_id:" + placesId, latitude + "," + longitude, mode, new HttpListener() {
            @Override
            public void HttpSucceed(int requestId, String succeed, Headers responseHeaders, Object object) {
                try {
                    JSONObject resultObject = new JSONObject(succeed);
                    if (resultObject.getString("status").equals("OK")) {
                        GooglePlacesRouteBean[] beans = (GooglePlacesRouteBean[]) HouGardenHttpUtils.getBean(resultObject.getString("routes"), GooglePlacesRouteBean[].class);
                        // routes is cleared only after an OK status, so an error response keeps
                        // the previous routes.
                        routes.clear();
                        if (beans != null && beans.length != 0) {
                            for (GooglePlacesRouteBean bean : beans) {
                                routes.add(bean);
                            }
                            // A null first route or a missing overview polyline stops here, before
                            // any view changes, so the commute panel stays as it was.
                            if (routes.size() != 0 && routes.get(0) == null) {
                                return;
                            }
                            if (((GooglePlacesRouteBean) routes.get(0)).getOverview_polyline() == null) {
                                return;
                            }
                            // The duration label needs a non-empty legs list whose first leg has a
                            // duration. A route without them still draws and frames the camera but
                            // leaves the previous label.
                            if (((GooglePlacesRouteBean) routes.get(0)).getLegs() != null && ((GooglePlacesRouteBean) routes.get(0)).getLegs().size() != 0 &&
                                    ((GooglePlacesRouteLegBean) ((GooglePlacesRouteBean) routes.get(0)).getLegs().get(0)).getDuration() != null) {
                                setText(R.id.tv_commute, ((GooglePlacesRouteLegBean) ((GooglePlacesRouteBean) routes.get(0)).getLegs().get(0)).getDuration().getText());
                                if (walkingButton.isChecked()) {
                                    setTextDrawableLeft(R.id.tv_commute, R.mipmap.icon_map_commute_foot_yes);
                                } else if (bicyclingButton.isChecked()) {
                                    setTextDrawableLeft(R.id.tv_commute, R.mipmap.icon_map_commute_bicycle_yes);
                                } else if (transitButton.isChecked()) {
                                    setTextDrawableLeft(R.id.tv_commute, R.mipmap.icon_map_commute_bus_yes);
                                } else {
                                    setTextDrawableLeft(R.id.tv_commute, R.mipmap.icon_map_commute_car_yes);
                                }
                            }
                            //解码overview_polyline得到路线点
                            List<LatLng> list = getRoutePoints();
                            final LatLng southwest = new LatLng(Double.valueOf(((GooglePlacesRouteBean) routes.get(0)).getBounds().getSouthwest().getLat()), Double.valueOf(((GooglePlacesRouteBean) routes.get(0)).getBounds().getSouthwest().getLng()));
                            final LatLng northeast = new LatLng(Double.valueOf(((GooglePlacesRouteBean) routes.get(0)).getBounds().getNortheast().getLat()), Double.valueOf(((GooglePlacesRouteBean) routes.get(0)).getBounds().getNortheast().getLng()));
                            // The bounds come from the response's southwest and northeast values
                            // parsed to doubles; 20 is the padding in pixels and 800 the animation
                            // length in milliseconds.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), 20), 800, null);
                            // Null points are skipped only when building a new line; setPoints on
                            // an existing line receives the decoded list as it is.
                            if (routePolyline == null) {
                                PolylineOptions options = new PolylineOptions();
                                options.color(com.obtalor.baseutils.
                                        BaseApplication.getResColor(R.color.colorRed));
                                options.width(ScreenUtil.getPxByDp(2));
                                for (LatLng latLng : list) {
                                    if (latLng != null) {
                                        options.add(latLng);
                                    }
                                }
                                routePolyline = googleMap.addPolyline(options);
                            } else {
                                routePolyline.setPoints(list);
                            }
                            // The marker goes on the first decoded point, the start of the drawn
                            // line. Each successful search adds another such marker until the map
                            // is cleared.
                            if (list.size() != 0 && list.get(0) != null) {
                                googleMap.addMarker(new MarkerOptions().position(list.get(0))
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval)));
                            }
                            // The panel shows the stored address description and becomes visible
                            // only on this success path.
                            setText(R.id.tv_search_content, commuteAddress.getDescription());
                            findViewById(R.id.ll_ntr_commute).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-OK status string, such as ZERO_RESULTS, is shown directly as the
                        // toast text.
                        ToastUtil.show(resultObject.getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void HttpFail(int requestId) {
                ToastUtil.show(R.string.tips_error);
            }
        });
    }

    /**
     * 解码路线的overview_polyline为经纬度列表
     */
    private List<LatLng> getRoutePoints() {
        // Expects routes to hold at least one route with an overview polyline, as searchRoute
        // checks first. A null decode result becomes an empty list, so callers can iterate without
        // a null check.
        List<LatLng> list = new ArrayList<>();
        List<LatLng> temp = MapUtils.decodePoly(((GooglePlacesRouteBean) routes.get(0)).getOverview_polyline().getPoints());
        if (temp != null) {
            list = temp;
        }
        return list;
    }

    /**
     * 切换tab页
     */
    private void selectTabByTitle(String title) {
        // A title not found in tabNames, or tabNames still being null, falls back to index 0.
        if (tabNames != null) for (int i = 0; i < tabNames.length; i++) {
            if (TextUtils.equals(title, tabNames[i])) {
                selectTabIndex(i);
                return;
            }
        }
        selectTabIndex(0);
    }

    /**
     * 通过下标切换tab
     */
    private void selectTabIndex(int index) {
        // Indexes 1, 3 and 4 shrink the map to 45 percent of the container height, leaving room
        // for the list fragment; 0 and 2 give it the full height. The content update is posted to
        // the map view rather than run directly, so the layout pass triggered by the new params
        // can happen before the camera is moved and fitted.
        PercentFrameLayout.LayoutParams layoutParams = new PercentFrameLayout.
                LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (index == 1 || index == 3 || index == 4) {
            layoutParams.getPercentLayoutInfo().heightPercent = 0.45f;
        }
        findViewById(R.id.map).setLayoutParams(layoutParams);
        findViewById(R.id.map).post(new Runnable() {
            @Override
            public void run() {
                updateTabContent(index);
            }
        });
    }

    /**
     * 根据tab下标，更新相关界面
     */
    private void updateTabContent(int tabIndex) {
        // Every index first clears the map and jumps, without animation, to the house at zoom 14
        // with a fresh house marker. Each case then sets the bottom container, the prompt and the
        // fragment. An index outside 0 to 4 does only that reset.
        Marker marker = null;
        if (googleMap != null) {
            googleMap.clear();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), 14));
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_current_location_marker)));
        }
        switch (tabIndex) {
            case 0:
                hideSoftInput();
                clearCommuteState();
                findViewById(R.id.ll_ntr_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_prompt).setVisibility(View.INVISIBLE);
                // On the bare map, the house marker's default window is opened right away.
                if (marker != null) marker.showInfoWindow();
                break;
            case 1:
                hideSoftInput();
                clearCommuteState();
                // The boolean passed to the school fragment is false when the commute tab exists
                // and true when it was removed.
                if (tabs.contains("Commute")) {
                    showChildFragment(NeighborhoodInfoSchool.newInstance(latitude, longitude, schools, false), "neighborhoodInfoSchool");
                } else {
                    showChildFragment(NeighborhoodInfoSchool.newInstance(latitude, longitude, schools, true), "neighborhoodInfoSchool");
                }
                findViewById(R.id.ll_ntr_container).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_prompt).setVisibility(View.INVISIBLE);
                if (schools != null && !schools.isEmpty()) {
                    // Markers are added only while schools is non-empty. For each non-null option,
                    // the returned Marker is kept for later lookup by school id.
                    List<MarkerOptions> schoolMarkerOptions = HouseInfoMapUtils.createSchoolMarkerList(schools);
                    //向地图上添加学校标记并保存在schoolMarkers集合
                    schoolMarkers.clear();
                    for (MarkerOptions item : schoolMarkerOptions) {
                        if (googleMap != null && item != null) {
                            Marker schoolMarker = googleMap.addMarker(item);
                            if (schoolMarker != null) {
                                schoolMarkers.add(schoolMarker);
                            } else {
                                continue;
                            }
                        }
                    }
                    //根据学校标记的范围缩放地图
                    ArrayList<com.google.android.gms.maps.model.LatLng> latLngs = new ArrayList<>();
                    for (Object object : schoolMarkers) {
                        Marker schoolMarker = (Marker) object;
                        if (schoolMarker == null) {
                            continue;
                        }
                        if (schoolMarker.getPosition() != null) {
                            latLngs.add(schoolMarker.getPosition());
                        }
                    }
                    // The camera fits the box between the two corners MapUtils derives from the
                    // school positions, padded by a tenth of the screen width, for example 108
                    // pixels on a 1080-pixel-wide screen.
                    com.google.android.gms.maps.model.LatLng min = MapUtils.getMixLatlng(latLngs);
                    com.google.android.gms.maps.model.LatLng max = MapUtils.getMaxLatlng(latLngs);
                    if (googleMap != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(min, max), ScreenUtil.getScreenWidth() / 10));
                    }
                }
                break;
            case 2:
                // Commute keeps its route state, shows the prompt text and hides the bottom
                // container; the route itself is drawn later by searchRoute.
                findViewById(R.id.ll_ntr_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_prompt).setVisibility(View.VISIBLE);
                break;
            case 3:
                hideSoftInput();
                clearCommuteState();
                // No business markers are added here; they arrive through the list message handled
                // in onMessageEvent.
                showChildFragment(NeighborhoodInfoBusinesses.newInstance(latitude, longitude), "neighborhoodInfoBusinesses");
                findViewById(R.id.ll_ntr_container).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_prompt).setVisibility(View.INVISIBLE);
                break;
            case 4:
                if (googleMap != null) {
                    // Tiles are 256 pixels square, and only zoom levels 12 to 16 get a URL.
                    // Returning null for any other zoom means no tile is drawn at that level.
                    UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {

                        @Override
                        public URL getTileUrl(int x, int y, int z) {

                            /* Define the URL pattern for the tile images */
                            String s = String.format("https://tiles.example/nz/%d/%d/%d.png", z, x, y);

                            if (z < 12 || z > 16) {
                                return null;
                            }

                            try {
                                return new URL(s);
                            } catch (MalformedURLException e) {
                                // The URL is built from a fixed pattern and three integers, so a
                                // MalformedURLException is rethrown as an AssertionError instead
                                // of being handled.
                                throw new AssertionError(e);
                            }
                        }
                    };
                    googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
                }
                hideSoftInput();
                clearCommuteState();
                // The crime fragment receives the list read from the intent, unchanged.
                showChildFragment(NeighborhoodInfoCrimes.newInstance(crimes), "neighborhoodInfoCrimes");
                findViewById(R.id.ll_ntr_container).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_prompt).setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * replace drops whichever tab fragment was in fl_ntr_container. commitAllowingStateLoss lets
     * this run even after the activity state was saved, at the cost of the change possibly not
     * being restored.
     */
    public void showChildFragment(final BaseFragment fragment, final String tag) {
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_ntr_container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Eventbus
     */
    @Override
    public void onStart() {
        // Registration follows onStart and onStop, so messages posted while the activity is
        // stopped are not delivered here.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because every case touches the map or its markers. Code 28 carries a
     * list of nearby places, 29 one nearby place and 39 a school id; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
        switch (messageEvent.getCode()) {
            case 28:
                List<GoogleNearbyListBean> nearbys = (List<GoogleNearbyListBean>) messageEvent.getData();
                if (nearbys == null) {
                    return;
                }
                // resetMap wipes all overlays, so a new list replaces the previous business
                // markers instead of adding to them; both lists are cleared to match.
                resetMap();
                businessBeans.clear();
                businessMarkers.clear();
                MarkerOptions options;
                Marker marker;
                for (GoogleNearbyListBean nearby : nearbys) {
                    options = new MarkerOptions();
                    options.title("businesses");
                    options.snippet(nearby.getPlace_id());
                    // Each marker is titled "businesses" for the info window adapter. Its snippet
                    // holds the place id that code 29 matches, and its tag holds the bean the info
                    // window reads. Unknown types get the plain oval icon.
                    options.position(new LatLng(nearby.getGeometry().getLocation().getLat(), nearby.getGeometry().getLocation().getLng()));
                    if (TextUtils.equals(nearby.getType(), "restaurant")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_restaurant));
                    } else if (TextUtils.equals(nearby.getType(), "shopping_mall")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_shopping));
                    } else if (TextUtils.equals(nearby.getType(), "cafe")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_cafe));
                    } else if (TextUtils.equals(nearby.getType(), "night_club")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_nightlife));
                    } else if (TextUtils.equals(nearby.getType(), "hospital")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_hospital));
                    } else if (TextUtils.equals(nearby.getType(), "bank")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_bank));
                    } else if (TextUtils.equals(nearby.getType(), "gym")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_gym));
                    } else if (TextUtils.equals(nearby.getType(), "local_government_office")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_government));
                    } else if (TextUtils.equals(nearby.getType(), "bus_station")) {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_oval_bus));
                    } else {
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_house_oval));
                    }
                    marker = googleMap.addMarker(options);
                    marker.setTag(nearby);
                    // Anchor 0.5, 0.5 places the info window at the icon's centre instead of its
                    // default top edge.
                    marker.setInfoWindowAnchor(0.5f, 0.5f);
                    businessMarkers.add(marker);
                    businessBeans.add(nearby);
                }
                break;
            case 29:
                GoogleNearbyListBean nearby = (GoogleNearbyListBean) messageEvent.getData();
                if (nearby == null || nearby.getGeometry() == null || nearby.getGeometry().getLocation() == null) {
                    return;
                }
                // Pans to the place without changing zoom, then opens the first business marker
                // whose snippet equals its place id; markers without a snippet are skipped.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(nearby.getGeometry().getLocation().getLat(), nearby.getGeometry().getLocation().getLng())));
                for (Object object : businessMarkers) {
                    marker = (Marker) object;
                    if (TextUtils.isEmpty(marker.getSnippet())) {
                        continue;
                    }
                    if (marker.getSnippet().equals(nearby.getPlace_id())) {
                        marker.showInfoWindow();
                        return;
                    }
                }
                break;
            case 39:
                String schoolId = (String) messageEvent.getData();
                // An empty id, no stored school markers or no map ends here. Otherwise the first
                // school marker whose snippet equals the id opens its window, and the camera pans
                // to it.
                if (TextUtils.isEmpty(schoolId) || schoolMarkers == null || schoolMarkers.isEmpty() || googleMap == null) {
                    return;
                }

                for (Object object : schoolMarkers) {
                    com.google.android.gms.maps.model.Marker schoolMarker = (com.google.android.gms.maps.model.Marker) object;

                    if (TextUtils.equals(schoolId, schoolMarker.getSnippet())) {
                        schoolMarker.showInfoWindow();
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(schoolMarker.getPosition()));
                        break;
                    }
                }
                break;
        }
    }

}
