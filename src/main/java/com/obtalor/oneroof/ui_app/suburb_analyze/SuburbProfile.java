/*
 * Marked deprecated, this screen has only a back button and a suburb-search button. It returns no
 * toolbar config and loads no data, and it logs a screen view on each resume.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

@Deprecated
public class SuburbProfile extends BaseActivity implements View.OnClickListener {
    public static void start(Context from) {
        if (from == null) return;
        Intent intent = new Intent(from, SuburbProfile.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        if (from instanceof BaseActivity) {
            ((BaseActivity) from).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.acti_suburb_profile;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        // Returns no config, so the layout supplies its own back button (sp_btn_back).
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        findViewById(R.id.sp_btn_back).setOnClickListener(this);
        findViewById(R.id.sp_btn_search_suburb).setOnClickListener(this);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_btn_back: {
                // Finishes before running the close animation, following the same order used
                // elsewhere when a screen closes.
                finish();
                closeActivityAnim();
            }
            break;

            case R.id.sp_btn_search_suburb: {
                // Opens the suburb search, passing false as its second argument.
                SuburbProfileSearchSuburb.start(this,false);
            }
            break;
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the suburb search, so each return logs
        // another view.
        AnalyzeUtils.logViewedScreen("suburb","suburb","homepage");
    }
}
