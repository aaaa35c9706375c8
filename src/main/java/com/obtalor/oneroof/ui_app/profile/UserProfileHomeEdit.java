/*
 * Activity that edits one UserProfileHomeBean in a ProfileHomeLayout built in code and saves it
 * through UserApi. initData fills the form from the extras, and the toolbar's confirm text calls
 * save. save checks the address and move-in date, then creates or updates depending on whether the
 * bean already has an id. A single HttpListener serves both calls: on success it copies the new id
 * into a created bean and returns the bean to the caller.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileHomeBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.HashMapUtils;
import com.obtalor.oneroof.view.ProfileHomeLayout;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * Editor for one home of the user's rental profile, opened by UserProfileHome. "isFirst" = "1"
 * marks the current home and "bean" pre-fills it. On success it returns 1 after a create (the bean
 * carries the id from the response) or 2 after an update, with the bean under "bean".
 */
public class UserProfileHomeEdit extends BaseActivity {

    /**
     * Built in onInit, filled by initData and read back by save.
     */
    private ProfileHomeLayout homeLayout;

    @Override
    protected final void onInit(Bundle savedInstanceState) {
        // The screen is the home form itself; the toolbar is added around it.
        homeLayout = new ProfileHomeLayout(this);
        setContentView(homeLayout);
        super.onInit(savedInstanceState);
    }

    @Override
    protected final int getLayoutId() {
        // 0 because onInit sets the content view directly.
        return 0;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // The navigation button shows the close icon.
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_home;
        return config;
    }

    @Override
    protected final void playCloseAnim() {
        // Closing uses the vertical close animation.
        closeActivityAnimVertical();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // A missing "bean" extra passes null to setData.
        homeLayout.setData((UserProfileHomeBean) getIntent().getSerializableExtra("bean"));
        // Any value other than the string "1", including a missing extra, means this is not the
        // current home.
        homeLayout.setFirst("1".equals(getIntent().getStringExtra("isFirst")));
    }

    @Override
    protected final void initListener() {
        // The confirm action sits in the toolbar's right text view.
        TextView rightText = findViewById(R.id.toolbar_common_tv_right);
        rightText.setText(BaseApplication.getResString(R.string.confirm));
        rightText.setOnClickListener(v -> save());
    }

    private void save() {
        // The bean holds the form's current values and is used right away without a null check.
        UserProfileHomeBean bean = homeLayout.getData();
        // The address is checked before the move-in date, so when both are empty only the address
        // message shows.
        if (TextUtils.isEmpty(bean.getAddress())) {
            ToastUtil.show(R.string.please_input_address);
            return;
        } else if (TextUtils.isEmpty(bean.getMove_in_date())) {
            ToastUtil.show(R.string.please_select_live_date);
            return;
        }
        // The loading dialog stays up until HttpFail or HttpSucceed dismisses it.
        showDialogLoading();
        // A null or empty id means the home has not been stored yet, so it is created. Otherwise
        // the stored home is updated.
        boolean isNew = bean.getId() == null || bean.getId().isEmpty();
        HttpListener listener = new HttpListener() {
            @Override
            public void HttpFail(int code) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int code, String json, Headers headers, Object obj) {
                dismissLoading();
                ToastUtil.show(R.string.succeed);
                // The id parse is best effort. If the response is not JSON or has no "id", the
                // exception is printed, and the result is still returned with the bean's id unset.
                try {
                    if (isNew) {
                        bean.setId(new JSONObject(json).getString("id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 1 means created and 2 means updated. The caller reads the bean back under
                // "bean".
                setResult(isNew ? 1 : 2, new Intent().putExtra("bean", bean));
                closeActivity();
            }
        };
        if (isNew) {
            // Both calls pass the same first argument, 0, and the same map built from the bean.
            UserApi.addCurrentHome(0, HashMapUtils.UserProfileHomeBeanToMap(bean), listener);
        } else {
            UserApi.editCurrentHome(0, bean.getId(), HashMapUtils.UserProfileHomeBeanToMap(bean), listener);
        }
    }
}
