/*
 * Edits one job record in one of two layouts and returns it to the caller. initData reads the
 * intent extras "isFirst" and "bean" to choose current-job mode, show one layout and prefill it;
 * initView must have assigned the views before that. On confirm, onClick validates the shown
 * layout's data by employment status. It then creates the job when it has no id or updates it
 * otherwise, sets a result carrying the bean and closes the screen.
 */
package com.obtalor.oneroof.ui_app.profile;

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
import com.obtalor.oneroof.view.ProfileJobLayout;
import com.obtalor.oneroof.view.ProfileJobLayoutCurrent;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class UserProfileJobEdit extends BaseActivity implements View.OnClickListener {

    /**
     * Result code after a create; the returned bean carries the id the server assigned.
     */
    public static final int ResultCodeAdd = 1;
    /**
     * Result code after an update; the returned bean keeps its existing id.
     */
    public static final int ResultCodeEdit = 2;
    private TextView rightText;

    @Override
    protected final void playCloseAnim() {
        this.closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_job_edit;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_job;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        this.rightText = findViewById(R.id.toolbar_common_tv_right);
        this.jobLayout = findViewById(R.id.user_profile_job_edit_view);
        this.currentJobLayout = findViewById(R.id.user_profile_job_edit_view_current);
    }

    /**
     * True only when the "isFirst" extra equals "1"; it picks the visible layout in initData and
     * the layout read in onClick and in both success callbacks.
     */
    private boolean currentJobMode = false;
    /**
     * Null when the caller passed no "bean" extra; handed to whichever layout is shown.
     */
    private UserProfileJobBean jobBean;

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // The emptiness check runs first, so equals is never called on a null extra; a missing
        // extra or any value other than "1" selects the plain job layout.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("isFirst"))
                && this.getIntent().getStringExtra("isFirst").equals("1")) {
            this.currentJobMode = true;
        } else {
            this.currentJobMode = false;
        }
        this.jobBean = (UserProfileJobBean) this.getIntent().getSerializableExtra("bean");

        // Exactly one layout is made visible, and the same flag later decides which one is read
        // back.
        if (this.currentJobMode) {
            this.jobLayout.setVisibility(View.GONE);
            this.currentJobLayout.setVisibility(View.VISIBLE);
            this.currentJobLayout.setData(this.jobBean);
        } else {
            this.currentJobLayout.setVisibility(View.GONE);
            this.jobLayout.setVisibility(View.VISIBLE);
            this.jobLayout.setData(this.jobBean);
        }
    }

    @Override
    protected final void initListener() {
        this.rightText.setText(BaseApplication.getResString(R.string.confirm));
        // The activity handles the click itself; onClick acts only on this view's id.
        this.rightText.setOnClickListener(this);
    }

    private ProfileJobLayoutCurrent currentJobLayout;
    private ProfileJobLayout jobLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_common_tv_right) {
            UserProfileJobBean bean;
            if (this.currentJobMode) {
                bean = this.currentJobLayout.getData();
            } else {
                bean = this.jobLayout.getData();
            }
            // Employment status must be chosen first; when it is empty, the final else shows the
            // please_select_currently_employed toast and nothing is sent.
            if (!TextUtils.isEmpty(bean.getIsEmployed())) {
                if (this.currentJobMode) {
                    // In current-job mode, "1" requires company, position, start date and salary;
                    // any other non-empty value, such as "0", requires income source and weekly
                    // income instead.
                    if (bean.getIsEmployed().equals("1")) {
                        //Current job mode and have a job
                        if (TextUtils.isEmpty(bean.getCompany_name())) {
                            ToastUtil.show(R.string.please_input_companyName);
                            return;
                        } else if (TextUtils.isEmpty(bean.getPosition())) {
                            ToastUtil.show(R.string.please_input_position);
                            return;
                        } else if (TextUtils.isEmpty(bean.getStart_date())) {
                            ToastUtil.show(R.string.please_select_job_date_start);
                            return;
                        } else if (TextUtils.isEmpty(bean.getSalary())) {
                            ToastUtil.show(R.string.please_input_companyAnnualSalary);
                            return;
                        }
                    } else {
                        //Current job mode and not having a job
                        if (TextUtils.isEmpty(bean.getSource())) {
                            ToastUtil.show(R.string.please_input_incomeSource);
                            return;
                        } else if (TextUtils.isEmpty(bean.getIncome())) {
                            ToastUtil.show(R.string.please_select_weekly_income);
                            return;
                        }
                    }
                } else {
                    //Other situations
                    if (TextUtils.isEmpty(bean.getCompany_name())) {
                        ToastUtil.show(R.string.please_input_companyName);
                        return;
                    } else if (TextUtils.isEmpty(bean.getPosition())) {
                        ToastUtil.show(R.string.please_input_position);
                        return;
                    } else if (TextUtils.isEmpty(bean.getStart_date())) {
                        ToastUtil.show(R.string.please_select_job_date_start);
                        return;
                    } else if (TextUtils.isEmpty(bean.getSalary())) {
                        ToastUtil.show(R.string.please_input_companyAnnualSalary);
                        return;
                    }
                }
                // Validation passed, so the loading dialog is shown and each callback dismisses
                // it; an empty id means the job is new and is added, otherwise the existing id is
                // edited.
                this.showDialogLoading();
                //Can be submitted now
                if (TextUtils.isEmpty(bean.getId())) {
                    //Create new job
                    UserApi.addCurrentJob(0, HashMapUtils.UserProfileJobBeanToMap(bean), new HttpListener() {
                        @Override
                        public void HttpFail(int tag) {
                            // On failure the screen stays open with the entered data, so the user
                            // can confirm again.
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {
                            ToastUtil.show(R.string.succeed);
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                Bundle bundle = new Bundle();
                                // This local hides the outer bean; the data is read from the
                                // layout again and given the new id.
                                UserProfileJobBean bean;
                                if (currentJobMode) {
                                    bean = currentJobLayout.getData();
                                } else {
                                    bean = jobLayout.getData();
                                }
                                // Copies the server's "id" into the bean; if parsing throws,
                                // setResult is skipped but the screen still closes, so the caller
                                // gets the activity's default result.
                                bean.setId(object.getString("id"));
                                bundle.putSerializable("bean", bean);
                                UserProfileJobEdit.this.setResult(ResultCodeAdd, (new Intent()).putExtras(bundle));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs whether or not the parsing succeeded.
                            UserProfileJobEdit.this.finish();
                            UserProfileJobEdit.this.closeActivityAnimVertical();
                            dismissLoading();
                        }
                    });
                } else {
                    //Edit
                    UserApi.editCurrentJob(0, bean.getId(), HashMapUtils.UserProfileJobBeanToMap(bean), new HttpListener() {
                        @Override
                        public void HttpFail(int tag) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {
                            ToastUtil.show(R.string.succeed);
                            // The update response body is not read; the bean sent back already
                            // holds its id.
                            Bundle bundle = new Bundle();
                            if (currentJobMode) {
                                bundle.putSerializable("bean", currentJobLayout.getData());
                            } else {
                                bundle.putSerializable("bean", jobLayout.getData());
                            }
                            UserProfileJobEdit.this.setResult(ResultCodeEdit, (new Intent()).putExtras(bundle));
                            UserProfileJobEdit.this.finish();
                            UserProfileJobEdit.this.closeActivityAnimVertical();
                            dismissLoading();
                        }
                    });
                }
            } else {
                ToastUtil.show(R.string.please_select_currently_employed);
            }
        }
    }
}
