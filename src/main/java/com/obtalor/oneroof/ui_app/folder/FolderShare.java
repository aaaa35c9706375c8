/*
 * Screen that shares a folder by email with an optional message. The folder id comes from the
 * launching intent, and without one the screen shows an error toast and closes at once. The share
 * button is enabled only while the email field passes a loose format check, rerun after every
 * edit. A tap sends folderShare through FolderViewModel, and FolderActivityObserver with kind 3
 * shows the loading dialog and, on success, opens FolderShareSucceed and closes this screen.
 */
package com.obtalor.oneroof.ui_app.folder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.viewmodel.FolderViewModel;
import com.obtalor.uikit.R;

public class FolderShare extends BaseActivity implements TextWatcher {
    public static final int defaultCode = 0;

    private EditText emailInput;
    private EditText messageInput;
    private TextView shareButton;

    private String folderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_share;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.folder_share;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emailInput = findViewById(R.id.emailInput);
        messageInput = findViewById(R.id.messageInput);
        shareButton = findViewById(R.id.shareButton);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The key must match the one start() writes.
        folderId = getIntent().getStringExtra("folderId");
        if (TextUtils.isEmpty(folderId)) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Sets the initial dimmed state, since the email field starts empty.
        updateShareButton();
    }

    @Override
    protected void initListener() {
        // Edits to either field rerun the check, though only the email text decides it.
        emailInput.addTextChangedListener(this);
        messageInput.addTextChangedListener(this);

        shareButton.setOnClickListener(v -> requestShare());
    }

    /**
     * A null context is ignored. An empty folderId is not put in the intent, so the new screen
     * closes right away with the error toast.
     */
    public static void start(Context from, String folderId) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, FolderShare.class);
        if (!TextUtils.isEmpty(folderId)) {
            intent.putExtra("folderId", folderId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
        if (from instanceof BaseActivity) {
            ((BaseActivity) from).openActivityAnim();
        }
    }

    private void requestShare() {
        // Kind 3 falls into the default branch of FolderActivityObserver, which is the FolderShare
        // branch.
        ViewModelProviders.of(this).get(FolderViewModel.class)
                .folderShare(folderId, emailInput.getText().toString(), messageInput.getText().toString())
                .observe(this, new FolderActivityObserver(this, 3));
    }

    private void updateShareButton() {
        boolean isCanShare = false;
        String mailStr = emailInput.getText().toString();
        if (!TextUtils.isEmpty(mailStr)) {
            isCanShare = true;
            String[] mails = mailStr.split(",");
            for (String mail : mails) {
                if (TextUtils.isEmpty(mail)) {
                    isCanShare = false;
                    break;
                }
                if (!mail.contains("@") || !mail.contains(".")) {
                    isCanShare = false;
                    break;
                }
            }
        }

        if (isCanShare) {
            shareButton.setClickable(true);
            shareButton.setAlpha(1.0f);
        } else {
            // A disabled button is both unclickable and drawn at 40% opacity.
            shareButton.setClickable(false);
            shareButton.setAlpha(0.4f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateShareButton();
    }
}
