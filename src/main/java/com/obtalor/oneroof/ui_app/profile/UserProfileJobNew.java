/*
 * Shows and submits the user's current job on one layout. initData fetches the server's
 * current-job list and fills the layout with its first entry, or with null when the list is empty.
 * submitJob validates the layout data by employment status. It then adds the job when it has no id
 * or edits it otherwise, and closes on success without setting a result.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.HashMapUtils;
import com.obtalor.oneroof.view.ProfileJobLayoutCurrent;
import com.obtalor.uikit.R;

import okhttp3.Headers;

@Deprecated
public class UserProfileJobNew extends BaseActivity {

    public static final int ResultCodeDefault = 0;
    private TextView rightText;
    private ProfileJobLayoutCurrent currentJobLayout;

    /**
     * Does nothing for a null context. The screen is launched with startActivity, so no result
     * comes back, and the vertical open animation runs only for a BaseActivity context.
     */
    public static void start(Context context) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, UserProfileJobNew.class);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        this.closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.activity_user_profile_job_new;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {

        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_job;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {

        this.rightText = findViewById(R.id.toolbar_common_tv_right);
        this.currentJobLayout = findViewById(R.id.user_profile_job_new_view_current);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

        // The loading dialog covers the list request; both callbacks dismiss it.
        showDialogLoading();
        UserApi.getCurrentJobList(0, UserProfileJobBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int tag) {

                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {

                dismissLoading();
                // The request asked for UserProfileJobBean[].class, so jsonObject is read as that
                // array.
                UserProfileJobBean[] beans = (UserProfileJobBean[]) jsonObject;

                // Only the first job is shown; a null or empty array passes null to the layout.
                if (beans != null && beans.length != 0) {
                    UserProfileJobBean bean = beans[0];
                    currentJobLayout.setData(bean);

                } else {
                    currentJobLayout.setData(null);
                }
            }
        });
    }

    @Override
    protected final void initListener() {

        this.rightText.setText(BaseApplication.getResString(R.string.confirm));
        this.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitJob();
            }
        });
    }

    private void submitJob() {

        // Reads the layout at submit time, so the values include any edits made since loading.
        UserProfileJobBean bean = currentJobLayout.getData();

        // Employment status comes first; without it no other field is checked.
        if (TextUtils.isEmpty(bean.getIsEmployed())) {
            ToastUtil.show(R.string.please_select_currently_employed);
            return;
        }

        // Status "1" requires seven fields in order: company, position, start date, salary, then
        // referee name, email and phone. The first empty one shows its toast and ends the submit,
        // so with company set and position empty only the position prompt appears.
        if (TextUtils.equals(bean.getIsEmployed(), "1")) {
            if (TextUtils.isEmpty(bean.getCompany_name())) {
                ToastUtil.show(R.string.please_input_companyName);
                return;
            }

            if (TextUtils.isEmpty(bean.getPosition())) {
                ToastUtil.show(R.string.please_input_position);
                return;
            }

            if (TextUtils.isEmpty(bean.getStart_date())) {
                ToastUtil.show(R.string.please_select_job_date_start);
                return;
            }

            if (TextUtils.isEmpty(bean.getSalary())) {
                ToastUtil.show(R.string.please_input_companyAnnualSalary);
                return;
            }

            if (TextUtils.isEmpty(bean.getReferencer_name())) {
                ToastUtil.show(R.string.please_input_fullName);
                return;
            }

            if (TextUtils.isEmpty(bean.getReferencer_email())) {
                ToastUtil.show(R.string.please_input_email);
                return;
            }

            if (TextUtils.isEmpty(bean.getReferencer_phone())) {
                ToastUtil.show(R.string.please_input_phone);
                return;
            }

        } else {

            // Any other non-empty status, such as "0", needs only income source and weekly income.
            if (TextUtils.isEmpty(bean.getSource())) {
                ToastUtil.show(R.string.please_input_incomeSource);
                return;
            }

            if (TextUtils.isEmpty(bean.getIncome())) {
                ToastUtil.show(R.string.please_select_weekly_income);
                return;
            }
        }

        // An empty id means a new job, which is added; a job loaded in initData that carries an id
        // is edited in place.
        showDialogLoading();
        if (TextUtils.isEmpty(bean.getId())) {
            //Create new job
            UserApi.addCurrentJob(0, HashMapUtils.UserProfileJobBeanToMap(bean), new HttpListener() {
                @Override
                public void HttpFail(int tag) {

                    // The screen stays open with its data so the user can confirm again.
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {

                    // Both success paths dismiss the loading dialog, show a success toast and
                    // close; nothing is passed back to the caller.
                    dismissLoading();
                    ToastUtil.show(R.string.succeed);

                    finish();
                    closeActivityAnimVertical();
                }
            });
        } else {
            UserApi.editCurrentJob(0, bean.getId(), HashMapUtils.UserProfileJobBeanToMap(bean), new HttpListener() {
                @Override
                public void HttpFail(int tag) {

                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {

                    // The edit success path closes the same way as the add path.
                    dismissLoading();
                    ToastUtil.show(R.string.succeed);
                    finish();
                    closeActivityAnimVertical();
                }
            });
        }
    }
}
