/*
 * Shows which parts of the user's rental profile are filled in, and links each part to the screen
 * that edits it. initData shows a loading dialog and requests the user profile. A successful,
 * non-null result is saved to the userProfile field, stored through UserConfig, and passed to
 * update, which marks the home, job, emergency contact and identification rows as Edit or Add.
 * onClick opens the matching profile screen for each of the five rows. The about row passes along
 * the loaded profile when there is one.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.ui_app.profile.UserProfileDetails;
import com.obtalor.oneroof.ui_app.profile.UserProfileEmergencyContact;
import com.obtalor.oneroof.ui_app.profile.UserProfileHome;
import com.obtalor.oneroof.ui_app.profile.UserProfileIdentification;
import com.obtalor.oneroof.ui_app.profile.UserProfileJobNew;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 租房申请-申请简历
 */
@Deprecated
public class ApplicationResume extends BaseActivity implements View.OnClickListener {

    /**
     * Null until HttpSucceed assigns it. onClick reads it in the about case, so a tap before the
     * response arrives, or after a failed request, sees null.
     */
    private UserProfileBean userProfile;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_rental_application_resume;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.main_profile_rentalResume;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        this.getWindow().setBackgroundDrawableResource(R.color.colorWhite);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The loading dialog goes up before the request. HttpFail and the normal success path both
        // dismiss it. Request code 0 reaches the listener but is not read there.
        showDialogLoading();
        UserApi.getUserInfo(0, UserProfileBean.class, new HttpListener() {

            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String resultJson, Headers responseHeaders, Object resultBean) {
                // resultBean is cast to the class passed to getUserInfo. If the cast yields null,
                // the screen shows an error toast and closes without rendering any row.
                userProfile = (UserProfileBean) resultBean;
                if (userProfile == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                // The raw JSON goes to UserConfig.updateLoginData before the rows are drawn, so
                // the stored login data matches what this screen shows.
                UserConfig.updateLoginData(resultJson);
                update(userProfile);
                dismissLoading();
            }
        });
    }

    @Override
    protected final void initListener() {
        findViewById(R.id.rental_application_resume_home_layout).setOnClickListener(this);
        findViewById(R.id.rental_application_resume_job_layout).setOnClickListener(this);
        findViewById(R.id.rental_application_resume_id_layout).setOnClickListener(this);
        findViewById(R.id.rental_application_resume_emergencyContact_layout).setOnClickListener(this);
        findViewById(R.id.rental_application_resume_about_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The home, identification and about rows start their activity directly with a vertical
        // open animation. The job and emergency contact rows hand off to the static start helpers
        // of their screens.
        switch (v.getId()) {
            case R.id.rental_application_resume_home_layout:
                startActivity(new Intent(this, UserProfileHome.class));
                openActivityAnimVertical();
                break;
            case R.id.rental_application_resume_job_layout:
                UserProfileJobNew.start(this);
                break;
            case R.id.rental_application_resume_id_layout:
                startActivity(new Intent(this, UserProfileIdentification.class));
                openActivityAnimVertical();
                break;
            case R.id.rental_application_resume_emergencyContact_layout:
                UserProfileEmergencyContact.start(this);
                break;
            case R.id.rental_application_resume_about_layout:
                Bundle bundle = new Bundle();
                // The "bean" extra is attached only once the profile has loaded. Otherwise
                // UserProfileDetails gets an empty bundle and must cope without it.
                if (userProfile != null) bundle.putSerializable("bean", userProfile);
                startActivity(new Intent(this, UserProfileDetails.class).putExtras(bundle));
                openActivityAnimVertical();
                break;
        }
    }

   /* 1、用户の资料从当前通用资料调用。
    2、未存在资料则都显示「ADD」。
    3、只要有内容就显示「Edit」。*/

    private void update(UserProfileBean userProfile) {
        // Returns without touching any view when given null. The caller has already filtered that
        // case, so this guard only matters for other callers.
        if (userProfile == null) return;
        // Each of the four blocks below follows one rule. A true flag means content exists: the
        // state text turns colorGrayMore and the type label reads the edit string. A false flag
        // turns the state text colorGreen and the label reads user_profile_add. For example,
        // is_current_home() true with is_current_job() false shows Edit on the home row and Add on
        // the job row. The about row is not updated here.
        if (userProfile.is_current_home()) {
            setTextColorRes(R.id.rental_application_resume_home_tv_state, R.color.colorGrayMore);
            setText(R.id.rental_application_resume_home_tv_type, BaseApplication.getResString(R.string.edit));
        } else {
            setTextColorRes(R.id.rental_application_resume_home_tv_state, R.color.colorGreen);
            setText(R.id.rental_application_resume_home_tv_type, BaseApplication.getResString(R.string.user_profile_add));
        }
        if (userProfile.is_current_job()) {
            setTextColorRes(R.id.rental_application_resume_job_tv_state, R.color.colorGrayMore);
            setText(R.id.rental_application_resume_job_tv_type, BaseApplication.getResString(R.string.edit));
        } else {
            setTextColorRes(R.id.rental_application_resume_job_tv_state, R.color.colorGreen);
            setText(R.id.rental_application_resume_job_tv_type, BaseApplication.getResString(R.string.user_profile_add));
        }
        if (userProfile.is_emergency_contact()) {
            setTextColorRes(R.id.rental_application_resume_emergencyContact_tv_state, R.color.colorGrayMore);
            setText(R.id.rental_application_resume_emergencyContact_tv_type, BaseApplication.getResString(R.string.edit));
        } else {
            setTextColorRes(R.id.rental_application_resume_emergencyContact_tv_state, R.color.colorGreen);
            setText(R.id.rental_application_resume_emergencyContact_tv_type, BaseApplication.getResString(R.string.user_profile_add));
        }
        if (userProfile.is_identification()) {
            setTextColorRes(R.id.rental_application_resume_id_tv_state, R.color.colorGrayMore);
            setText(R.id.rental_application_resume_id_tv_type, BaseApplication.getResString(R.string.edit));
        } else {
            setTextColorRes(R.id.rental_application_resume_id_tv_state, R.color.colorGreen);
            setText(R.id.rental_application_resume_id_tv_type, BaseApplication.getResString(R.string.user_profile_add));
        }
    }

}
