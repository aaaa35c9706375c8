/*
 * Runs the forgot-password screen, which asks for an email address and requests a reset message
 * for it. The start methods open the screen and can pass an email that initData puts into the
 * field. Every edit goes through afterTextChanged to updateViewState, which enables the next
 * button and shows a check icon only when the text contains an '@'. Tapping next sends the address
 * through UserApi.forgotPassForEmail. On success a dialog names the address, and its OK button
 * closes the screen.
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

import androidx.appcompat.app.AlertDialog;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 忘记密码
 */

public class ForgotPass extends BaseActivity implements View.OnClickListener, TextWatcher {

	private ImageView nextButton;
	private EditText emailField;

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_forgot_pass;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		return null;
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		// Clears the window background, so only the layout's own background is drawn.
		getWindow().setBackgroundDrawable(null);
		nextButton = findViewById(R.id.next_button);
		emailField = findViewById(R.id.email_field);
		nextButton.setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);
		emailField.addTextChangedListener(this);
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The start methods set this extra only for a non-empty email; otherwise it is null and
		// the field is left as is.
		String email = intent.getStringExtra("email");

		if (!TextUtils.isEmpty(email)) {
			emailField.setText(email);
		}
	}

	@Override
	protected final void initListener() {
		// Sets the starting icon and button state from whatever the field holds at this point.
		updateViewState();
	}

	//输入框监听
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		updateViewState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_button:
				// The loading dialog stays up until one of the callbacks dismisses it.
				showDialogLoading();
				UserApi.forgotPassForEmail(0, emailField.getText().toString(), new HttpListener() {
					@Override
					public void HttpFail(int sign) {
						dismissLoading();
					}

					@Override
					public void HttpSucceed(int sign, String response, Headers headers, Object netTag) {
						StringBuilder message = new StringBuilder();
						message.append(BaseApplication.getResString(R.string.user_profile_email_check_content_1)).append(" ").append(emailField.getText()).append(" ").append(BaseApplication.getResString(R.string.user_profile_email_check_content_2));
						// The dialog's OK button closes the screen, not the request itself, so the
						// user sees the address before leaving.
						new AlertDialog.Builder(ForgotPass.this)
								.setTitle(BaseApplication.getResString(R.string.user_profile_email_check))
								.setMessage(message)
								.setPositiveButton(BaseApplication.getResString(R.string.ok), (dialog, which) -> {
									finish();
									closeActivityAnim();
								})
								.show();
						dismissLoading();
					}
				});
				break;
			case R.id.close_button:
				finish();
				closeActivityAnim();
				break;
		}
	}

	private void updateViewState() {
		boolean nextState = false;
		// Only checks for an '@' anywhere in the text: "a@" passes, "ab" fails, and an empty field
		// fails.
		if (!TextUtils.isEmpty(emailField.getText()) && emailField.getText().toString().contains("@")) {
			nextState = true;
		}
		if(nextState){
			// Puts the verify icon at the right end of the field; each 0 means no drawable on that
			// side.
			emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_verify_ok, 0);
		}else {
			emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (nextState) {
			nextButton.setClickable(true);
			// The white arrow marks the enabled state and the green one the disabled state.
			nextButton.setImageResource(R.mipmap.icon_next_white);
		} else {
			nextButton.setClickable(false);
			nextButton.setImageResource(R.mipmap.icon_next_green);
		}
	}


	/**
	 * Opens the screen with no prefilled email.
	 */
	public static void start(Context context) {
		start(context, null);
	}

	public static void start(Context context, String email) {
		// A null context returns without doing anything.
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, ForgotPass.class);
		// A null or empty email is left out of the extras, so initData reads null and leaves the
		// field unchanged.
		if (!TextUtils.isEmpty(email)) {
			intent.putExtra("email", email);
		}
		context.startActivity(intent);
		// The opening animation is played only when the caller is a BaseActivity; other contexts
		// start the screen without it.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).openActivityAnim();
		}
	}

}
