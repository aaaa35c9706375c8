/*
 * Lets the user edit one emergency contact and manage a list of references on a single scrolling
 * screen. The adapter's header holds the four contact inputs, its rows show the references, and
 * its footer holds an empty-state message and an add button. On load it fetches the reference
 * list, and from that request's success callback it also fetches the contact, filling the shared
 * references list and the inputs. Adding and editing references go through
 * UserProfileReferenceEdit, and the results come back to onActivityResult. Deleting a row and
 * saving the contact call the server directly and update the screen only on success.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.EmergencyContactBean;
import com.obtalor.baseutils.bean.UserProfileReferenceBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.adapter.UserProfileEmergencyContactAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;

import okhttp3.Headers;

@Deprecated
public class UserProfileEmergencyContact extends BaseActivity implements View.OnClickListener {

    /**
     * A null context does nothing. The vertical open animation plays only when the caller is a
     * BaseActivity, which pairs it with the vertical close in playCloseAnim.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, UserProfileEmergencyContact.class);
        context.startActivity(starter);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }

    private MyRecyclerView recyclerView;
    private UserProfileEmergencyContactAdapter adapter;
    /**
     * This is the same list the adapter shows. Each change must be followed by
     * notifyDataSetChanged and, where the count can reach or leave zero, by updateEmptyVisibility.
     */
    private ArrayList<UserProfileReferenceBean> references = new ArrayList<>();
    /**
     * These are looked up inside the adapter header in initListener, so they stay null until that
     * has run.
     */
    private EditText fullNameInput, phoneInput, addressInput, emailInput;
    private TextView confirmView, emptyTitleView, emptySubtitleView;

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_user_profile_emergency_contact;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.navigateId = R.mipmap.icon_close_gray;
        config.titleResId = R.string.user_profile_reference;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The right-hand toolbar text acts as the save button; initListener sets its label and
        // click listener.
        confirmView = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        showDialogLoading();
        UserApi.getCurrentReferenceList(0, UserProfileReferenceBean[].class, new HttpListener() {
            @Override
            public void HttpFail(int errorId) {
                dismissLoading();
            }

            @Override
            public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                // the contact request also dismisses the loading dialog
                UserApi.getEmergencyContact(0, EmergencyContactBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int errorId) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                        dismissLoading();
                        // The callbacks use the inputs and adapter assigned in initListener, so
                        // they rely on that having run before a response arrives. A null result
                        // leaves the inputs as they are.
                        EmergencyContactBean result = (EmergencyContactBean) obj;
                        if (result == null) {
                            return;
                        }
                        fullNameInput.setText(result.getFull_name());
                        phoneInput.setText(result.getPhone_number());
                        emailInput.setText(result.getEmail());
                        addressInput.setText(result.getAddress());
                    }
                });
                // The rows are replaced, not merged, so rows deleted on the server also disappear
                // here. A null array keeps the current rows.
                UserProfileReferenceBean[] resultArray = (UserProfileReferenceBean[]) obj;
                if (resultArray == null) {
                    return;
                }
                references.clear();
                for (UserProfileReferenceBean result : resultArray) {
                    references.add(result);
                }
                updateEmptyVisibility();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected final void initListener() {
        recyclerView.setVertical();
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10));
        // The adapter wraps the same references list that the callbacks and onActivityResult
        // change, so after a change they only need to notify it.
        adapter = new UserProfileEmergencyContactAdapter(references);
        // Header and footer are inflated without a parent and given to the adapter. The inputs and
        // empty-state views are then found inside them, not in the activity layout.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_user_profile_emergency_contact, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_user_profile_emergency_contact_empty, null);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        fullNameInput = headerView.findViewById(R.id.header_user_profile_emergency_contact_input_fullName);
        emailInput = headerView.findViewById(R.id.header_user_profile_emergency_contact_input_email);
        phoneInput = headerView.findViewById(R.id.header_user_profile_emergency_contact_input_phone);
        addressInput = headerView.findViewById(R.id.header_user_profile_emergency_contact_input_address);
        emptyTitleView = footerView.findViewById(R.id.footer_user_profile_emergency_contact_empty_title);
        emptySubtitleView = footerView.findViewById(R.id.footer_user_profile_emergency_contact_empty_subtitle);
        recyclerView.setAdapter(adapter);

        confirmView.setText(BaseApplication.getResString(R.string.confirm));
        confirmView.setOnClickListener(this);
        footerView.findViewById(R.id.footer_user_profile_emergency_contact_empty_add).setOnClickListener(this);
        // Tapping a child view inside a row deletes that reference on the server. The row is
        // removed locally only after success; on failure only the loading dialog closes.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDialogLoading();
                UserApi.delCurrentReference(0, references.get(position).getId(), new HttpListener() {
                    @Override
                    public void HttpFail(int errorId) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                        // This removes by the position captured at tap time. The empty state is
                        // then refreshed in case the last reference was removed.
                        references.remove(position);
                        adapter.notifyDataSetChanged();
                        dismissLoading();
                        updateEmptyVisibility();
                    }
                });
            }
        });
        // Tapping the row itself opens the editor with that reference; the outcome returns through
        // onActivityResult.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserProfileReferenceEdit.start(UserProfileEmergencyContact.this, references.get(position));
            }
        });
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a "bean" extra is ignored, whatever its result code.
        UserProfileReferenceBean bean = data != null ? (UserProfileReferenceBean) data.getSerializableExtra("bean") : null;
        if (bean == null) {
            return;
        }
        // resultCode 0 changes nothing, 1 adds a new reference at the top, and 2 replaces an
        // edited one.
        switch (resultCode) {
            case 0:
                break;
            case 1:
                // Both branches put the bean at index 0; on an empty list, add(bean) and add(0,
                // bean) give the same result.
                if (references.isEmpty()) {
                    references.add(bean);
                } else {
                    references.add(0, bean);
                }
                adapter.notifyDataSetChanged();
                updateEmptyVisibility();
                break;
            case 2:
                // This finds the row whose id matches the bean's. TextUtils.equals also treats two
                // null ids as equal. For example, if references[2] has the bean's id, index 2 is
                // replaced. The empty state is not refreshed because the count does not change.
                int position = 0;
                for (int i = 0; i < references.size(); i++) {
                    if (TextUtils.equals(bean.getId(), references.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
                references.set(position, bean);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_user_profile_emergency_contact_empty_add:
                // At most five references are allowed: with five present, the add is refused with
                // a toast.
                if (references.size() >= 5) {
                    ToastUtil.show(R.string.user_profile_reference_add_max_tips);
                    return;
                }
                // Passing null, rather than an existing reference as the row tap does, starts the
                // editor with nothing to edit.
                UserProfileReferenceEdit.start(this, null);
                break;
            case R.id.toolbar_common_tv_right:
                // The inputs are checked in the order name, address, phone, email, and only the
                // first empty one is reported, so the user gets one toast per attempt.
                if (com.google.firebase.AppHelpers.isInputEmpty(fullNameInput)) {
                    ToastUtil.show(R.string.please_input_fullName);
                } else if (com.google.firebase.AppHelpers.isInputEmpty(addressInput)) {
                    ToastUtil.show(R.string.please_input_address);
                } else if (com.google.firebase.AppHelpers.isInputEmpty(phoneInput)) {
                    ToastUtil.show(R.string.please_input_phone);
                } else if (com.google.firebase.AppHelpers.isInputEmpty(emailInput)) {
                    ToastUtil.show(R.string.please_input_email);
                } else {
                    showDialogLoading();
                    // The values are sent in the same order as they were checked. On success the
                    // screen closes; on failure it stays open with the typed text.
                    UserApi.editEmergencyContact(0, fullNameInput.getText().toString(), addressInput.getText().toString(), phoneInput.getText().toString(), emailInput.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int errorId) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int requestId, String url, Headers headers, Object obj) {
                            ToastUtil.show(R.string.succeed);
                            finish();
                            closeActivityAnimVertical();
                            dismissLoading();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Only the empty-state title and subtitle are toggled. The footer and its add button stay
     * visible either way, so adding works whether or not the list is empty.
     */
    private void updateEmptyVisibility() {
        if (references.size() == 0) {
            emptyTitleView.setVisibility(View.VISIBLE);
            emptySubtitleView.setVisibility(View.VISIBLE);
        } else {
            emptyTitleView.setVisibility(View.GONE);
            emptySubtitleView.setVisibility(View.GONE);
        }
    }
}
