/*
 * Lets the signed-in user start email verification and asks the server to send a verification
 * mail. It shows either the verified address with change wording, or an input prefilled with the
 * unverified address. onCreate sizes the window and picks its texts from UserConfig's login bean.
 * onClick either closes the dialog or calls sendVerificationEmail, which wraps
 * UserApi.bindingEmail in a loading dialog. On success the input and send sections are hidden, and
 * a sent section shows the typed address highlighted in an HTML message.
 */
package com.obtalor.oneroof.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class DialogVerifyEmail extends AlertDialog implements View.OnClickListener {
    private Context context;
    private DialogLoading loadingDialog;
    private TextView subtitleView, titleView;
    private EditText emailInput;


    public DialogVerifyEmail(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_email);

        // Tablets use ScreenUtil's pad dialog width; phones take the screen width less 40 dp. For
        // example, a 1080 px screen at 3x density gives 1080 - 120 = 960 px.
        int width = ScreenUtil.getScreenWidth();
        if (ScreenUtil.isPad()) {
            width = ScreenUtil.getPadDialogWidth();
        } else {
            width = width - ScreenUtil.getPxByDp(40);
        }
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this AlertDialog raise the soft
        // keyboard. SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed until the field is tapped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        emailInput = findViewById(R.id.et_input);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_empty);

        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_left).setOnClickListener(this);
        findViewById(R.id.tv_send_email).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);

        // A verified user sees the change title followed by ": " and the stored address, and the
        // input starts empty. An unverified user gets the verify wording and, if an address is on
        // record, the input prefilled with it.
        if (UserConfig.getLoginBean().is_email_verified()) {
            StringBuffer titleText = new StringBuffer();
            titleText.append(BaseApplication.getResString(R.string.user_profile_email_change_title))
                    .append(": ")
                    .append(UserConfig.getLoginBean().getEmail());
            titleView.setText(titleText);
            subtitleView.setText(BaseApplication.getResString(R.string.user_profile_email_change_content));
        } else {
            titleView.setText(BaseApplication.getResString(R.string.user_profile_email));
            subtitleView.setText(BaseApplication.getResString(R.string.user_profile_email_content));
            if (!TextUtils.isEmpty(UserConfig.getLoginBean().getEmail())) {
                emailInput.setText(UserConfig.getLoginBean().getEmail());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                dismiss();
                break;
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            // Only tv_send_email refuses an empty field with a toast; btnSend sends whatever the
            // field holds.
            case R.id.tv_send_email:
                if (TextUtils.isEmpty(emailInput.getText().toString())) {
                    ToastUtil.show(R.string.please_input_email);
                    return;
                }
                sendVerificationEmail();
                break;
            case R.id.btnSend:
                sendVerificationEmail();
                break;
        }
    }


    private void sendVerificationEmail() {
        // Created on the first send and reused for later sends.
        if (loadingDialog == null)
            loadingDialog = new DialogLoading(context);
        loadingDialog.showLoading();
        // On failure only the loading dialog closes and the form stays as it was, so the user can
        // send again.
        UserApi.bindingEmail(0, emailInput.getText().toString(), new HttpListener() {
            @Override
            public void HttpFail(int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void HttpSucceed(int id, String result, Headers headers, Object tag) {
                loadingDialog.dismiss();
                titleView.setText(BaseApplication.getResString(R.string.user_profile_email));
                // Builds HTML in this order: the first text, a line break, the typed address
                // opened by UserConfig.FONT_GREEN and closed by the font tag, another line break,
                // then the second text. Html.fromHtml turns this into styled text.
                StringBuilder text = new StringBuilder();
                text.append(BaseApplication.getResString(R.string.user_profile_email_check_content_1))
                        .append("<br/>")
                        .append(UserConfig.FONT_GREEN)
                        .append(emailInput.getText())
                        .append("</font>")
                        .append("<br/>")
                        .append(BaseApplication.getResString(R.string.user_profile_email_check_content_2));
                subtitleView.setText(Html.fromHtml(text.toString()));
                subtitleView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_email_input).setVisibility(View.GONE);
                findViewById(R.id.layout_email_send).setVisibility(View.GONE);
                findViewById(R.id.layout_email_sent).setVisibility(View.VISIBLE);
            }
        });
    }


}
