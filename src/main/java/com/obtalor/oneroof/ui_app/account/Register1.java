/*
 * First registration step: it collects an email and password and passes them to Register2 with
 * signupSource and isCreateProfile. The TextWatcher re-checks both fields on each edit. Each
 * non-empty field is marked with a check icon, and the next button is enabled only when both are
 * filled. Entry and exit are reported through AdjustUtils and AnalyzeUtils.
 */
package com.obtalor.oneroof.ui_app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AdjustUtils;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

public class Register1 extends BaseActivity implements View.OnClickListener, TextWatcher {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_register1;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        nextButton = (ImageView) findViewById(R.id.imageView_next);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        emailInput = (EditText) findViewById(R.id.editText_email);
        nextButton.setOnClickListener(this);
        findViewById(R.id.imageView_close).setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        signupSource = getIntent().getStringExtra("signupSource");
        // Both extras may be absent; signupSource is then null and isCreateProfile keeps false.
        isCreateProfile = getIntent().getBooleanExtra("isCreateProfile", isCreateProfile);

        AdjustUtils.analyze("e6sjkx");
    }

    @Override
    protected void initListener() {
        AnalyzeUtils.logEvent("registration_step_2");
        // Sets the starting button and icon state from the current fields. setOnClickListener
        // makes a view clickable, so this state must be applied after the listener is attached.
        updateNextButton();
    }

    private ImageView nextButton;
    private EditText passwordInput;
    private EditText emailInput;
    private String signupSource;

    private boolean isCreateProfile = false;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_next://点击屏幕 下一页
                // Inputs are passed on as typed, with no format check here; this case runs only
                // once both fields are non-empty.
                Register2.start(this, emailInput.getText().toString(), passwordInput.getText().toString(), signupSource, isCreateProfile);
                break;
            case R.id.imageView_close://点击屏幕 返回上一页
                AnalyzeUtils.logEvent("registration_gate_exit");
                finish();
                closeActivityAnim();
                break;
        }
    }

    /**
     * Each non-empty field gets the check icon at its right end, and an empty one loses it. The
     * next button is clickable with the white icon only when both are non-empty. For example, a
     * filled email with an empty password gives an email check, no password check and a green,
     * unclickable button.
     */
    private void updateNextButton() {
        boolean onclickable_password = !TextUtils.isEmpty(passwordInput.getText());
        boolean onclickable_email = !TextUtils.isEmpty(emailInput.getText());

        if (onclickable_password)
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);//属性 使用默认大小；右边
        else
            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//取消

        if (onclickable_email)
            emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);//属性 使用默认大小
        else
            emailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//取消

        if (onclickable_password && onclickable_email) {
            nextButton.setClickable(true);
            nextButton.setImageResource(R.mipmap.icon_next_white);
        } else {
            nextButton.setClickable(false);
            nextButton.setImageResource(R.mipmap.icon_next_green);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {//正在发生的变化
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {//文本变化之前的监听方法
    }

    public void afterTextChanged(Editable s) {//文本变化之后的监听方法
        updateNextButton();
    }


    public static void start(Context context, String signupSource, boolean isCreateProfile) {
        if (context == null)
            return;

        Intent intent = new Intent(context, Register1.class);
        // An empty signupSource is left out, so Register1 reads null for it.
        if (!TextUtils.isEmpty(signupSource))
            intent.putExtra("signupSource", signupSource);
        intent.putExtra("isCreateProfile", isCreateProfile);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }
}
