/*
 * Signs a user in with email and password and then saves one listing to a folder. Callers open it
 * through start with a required house id, an optional house type and an optional email. initData
 * reads these back, closes at once without a house id, locks a supplied email and adjusts the
 * heading and image for the house type. Text watchers on both fields keep the sign-in button
 * active only while a password is entered and the email contains '@'. A login response with a
 * token goes on to addHouseToFolder, which posts an event, shows a folder dialog and then closes
 * the screen; a response without a token opens the profile-completion screen instead.
 */
package com.obtalor.oneroof.ui_app.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.FolderApi;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.listener.OnFolderListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own click listener and text watcher, so both inputs and all three links are handled
 * inside this class.
 */
public class CollectLogin extends BaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * Read from the intent in initData and required there; it is passed on to addHouseToFolder or
	 * to CollectInput.
	 */
	private String houseId;
	private String houseType;
	private EditText passwordInput;
	private EditText emailInput;
	private TextView loginButton;

	/**
	 * Extras are added only for non-empty values, so a null or empty argument leaves the key out
	 * and getStringExtra returns null in initData. A null context does nothing, and the vertical
	 * open animation runs only when the caller is a BaseActivity.
	 */
	public static void start(Context mContext, String emailName, String houseId, String houseType) {
		if (mContext == null) {
			return;
		}
		Intent mIntent = new Intent(mContext, CollectLogin.class);
		if (!TextUtils.isEmpty(emailName)) {
			mIntent.putExtra("email", emailName);
		}
		if (!TextUtils.isEmpty(houseId)) {
			mIntent.putExtra("houseId", houseId);
		}
		if (!TextUtils.isEmpty(houseType)) {
			mIntent.putExtra("houseType", houseType);
		}
		mContext.startActivity(mIntent);
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).openActivityAnimVertical();
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.house_collect_login;
	}

	@Override
	protected final ToolBarConfig getToolBarConfig() {
		ToolBarConfig mToolBarConfig = new ToolBarConfig();
		mToolBarConfig.isHiddenStatusBar = true;
		mToolBarConfig.navigateId = R.mipmap.icon_close_shadow;
		mToolBarConfig.backgroundDrawableResource = R.color.colorWhite;
		return mToolBarConfig;
	}

	/**
	 * Pairs with the vertical open animation used by start.
	 */
	@Override
	protected final void playCloseAnim() {
		closeActivityAnimVertical();
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		passwordInput = findViewById(R.id.et_password);
		emailInput = findViewById(R.id.et_email);
		loginButton = findViewById(R.id.tv_signIn);
	}

	/**
	 * The email check only needs non-empty text containing '@': 'a@b' turns the button on and 'ab'
	 * does not. The off state is shown by 0.3 alpha plus setClickable(false), not by setEnabled.
	 */
	private void updateLoginButton() {
		boolean isPasswordResult = !AppHelpers.isInputEmpty(passwordInput);
		boolean isEmailResult = !TextUtils.isEmpty(emailInput.getText()) && emailInput.getText().toString().contains("@");
		if (isPasswordResult && isEmailResult) {
			loginButton.setClickable(true);
			loginButton.setAlpha(1.0f);
		} else {
			loginButton.setClickable(false);
			loginButton.setAlpha(0.3f);
		}
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		houseId = getIntent().getStringExtra("houseId");
		houseType = getIntent().getStringExtra("houseType");
		String emailName = getIntent().getStringExtra("email");

		// Without a house id there is nothing to save, so an error toast is shown and the screen
		// closes before any view is filled.
		if (TextUtils.isEmpty(houseId)) {
			ToastUtil.show(R.string.tips_error);
			finish();
			closeActivityAnimVertical();
			return;
		}

		// A passed email is shown read-only, so the account being signed into can't be changed
		// here.
		if (TextUtils.isEmpty(emailName)) {
			emailInput.setEnabled(true);
		} else {
			emailInput.setText(emailName);
			emailInput.setEnabled(false);
		}
		// Called directly so the starting state is right whether or not the watchers are attached
		// yet; with no email passed, the button starts dimmed.
		updateLoginButton();

		ImageView headImg = findViewById(R.id.iv_bg);
		// Type '4' changes the button text, the title and the header image. '2' and '6' only swap
		// the header image, and any other type keeps the layout defaults.
		if (TextUtils.equals(houseType, "4")) {
			setText(R.id.tv_signIn, "SAVE THIS BUSINESS");
			setText(R.id.tv_title, "Sign in to your account to save this business");
			headImg.setImageResource(R.mipmap.icon_collect_login_bg_business);
		} else {
			if (TextUtils.equals(houseType, "2") || TextUtils.equals(houseType, "6")) {
				headImg.setImageResource(R.mipmap.icon_collect_login_bg_commercial);
			}
		}
	}

	@Override
	protected final void initListener() {
		passwordInput.addTextChangedListener(this);
		emailInput.addTextChangedListener(this);
		loginButton.setOnClickListener(this);
		findViewById(R.id.tv_forgor).setOnClickListener(this);
		findViewById(R.id.tv_createAccount).setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateLoginButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_signIn: {

				// The password is checked again here, so an empty one shows a dialog instead of
				// sending a login request; the email is not checked again.
				if (AppHelpers.isInputEmpty(passwordInput)) {
					DialogToast mDialog = new DialogToast(CollectLogin.this, "The password is invalid, please check");
					mDialog.show();
					return;
				}

				// On the token path this loading dialog stays up, and addHouseToFolder's callbacks
				// dismiss it.
				showDialogLoading();
				UserApi.login(0, emailInput.getText().toString(), passwordInput.getText().toString(), new HttpListener() {
					@Override
					public void HttpSucceed(int requestId, String result, Headers responseHeaders, Object data) {
						try {
							JSONObject mJsonObject = new JSONObject(result);
							// A response with a token counts as a completed sign-in. Without one,
							// the body is parsed as a user profile that still needs details.
							if (mJsonObject.has("token")) {
								// Receives the whole response body, not just the token field.
								UserConfig.updateToken(result);
								addHouseToFolder(CollectLogin.this, houseId);
							} else {

								dismissLoading();

								// 跳转至完善信息页面
								UserProfileBean mBean = (UserProfileBean) HouGardenHttpUtils.getBean(result, UserProfileBean.class);
								LoginFacebookPass.start(CollectLogin.this, mBean.getEmail(), mBean.getAvatar(), mBean.getFirst_name() + mBean.getLast_name(), false);
								finish();
							}
						} catch (Exception e) {
							// A malformed body ends here: loading is dismissed and an error toast
							// shown, and the user stays on this screen.
							e.printStackTrace();
							dismissLoading();
							ToastUtil.show(R.string.tips_error);
						}
						// Logged once for each successful HTTP response, whichever branch ran.
						AnalyzeUtils.logEvent("sign_in_success");
					}

					@Override
					public void HttpFail(int requestId) {
						// A failed request only removes the loading dialog; the typed values stay
						// for another try.
						dismissLoading();
					}
				});
			}
			break;
			case R.id.tv_createAccount: {
				// Hands the same house id and type to the registration flow and closes this
				// screen, so going back does not return here.
				CollectInput.start(this, houseId, houseType);
				finish();
			}
			break;
			case R.id.tv_forgor: {
				ForgotPass.start(this);
				finish();
			}
			break;
		}
	}

	/**
	 * Static and given the activity explicitly, so CollectRegister saves the listing the same way.
	 * Callbacks reach loading, finish and the fragment manager through that reference.
	 */
	static void addHouseToFolder(final BaseActivity mHouseCollect, final String houseId) {
		// Every outcome closes mHouseCollect: on success once the folder dialog reports back, on
		// failure at once.
		FolderApi.folderHouseAdd(0, houseId, "-1", "", new HttpListener() {
			@Override
			public void HttpSucceed(int requestId, String result, Headers responseHeaders, Object data) {
				// Event code 52 carries the saved house's id so other listeners can react to it.
				ToastUtil.show(R.string.succeed);
				MessageEvent<String> mBean = new MessageEvent<>();
				mBean.setCode(52);
				mBean.setData(houseId);
				EventBus.getDefault().post(mBean);

				// The activity stays open after this until the folder dialog's listener fires.
				mHouseCollect.dismissLoading();
				DialogFolderList.newInstance(houseId).setListener(new OnFolderListener() {
					@Override
					public void onCollectStatus(boolean isCollect, boolean isEnableClick, String houseId) {
						// Any status the dialog reports, saved or not, closes the activity.
						mHouseCollect.finish();
					}
				}).show(mHouseCollect.getSupportFragmentManager(), "dialogCollect");
			}

			@Override
			public void HttpFail(int requestId) {
				// A failed save closes the screen with the vertical exit animation and no message.
				mHouseCollect.dismissLoading();
				mHouseCollect.finish();
				mHouseCollect.closeActivityAnimVertical();
			}
		});
	}
}
