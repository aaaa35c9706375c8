/*
 * Lets the user pick one open-home option from a list the server sends, and returns the chosen
 * value and label to the caller with result code 2. A clear button returns an empty value with the
 * same code. initListener reads the current selection and an optional serialized parameter map
 * from the intent, then binds the adapter to the shared beans list. initData requests the options
 * for today's date and marks the bean whose value equals the current selection before refreshing
 * the adapter. Tapping a row returns it only when its count is non-empty and not "0".
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.HouseListOpenHomeBean;
import com.obtalor.baseutils.bean.SerializableMap;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.adapter.HouseListOpenHomeAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Headers;

public class HouseListOpenHome extends BaseActivity {

    private MyRecyclerView recyclerView;
    private HouseListOpenHomeAdapter adapter;
    /**
     * Current selection passed in by the caller; only used to pre-mark the matching row, so null
     * or empty marks nothing.
     */
    private String openHome;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<HouseListOpenHomeBean> beans = new ArrayList<>();
    /**
     * Extra query parameters from the "map" extra; stays null when that extra is absent.
     */
    private Map<String, String> params;


    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_list_open_home;
    }


    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_list_openHome_title;
        config.navigateId = R.mipmap.icon_close_gray;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }


    @Override
    protected final void initView(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.houseListOpenHomeClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty string rather than a missing extra tells the caller the selection was
                // cleared, under the same result code 2 as a normal pick.
                intent.putExtra("openHome", "");
                setResult(2, intent);
                finish();
                closeActivityAnimVertical();
            }
        });
    }


    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        // The date argument is today formatted as yyyyMMdd, an eight-digit string; on success the
        // payload arrives as a HouseListOpenHomeBean array.
        HouseApi.houseListOpenHome(0, DateUtils.getNowDate("yyyyMMdd"), params, HouseListOpenHomeBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }


            @Override
            public void HttpSucceed(int requestCode, String response, Headers headers, Object data) {
                // Clearing first makes a repeated response replace the rows instead of appending
                // duplicates.
                beans.clear();
                for (HouseListOpenHomeBean bean : (HouseListOpenHomeBean[]) data) {
                    // Both the current selection and the bean value must be non-empty; only an
                    // exact string match sets select, and other beans keep whatever state they
                    // arrived with.
                    if (!TextUtils.isEmpty(openHome) && !TextUtils.isEmpty(bean.getValue())) {
                        if (openHome.equals(bean.getValue())) {
                            bean.setSelect(true);
                        }
                    }
                    beans.add(bean);
                }
                adapter.notifyDataSetChanged();
                dismissLoading();
            }
        });
    }


    @Override
    protected final void initListener() {
        openHome = getIntent().getStringExtra("openHome");
        SerializableMap map = (SerializableMap) getIntent().getSerializableExtra("map");
        if (map != null) {
            params = map.getMap();
        }

        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration();
        // The adapter is assigned here so the request callback in initData can notify the same
        // instance.
        recyclerView.setAdapter(adapter = new HouseListOpenHomeAdapter(beans));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose count is empty or exactly the string "0" ignore taps; for example "3"
                // returns the row, while "0" leaves the screen open.
                if (!TextUtils.isEmpty(beans.get(position).getCount())) {
                    if (!beans.get(position).getCount().equals("0")) {
                        Intent intent = new Intent();
                        intent.putExtra("openHome", beans.get(position).getValue());
                        intent.putExtra("openHomeLabel", beans.get(position).getLabel());
                        setResult(2, intent);
                        finish();
                        closeActivityAnimVertical();
                    }
                }
            }
        });
    }

}
