/*
 * Lists the schools passed in through the arguments and posts the id of a tapped school on
 * EventBus with code 39. newInstance packs the coordinates, the school list and a hideDistance
 * flag. initData unpacks them, substitutes an empty list for a missing one and builds the adapter
 * with all four. initListeners only sets the layout, the divider and the click handler.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.SchoolBean;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.HouseInfoDetailsSchoolAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看周边学校界面 - 界面展示
 */
public class NeighborhoodInfoSchool extends BaseFragment {

    private MyRecyclerView recyclerView;

    private HouseInfoDetailsSchoolAdapter adapter;

    private List<SchoolBean> schools;

    private String latitude;
    private String longitude;

    /**
     * Passed straight to the adapter. It stays false unless the arguments set it.
     */
    private boolean hideDistance = false;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_neighborhood_info_school;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        recyclerView = getView().findViewById(R.id.neighborhood_school_rv);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void initData(Bundle savedInstanceState) {
        if (getArguments()!=null) {
            latitude = getArguments().getString("lat");
            longitude = getArguments().getString("lng");
            // Unchecked cast, allowed by the SuppressWarnings above. It relies on newInstance
            // storing a List of SchoolBean under this key.
            schools = (List<SchoolBean>) getArguments().getSerializable("list_school");
            hideDistance = getArguments().getBoolean("hideDistance", false);
        }

        // Ensures the adapter and the click handler never receive null. With an empty list the
        // adapter shows the no-data view.
        if (schools==null){
            schools = new ArrayList<>();
        }
        // Built here, unlike the other two fragments, so no refresh in this file needs
        // initListeners to have run first.
        adapter = new HouseInfoDetailsSchoolAdapter(schools, latitude, longitude, hideDistance);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data,null,false);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void initListeners() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        recyclerView.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setCode(39);
                // position indexes schools, the list the adapter was built on, so rows and data
                // stay aligned. The list is read at tap time, so it is the one initData() set.
                messageEvent.setData(schools.get(position).getId());
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    /**
     * hide is stored as "hideDistance". All keys here must match those read in initData.
     */
    public static BaseFragment newInstance(String lat, String lng, List<SchoolBean> schools, boolean hide){
        NeighborhoodInfoSchool fragment = new NeighborhoodInfoSchool();
        Bundle bundle = new Bundle();
        bundle.putString("lat",lat);
        bundle.putString("lng",lng);
        bundle.putBoolean("hideDistance",hide);
        if (schools!=null) {
            // The cast needs a list that is Serializable at runtime; a null list is not stored,
            // and initData() then falls back to an empty one.
            bundle.putSerializable("list_school", (Serializable) schools);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}
