/*
 * Guides the signed-in user through binding a phone number in two steps within one dialog: enter a
 * number and request a code, then enter the code and confirm. The step is read from leftButton's
 * text. While it shows the change-number string the code step is active and tv_next submits the
 * code; otherwise tv_next requests a code. Both requests go through UserApi behind one loading
 * dialog. refreshPhoneState fills the title and prefilled number from UserConfig's login bean.
 */
package com.obtalor.oneroof.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.VerificationCodeButton;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class DialogVerifyPhone extends AlertDialog implements View.OnClickListener {
    private Context context;
    private TextView titleView, contentView, leftButton, nextButton;
    private EditText codeInput, phoneInput;
    private VerificationCodeButton codeButton;
    private DialogLoading loadingDialog;

    public DialogVerifyPhone(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_phone);
        // Created once, before any request, because sendPhoneCode and the bind call both show and
        // dismiss it.
        loadingDialog = new DialogLoading(context);
        // Tablets use ScreenUtil's pad dialog width; phones take the screen width less 40 dp, with
        // height following the content.
        int width = ScreenUtil.getScreenWidth();
        if (ScreenUtil.isPad()) {
            width = ScreenUtil.getPadDialogWidth();
        } else {
            width = width - ScreenUtil.getPxByDp(40);
        }
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the two EditTexts raise the soft keyboard, which
        // stays hidden until a field is tapped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        codeInput = findViewById(R.id.et_input);
        phoneInput = findViewById(R.id.et_phone);
        leftButton = findViewById(R.id.tv_left);
        nextButton = findViewById(R.id.tv_next);
        codeButton = findViewById(R.id.btnSend);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The countdown button calls into sendPhoneCode, so it gets the same empty-number check as
        // tv_next.
        codeButton.setOnClick(new VerificationCodeButton.onClick() {
            @Override
            public void onClick() {
                sendPhoneCode();
            }
        });
        refreshPhoneState();
    }

    private void sendPhoneCode() {
        // Only an empty field is refused; any non-empty text is sent as typed.
        if (phoneInput.getText().length() < 1) {
            ToastUtil.show(R.string.tips_phone_Blank);
            return;
        }
        loadingDialog.showLoading();
        UserApi.bindingPhoneSendCode(0, phoneInput.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int id, String result, Headers headers, Object tag) {
                // Success moves to the code step. The left button takes the change-number label
                // that onClick checks, and the countdown starts. The content text gets the number
                // in place of {value}: a template "sent to {value}" with 12345 reads "sent to
                // 12345".
                loadingDialog.dismiss();
                leftButton.setText(BaseApplication.getResString(R.string.user_profile_phone_change_number));
                nextButton.setText(BaseApplication.getResString(R.string.next));
                codeButton.setCountDown();
                contentView.setText(
                        BaseApplication.getResString(R.string.user_profile_phone_code_content)
                                .replace("{value}", phoneInput.getText().toString()));
                findViewById(R.id.inputPhone).setVisibility(View.GONE);
                findViewById(R.id.getPhoneCode).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // In the code step this goes back to the number step, restoring the cancel and
                // next labels and rerunning refreshPhoneState. In the number step it closes the
                // dialog.
                if (TextUtils.equals(leftButton.getText().toString(), BaseApplication.getResString(R.string.user_profile_phone_change_number))) {
                    leftButton.setText(BaseApplication.getResString(R.string.cancel));
                    nextButton.setText(BaseApplication.getResString(R.string.next));
                    findViewById(R.id.inputPhone).setVisibility(View.VISIBLE);
                    findViewById(R.id.getPhoneCode).setVisibility(View.GONE);
                    refreshPhoneState();
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_next:
                // In the code step an empty code gets a toast. Otherwise the number and code are
                // sent, and on success a toast shows and both dialogs close. In the number step it
                // requests a code, as the countdown button does.
                if (TextUtils.equals(leftButton.getText().toString(), BaseApplication.getResString(R.string.user_profile_phone_change_number))) {
                    if (codeInput.getText().length() < 1) {
                        ToastUtil.show(R.string.tips_code_Error);
                        return;
                    }
                    loadingDialog.showLoading();
                    UserApi.bindingPhone(0, phoneInput.getText().toString(), codeInput.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int id) {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void HttpSucceed(int id, String result, Headers headers, Object tag) {
                            ToastUtil.show(R.string.succeed);
                            dismiss();
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    sendPhoneCode();
                }
                break;
        }
    }

    /**
     * Called from onCreate and when going back to the number step. A verified number shows the
     * change title with the stored number and the change content. Otherwise the plain title shows,
     * and a stored number, if any, replaces the text in phoneInput.
     */
    private void refreshPhoneState() {
        if (UserConfig.getLoginBean().is_mobile_verified()) {
            StringBuffer titleText = new StringBuffer();
            titleText.append(BaseApplication.getResString(R.string.user_profile_phone_change_title))
                    .append(": ")
                    .append(UserConfig.getLoginBean().getMobile_number());
            titleView.setText(titleText);
            contentView.setText(BaseApplication.getResString(R.string.user_profile_phone_change_content));
        } else {
            titleView.setText(BaseApplication.getResString(R.string.user_profile_phone));
            if (!TextUtils.isEmpty(UserConfig.getLoginBean().getMobile_number())) {
                phoneInput.setText(UserConfig.getLoginBean().getMobile_number());
            }
        }
    }
}
