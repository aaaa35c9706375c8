/*
 * Runs the change-password screen. Edits in the three text fields reach updateSubmitState through
 * the TextWatcher callbacks. That method enables the submit button only when the old and new
 * passwords are filled in and the confirmation matches. Tapping submit checks the match again,
 * then sends the old and new passwords through UserApi.changePass. On success the response becomes
 * the stored token and the screen closes; on failure only the loading dialog is dismissed.
 */
package com.obtalor.oneroof.ui_app.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 修改密码
 */

public class ChangePass extends BaseActivity implements TextWatcher {

	/**
	 * These fields are read on every edit to decide whether submitting is allowed.
	 */
	private EditText oldPasswordField, newPasswordField, confirmPasswordField;
	private TextView submitButton;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_change_pass;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		ToolBarConfig config = new ToolBarConfig();
		config.titleResId = R.string.user_profile_pass;
		config.isChangeStatusBarTextColor = true;
		config.statusBarBackgroundColorRes = R.color.colorWhite;
		config.backgroundDrawableResource = R.color.colorWhite;
		return config;
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		oldPasswordField = findViewById(R.id.old_password_field);
		newPasswordField = findViewById(R.id.new_password_field);
		confirmPasswordField = findViewById(R.id.confirm_password_field);
		submitButton = findViewById(R.id.submit_button);
		submitButton.setOnClickListener(v -> {
			// The button is only clickable when the passwords match, but the match is checked
			// again here; on a mismatch a dialog is shown and no request is sent.
			if (!TextUtils.equals(newPasswordField.getText().toString(), confirmPasswordField.getText().toString())) {
				new DialogToast(this, R.string.change_password_new_inconformity).show();
				return;
			}
			// The loading dialog stays up until one of the two callbacks below dismisses it.
			showDialogLoading();
			// The 0 is the sign handed back to both callbacks, which do not use it.
			UserApi.changePass(0, oldPasswordField.getText().toString(), newPasswordField.getText().toString(), new HttpListener() {
				@Override
				public void HttpFail(int sign) {
					dismissLoading();
				}

				@Override
				public void HttpSucceed(int sign, String response, Headers headers, Object netTag) {
					// The response body is stored as the new token through UserConfig.updateToken
					// before the screen closes.
					UserConfig.updateToken(response);
					dismissLoading();
					ToastUtil.show(R.string.succeed);
					finish();
					closeActivityAnim();
				}
			});
		});
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		// Sets the button state once before any text is typed.
		updateSubmitState();
	}

	@Override
	protected final void initListener() {
		// All three fields share this activity as their watcher, so an edit in any of them
		// re-evaluates the button.
		oldPasswordField.addTextChangedListener(this);
		newPasswordField.addTextChangedListener(this);
		confirmPasswordField.addTextChangedListener(this);
	}

	@Override
	public void screenAnalyze() {
		super.screenAnalyze();
		AnalyzeUtils.logViewedScreen("profile", "change password", "detail");
	}

	//输入框监听
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Recomputes the state from all three fields, not only the one that changed.
		updateSubmitState();
	}

	/**
	 * The button is enabled at full opacity only when the old and new passwords are non-empty and
	 * the confirmation equals the new one; otherwise it is disabled and drawn at 0.3 alpha.
	 * Example: old "a", new "b", confirm "b" enables it; new "b", confirm "" disables it.
	 */
	private void updateSubmitState() {
		boolean oldDone = !TextUtils.isEmpty(oldPasswordField.getText());
		boolean newDone = !TextUtils.isEmpty(newPasswordField.getText());
		// Compares character by character, so two Editables holding the same text count as equal.
		boolean state = TextUtils.equals(confirmPasswordField.getText(), newPasswordField.getText());

		if (oldDone && newDone && state) {
			submitButton.setClickable(true);
			submitButton.setAlpha(1.0f);
		} else {
			submitButton.setClickable(false);
			submitButton.setAlpha(0.3f);
		}
	}

}
