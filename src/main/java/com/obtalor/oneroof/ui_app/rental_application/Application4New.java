/*
 * Collects a single job in one form instead of a list in the rental application. initData loads
 * the job list and fills jobLayout with its first entry, or with null when there is none. The
 * button checks the form's fields, then creates the job when it has no id or edits it when it has
 * one, and opens Application5New only after that server call succeeds. start builds the intent
 * that carries the house details and request beans into this screen, as Application3 uses it.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.HashMapUtils;
import com.obtalor.oneroof.view.ProfileJobLayoutCurrent;
import com.obtalor.uikit.R;

import okhttp3.Headers;

@Deprecated
public class Application4New extends BaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    /**
     * Custom form view; getData supplies the bean that onClick checks and sends.
     */
    private ProfileJobLayoutCurrent jobLayout;

    private HouseDetailsBean houseDetails;
    private ApplicationRequestBean requestBean;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_4_new;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_rent_application_4;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        closeButton = findViewById(R.id.toolbar_common_img_right);
        jobLayout = findViewById(R.id.jobLayout);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        UserApi.getCurrentJobList(0, UserProfileJobBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int what) {
                dismissLoading();
            }
            @Override
            public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                // Loading is dismissed before the form is filled, so it closes even when the
                // result is empty.
                dismissLoading();
                UserProfileJobBean[] datas = (UserProfileJobBean[]) obj;
                // Only the first job is shown; with two jobs returned, the second never reaches
                // the form.
                if (datas == null || datas.length == 0) {// 空数据
                    jobLayout.setData(null);
                } else {// 有数据
                    jobLayout.setData(datas[0]);
                }
            }
        });
    }

    @Override
    protected final void initListener() {
        // 获取intent数据
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean = (ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        // Both extras are needed to start Application5New after saving; without them the screen
        // shows an error and closes before the button is wired.
        if (houseDetails == null || requestBean == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }

        closeButton.setImageResource(R.mipmap.icon_close_gray);
        closeButton.setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right: // 关闭
                startActivity(new Intent(this, Application1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.button:
                UserProfileJobBean data = jobLayout.getData();
                // isEmployed decides which fields are required: "1" needs company, position, start
                // date, salary and the three referencer fields, while any other non-empty value
                // needs only source and income. The first empty field shows its toast and stops
                // the save.
                if (TextUtils.isEmpty(data.getIsEmployed())) {
                    ToastUtil.show(R.string.please_select_currently_employed);
                    return;
                } else if (TextUtils.equals(data.getIsEmployed(), "1")) { // yes
                    if (TextUtils.isEmpty(data.getCompany_name())) { // 公司名称
                        ToastUtil.show(R.string.please_input_companyName);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getPosition())) { // 职位
                        ToastUtil.show(R.string.please_input_position);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getStart_date())) { // 入职时间
                        ToastUtil.show(R.string.please_select_job_date_start);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getSalary())) { // 年薪
                        ToastUtil.show(R.string.please_input_companyAnnualSalary);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getReferencer_name())) { // referencer name
                        ToastUtil.show(R.string.please_input_fullName);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getReferencer_email())) { // referencer email
                        ToastUtil.show(R.string.please_input_email);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getReferencer_phone())) { // referencer phone
                        ToastUtil.show(R.string.please_input_phone);
                        return;
                    }
                } else { // no
                    if (TextUtils.isEmpty(data.getSource())) { // 收入来源
                        ToastUtil.show(R.string.please_input_incomeSource);
                        return;
                    }
                    if (TextUtils.isEmpty(data.getIncome())) { // 周收入
                        ToastUtil.show(R.string.please_select_weekly_income);
                        return;
                    }
                }
                // Loading stays up until a callback runs; on failure it is dismissed and the user
                // stays on this form to try again.
                showDialogLoading();
                // add job、create job
                if (TextUtils.isEmpty(data.getId())) {
                    UserApi.addCurrentJob(0, HashMapUtils.UserProfileJobBeanToMap(data), new HttpListener() {
                        @Override
                        public void HttpFail(int what) {
                            dismissLoading();
                        }
                        @Override
                        public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                            dismissLoading();
                            startApplication5();
                        }
                    });
                } else { // edit job
                    UserApi.editCurrentJob(0, data.getId(), HashMapUtils.UserProfileJobBeanToMap(data), new HttpListener() {
                        @Override
                        public void HttpFail(int what) {
                            dismissLoading();
                        }
                        @Override
                        public void HttpSucceed(int what, String response, Headers headers, Object obj) {
                            dismissLoading();
                            startApplication5();
                        }
                    });
                }
                break;
        }
    }

    private void startApplication5() {
        Application5New.start(this, houseDetails, requestBean);
    }

    /**
     * A null context does nothing. A null bean is left out of the bundle, so the new screen finds
     * that extra missing and closes with an error toast. The open animation runs only when the
     * context is a BaseActivity.
     */
    public static void start(Context activity, HouseDetailsBean houseDetailsBean, ApplicationRequestBean bean) {
        if (activity == null) return;
        Intent intent = new Intent(activity, Application4New.class);
        Bundle bundle = new Bundle();
        if (houseDetailsBean != null) {
            bundle.putSerializable("detailsBean", houseDetailsBean);
        }
        if (bean != null) {
            bundle.putSerializable("requestBean", bean);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).openActivityAnim();
        }
    }
}
