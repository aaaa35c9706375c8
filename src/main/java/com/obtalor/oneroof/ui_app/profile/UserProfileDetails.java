/*
 * Shows a profile received as the serialized "bean" intent extra and lets the user change the
 * title, birth date, gender, marital status, names and the smoking and student flags, then sends
 * them with UserApi.editUserInfo. initView binds the views, initData fills them from the bean or
 * closes the screen if the bean is missing, and initListener connects the toolbar confirm text and
 * the picker icons to onClick. onClick checks the required fields in a fixed order, turns the
 * chosen list entries into 1-based positions, and closes the screen only when the request
 * succeeds. The picker dialogs write their choice straight into the text views that the checks and
 * the request read later.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Headers;

/**
 * The activity is itself the click listener for the confirm text and the four picker icons, and
 * onClick tells them apart by view id.
 */
@Deprecated
public class UserProfileDetails extends BaseActivity implements View.OnClickListener {

    public static final int RESULT_NONE = 0;
    private TextView confirmButton;
    private CheckBox smokingCheck, studentCheck;

    private EditText firstNameEdit, lastNameEdit, emailEdit, mobileEdit;
    private TextView titleText, birthText, genderText, maritalText;

    /**
     * Filled from the intent in initData; if the extra is missing, the screen finishes instead of
     * using it.
     */
    private UserProfileBean profile;

    /**
     * Closing uses the vertical animation, the same one run after a successful save.
     */
    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_details;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolbar = new ToolBarConfig();
        toolbar.navigateId = R.mipmap.icon_close_gray;
        toolbar.titleResId = R.string.user_profile_profile;
        toolbar.isChangeStatusBarTextColor = true;
        toolbar.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolbar;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The confirm action is the toolbar's right-hand text view, and initListener gives it its
        // label.
        confirmButton = findViewById(R.id.toolbar_common_tv_right);
        smokingCheck = findViewById(R.id.checkbox);
        studentCheck = findViewById(R.id.checkbox2);
        firstNameEdit = findViewById(R.id.firstNameEdit);
        lastNameEdit = findViewById(R.id.lastNameEdit);
        emailEdit = findViewById(R.id.emailEdit);
        mobileEdit = findViewById(R.id.mobileEdit);
        titleText = findViewById(R.id.titleText);
        birthText = findViewById(R.id.birthText);
        genderText = findViewById(R.id.genderText);
        maritalText = findViewById(R.id.maritalText);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Relies on the views bound in initView. When the extra is absent the cast yields null,
        // and the early return keeps the rest of the method from dereferencing it.
        profile = (UserProfileBean) getIntent().getSerializableExtra("bean");
        if (profile == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Each optional text is set only when it is non-empty; otherwise the view keeps the text
        // from the layout.
        if (!TextUtils.isEmpty(profile.getTitle())) {
            setText(R.id.titleText, profile.getTitle());
        }
        if (!TextUtils.isEmpty(profile.getFirst_name())) {
            setText(R.id.firstNameEdit, profile.getFirst_name());
        }
        if (!TextUtils.isEmpty(profile.getLast_name())) {
            setText(R.id.lastNameEdit, profile.getLast_name());
        }
        if (!TextUtils.isEmpty(profile.getGender())) {
            setText(R.id.genderText, profile.getGender());
        }
        // The stored date is reformatted with the CDay pattern for display, and onClick parses the
        // shown text back with the same pattern, so the two must stay in step.
        if (!TextUtils.isEmpty(profile.getDob())) {
            setText(R.id.birthText, DateUtils.getRuleTime(profile.getDob(), DateUtils.CDay));
        }
        // Both branches set the flag explicitly, so each check box matches the bean whatever the
        // layout default is.
        if (profile.isSmoking()) {
            smokingCheck.setChecked(true);
        } else {
            smokingCheck.setChecked(false);
        }
        if (profile.isStudent()) {
            studentCheck.setChecked(true);
        } else {
            studentCheck.setChecked(false);
        }
        // Email and mobile are set even when empty. Neither is added to the request body in
        // onClick, and initListener makes the mobile field read-only.
        emailEdit.setText(profile.getEmail());
        mobileEdit.setText(profile.getMobile_number());
        if (!TextUtils.isEmpty(profile.getMarital_status())) {
            setText(R.id.maritalText, profile.getMarital_status());
        }
    }

