/*
 * Shown after the form's submit button is tapped, with the toolbar's right-hand text turned into a
 * done action. Tapping done opens ReleaseList with FLAG_ACTIVITY_CLEAR_TOP, so if a ReleaseList is
 * already in the task, every screen above it is cleared, and finish closes this screen in either
 * case.
 */
package com.obtalor.oneroof.ui_app.rental_release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class ReleaseSucceed extends BaseActivity {

    private TextView doneText;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_release_succeed;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.isOpenBack = false;
        config.titleResId = R.string.type;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The toolbar's right-hand text view, reused here as the done action.
        doneText = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

    }

    @Override
    protected final void initListener() {
        doneText.setText(BaseApplication.getResString(R.string.done));
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReleaseSucceed.this, ReleaseList.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                openActivityAnim();
                finish();
            }
        });
    }
}
