/*
 * Shows house markers on a Google map held in a child HouseMapFragment and keeps them in step with
 * the area the camera shows. loadAddressDetails stores the caller's filter parameters in
 * requestParams and looks up a location for the region, district and suburb ids. Once both that
 * reply and the map's loaded callback have arrived, moveCameraToSuburb moves the camera. After
 * loading, a camera idle calls loadHouseMap, which adds the visible rectangle and the previous
 * result ids to requestParams, queries HouseApi.houseMap and replaces the markers through
 * setHouseMarker. Tapping a marker selects it, restyles every marker icon and asks
 * HouseMapFragment to show that house; tapping the map or reloading clears the selection.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.HouseMapBean;
import com.obtalor.baseutils.bean.LatLngBean;
import com.obtalor.baseutils.bean.SuburbIdToLatLngBean;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.MapUtils;
import com.obtalor.baseutils.utils.OnMapAndViewReadyListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.R;
import com.obtalor.oneroof.ui_app.house.HouseDetails;
import com.obtalor.oneroof.view.TipSomethingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

/**
 * Registered with OnMapAndViewReadyListener in initViews; that helper calls onMapReady, where the
 * camera, marker, map-click and info-window listeners are installed on the map.
 */
public class NewHomeSearchHouseMap extends BaseFragment implements OnMapAndViewReadyListener.OnGlobalLayoutAndMapReadyListener , GoogleMap.OnCameraIdleListener , GoogleMap.OnMarkerClickListener {

