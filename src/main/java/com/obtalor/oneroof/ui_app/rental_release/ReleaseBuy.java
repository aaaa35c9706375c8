/*
 * Entry screen for publishing a property for sale, made up of rows that each open another step of
 * the listing. initListener registers five rows on this activity's onClick. The switch there
 * starts ReleaseSucceed or one of the address, map and description screens, each with the standard
 * openActivityAnim.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseAddress;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseDescription;
import com.obtalor.oneroof.ui_app.rental_application.AppendReleaseMap;
import com.obtalor.uikit.R;

/**
 * 出售
 */
public class ReleaseBuy extends BaseActivity implements View.OnClickListener {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_release_buy;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_buy_title;
        return config;
    }

    /**
     * The layout needs no view setup, so this hook is empty.
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        
    }

    /**
     * No data is loaded for this screen, so this hook is empty.
     */
    @Override
    protected final void initData(Bundle savedInstanceState) {
        
    }

    @Override
    protected final void initListener() {
        // Every registered row sends its click to onClick below. A row id with no case there does
        // nothing.
        findViewById(R.id.release_buy_item_rr).setOnClickListener(this);
        findViewById(R.id.release_buy_item_pendingProperty).setOnClickListener(this);
        // 基础
        findViewById(R.id.release_buy_item_address).setOnClickListener(this);
        findViewById(R.id.release_buy_item_map).setOnClickListener(this);
        findViewById(R.id.release_buy_item_basicInfo_ll_description).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each handled case starts a screen with a plain Intent and then calls openActivityAnim.
        // These screens receive no extras, so nothing from this activity is passed to them.
        switch (v.getId()) {
            case R.id.release_buy_item_rr:
                startActivity(new Intent(this, ReleaseSucceed.class));
                openActivityAnim();
                break;
            case R.id.release_buy_item_address:
                startActivity(new Intent(this, AppendReleaseAddress.class));
                openActivityAnim();
                break;
            case R.id.release_buy_item_map:
                startActivity(new Intent(this, AppendReleaseMap.class));
                openActivityAnim();
                break;
            case R.id.release_buy_item_basicInfo_ll_description:
                startActivity(new Intent(this, AppendReleaseDescription.class));
                openActivityAnim();
                break;

        }
    }

}
