/*
 * Creates a new folder of saved listings or edits an existing one, depending on whether a folderId
 * extra arrives. The static start overloads put the optional folderId and houseId into the intent
 * and launch this screen for a result. initData then either loads the folder's details through
 * FolderViewModel and shows the edit controls, or shows the share section for a new folder. Every
 * change to the name or email field re-runs updateApplyState, which decides whether the toolbar
 * Apply text is active, and tapping Apply calls folderCreate or folderEdit depending on folderId.
 * Deletion goes through a confirmation dialog into deleteFolder.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.bean.FolderListBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.pulltorefresh.decoration.GridDecoration;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.viewmodel.FolderViewModel;
import com.obtalor.uikit.R;

public class FolderCreate extends BaseActivity implements View.OnClickListener, TextWatcher {
    /**
     * Request code used by every launch from start, so the caller's result callback can match this
     * screen's reply.
     */
    public static final int REQUEST_CODE = 0;

    private String houseId;
    /**
     * Empty or null in create mode; when set, this screen edits that folder, and both onClick and
     * deleteFolder branch on it.
     */
    private String folderId;

    /**
     * Folder loaded in edit mode; only the static getFolder and setFolder read or write it here.
     */
    private FolderListBean folder;
    private EditText nameEdit;
    private EditText emailEdit;
    private MyRecyclerView recyclerView;
    private TextView toolbarRightText;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_folder_create;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.folder_create;
        config.navigateId = 0;
        config.closeText = BaseApplication.getResString(R.string.cancel);
        config.backgroundDrawableResource = R.color.colorWhite;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.et_name);
        emailEdit = findViewById(R.id.et_email);
        toolbarRightText = findViewById(R.id.toolbar_common_tv_right);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Either extra may be absent, because start only puts non-empty values; an empty folderId
        // means create mode.
        houseId = getIntent().getStringExtra("houseId");
        folderId = getIntent().getStringExtra("folderId");
        if (!TextUtils.isEmpty(folderId)) {
            if (!TextUtils.isEmpty(folderId)) {
                // Loads the folder's details and hands the result to a FolderCreateObserver built
                // with this activity.
                ViewModelProviders.of(this).get(FolderViewModel.class).folderDetails(folderId)
                        .observe(this, new FolderCreateObserver(this));
            }

            setToolTitle(BaseApplication.getResString(R.string.edit));
            // Edit mode hides the folder menu and the share-create section and shows the share
            // menu.
            findViewById(R.id.menu_folder).setVisibility(View.GONE);
            findViewById(R.id.menu_share).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_share_create).setVisibility(View.GONE);
        } else {
            // Create mode shows only the share-create section.
            findViewById(R.id.menu_folder).setVisibility(View.GONE);
            findViewById(R.id.menu_share).setVisibility(View.GONE);
            findViewById(R.id.layout_share_create).setVisibility(View.VISIBLE);
        }
        // Sets the Apply state once for the initial field contents; it needs the views bound in
        // initView.
        updateApplyState();
    }

    @Override
    protected final void initListener() {
        toolbarRightText.setText(BaseApplication.getResString(R.string.apply));
        // The grid span is 10 on tablets and 5 on phones; onConfigurationChanged repeats the same
        // choice.
        recyclerView.setGridLayout(ScreenUtil.isPad() ? 10 : 5);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridDecoration(ScreenUtil.getPxByDp(5)));

        // Both fields share the TextWatcher implemented by this class, and only afterTextChanged
        // does any work.
        nameEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        toolbarRightText.setOnClickListener(this);
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.menu_folder).setOnClickListener(this);
        findViewById(R.id.deleteButton).setOnClickListener(this);
    }

    /**
     * Starts create mode with no folder and no house.
     */
    public static void start(Fragment fragment, Context context) {
        start(fragment, context, null);
    }

    public static void start(Fragment fragment, Context context, String folderId) {
        start(fragment, context, folderId, null);
    }

    /**
     * Does nothing when context is null. With a fragment and a BaseActivity context, the launch
     * goes through startActivityFromFragment so the fragment receives the result; otherwise the
     * context is used directly as an Activity. A BaseActivity context also plays the vertical open
     * animation, which playCloseAnim mirrors on close.
     */
    public static void start(Fragment fragment, Context context, String folderId, String houseId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FolderCreate.class);
        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }
        if (!TextUtils.isEmpty(folderId)) {
            intent.putExtra("folderId", folderId);
        }
        if (fragment != null && (context instanceof BaseActivity)) {
            ((BaseActivity)context).startActivityFromFragment(fragment, intent, REQUEST_CODE);
        } else {
            ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).openActivityAnimVertical();
        }
    }

    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        updateApplyState();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.toolbar_common_tv_right:
                AnalyzeUtils.logEvent("create_list_success");
                // No folderId means create, which sends the name, the comma-separated emails and
                // houseId. Edit sends only the id and the new name, so the email field is not used
                // when editing.
                if (TextUtils.isEmpty(folderId)) {
                    final FolderViewModel folderViewModel = ViewModelProviders.of(this).get(FolderViewModel.class);
                    folderViewModel.folderCreate(nameEdit.getText().toString(), emailEdit.getText().toString(), houseId)
                            .observe(this, new FolderActivityObserver(this, 0));
                } else {
                    final FolderViewModel folderViewModel = ViewModelProviders.of(this).get(FolderViewModel.class);
                    // The second observer argument is 0 for create, 1 for edit and 2 for delete.
                    folderViewModel.folderEdit(folderId, nameEdit.getText().toString())
                            .observe(this, new FolderActivityObserver(this, 1));
                }
                break;
            case R.id.tv_all:
                FolderShare.start(this, folderId);
                break;
            case R.id.deleteButton:
            // Both delete controls share one confirmation dialog; only Yes calls deleteFolder, and
            // Cancel just dismisses it.
            case R.id.menu_folder:
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.folder_delete_tips))
                        .setPositiveButton(BaseApplication.getResString(R.string.yes), (dialog, which) -> deleteFolder(FolderCreate.this))
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                        .show();
                break;
        }
    }

    /**
     * Does nothing in create mode, where folderId is empty; otherwise asks FolderViewModel to
     * delete the folder and observes the reply with code 2.
     */
    public static void deleteFolder(FolderCreate activity) {
        if (!TextUtils.isEmpty(activity.folderId)) {
            final FolderViewModel folderViewModel = ViewModelProviders.of(activity).get(FolderViewModel.class);
            folderViewModel.folderDelete(activity.folderId).observe(activity, new FolderActivityObserver(activity, 2));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the span after a rotation or resize.
        recyclerView.setGridLayout(ScreenUtil.isPad() ? 10 : 5);
    }

    private void updateApplyState() {
        boolean isApply = !TextUtils.isEmpty(nameEdit.getText());
        String emailText = emailEdit.getText().toString();
        if (!TextUtils.isEmpty(emailText)) {
            boolean isEmail = true;
            String[] split = emailText.split(",");
            for (String s : split) {
                if (TextUtils.isEmpty(s) || !(s.contains("@") && s.contains("."))) {
                    isEmail = false;
                }
            }
            isApply = isApply && isEmail;
        }

        // The active state uses the secondary colour and a clickable flag; the inactive state uses
        // gray.
        if (isApply) {
            toolbarRightText.setClickable(true);
            toolbarRightText.setTextColor(BaseApplication.getResColor(R.color.secondaryColor));
        } else {
            toolbarRightText.setClickable(false);
            toolbarRightText.setTextColor(BaseApplication.getResColor(R.color.colorGraySmall));
        }
    }

    /**
     * Static accessors for other classes in this package, such as the observers that are
     * constructed with this activity.
     */
    static FolderListBean getFolder(FolderCreate activity) {
        return activity.folder;
    }

    static void setFolder(FolderCreate activity, FolderListBean folderListBean) {
        activity.folder = folderListBean;
    }

    static EditText getNameEdit(FolderCreate activity) {
        return activity.nameEdit;
    }

    static MyRecyclerView getRecyclerView(FolderCreate activity) {
        return activity.recyclerView;
    }
}
