/*
 * Collects the applicant's profile and contact fields for the second rental application step, then
 * saves them in two chained requests before opening Application3. initData loads the user profile
 * into the form; initListener reads the extras. Name and phone are then overridden by an existing
 * application bean from Application1. Both the submit button and the save-and-exit dialog call
 * editUserInfo with request id 0. HttpSucceed answers id 0 by editing the application (id 2) when
 * the bean has an id, or adding one (id 1). The replies to ids 1 and 2 either return to
 * Application1 when savedExit is set, or copy the form into the bean and start Application3.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class Application2 extends BaseActivity implements View.OnClickListener, HttpListener {

    /**
     * Set to true by the dialog's save-and-exit button and to false by the submit button.
     * HttpSucceed reads it after the application request to choose between returning to
     * Application1 and going on to step 3.
     */
    private boolean savedExit = false;

    /**
     * Application passed in from Application1, possibly null. It gains an id after a successful
     * add and is handed on to Application3 and back to Application1.
     */
    private ApplicationRequestBean requestBean;
    private HouseDetailsBean houseDetails;

    private ImageView closeButton;
    private CheckBox smokingCheck;
    private CheckBox studentCheck;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText phoneEdit;
    private TextView titleText;
    private TextView birthText;
    private TextView genderText;
    private TextView maritalText;


    /**
     * This one failure handler serves all three chained requests and only hides the loading
     * dialog. A failed profile save therefore never reaches the application request.
     */
    @Override
    public void HttpFail(int requestId) {
        dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestId, String response, Headers headers, Object entity) {

        // requestId is the id given to each UserApi call in this class: 0 for the profile save, 1
        // for adding and 2 for editing the application.
        switch (requestId) {

            case 0:
                // A bean with an id stands for an application that already exists, so it is
                // edited; otherwise a new one is added, and the insert flag also puts houseId in
                // the parameters.
                if (requestBean != null && !TextUtils.isEmpty(requestBean.getId())) {
                    // User modify application
                    UserApi.editApplication(2, requestBean.getId(), buildApplicationParams(false), this);
                } else {
                    // User application
                    UserApi.addApplication(1, buildApplicationParams(true), this);
                }
                break;
            // User application
            case 1:
                dismissLoading();
                // Save exit
                if (savedExit) {
                    // CLEAR_TOP with SINGLE_TOP removes this activity from the stack and delivers
                    // the intent to the existing Application1's onNewIntent, which then finishes
                    // that step too.
                    startActivity(new Intent(this, Application1.class).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    ));
                    return;
                }
                try {
                    // The reply must be a JSON object with an "id" string. A parse failure is only
                    // printed, leaving the user on this screen with the loading dialog already
                    // hidden.
                    JSONObject jsonObject = new JSONObject(response);
                    // The id of the added application is stored on the bean, a new one when none
                    // existed yet. The name and phone fields are copied too so that step 3 gets the
                    // values just submitted.
                    if (requestBean == null) {
                        requestBean = new ApplicationRequestBean();
                    }
                    requestBean.setId(jsonObject.getString("id"));
                    requestBean.setFirst_name(firstNameEdit.getText().toString());
                    requestBean.setLast_name(lastNameEdit.getText().toString());
                    requestBean.setMobile_number(phoneEdit.getText().toString());
                    startApplication3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // User modify application
            case 2:
                dismissLoading();
                // Save exit
                if (savedExit) {
                    startActivity(new Intent(this, Application1.class).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    ));
                    return;
                }
                // Without a bean there is nothing to update for step 3, so an error toast is shown
                // and Application3 is not opened.
                if (requestBean == null) {
                    ToastUtil.show(R.string.tips_error);
                    return;
                }
                requestBean.setFirst_name(firstNameEdit.getText().toString());
                requestBean.setLast_name(lastNameEdit.getText().toString());
                requestBean.setMobile_number(phoneEdit.getText().toString());
                startApplication3();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the bean back to Application1 under Application1.resultCode, after copying in any
     * non-empty name and phone. Reopening step 2 then shows what was typed. With no bean, no
     * result is set and Application1 keeps whatever it had.
     */
    @Override
    protected final void finishActivity() {
        if (requestBean != null) {
            Bundle bundle = new Bundle();
            if (!AppHelpers.isInputEmpty(firstNameEdit)) {
                requestBean.setFirst_name(firstNameEdit.getText().toString());
            }
            if (!AppHelpers.isInputEmpty(lastNameEdit)) {
                requestBean.setLast_name(lastNameEdit.getText().toString());
            }
            if (!AppHelpers.isInputEmpty(phoneEdit)) {
                requestBean.setMobile_number(phoneEdit.getText().toString());
            }
            bundle.putSerializable("requestBean", requestBean);
            setResult(Application1.resultCode, new Intent().putExtras(bundle));
        }
        finish();
    }

    /**
     * Jump to step 3
     */
    private void startApplication3() {
        // Step 3 receives the house details and the bean, whose id was set either before the edit
        // or from the add reply.
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailsBean", houseDetails);
        bundle.putSerializable("requestBean", requestBean);
        startActivity(new Intent(this, Application3.class).putExtras(bundle));
        openActivityAnim();
    }

    /**
     * user modify application
     *
     * @return params
     */
    private HashMap buildApplicationParams(boolean isInsert) {

        // Name and phone go in only when non-empty, so a blank field is left out of the request
        // entirely; status is always "2".
        HashMap params = new HashMap();
        if (isInsert) {
            // houseId is sent only when adding, linking the new application to the house from the
            // "detailsBean" extra.
            params.put("houseId", houseDetails.getId());
        }
        if (!AppHelpers.isInputEmpty(lastNameEdit)) {
            AppHelpers.putInput(lastNameEdit, params, "lastName");
        }
        if (!AppHelpers.isInputEmpty(firstNameEdit)) {
            AppHelpers.putInput(firstNameEdit, params, "firstName");
        }
        if (!AppHelpers.isInputEmpty(phoneEdit)) {
            AppHelpers.putInput(phoneEdit, params, "mobileNumber");
        }
        params.put("status", "2");
        return params;
    }

    /**
     * Modify user information
     *
     * @return Modify parameters
     */
    private HashMap buildUserProfileParams() {

        // Selections are sent as one-based positions in their resource arrays. The second entry of
        // profileUserTitle becomes "2", and text not found in the array gives indexOf -1 and so
        // "0".
        HashMap params = new HashMap();
        if (!AppHelpers.isTextEmpty(titleText)) {
            List<String> titleArray = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserTitle));
            params.put("title", (titleArray.indexOf(titleText.getText().toString()) + 1) + "");
        }
        if (!AppHelpers.isTextEmpty(genderText)) {
            List<String> titleArray = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserGender));
            params.put("gender", (titleArray.indexOf(genderText.getText().toString()) + 1) + "");
        }
        if (!AppHelpers.isTextEmpty(maritalText)) {
            List<String> titleArray = Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserMarital));
            params.put("maritalStatus", (titleArray.indexOf(maritalText.getText().toString()) + 1) + "");
        }
        // Both flags are sent on every save, as "1" or "0", unlike the text fields, which are left
        // out when empty.
        if (smokingCheck.isChecked()) {
            params.put("smoking", "1");
        } else {
            params.put("smoking", "0");
        }
        if (studentCheck.isChecked()) {
            params.put("student", "1");
        } else {
            params.put("student", "0");
        }
        if (!AppHelpers.isTextEmpty(birthText)) {
            // The displayed birth date is turned back into a Unix date using DateUtils.CDay, the
            // same pattern fillProfile and the birth picker use to show it.
            params.put("dob", DateUtils.ToUnixDate(birthText.getText().toString(), DateUtils.CDay));
        }
        return params;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_2;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_rent_application_2;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        closeButton = findViewById(R.id.toolbar_common_img_right);
        smokingCheck = findViewById(R.id.activity_application_2_smoking_check);
        studentCheck = findViewById(R.id.activity_application_2_student_check);
        firstNameEdit = findViewById(R.id.activity_application_2_firstName_edit);
        lastNameEdit = findViewById(R.id.activity_application_2_lastName_edit);
        emailEdit = findViewById(R.id.activity_application_2_email_edit);
        phoneEdit = findViewById(R.id.activity_application_2_phone_edit);
        titleText = findViewById(R.id.activity_application_2_title_text);
        birthText = findViewById(R.id.activity_application_2_birth_text);
        genderText = findViewById(R.id.activity_application_2_gender_text);
        maritalText = findViewById(R.id.activity_application_2_marital_text);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The form stays behind a loading dialog until the profile arrives. This request uses its
        // own listener, so its id 0 never enters this class's HttpSucceed switch.
        showDialogLoading();
        UserApi.getUserInfo(0, UserProfileBean.class, new HttpListener() {
            @Override
            public void HttpFail(int requestId) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestId, String response, Headers headers, Object entity) {
                UserProfileBean userProfileBean = (UserProfileBean) entity;
                fillProfile(userProfileBean);
                dismissLoading();
            }

        });
    }

    /**
     * 填充用户信息
     */
    private void fillProfile(UserProfileBean entity) {
        // A null profile closes the screen, just as a missing house does in initListener.
        if (entity == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // Title, gender and marital status are shown as the server sends them.
            // buildUserProfileParams later looks these strings up in the resource arrays to get
            // positions.
            setText(R.id.activity_application_2_title_text, entity.getTitle());
        }
        if (!TextUtils.isEmpty(entity.getFirst_name())) {
            firstNameEdit.setText(entity.getFirst_name());
        }
        if (!TextUtils.isEmpty(entity.getLast_name())) {
            lastNameEdit.setText(entity.getLast_name());
        }
        if (!TextUtils.isEmpty(entity.getMobile_number())) {
            phoneEdit.setText(entity.getMobile_number());
        }
        if (!TextUtils.isEmpty(entity.getGender())) {
            setText(R.id.activity_application_2_gender_text, entity.getGender());
        }
        if (!TextUtils.isEmpty(entity.getDob())) {
            setText(R.id.activity_application_2_birth_text, DateUtils.getRuleTime(entity.getDob(), DateUtils.CDay));
        }
        if (entity.isSmoking()) {
            smokingCheck.setChecked(true);
        } else {
            smokingCheck.setChecked(false);
        }
        if (entity.isStudent()) {
            studentCheck.setChecked(true);
        } else {
            studentCheck.setChecked(false);
        }
        // Email is shown as received; neither parameter builder reads emailEdit.
        emailEdit.setText(entity.getEmail());
        if (!TextUtils.isEmpty(entity.getMarital_status())) {
            setText(R.id.activity_application_2_marital_text, entity.getMarital_status());
        }
        // Added previous application information
        if (requestBean != null && !TextUtils.isEmpty(requestBean.getId())) {
            // Name and phone from an existing application overwrite the profile values set just
            // above, so the form shows what was last submitted for this application.
            if (!TextUtils.isEmpty(requestBean.getFirst_name())) {
                firstNameEdit.setText(requestBean.getFirst_name());
            }
            if (!TextUtils.isEmpty(requestBean.getLast_name())) {
                lastNameEdit.setText(requestBean.getLast_name());
            }
            if (!TextUtils.isEmpty(requestBean.getMobile_number())) {
                phoneEdit.setText(requestBean.getMobile_number());
            }
        }
    }

    @Override
    protected final void initListener() {
        // Get page parameters
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        // requestBean is optional (absent for a first application), while a missing house closes
        // the screen.
        requestBean = (ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        if (houseDetails == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // toolbar
        closeButton.setImageResource(R.mipmap.icon_close_gray);
        closeButton.setOnClickListener(this);
        findViewById(R.id.activity_application_2_btn).setOnClickListener(this);
        findViewById(R.id.activity_application_2_title).setOnClickListener(this);
        findViewById(R.id.activity_application_2_birth).setOnClickListener(this);
        findViewById(R.id.activity_application_2_gender).setOnClickListener(this);
        findViewById(R.id.activity_application_2_marital).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                // Save-and-exit skips the submit button's field checks and runs the same save
                // chain with savedExit set, ending back in Application1. The negative button only
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.house_rent_application_prompt_title))
                        .setMessage(BaseApplication.getResString(R.string.house_rent_application_prompt_content))
                        .setPositiveButton(BaseApplication.getResString(R.string.house_rent_application_prompt_saveExit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                savedExit = true;
                                // Save the current information
                                showDialogLoading();
                                UserApi.editUserInfo(0, buildUserProfileParams(), Application2.this);
                            }
                        })
                        .setNegativeButton(BaseApplication.getResString(R.string.house_rent_application_prompt_noExit), null)
                        .show();
                break;
            // 创建申请
            case R.id.activity_application_2_btn:
                savedExit = false;
                // The checks stop at the first empty field, so each tap shows at most one toast
                // and sends nothing until every field is filled.
                if (AppHelpers.isTextEmpty(titleText)) {
                    ToastUtil.show(R.string.please_select_title);
                } else if (AppHelpers.isInputEmpty(firstNameEdit)) {
                    ToastUtil.show(R.string.please_input_firstName);
                } else if (AppHelpers.isInputEmpty(lastNameEdit)) {
                    ToastUtil.show(R.string.please_input_lastName);
                } else if (AppHelpers.isTextEmpty(birthText)) {
                    ToastUtil.show(R.string.please_select_birth);
                } else if (AppHelpers.isTextEmpty(genderText)) {
                    ToastUtil.show(R.string.please_select_gender);
                } else if (AppHelpers.isInputEmpty(phoneEdit)) {
                    ToastUtil.show(R.string.please_input_phone);
                } else if (AppHelpers.isTextEmpty(maritalText)) {
                    ToastUtil.show(R.string.please_select_marital);
                } else {
                    // Modify user information
                    showDialogLoading();
                    UserApi.editUserInfo(0, buildUserProfileParams(), this);
                }
                break;
            case R.id.activity_application_2_title:
                // 选择标题
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.title)
                        .setItems(BaseApplication.getResArrayString(R.array.profileUserTitle), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen entry is stored as display text;
                                // buildUserProfileParams recovers its position from the same array
                                // with indexOf.
                                String title = BaseApplication.getResArrayString(R.array.profileUserTitle)[which];
                                setText(R.id.activity_application_2_title_text, title);
                            }
                        }).show();
                break;
            case R.id.activity_application_2_birth:
                // 选择生日
                new DialogProfileBirth(this, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String s) {
                        // The picker's string is reformatted to DateUtils.CDay, the pattern
                        // buildUserProfileParams uses to parse the date back.
                        String birth = DateUtils.getRuleTime(s, DateUtils.CDay);
                        setText(R.id.activity_application_2_birth_text, birth);
                    }
                }).show();
                break;
            case R.id.activity_application_2_gender:
                // 选择性别
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.gender)
                        .setItems(BaseApplication.getResArrayString(R.array.profileUserGender), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same pattern as the title: the shown string is what
                                // buildUserProfileParams looks up in profileUserGender.
                                String gender = BaseApplication.getResArrayString(R.array.profileUserGender)[which];
                                setText(R.id.activity_application_2_gender_text, gender);
                            }
                        }).show();
                break;
            case R.id.activity_application_2_marital:
                // 选择婚姻
                new android.app.AlertDialog.Builder(this)
                        .setTitle(R.string.user_profile_tag_1)
                        .setItems(BaseApplication.getResArrayString(R.array.profileUserMarital), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The marital entry follows the same pattern; its one-based
                                // position in profileUserMarital is sent as maritalStatus.
                                String marital = BaseApplication.getResArrayString(R.array.profileUserMarital)[which];
                                setText(R.id.activity_application_2_marital_text, marital);
                            }
                        }).show();
                break;
            default:
                break;
        }
    }
}
