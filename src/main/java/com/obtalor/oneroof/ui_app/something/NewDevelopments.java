/*
 * Deprecated entry screen for new developments that only offers going back or opening
 * NewDevelopmentSearch with a preset bean.
 */
package com.obtalor.oneroof.ui_app.something;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

@Deprecated
public class NewDevelopments extends BaseActivity implements View.OnClickListener{
    /**
     * Opens the screen without extras. A null context is ignored, and the opening animation runs
     * only for a BaseActivity caller.
     */
    public static void start(Context context){
        if (context == null){
            return;
        }
        Intent intent = new Intent(context,NewDevelopments.class);
        context.startActivity(intent);
        if (context instanceof BaseActivity){
            ((BaseActivity) context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_development;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.search_region_input).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                // Back finishes this screen with the closing animation.
                finish();
                closeActivityAnim();
                break;
            case R.id.search_region_input: {
                // The region field opens NewDevelopmentSearch with a fresh bean whose type id and
                // ext tab are both "1". This screen is not finished and stays underneath.
                MainSearchBean bean = new MainSearchBean();
                bean.setTypeId("1");
                bean.setExtTab("1");
                NewDevelopmentSearch.start(this, bean);
            }
                break;
        }
    }
}