    /**
     * Reused by MapUtils.getRect to build the visible-bounds value on each request.
     */
    private StringBuilder rectBuilder = new StringBuilder();
    private HouseMapFragment houseMapFragment;
    private TipSomethingView tipView;
    /**
     * Reply from PlaceApi.suburbIdToLatLng; moveCameraToSuburb does nothing while it is null.
     */
    private SuburbIdToLatLngBean suburbInfo;
    /**
     * Set in the map's loaded callback; onCameraIdle and moveCameraToSuburb ignore calls until
     * then.
     */
    private boolean mapLoaded = false;
    /**
     * Reused in setHouseMarker to join the ids of the latest result.
     */
    private StringBuilder houseIds = new StringBuilder();
    //房源筛选请求参数
    private HashMap requestParams = new HashMap();
    //为 true 时地图闲置后重新筛选房源，否则只恢复为 true
    private boolean skipNextIdle = true;
    //已显示的房源标记点
    private ArrayList houseMarkers = new ArrayList();
    //最后加载的房源 Ids
    private String lastHouseIds = null;
    //当前选择的房源 Id
    private String selectedHouseId = null;
    /**
     * Null until onMapReady; while null, setHouseMarker adds no markers and moveCameraToSuburb
     * returns early.
     */
    private GoogleMap googleMap;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_new_home_search_house_map;
    }

    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {


    }

    /**
     * Returns requestParams itself rather than a copy, so the rect and rIds written here stay in
     * it until loadAddressDetails clears the map. rIds is the comma-joined id list of the previous
     * result and is only written when lastHouseIds is non-empty.
     */
    public Map<String,String> getRequestMap(){
        //请求参数
        HashMap map = requestParams;
        //获取地图边界
        map.put("rect", MapUtils.getRect(rectBuilder, googleMap));
        //如果房源id 不为空，则过滤房源ID
        if(!TextUtils.isEmpty(lastHouseIds)){
            map.put("rIds" , lastHouseIds);
        }
        return map;
    }

    @Override
    protected final void initViews(@Nullable Bundle savedInstanceState) {
        // Without a view nothing is bound; tipView and houseMapFragment then stay null, and
        // setTips and the marker handlers depend on them.
        if(getView()==null){
            return;
        }
        tipView = getView().findViewById(R.id.tip_view);

        // The listener created next calls onMapReady on this fragment once the child map is ready.
        houseMapFragment = (HouseMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_house_maps);
        new OnMapAndViewReadyListener(houseMapFragment,this);


    }

    @Override
    protected final void initListeners() {
        if(getView()==null){
            return;
        }
        //监听重新搜索此区域
        getView().findViewById(R.id.btn_search_this_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除学校参数，以免影响筛选
                requestParams.remove("schoolId");
                requestParams.remove("suburbId");
                //清除筛选地区的参数，以免影响地图自带回调
                requestParams.remove("districtId");
                requestParams.remove("regionId");
                //重新筛选
                loadHouseMap();
            }
        });
    }

    /**
     * Starts a new search: drops the previous result ids so the next request is not limited to
     * them, replaces every filter parameter (including any old rect and rIds) with the given ones,
     * then resolves the region, district and suburb ids to a location. A null map only drops the
     * ids and leaves the parameters and camera unchanged. The progress indicator shown below stays
     * up until moveCameraToSuburb hides it or the lookup fails.
     */
    public void loadAddressDetails(Map<String , String> address){
        if(getView() == null){
            return;
        }
        //移除上次筛选的房间id
        lastHouseIds = null;
        if(address!=null){
            HashMap map = requestParams;
            //开始时更新参数
            map.clear();
            //保存总参数
            for (Map.Entry<String, String> entry : address.entrySet()) {
                map.put(entry.getKey() , entry.getValue());
            }
        }
        if(address == null){
            return;
        }
        //取地址详情
        String suburbId = address.get("suburbId");
        String districtId = address.get("districtId");
        String regionId = address.get("regionId");
        //显示地图加载指示
        getView().findViewById(R.id.fragment_map_progress).setVisibility(View.VISIBLE);
        // The camera move also needs the map to be loaded; if this reply arrives first, the
        // onMapLoaded callback repeats moveCameraToSuburb with the stored suburbInfo, so either
        // order ends with the camera moved.
        PlaceApi.suburbIdToLatLng(0, regionId , districtId, suburbId , SuburbIdToLatLngBean.class , new HttpListener(){

            @Override
            public void HttpFail(int requestCode) {
            if(getView() == null){
                return;
            }
            //隐藏地图加载指示
            getView().findViewById(R.id.fragment_map_progress).setVisibility(View.INVISIBLE);
        }

            @Override
            public void HttpSucceed(int requestCode, String msg, Headers responseHeaders, Object response) {
                //设置行政区信息
                suburbInfo = (SuburbIdToLatLngBean) response;
                //设置摄像头位置
                moveCameraToSuburb();

            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Idle events that arrive before the map's loaded callback are dropped, so no house query
        // is sent before then.
        if (!mapLoaded) return;
        if(skipNextIdle){
            //重新筛选房源
            loadHouseMap();
        }else {
            skipNextIdle = true;
        }

    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        map.setOnCameraIdleListener(this);
        map.setOnMarkerClickListener(this);
        // Camera positioning waits for this callback, which also lets onCameraIdle start querying.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //加载地图完成
                mapLoaded = true;
                //设置镜头位置
                moveCameraToSuburb();
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //关闭房源信息
                closeHouseDetails();
            }
        });
        // Only markers titled house or houseList get the house_map_info layout; returning null
        // from both methods leaves other markers with the default info window.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Nullable
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Nullable
            @Override
            public View getInfoWindow(Marker marker) {
                if(marker ==null){
                    return null;
                }
                if(!TextUtils.equals(marker.getTitle() , "house") && !TextUtils.equals(marker.getTitle() , "houseList")){
                    return null;
                }
                return LayoutInflater.from(getActivity()).inflate(R.layout.house_map_info , null);
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(marker ==null){
                    return;
                }
                if(!TextUtils.equals(marker.getTitle() , "house") && !TextUtils.equals(marker.getTitle() , "houseList")){
                    return;
                }
                // The tag is the HouseMapBean stored by setHouseMarker; its id, type id and
                // property id open the detail screen.
                if(marker.getTag() !=null && marker.getTag() instanceof HouseMapBean){
                    HouseMapBean houseMapBean = (HouseMapBean) marker.getTag();
                    //进入房源详情页
                    HouseDetails.start(getContext() , houseMapBean.getId() , houseMapBean.getType_id() , houseMapBean.getProperty_id() , null  , null);
                }
            }
        });
    }

    //地图标记点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for markers that are not house markers keeps the map's default click
        // handling for them.
        if(marker ==null){
            return false;
        }
        if(!TextUtils.equals(marker.getTitle() , "house") && !TextUtils.equals(marker.getTitle() , "houseList")){
            return false;
        }
        //marker的snippet 存的是房源id
        String id = marker.getSnippet();
        //强制关闭房源信息
        closeHouseDetails();
        //记录当前显示的房源信息
        selectedHouseId = id;
        //加载房源信息
        houseMapFragment.loadHouseData(id , "1");
        //刷新标记点图标，选中房源和未选中是不一样的图标
        refreshMarkerIcons();
        // closeHouseDetails above hides any previous house view, then the new id is selected and
        // icons refreshed so this marker gets the selected icon. Returning true suppresses the
        // default handling, which would recentre the map and open the info window, so the window
        // is opened here explicitly.
        marker.showInfoWindow();
        return true;
    }

    //关闭房源的详情页
    public void closeHouseDetails(){
        // Clearing the id before refreshMarkerIcons gives every marker with a non-null snippet the
        // unselected icon.
        selectedHouseId = null;
        //隐藏房源view
        houseMapFragment.hideHouseView();
        refreshMarkerIcons();
    }
    //刷新点图标
    private void refreshMarkerIcons(){
        // Markers without a HouseMapBean tag are skipped. For example, with selectedHouseId 42 the
        // marker whose snippet is 42 gets MapUtils.createIcon(bean, true) and all others the plain
        // icon.
        ArrayList arrayList = houseMarkers;
        if (arrayList ==null || arrayList.size() == 0){
            return;
        }
        for (Object ob : arrayList) {
            Marker marker = (Marker) ob;
            if(marker == null){
                continue;
            }
            HouseMapBean bean = (HouseMapBean) marker.getTag();
            if(bean == null){
                continue;
            }
            BitmapDescriptor icon ;
            //根据地图标记的房源 ID 和当前选中的房源ID 是否相同， 决定图标选中效果
            if(TextUtils.equals(selectedHouseId , marker.getSnippet())){
                //设置选中
                icon = MapUtils.createIcon(bean , true);
            }else {
                //设置未选中
                icon = MapUtils.createIcon(bean);
            }
            // A null icon leaves the marker's current icon in place.
            if(icon !=null){
                marker.setIcon(icon);
            }
        }
    }

    //设置标记点
    public void setHouseMarker(HouseMapBean[] houseMapBeans){
        // A null array leaves the current markers and ids untouched.
        if (houseMapBeans == null){
            return;
        }
        // Each old marker is removed from the map before the list is cleared, so markers never
        // pile up across reloads.
        ArrayList arrayList = houseMarkers;
        //清除所有的原有标记点
        for (Object obj : arrayList) {
            Marker temp = (Marker) obj;
            if(temp!=null){
                temp.remove();
            }
        }
        //清空列表
        arrayList.clear();
        //清空最后一次请求房源id数据
        StringBuilder builder = houseIds;
        builder.setLength(0);
        //重新赋值
        for (HouseMapBean houseMapBean : houseMapBeans) {
            // Joins ids from the raw array, not the merged list; ids 5, 7 and 9 become 5,7,9,
            // which getRequestMap sends as rIds on the next reload.
            if(builder.length() == 0){
                builder.append(houseMapBean.getId());
            }else {
                builder.append(",");
                builder.append(houseMapBean.getId());
            }
        }
        //记录当前最后的房源id，下次地图闲置后，上传数据刷新
        setLastHouseIds(builder.toString());
        //遍历合并过的数据
        for (HouseMapBean bean : MapUtils.listMerge(houseMapBeans)) {
            //创建地图标记点参数
            MarkerOptions markerOptions = MapUtils.createMarkerOptions(bean);
            // Beans for which MapUtils builds no options get no marker, but their ids are already
            // in lastHouseIds.
            if(markerOptions == null){
                continue;
            }
            //添加标记点
            if (googleMap == null){
                // Without a map no marker is added, though the id string above was already stored.
                continue;
            }
            Marker marker = googleMap.addMarker(markerOptions);
            if(marker == null){
                continue;
            }
            // The tag lets refreshMarkerIcons and the info-window click recover the bean.
            marker.setTag(bean);
            arrayList.add(marker);
        }
    }

    //记录当前最后筛选房源id
    public void setLastHouseIds(String ids){
        lastHouseIds = ids;
    }

    //显示指定的提示框
    public void setTips(int type , String tips){
        // tipView is bound in initViews, so this must not run before it.
        tipView.setTips(type , tips);
    }

    //将镜头移动到指定区域
    private void moveCameraToSuburb(){
        //如果当前行政区信息是空的，或者地图组件还没有初始化好，则返回
        if(suburbInfo == null || googleMap == null){
            return;
        }
        //如果没有加载地图成功
        if(!mapLoaded){
            return;
        }
        //如果界面不存在,或者已经销毁，则不执行任何操作
        if(getView() == null){
            return;
        }
        //隐藏地图加载动画
        getView().findViewById(R.id.fragment_map_progress).setVisibility(View.INVISIBLE);
        //如果存在中心点信息，则优先在中心点定位，否则按边界定位
        if (suburbInfo.getCoor() != null){
            // A centre point is used before bounds; its own zoom is tried before the suburb-wide
            // zoom, and with neither zoom the camera stays where it is although the progress
            // indicator was already hidden.
            LatLng location = new LatLng(Double.valueOf(suburbInfo.getCoor().getLat()) , Double.valueOf(suburbInfo.getCoor().getLng()));
//            优先使用坐标中包含的缩放级别
            if (!TextUtils.isEmpty(suburbInfo.getCoor().getZoom())){
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location , Float.valueOf(suburbInfo.getCoor().getZoom())));
            }else if(!TextUtils.isEmpty(suburbInfo.getZoom())){
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location , Float.valueOf(suburbInfo.getZoom())));
            }
        }else if (suburbInfo.getBounds() != null && suburbInfo.getBounds().size()>=2){
            LatLng southwest = new LatLng(Double.valueOf(((LatLngBean) suburbInfo.getBounds().get(0)).getLat()) , Double.valueOf(((LatLngBean) suburbInfo.getBounds().get(0)).getLng()));
            LatLng northeast = new LatLng(Double.valueOf(((LatLngBean) suburbInfo.getBounds().get(1)).getLat()) , Double.valueOf(((LatLngBean) suburbInfo.getBounds().get(1)).getLng()));
            // The first bounds entry is taken as the south-west corner and the second as the
            // north-east; later entries are ignored. Padding is a third of the screen width, e.g.
            // 360 px on each side of a 1080 px wide screen. The move ends in onCameraIdle, which
            // reloads the houses.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest , northeast) , ScreenUtil.getScreenWidth() / 3));
        }
    }

    //刷新地图房源
    private void loadHouseMap(){
        // Without a view no request is sent and the current selection is kept; otherwise any open
        // house is closed first, so panning or zooming deselects the marker.
        if(getView()==null){
            return;
        }
        //关闭房源详情
        closeHouseDetails();
        //如果有地址信息， 则显示重新搜索按钮
        Map rms = getRequestMap();
        // getRequestMap has already written rect and rIds into requestParams; neither key affects
        // the button's visibility.
        HashMap paramas = this.requestParams;
        // The "search this area" button stays visible while suburbId is set. Its click handler
        // removes suburbId, districtId, regionId and schoolId.
        if(paramas.containsKey("suburbId") || paramas.containsKey("districtId") || paramas.containsKey("regionId")){
            getView().findViewById(R.id.btn_search_this_area).setVisibility(View.VISIBLE);
        }else {
            //没有地区参数，不显示
            getView().findViewById(R.id.btn_search_this_area).setVisibility(View.INVISIBLE);
        }
        //显示加载指示
        getView().findViewById(R.id.fragment_map_progress).setVisibility(View.VISIBLE);
        // Both callbacks re-check the view because it may be gone by the time the request ends. On
        // success a null or empty array returns early, so the previous markers and lastHouseIds
        // stay as they were.
        HouseApi.houseMap(0, rms , HouseMapBean[].class ,new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                if(getView() != null && getView().findViewById(R.id.fragment_map_progress)!= null){
                    //隐藏加载指示
                    getView().findViewById(R.id.fragment_map_progress).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void HttpSucceed(int requestCode, String msg, Headers responseHeaders, Object response) {
                if(getView() != null && getView().findViewById(R.id.fragment_map_progress)!= null){
                    //隐藏加载指示
                    getView().findViewById(R.id.fragment_map_progress).setVisibility(View.INVISIBLE);
                    HouseMapBean [] houseMapBeans = (HouseMapBean []) response;
                    //如果数据为空
                    if(houseMapBeans == null || houseMapBeans.length == 0){
                        return;
                    }
                    //设置标记点
                    setHouseMarker(houseMapBeans);

                }
            }
        });


    }
}
