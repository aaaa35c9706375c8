/*
 * Creates or edits one reference record and returns it to the calling activity. start packs an
 * optional bean into the intent and launches the screen for a result, and initData hands that bean
 * to the layout. On confirm, onClick checks name, contact, email and relationship. It then adds
 * the reference when it has no id or edits it otherwise, and sets a result code with the bean
 * before closing.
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
import com.obtalor.baseutils.bean.UserProfileReferenceBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.HashMapUtils;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.view.ProfileReferenceLayout;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONObject;

@Deprecated
public class UserProfileReferenceEdit extends BaseActivity implements View.OnClickListener {

    /**
     * Result code after an add; the bean carries the id from the response.
     */
    public final static int ResultCodeAdd = 1;
    /**
     * Result code after an edit; the bean is returned as entered.
     */
    public final static int ResultCodeEdit = 2;
    private TextView rightText;

    /**
     * A null context is ignored, and a null bean is left out of the extras, so the editor starts
     * without data. Only a BaseActivity context starts the screen: any other Context builds the
     * intent but launches nothing.
     */
    public static void start(Context context, UserProfileReferenceBean bean) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, UserProfileReferenceEdit.class);
        Bundle bundle = new Bundle();

        if (bean != null) {
            bundle.putSerializable("bean", bean);
        }

        intent.putExtras(bundle);

        // Request code 0 is used; the caller's result handler receives ResultCodeAdd or
        // ResultCodeEdit with the bean under "bean".
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_reference_edit;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_reference_edit;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        this.rightText = findViewById(R.id.toolbar_common_tv_right);
        this.referenceLayout = findViewById(R.id.user_profile_reference_edit_view);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Null when start was given no bean.
        UserProfileReferenceBean bean = (UserProfileReferenceBean) getIntent().getSerializableExtra("bean");
        this.referenceLayout.setData(bean);
    }

    @Override
    protected final void initListener() {
        rightText.setText(BaseApplication.getResString(R.string.confirm));
        rightText.setOnClickListener(this);
    }

    /**
     * Assigned in initView; initData and onClick rely on that having run first.
     */
    private ProfileReferenceLayout referenceLayout;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_common_tv_right) {
            UserProfileReferenceBean bean = referenceLayout.getData();

            // Fields are checked in this order, and only the first empty one is reported, in a
            // DialogToast rather than a plain toast. For example, a set name with empty contact
            // and email prompts only for the phone.
            if (TextUtils.isEmpty(bean.getName())) {
                new DialogToast(UserProfileReferenceEdit.this, R.string.please_input_fullName).show();
            } else if (TextUtils.isEmpty(bean.getContact())) {
                new DialogToast(UserProfileReferenceEdit.this, R.string.please_input_phone).show();
            } else if (TextUtils.isEmpty(bean.getEmail())) {
                new DialogToast(UserProfileReferenceEdit.this, R.string.please_input_email).show();
            } else if (TextUtils.isEmpty(bean.getRelationship())) {
                new DialogToast(UserProfileReferenceEdit.this, R.string.please_select_relationship).show();
            } else {
                //Can be submitted now
                showDialogLoading();
                // Validation passed; an empty id means a new reference, which is added, otherwise
                // the existing id is edited.
                if (TextUtils.isEmpty(bean.getId())) {
                    //Create new reference
                    UserApi.addCurrentReference(0, HashMapUtils.UserProfileReferenceBeanToMap(bean), new HttpListener() {
                        @Override
                        public void HttpFail(int tag) {
                            // On failure only the loading dialog closes; the form stays filled so
                            // the user can confirm again.
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {
                            ToastUtil.show(R.string.succeed);
                            try {
                                JSONObject object = new JSONObject(jsonString);
                                Bundle bundle = new Bundle();

                                // The layout is read again and given the "id" parsed from the
                                // response body.
                                UserProfileReferenceBean bean = referenceLayout.getData();
                                bean.setId(object.getString("id"));
                                bundle.putSerializable("bean", bean);

                                setResult(ResultCodeAdd, (new Intent()).putExtras(bundle));

                            } catch (Exception e) {
                                // If parsing fails, no result is set, yet the screen still closes
                                // below, so the caller sees the activity's default result.
                                e.printStackTrace();
                            }

                            finish();
                            closeActivityAnimVertical();
                            dismissLoading();
                        }
                    });
                } else {
                    //Edit
                    UserApi.editCurrentReference(0, bean.getId(), HashMapUtils.UserProfileReferenceBeanToMap(bean), new HttpListener() {
                        @Override
                        public void HttpFail(int tag) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int code, String jsonString, Headers headers, Object jsonObject) {
                            ToastUtil.show(R.string.succeed);
                            Bundle bundle = new Bundle();
                            // The edit response body is not read; the bean keeps the id it was
                            // opened with.
                            bundle.putSerializable("bean", referenceLayout.getData());
                            setResult(ResultCodeEdit, (new Intent()).putExtras(bundle));
                            finish();
                            closeActivityAnimVertical();
                            dismissLoading();
                        }
                    });
                }
            }
        }
    }
}
