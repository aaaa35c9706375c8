/*
 * Shows nearby places for a location, one category at a time, chosen by a row of tabs. newInstance
 * stores the latitude and longitude in the arguments, initViews reads them back, and initData
 * builds one selectable entry per label/value resource pair before fetching the first category.
 * Every fetch, the first one and each tab switch, goes through searchNearby. searchNearby queries
 * the Google Places nearby search, refills the shared businesses list in place and posts that list
 * on EventBus with code 28. A tapped row posts its place with code 29.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.GooglePlacesApi;
import com.obtalor.baseutils.bean.GoogleNearbyListBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.NeighborhoodInfoBusinessesBean;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.view.SbTabLayout;
import com.obtalor.oneroof.adapter.NeighborhoodInfoBusinessesAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 商圈页面 - 界面展示
 */
public class NeighborhoodInfoBusinesses extends BaseFragment {

    private MyRecyclerView recyclerView;
    private SbTabLayout tabLayout;

    private NeighborhoodInfoBusinessesAdapter adapter;

    /**
     * Tab entries in tab order: index i pairs labels[i] with values[i], and exactly one entry has
     * select set at a time.
     */
    private ArrayList<NeighborhoodInfoBusinessesBean> typeBeans = new ArrayList<>();
    /**
     * Backing list handed to the adapter. It is only cleared and refilled, never replaced, so the
     * adapter always shows the current results.
     */
    private ArrayList<GoogleNearbyListBean> businesses = new ArrayList<>();

    /**
     * Kept as strings from the arguments and joined as "lat,lng" for the query. Both stay null
     * when no arguments were set.
     */
    private String latitude;
    private String longitude;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_neighborhood_info_businesses;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        recyclerView = getView().findViewById(R.id.neighborhood_businesses_rv);
        tabLayout = getView().findViewById(R.id.neighborhood_businesses_tl);
        if (getArguments()!=null) {
            latitude = getArguments().getString("lat");
            longitude = getArguments().getString("lng");
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        typeBeans.clear();
        String[] labels = BaseApplication.getResArrayString(R.array.neighborhoodInfoBusinessesLabel);
        String[] values = BaseApplication.getResArrayString(R.array.neighborhoodInfoBusinessesValue);
        // Loops over labels, so the value array needs at least as many entries or values[i]
        // throws. Extra values beyond the label count are ignored.
        for (int i = 0; i < labels.length;i++){
            NeighborhoodInfoBusinessesBean item = new NeighborhoodInfoBusinessesBean();
            if (i == 0){
                item.setSelect(true);
            }
            item.setLabel(labels[i]);
            item.setValue(values[i]);
            typeBeans.add(item);
        }
        tabLayout.setTabs(labels);
        // Tab 0 is marked selected without a tab event, so its category is fetched here directly.
        // The callback uses adapter, which initListeners() creates, so initListeners() must have
        // run before a response arrives.
        searchNearby(typeBeans.get(0).getValue());
    }

    @Override
    protected final void initListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        adapter = new NeighborhoodInfoBusinessesAdapter(businesses);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data,null,false);
        adapter.setEmptyView(emptyView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setCode(29);
                // position indexes businesses, the list the adapter was built on, so the posted
                // place is the one in the tapped row.
                messageEvent.setData(businesses.get(position));
                EventBus.getDefault().post(messageEvent);
            }
        });
        tabLayout.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Returns when the tab is already the selected one, so the same category is not
                // queried twice; tab 0 starts selected from initData().
                if (typeBeans.get(position).isSelect()){
                    return;
                }
                // Clears every flag before setting the new one, so a single entry stays selected.
                for (NeighborhoodInfoBusinessesBean i : typeBeans){
                    i.setSelect(false);
                }
                typeBeans.get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                searchNearby(typeBeans.get(position).getValue());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * 谷歌接口 - 附近数据查询
     */
    private void searchNearby(String type){
        // showLoading is matched by a hideLoading on each callback path: the null-result return,
        // the end of success or parse failure, and HttpFail.
        showLoading();
        GooglePlacesApi.nearbySearch(0,latitude+","+longitude,type, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String response, Headers responseHeaders, Object tag) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    GoogleNearbyListBean[] items = (GoogleNearbyListBean[]) HouGardenHttpUtils.getBean(jsonObject.getString("results"), GoogleNearbyListBean[].class);
                    // A null parse result returns early, leaving the previous category's places in
                    // the list and on screen.
                    if (items == null) {
                        hideLoading();
                        return;
                    }
                    // Cleared only once a result array exists, so a JSON error earlier in the try
                    // leaves the earlier list in place.
                    businesses.clear();
                    for (GoogleNearbyListBean i : items){
                        // Each place is tagged with the category it was fetched for. For example,
                        // results [A, B] fetched for value v both get type v.
                        i.setType(type);
                        businesses.add(i);
                    }
                    adapter.notifyDataSetChanged();
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setCode(28);
                    messageEvent.setData(businesses);
                    EventBus.getDefault().post(messageEvent);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.show(R.string.tips_json_error);
                }
                hideLoading();
            }

            @Override
            public void HttpFail(int what) {
                // A failed request only hides the loading state. The list and the selected tab
                // keep their last state.
                hideLoading();
            }
        });
    }

    /**
     * The "lat" and "lng" keys must match those read in initViews.
     */
    public static BaseFragment newInstance(String lat, String lng){
        NeighborhoodInfoBusinesses fragment = new NeighborhoodInfoBusinesses();
        Bundle bundle = new Bundle();
        bundle.putString("lat",lat);
        bundle.putString("lng",lng);
        fragment.setArguments(bundle);
        return fragment;
    }
}
