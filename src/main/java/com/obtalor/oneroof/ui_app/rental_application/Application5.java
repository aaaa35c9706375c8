/*
 * Runs one step of the rental application that shows and saves the applicant's emergency contact.
 * initView binds the four text fields and the toolbar's right-hand image, initData loads the
 * stored contact into those fields, and initListener takes the house details and request beans
 * from the launching intent, closing the screen if either is absent. The next button checks the
 * fields, sends them to UserApi.editEmergencyContact and, once saved, forwards both beans
 * unchanged to Application6; the close image returns to Application1.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.EmergencyContactBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/*
 * rental application step 5: edit the emergency contact
 * */
@Deprecated
public class Application5 extends BaseActivity implements View.OnClickListener {

    // UI
    private ImageView closeButton;
    private EditText fullNameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText emailEdit;

    // params
    private HouseDetailsBean detailsBean;
    private ApplicationRequestBean requestBean;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_5;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId=R.string.house_rent_application_5;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        closeButton=findViewById(R.id.toolbar_common_img_right);
        fullNameEdit=findViewById(R.id.input_fullname);
        emailEdit=findViewById(R.id.input_email);
        phoneEdit=findViewById(R.id.input_phone);
        addressEdit=findViewById(R.id.input_address);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The loading dialog is dismissed on every path of the callback, including failure and a
        // null body, so the screen is not left blocked by it.
        showDialogLoading();
        // get contact
        UserApi.getEmergencyContact(0, EmergencyContactBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                EmergencyContactBean contactBean=(EmergencyContactBean)result;
                // A null result leaves the fields empty for the user to fill in; only a contact
                // that came back is copied into them.
                if (contactBean==null){
                    dismissLoading();
                    return;
                }
                fullNameEdit.setText(contactBean.getFull_name());
                phoneEdit.setText(contactBean.getPhone_number());
                emailEdit.setText(contactBean.getEmail());
                addressEdit.setText(contactBean.getAddress());
                dismissLoading();
            }
        });

    }

    @Override
    protected final void initListener() {
        // Both beans arrive as intent extras, and getSerializableExtra returns null for a missing
        // key; the screen then shows an error and closes before any click listener is attached, so
        // neither button can act on null beans.
        detailsBean=(HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean=(ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        if (detailsBean==null||requestBean==null){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // The shared toolbar's right image becomes a close icon here and shares onClick with the
        // next button, which tells them apart by view id. With FLAG_ACTIVITY_CLEAR_TOP and
        // SINGLE_TOP, the close branch finishes the screens above an Application1 already in the
        // back stack and reuses that instance.
        closeButton.setImageResource(R.mipmap.icon_close_gray);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Fields are checked in the order name, address, phone, email. The first one AppHelpers.isInputEmpty flags
        // shows its own prompt and stops, so the contact is saved only when none is flagged.
        if (id==R.id.btn_next){
            // to Application6
            if (AppHelpers.isInputEmpty(fullNameEdit)){
                ToastUtil.show(R.string.please_input_fullName);
                return;
            }
            if (AppHelpers.isInputEmpty(addressEdit)){
                ToastUtil.show(R.string.please_input_address);
                return;
            }
            if (AppHelpers.isInputEmpty(phoneEdit)){
                ToastUtil.show(R.string.please_input_phone);
                return;
            }
            if (AppHelpers.isInputEmpty(emailEdit)){
                ToastUtil.show(R.string.please_input_email);
                return;
            }
            // The dialog blocks further taps while the save is in flight; on failure it is only
            // dismissed, so the user stays on this step and can press next again.
            showDialogLoading();
            UserApi.editEmergencyContact(0, fullNameEdit.getText().toString(), addressEdit.getText().toString(), phoneEdit.getText().toString(), emailEdit.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                    dismissLoading();
                    // Application6 gets the same two beans this screen received, so each step
                    // passes them along unchanged.
                    Bundle extra = new Bundle();
                    extra.putSerializable("detailsBean", detailsBean);
                    extra.putSerializable("requestBean", requestBean);
                    startActivity(new Intent(Application5.this, Application6.class)
                            .putExtras(extra));
                    openActivityAnim();
                }
            });
        }else if (id==R.id.toolbar_common_img_right){
            // to Application1
            startActivity(new Intent(this, Application1.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
