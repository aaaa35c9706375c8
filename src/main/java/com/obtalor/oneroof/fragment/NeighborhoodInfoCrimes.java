/*
 * Shows crime records for up to three groups, each with a count and a label, and lists one group's
 * records at a time. newInstance stores the group list in the arguments. initData reads it back,
 * fills the list with the first group and writes counts and labels for groups 0 to 2. Tapping one
 * of three count views moves the underline indicator to that position and refills the shared items
 * list from the matching group. items is the only list the adapter holds, so every change is a
 * clear and refill followed by notifyDataSetChanged.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.bean.HouseCrimesBean;
import com.obtalor.baseutils.bean.HouseCrimesDataBean;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.UnderlinePageIndicator;
import com.obtalor.oneroof.adapter.NeighborhoodInfoCrimesAdapter;
import com.obtalor.uikit.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看周边犯罪界面 - 界面展示
 */
public class NeighborhoodInfoCrimes extends BaseFragment implements View.OnClickListener {
    private MyRecyclerView recyclerView;

    private NeighborhoodInfoCrimesAdapter adapter;

    /** UnderlinePageIndicator滑动条 */
    private UnderlinePageIndicator indicator;

    /**
     * Groups in display order: indexes 0 to 2 map to the first, second and third count views, and
     * any further groups are not shown. Null when no list was passed.
     */
    private List<HouseCrimesBean> crimes;

    /** 容器items **/
    private ArrayList<HouseCrimesDataBean> items = new ArrayList<>();

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_neighborhood_info_crimes;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        indicator = getView().findViewById(R.id.neighborhood_crimes_upi);
        recyclerView = getView().findViewById(R.id.neighborhood_crimes_rv);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        if (getArguments()!=null) {
            // Unchecked cast that relies on newInstance having stored a List of HouseCrimesBean
            // under this key.
            crimes = (List<HouseCrimesBean>) getArguments().getSerializable("list_crimes");
        }

        // With no groups the list stays empty, so the adapter shows its no-data view, and none of
        // the counts or labels are written.
        if (crimes== null || crimes.isEmpty()){
            return;
        }
        if (crimes.get(0).getData() != null) {
            items.clear();
            for (HouseCrimesDataBean item : crimes.get(0).getData()) {
                items.add(item);
            }
            // adapter is created in initListeners(), so initListeners() must run before initData()
            // for this refresh to reach it.
            adapter.notifyDataSetChanged();
        }

        // Example: with two groups holding 5 and 0 records, count1 shows "5", count2 shows "0",
        // and the third count and label are not written.
        if (crimes.size() >= 1) {
            if (crimes.get(0).getData() != null) {
                // 刷新UI - 数量和标签
                setText(R.id.neighborhood_crimes_srb_count1, String.valueOf(crimes.get(0).getData().size()));
                setText(R.id.neighborhood_crimes_srb_desc1, crimes.get(0).getLabel());
            }
        }

        if (crimes.size() >= 2) {
            if (crimes.get(1).getData() != null) {
                // 刷新UI - 数量和标签
                setText(R.id.neighborhood_crimes_srb_count2, String.valueOf(crimes.get(1).getData().size()));
                setText(R.id.neighborhood_crimes_srb_desc2, crimes.get(1).getLabel());
            }
        }

        if (crimes.size() >= 3) {
            if (crimes.get(2).getData() != null) {
                // 刷新UI - 数量和标签
                setText(R.id.neighborhood_crimes_srb_count3, String.valueOf(crimes.get(2).getData().size()));
                setText(R.id.neighborhood_crimes_srb_desc3, crimes.get(2).getLabel());
            }
        }
    }

    @Override
    protected final void initListeners() {
        recyclerView.setVertical();
        // Adds a transparent 10dp divider between rows.
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));

        indicator.setFades(false);
        indicator.setSelectedColor(BaseApplication.getResColor(R.color.colorGreen));
        // The 3 matches the three count views, whose clicks call onPageScrolled with 0, 1 and 2.
        // Starting at 0 matches the first group, which initData loads.
        indicator.setViewPager(3, 0);

        // items is cleared rather than replaced because the adapter keeps this same list, and initData()
        // and onClick refill it in place.
        items.clear();
        adapter = new NeighborhoodInfoCrimesAdapter(items);
        recyclerView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.include_no_data,null,false);
        ((TextView)emptyView.findViewById(R.id.no_data_tv)).setText(BaseApplication.getResString(R.string.house_details_crime_no_data));
        adapter.setEmptyView(emptyView);

        // All three count views share this fragment as listener, and onClick tells them apart by
        // view id.
        getView().findViewById(R.id.neighborhood_crimes_count_1).setOnClickListener(this);
        getView().findViewById(R.id.neighborhood_crimes_count_2).setOnClickListener(this);
        getView().findViewById(R.id.neighborhood_crimes_count_3).setOnClickListener(this);
    }

    public static BaseFragment newInstance(List<HouseCrimesBean> crimes){
        NeighborhoodInfoCrimes fragment = new NeighborhoodInfoCrimes();
        Bundle bundle = new Bundle();
        if (crimes!=null) {
            // The cast needs a list that is Serializable at runtime. A null list is left out, and
            // initData then finds no groups.
            bundle.putSerializable("list_crimes", (Serializable) crimes);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.neighborhood_crimes_count_1:
                // The indicator moves before the data check, so it follows the tap even when the
                // group has no records.
                indicator.onPageScrolled(0);
                // Unlike the other two cases, a missing first group returns without clearing, so
                // the rows already shown stay.
                if (crimes == null || crimes.isEmpty()){
                    return;
                }
                if (crimes.get(0).getData() != null) {
                    items.clear();
                    for (HouseCrimesDataBean item : crimes.get(0).getData()) {
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.neighborhood_crimes_count_2:
                indicator.onPageScrolled(1);
                // Fewer than two groups means this slot has no data. The list is emptied so the
                // adapter shows its no-data view.
                if (crimes==null || crimes.size() < 2) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                // A group with null data leaves items untouched, so the rows of the previously
                // selected group remain on screen.
                if (crimes.get(1).getData() != null) {
                    items.clear();
                    for (HouseCrimesDataBean item : crimes.get(1).getData()) {
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.neighborhood_crimes_count_3:
                indicator.onPageScrolled(2);
                if (crimes==null || crimes.size() < 3) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }                if (crimes.get(2).getData() != null) {
                    items.clear();
                    for (HouseCrimesDataBean item : crimes.get(2).getData()) {
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
