/*
 * Shows a list of regions fetched from PlaceApi, marks the one whose id matches
 * UserConfig.getRegionId(), and on a tap saves that region to UserConfig and opens SelectSuburb
 * for it before closing. The regions list is shared: initListener wraps it in the adapter, and the
 * fetch callback in initData refills it and notifies that adapter, so the adapter must exist
 * before the response arrives. The typeId extra passed to start is read back in initListener and
 * forwarded unchanged to SelectSuburb.
 */
package com.obtalor.oneroof.ui_app.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.PlaceApi;
import com.obtalor.baseutils.bean.RegionBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.oneroof.adapter.ChangeRegionAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * 选择省份界面
 */
@Deprecated
public class ChangeRegion extends BaseActivity {

    private MyRecyclerView recyclerView;
    private ChangeRegionAdapter adapter;
    /**
     * Raw list of RegionBean items; the same instance backs the adapter, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList regions = new ArrayList<>();


    private String typeId;

    /**
     * The context is cast to BaseActivity for the vertical open animation, so callers must pass
     * one; the typeId extra is only added when non-empty, so an empty typeId reaches initListener
     * as null.
     */
    public static void start(Context context, String typeId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ChangeRegion.class);

        if (!TextUtils.isEmpty(typeId)){
            intent.putExtra("typeId", typeId);
        }


        context.startActivity(intent);
        ((BaseActivity) context).openActivityAnimVertical();
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.act_common_recyclerview;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.titleResId = R.string.region;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

        showDialogLoading();

        PlaceApi.regionList(0, RegionBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int i, String s, Headers headers, Object o) {
                RegionBean[] regionBeans = (RegionBean[]) o;
                if (regionBeans == null) {
                    return;
                }
                // Clearing first keeps a repeated response from appending a second copy of the
                // list.
                regions.clear();
                for (int j = 0; j < regionBeans.length; j++) {
                    // Entries with an empty id are never marked; otherwise a bean is flagged when
                    // its id equals the stored region id, e.g. a stored id "5" flags only the bean
                    // whose id is "5".
                    if (!TextUtils.isEmpty(regionBeans[j].getId())
                            && regionBeans[j].getId().equals(UserConfig.getRegionId())) { //检查城市 是否已选择
                        regionBeans[j].setSelect(true);
                    }
                    regions.add(regionBeans[j]);
                }
                adapter.notifyDataSetChanged();

                dismissLoading();
            }

            @Override
            public void HttpFail(int i) {
                dismissLoading();
            }
        });

    }

    @Override
    protected final void initListener() {

        typeId = getIntent().getStringExtra("typeId");

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorListDivider), 1);


        adapter = new ChangeRegionAdapter(regions);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped region's label, id and coordinates are saved before SelectSuburb is
                // opened with the same id and label, and finish then removes this screen so going
                // back from the suburb screen skips it.
                UserConfig.updateRegion(((RegionBean) regions.get(position)).getLabel()
                        , ((RegionBean) regions.get(position)).getId()
                        , ((RegionBean) regions.get(position)).getLng()
                        , ((RegionBean) regions.get(position)).getLat());

                SelectSuburb.start(ChangeRegion.this
                        , typeId
                        , ((RegionBean) regions.get(position)).getId()
                        , ((RegionBean) regions.get(position)).getLabel());

                finish();

            }
        });
    }

}
