/*
 * Free-text entry screen. A live counter shows the typed length over 500. The toolbar confirm
 * button returns the text in Intent.EXTRA_TEXT with result code DEFAULT_CODE (0) and then closes
 * the screen.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

@Deprecated
public class AppendReleaseDescription extends BaseActivity implements TextWatcher {
    public static final int DEFAULT_CODE = 0;

    /**
     * Reused for every counter update; it is emptied first so the text is rebuilt, for example 12
     * characters gives "12/500".
     */
    private StringBuilder count = new StringBuilder();

    private TextView confirmView, counterView;
    private EditText descriptionInput;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_append_release_description;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.release_rent_description;
        return config;
    }

    @Override
    protected final void initView(Bundle bundle) {
        // The toolbar's right-hand text view, labelled "confirm" in initListener, acts as the
        // submit button.
        confirmView = findViewById(R.id.toolbar_common_tv_right);
        descriptionInput = findViewById(R.id.append_release_description_input);
        counterView = findViewById(R.id.append_release_description_counter);
    }

    @Override
    protected final void initData(Bundle bundle) {

    }

    @Override
    protected final void initListener() {
        final AppendReleaseDescription su = AppendReleaseDescription.this;

        confirmView.setText(BaseApplication.getResString(R.string.confirm));

        descriptionInput.addTextChangedListener(this);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int DescriptionCode = DEFAULT_CODE;
                Intent data = new Intent();
                // The text is read at click time; if nothing was typed the extra is an empty
                // string.
                data.putExtra(Intent.EXTRA_TEXT, descriptionInput.getText().toString());
                su.setResult(DescriptionCode, data);
                su.finish();
                su.closeActivityAnim();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.count.setLength(0);
        // The counter only displays the length and does not limit input. It keeps its layout text
        // until the first edit.
        counterView.setText(this.count.append(descriptionInput.getText().length()).append("/500"));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
