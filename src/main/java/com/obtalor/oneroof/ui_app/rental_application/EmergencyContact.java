/*
 * Edits the user's single emergency contact, or reference, on one form. initData loads the current
 * contact and fills the name, phone, email and address fields. The toolbar's right text view
 * becomes a confirm button. Tapping it runs checkInputs, then sends all four values through
 * editEmergencyContact. On success the screen shows a toast and closes with a vertical animation.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.EmergencyContactBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 应急联系-Reference
 */
@Deprecated
public class EmergencyContact extends BaseActivity {

    /**
     * Passed as the first argument to editEmergencyContact, the same position where the fetch in
     * initData passes a literal 0.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * This is the shared toolbar's right text view, not a button from this layout. initListener
     * gives it its label and click handler.
     */
    private TextView confirmButton;
    private EditText fullNameInput;
    private EditText emailInput;
    private EditText phoneInput;
    private EditText addressInput;

    /**
     * Closing uses the vertical animation, which matches the closeActivityAnimVertical call after
     * a successful save.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // The close icon replaces the default navigation icon, which fits the vertical open and
        // close used for this screen.
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_reference;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        confirmButton = findViewById(R.id.toolbar_common_tv_right);
        fullNameInput = findViewById(R.id.emergency_contact_full_name);
        emailInput = findViewById(R.id.emergency_contact_email);
        phoneInput = findViewById(R.id.emergency_contact_phone);
        addressInput = findViewById(R.id.emergency_contact_address);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        // The fetched contact only pre-fills the inputs, and no field stores it. A failed or empty
        // response leaves all four inputs blank for a new entry.
        UserApi.getEmergencyContact(0, EmergencyContactBean.class, new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String resultJson, Headers responseHeaders, Object resultBean) {
                EmergencyContactBean bean = (EmergencyContactBean) resultBean;
                // A null bean means no contact exists yet. The loading dialog still has to be
                // dismissed before returning.
                if (bean == null) {
                    dismissLoading();
                    return;
                }
                fullNameInput.setText(bean.getFull_name());
                phoneInput.setText(bean.getPhone_number());
                emailInput.setText(bean.getEmail());
                addressInput.setText(bean.getAddress());
                dismissLoading();
            }
        });
    }

    @Override
    protected final void initListener() {
        // The label is set in code because the toolbar view is shared and has no text of its own
        // for this screen.
        confirmButton.setText(BaseApplication.getResString(R.string.confirm));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the loading dialog appears, so an invalid form only shows
                // a toast and sends no request.
                if (!checkInputs(EmergencyContact.this)) return;
                showDialogLoading();
                // The arguments go in the order name, address, phone, email. This is not the order
                // in which initData fills the inputs.
                UserApi.editEmergencyContact(DEFAULT_VALUE, fullNameInput.getText().toString(),
                        addressInput.getText().toString(), phoneInput.getText().toString(), emailInput.getText().toString(), new HttpListener() {

                            @Override
                            public void HttpFail(int requestCode) {
                                dismissLoading();
                            }

                            @Override
                            public void HttpSucceed(int requestCode, String resultJson, Headers responseHeaders, Object resultBean) {
                                // The screen closes only after a successful save. A failure just
                                // dismisses the dialog and keeps the user's input on screen.
                                ToastUtil.show(R.string.succeed);
                                finish();
                                closeActivityAnimVertical();
                                dismissLoading();
                            }
                        });

            }
        });
    }

    /**
     * Fields are checked in the order name, address, phone, email. Only the first one flagged by
     * AppHelpers.isInputEmpty shows its toast, and true is returned only when none are flagged.
     */
    private static boolean checkInputs(EmergencyContact activity) {
        if (AppHelpers.isInputEmpty(activity.fullNameInput)) {
            ToastUtil.show(R.string.please_input_fullName);
        } else if (AppHelpers.isInputEmpty(activity.addressInput)) {
            ToastUtil.show(R.string.please_input_address);
        } else if (AppHelpers.isInputEmpty(activity.phoneInput)) {
            ToastUtil.show(R.string.please_input_phone);
        } else if (AppHelpers.isInputEmpty(activity.emailInput)) {
            ToastUtil.show(R.string.please_input_email);
        } else {
            return true;
        }
        return false;
    }

}
