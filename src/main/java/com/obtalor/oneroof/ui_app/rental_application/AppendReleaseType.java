/*
 * Shows the rental property types in a plain list and returns the tapped one to the caller.
 * initView builds the ListView in code and installs the click handler. initData requests the
 * types; on success it fills types and a parallel list of labels in the same order, so a tapped
 * row's position indexes the matching bean. A failed or unparsed response leaves the list empty.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.PropertyTypeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * Property type of the rental, from the rental types (enum/type/5); returns the chosen
 * PropertyTypeBean under "bean".
 */
public class AppendReleaseType extends BaseActivity {

    /**
     * Kept index-aligned with the adapter's labels, and cleared before each refill so that a
     * position never points at a stale bean.
     */
    private final List<PropertyTypeBean> types = new ArrayList<>();
    private ListView listView;

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle bundle) {
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position is valid here only because types and labels are filled together in one loop
            // below.
            setResult(RESULT_OK, new Intent().putExtra("bean", types.get(position)));
            finish();
            closeActivityAnim();
        });
    }

    @Override
    protected final void initData(Bundle bundle) {
        showDialogLoading();
        // The response is parsed as an array of PropertyTypeBean and handed over as parsed. A null
        // parse returns early, after the loading dialog is dismissed.
        HouseApi.housePropertyType(0, "5", PropertyTypeBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String data, Headers headers, Object parsed) {
                dismissLoading();
                if (parsed == null) {
                    return;
                }
                types.clear();
                List<String> labels = new ArrayList<>();
                for (PropertyTypeBean bean : (PropertyTypeBean[]) parsed) {
                    types.add(bean);
                    labels.add(bean.getLabel());
                }
                listView.setAdapter(new ArrayAdapter<>(AppendReleaseType.this, android.R.layout.simple_list_item_1, labels));
            }

            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }
        });
    }
}
