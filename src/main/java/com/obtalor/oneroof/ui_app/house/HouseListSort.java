/*
 * Shows the sort options for a house type and returns the tapped option's value to the caller with
 * result code 1. initData reads isCommercial, the current sort and the house type from the intent,
 * fills sortList from HouseSortUtils and binds HouseListSortAdapter with a click listener.
 * initListener only sets the vertical layout and a line-colored divider. Closing uses the vertical
 * animation, as playCloseAnim does.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.HouseListSortBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.HouseListSortAdapter;
import com.obtalor.oneroof.utils.HouseSortUtils;
import com.obtalor.uikit.R;

import java.util.ArrayList;

public class HouseListSort extends BaseActivity {

    private MyRecyclerView recyclerView;
    /**
     * Raw list filled from HouseSortUtils; the click handler casts each entry to HouseListSortBean
     * to read its value.
     */
    private ArrayList sortList = new ArrayList<>();
    private boolean isCommercial = false;


    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_list_sort;
    }


    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.sort;
        config.navigateId = R.mipmap.icon_close_gray;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }


    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
    }


    @Override
    protected final void initData(Bundle savedInstanceState) {

        // Passing the field as the default keeps it false when the caller sends no "isCommercial"
        // extra.
        isCommercial = getIntent().getBooleanExtra("isCommercial", isCommercial);
        String sort = getIntent().getStringExtra("sort");
        String houseType = getIntent().getStringExtra("houseType");
        // The current sort is passed along with the house type, and the third argument is null.
        sortList.addAll(HouseSortUtils.INSTANCE.getList(houseType, sort, null));
        recyclerView.setAdapter(new HouseListSortAdapter(isCommercial, sortList));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent();
                // Only the value is returned, not the label, under the "sort" key.
                intent.putExtra("sort", ((HouseListSortBean) sortList.get(i)).getValue());
                // Result code 1 distinguishes this screen's answer; finish is followed by the same
                // vertical close animation used in playCloseAnim.
                setResult(1, intent);
                finish();
                closeActivityAnimVertical();
            }
        });
    }


    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);
    }
}
