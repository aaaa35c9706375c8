/*
 * Runs the emergency-contact step of the rental application in a form that also lists the
 * applicant's references. The contact fields live in a list header, and an empty-state message
 * plus an add control live in a footer; initListener attaches both to one adapter after reading
 * the house details and request beans from the intent. initData fetches the reference list and, on
 * success, requests the emergency contact for the header fields, then copies the references into
 * the shared list the adapter displays. Adding or editing opens UserProfileReferenceEdit, whose
 * result returns through onActivityResult. Deleting drops a row only after the server accepts it,
 * and the next button saves the contact and moves on to Application6.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.firebase.AppHelpers;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.EmergencyContactBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.UserProfileReferenceBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.UserProfileEmergencyContactAdapter;
import com.obtalor.oneroof.ui_app.profile.UserProfileReferenceEdit;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * Keeps references as the one list behind referenceAdapter; each change to it is followed by a
 * notify call, and changes that alter its size also refresh the footer's empty message.
 */
@Deprecated
public class Application5New extends BaseActivity implements View.OnClickListener {

    // UI
    private ImageView closeButton;
    private EditText fullNameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText emailEdit;
    private MyRecyclerView referenceList;
    private UserProfileEmergencyContactAdapter referenceAdapter;
    private TextView emptyTitleView;
    private TextView emptySubtitleView;

    // params
    private HouseDetailsBean detailsBean;
    private ApplicationRequestBean requestBean;
    /**
     * Created up front so the adapter can be built around it before any data arrives; later loads
     * clear and refill this same instance instead of replacing it, so the adapter keeps pointing
     * at the current data.
     */
    private ArrayList<UserProfileReferenceBean> references = new ArrayList<>();

    /**
     * Builds the intent for this screen. A null context does nothing, and a null bean is left out,
     * so the opened screen finds it missing and closes with an error. The open animation runs only
     * when the caller is a BaseActivity.
     */
    public static void start(Context context, HouseDetailsBean detailsBean,
                             ApplicationRequestBean requestBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, Application5New.class);
        Bundle extra = new Bundle();
        if (detailsBean != null) {
            extra.putSerializable("detailsBean", detailsBean);
        }
        if (requestBean != null) {
            extra.putSerializable("requestBean", requestBean);
        }
        intent.putExtras(extra);
        context.startActivity(intent);

