/*
 * Shows a captcha picture with an input box and returns what the user typed. Showing the dialog
 * fetches the captcha for the stored captchaId through UserApi, reads the image address from the
 * JSON reply and draws it with Glide; tapping the picture fetches a fresh one. Pressing accept
 * checks that the box is not empty, closes the dialog and passes the text to the
 * OnStringBackListener given at construction.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

public class DialogCaptcha extends BaseDialog implements View.OnClickListener {

    private String captchaId;
    private EditText editText;
    private ImageView captchaImage;

    private OnStringBackListener listener;
    /**
     * Created on the first fetch and reused afterwards, so repeated taps on the picture show the
     * same loading dialog rather than new ones.
     */
    private DialogLoading loadingDialog;

    public DialogCaptcha(Context context, String captchaId, OnStringBackListener listener) {
        super(context);
        this.captchaId = captchaId;
        this.listener = listener;
    }

    private void loadCaptcha() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.showLoading();
        HttpListener httpListener = new HttpListener() {
            // Hides the spinner before parsing so it closes even when parsing fails; a reply that
            // is not JSON or lacks src is caught and printed, leaving the previous picture in
            // place.
            @Override
            public void HttpSucceed(int requestId, String result, Headers headers, Object realData) {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String src = jsonObject.getString("src");
                    Glide.with(BaseApplication.getInstance()).load(src).into(captchaImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure only the spinner closes; the picture is unchanged and nothing is shown to
            // the user.
            @Override
            public void HttpFail(int requestId) {
                loadingDialog.dismiss();
            }
        };
        UserApi.captcha(0, captchaId, httpListener);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_captcha;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initData() {
        getWindow().setGravity(Gravity.CENTER);
        int screenWidth = ScreenUtil.getScreenWidth();
        // Phones get the screen width less 40dp; if getPxByDp(40) gives 120 on a 1080-pixel
        // screen, the dialog is 960 pixels wide.
        int width = ScreenUtil.isPad() ? ScreenUtil.getPadDialogWidth() : (screenWidth - ScreenUtil.getPxByDp(40));
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText = (EditText) findViewById(R.id.input);
        captchaImage = (ImageView) findViewById(R.id.captcha_img);
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void initListeners() {
        captchaImage.setOnClickListener(this);
        findViewById(R.id.accept).setOnClickListener(this);
        // Clearing this flag lets the input box bring up the soft keyboard, while the soft-input
        // mode keeps the keyboard hidden when the window first takes focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.captcha_img:
                loadCaptcha();
                break;
            case R.id.accept:
                // no captcha entered
                if (com.google.firebase.AppHelpers.isInputEmpty(editText)) {
                    ToastUtil.show(R.string.tips_input_captcha);
                    return;
                }
                // The dialog closes before the listener runs, so the callback sees it already
                // dismissed; an empty box returned above and kept it open.
                dismiss();
                if (DialogCaptcha.this.listener != null) {
                    DialogCaptcha.this.listener.onStringBack(editText.getText().toString());
                }
                break;
        }
    }

    @Override
    public void show() {
        // The fetch starts after the base show, and its success path draws into captchaImage,
        // which only initData assigns.
        super.show();
        loadCaptcha();
    }
}