    @Override
    protected final void initListener() {
        confirmButton.setText(BaseApplication.getResString(R.string.confirm));
        confirmButton.setOnClickListener(this);

        // The icons, not the text views, open the pickers; each of these ids has its own branch in
        // onClick.
        findViewById(R.id.titleIconText).setOnClickListener(this);
        findViewById(R.id.birthIconText).setOnClickListener(this);
        findViewById(R.id.genderIconText).setOnClickListener(this);
        findViewById(R.id.maritalIconText).setOnClickListener(this);

        mobileEdit.setEnabled(false);
        mobileEdit.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order and stop at the first one that fails, so each tap shows a
        // single message and no request is sent until all six pass.
        if (v.getId() == R.id.toolbar_common_tv_right) {
            if (com.google.firebase.AppHelpers.isTextEmpty(titleText)) {
                ToastUtil.show(R.string.please_select_title);
            } else if (com.google.firebase.AppHelpers.isInputEmpty(firstNameEdit)) {
                ToastUtil.show(R.string.please_input_firstName);
            } else if (com.google.firebase.AppHelpers.isInputEmpty(lastNameEdit)) {
                ToastUtil.show(R.string.please_input_lastName);
            } else if (com.google.firebase.AppHelpers.isTextEmpty(birthText)) {
                ToastUtil.show(R.string.please_select_birth);
            } else if (com.google.firebase.AppHelpers.isTextEmpty(genderText)) {
                ToastUtil.show(R.string.please_select_gender);
            } else if (com.google.firebase.AppHelpers.isTextEmpty(maritalText)) {
                ToastUtil.show(R.string.please_select_marital);
            } else {
                showDialogLoading();
                // The API expects the 1-based position of the selected entry in each array
                HashMap<String, String> body = new HashMap<>();
                // Example: if the title text equals the third array entry, indexOf returns 2 and
                // "3" is sent. A text that matches no entry gives -1 + 1, so "0" is sent.
                body.put("title", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserTitle)).indexOf(titleText.getText().toString()) + 1));
                body.put("gender", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserGender)).indexOf(genderText.getText().toString()) + 1));
                body.put("maritalStatus", String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileUserMarital)).indexOf(maritalText.getText().toString()) + 1));
                if (smokingCheck.isChecked()) {
                    body.put("smoking", "1");
                } else {
                    body.put("smoking", "0");
                }
                if (studentCheck.isChecked()) {
                    body.put("student", "1");
                } else {
                    body.put("student", "0");
                }
                body.put("dob", DateUtils.ToUnixDate(birthText.getText().toString(), DateUtils.CDay));
                // lastName goes through AppHelpers.putInput, while firstName is copied directly
                // from its field; the checks above have already required both.
                com.google.firebase.AppHelpers.putInput(lastNameEdit, body, "lastName");
                body.put("firstName", firstNameEdit.getText().toString());
                // On success the screen closes with the vertical animation. On failure only the
                // loading dialog is dismissed, and the entered values stay on screen for another
                // try.
                UserApi.editUserInfo(0, body, new HttpListener() {
                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers headers, Object obj) {
                        dismissLoading();
                        finish();
                        closeActivityAnimVertical();
                    }

                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }
                });
            }
        } else if (v.getId() == R.id.titleIconText) {
            // Each picker reads the chosen entry by its index in the same array that supplied the
            // items, so the shown text is always an array entry and maps back through indexOf on
            // submit.
            AlertDialog titleDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title)
                    .setItems(BaseApplication.getResArrayString(R.array.profileUserTitle), (dialog, which) -> {
                        String title = BaseApplication.getResArrayString(R.array.profileUserTitle)[which];
                        setText(R.id.titleText, title);
                    }).create();
            titleDialog.show();
        } else if (v.getId() == R.id.birthIconText) {
            // The birth dialog returns a date string that is reformatted with the CDay pattern,
            // the pattern ToUnixDate reads on submit.
            DialogProfileBirth dialog = new DialogProfileBirth(this, s -> {
                String birth = DateUtils.getRuleTime(s, DateUtils.CDay);
                setText(R.id.birthText, birth);
            });
            dialog.show();
        } else if (v.getId() == R.id.genderIconText) {
            AlertDialog genderDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.gender)
                    .setItems(BaseApplication.getResArrayString(R.array.profileUserGender), (dialog, which) -> {
                        String gender = BaseApplication.getResArrayString(R.array.profileUserGender)[which];
                        setText(R.id.genderText, gender);
                    }).create();
            genderDialog.show();
        } else if (v.getId() == R.id.maritalIconText) {
            AlertDialog statusDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.user_profile_tag_1)
                    .setItems(BaseApplication.getResArrayString(R.array.profileUserMarital), (dialog, which) -> {
                        String marital = BaseApplication.getResArrayString(R.array.profileUserMarital)[which];
                        setText(R.id.maritalText, marital);
                    }).create();
            statusDialog.show();
        }
    }
}