        if (context instanceof BaseActivity) {
            ((BaseActivity)context).openActivityAnim();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_5_new;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId=R.string.house_rent_application_5;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Only the toolbar image and the list come from the activity layout; the text fields
        // belong to the list header and are bound in initListener.
        closeButton=findViewById(R.id.toolbar_common_img_right);
        referenceList=findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        // The requests are chained: the contact is asked for only after the reference list
        // succeeds, so a failed list load leaves the contact fields unfilled too. When both
        // succeed, the inner contact callback is the one that dismisses the dialog.
        UserApi.getCurrentReferenceList(0, UserProfileReferenceBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int requestCode) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                // A screen that closed in initListener has no list or contact fields to fill.
                if (referenceAdapter==null){
                    dismissLoading();
                    return;
                }
                // get contact
                UserApi.getEmergencyContact(0, EmergencyContactBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                        dismissLoading();
                        EmergencyContactBean contactBean=(EmergencyContactBean)result;
                        if (contactBean==null){
                            return;
                        }
                        fullNameEdit.setText(contactBean.getFull_name());
                        phoneEdit.setText(contactBean.getPhone_number());
                        emailEdit.setText(contactBean.getEmail());
                        addressEdit.setText(contactBean.getAddress());
                    }
                });
                // get reference
                UserProfileReferenceBean[] referenceBeans=(UserProfileReferenceBean[])result;
                if (referenceBeans==null){
                    return;
                }
                // Clearing before copying keeps a repeated load from doubling the rows.
                references.clear();
                for (UserProfileReferenceBean referenceBean : referenceBeans) {
                    references.add(referenceBean);
                }
                updateEmptyState();
                referenceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected final void initListener() {
        detailsBean=(HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        requestBean=(ApplicationRequestBean) getIntent().getSerializableExtra("requestBean");
        if (detailsBean==null||requestBean==null){
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        closeButton.setImageResource(R.mipmap.icon_close_gray);
        referenceList.setVertical();
        referenceList.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10));
        referenceAdapter=new UserProfileEmergencyContactAdapter(references);

        // Inflated with no parent because the adapter attaches them itself as the list's header
        // and footer.
        View referenceHeader = LayoutInflater.from(this).inflate(R.layout.header_profile_reference, null);
        View referenceFooter = LayoutInflater.from(this).inflate(R.layout.footer_profile_reference, null);

        referenceAdapter.addHeaderView(referenceHeader);
        referenceAdapter.addFooterView(referenceFooter);

        // The contact fields and empty-state texts are found inside the header and footer rather
        // than the activity layout, so they exist only once those views are inflated here.
        fullNameEdit=referenceHeader.findViewById(R.id.input_fullname);
        emailEdit=referenceHeader.findViewById(R.id.input_email);
        phoneEdit=referenceHeader.findViewById(R.id.input_phone);
        addressEdit=referenceHeader.findViewById(R.id.input_address);
        emptyTitleView=referenceFooter.findViewById(R.id.empty_title);
        emptySubtitleView=referenceFooter.findViewById(R.id.empty_subTitle);

        referenceList.setAdapter(referenceAdapter);

        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        referenceFooter.findViewById(R.id.item_reference_add).setOnClickListener(this);
        // Any child click on a row is taken as a delete. The server call runs first, and the row
        // is removed only in the success callback, using the position captured when the row was
        // tapped.
        referenceList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                showDialogLoading();
                UserApi.delCurrentReference(0, references.get(position).getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                        references.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                        updateEmptyState();
                    }
                });
            }
        });
        // Tapping a row itself opens the editor with that reference; the edited bean comes back
        // through onActivityResult.
        referenceList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserProfileReferenceEdit.start(Application5New.this, references.get(position));
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or bean means there is nothing to apply, so the list is left alone.
        UserProfileReferenceBean referenceBean=data==null?null:(UserProfileReferenceBean)data.getSerializableExtra("bean");
        if (referenceBean==null){
            return;
        }
        int index;
        // 1: a reference was added, 2: a reference was edited
        switch (resultCode) {
            case 1:
                // Both branches put the new reference at index 0, so a newly added reference
                // appears at the top of the list.
                if (references.isEmpty()) {
                    references.add(referenceBean);
                } else {
                    references.add(0, referenceBean);
                }
                referenceAdapter.notifyDataSetChanged();
                updateEmptyState();
                break;
            case 2:
                // The edited bean replaces the entry whose id matches, compared with
                // TextUtils.equals. The size does not change, so the empty state is not refreshed
                // here.
                index=0;
                for (int i=0; i<references.size(); i++) {
                    if (TextUtils.equals(referenceBean.getId(), references.get(i).getId())) {
                        index=i;
                        break;
                    }
                }
                references.set(index, referenceBean);
                referenceAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Shows the footer's empty title and subtitle only while no references are held. For example,
     * deleting the only reference drops the size to 0 and makes both visible.
     */
    private void updateEmptyState() {
        if (references.size() == 0) {
            emptyTitleView.setVisibility(View.VISIBLE);
            emptySubtitleView.setVisibility(View.VISIBLE);
        } else {
            emptyTitleView.setVisibility(View.GONE);
            emptySubtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Same order as the form: name, address, phone, email. The first field AppHelpers.isInputEmpty flags shows its
        // prompt and stops.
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
            showDialogLoading();
            UserApi.editEmergencyContact(0, fullNameEdit.getText().toString(), addressEdit.getText().toString(),
                    phoneEdit.getText().toString(), emailEdit.getText().toString(), new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                    dismissLoading();
                }

                @Override
                public void HttpSucceed(int requestCode, String msg, Headers headers, Object result) {
                    // The next screen opens only after the contact is saved; a failed save keeps
                    // the user on this step.
                    dismissLoading();
                    startApplication6();
                }
            });
        }else if (id==R.id.toolbar_common_img_right){
            // to Application 1
            startActivity(new Intent(this, Application1.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }else if (id==R.id.item_reference_add){
            // References are capped at five: with 5 already listed, the add control shows a tip
            // and the editor is not opened.
            if (references.size()>=5){
                ToastUtil.show(R.string.user_profile_reference_add_max_tips);
                return;
            }
            // Passing null instead of a bean opens the editor with no existing reference to
            // change.
            UserProfileReferenceEdit.start(this, null);
        }
    }

    /**
     * Hands both beans to Application6.start, which leaves out any that are null.
     */
    private void startApplication6(){
        Application6.start(this, detailsBean, requestBean);
    }

}
