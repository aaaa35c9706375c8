/*
 * Edits a note for a house and returns the text to the caller with result code 5. start passes the
 * note, house id and isCollect flag, and starts the screen for result with request code 0 only
 * when the context is a BaseActivity. The toolbar confirm button either saves the note through
 * HouseApi.editNote when isCollect is true, or opens DialogFolderList with the house id and the
 * note. Both paths return the current input text only after success and close with the vertical
 * animation.
 */
package com.obtalor.oneroof.ui_app.house;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogFolderList;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class MyNoteActivity extends BaseActivity {

    private String note;
    private String houseId;
    private EditText noteInput;
    /**
     * Selects the save path at confirm time: a direct note edit when true, the folder dialog when
     * false.
     */
    private boolean isCollect = false;


    public static void start(Context context, String houseId, String note, boolean isCollect) {

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MyNoteActivity.class);
        if (!TextUtils.isEmpty(note)) {
            intent.putExtra("note", note);
        }

        if (!TextUtils.isEmpty(houseId)) {
            intent.putExtra("houseId", houseId);
        }

        // Always put, unlike note and houseId, which are omitted when empty.
        intent.putExtra("isCollect", isCollect);

        // A context that is not a BaseActivity starts nothing and plays no animation.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, 0);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnimVertical();
        }
    }


    @Override
    protected final void playCloseAnim() {
        closeActivityAnimVertical();
    }


    @Override
    protected final int getLayoutId() {
        return R.layout.activity_my_note;
    }


    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        config.titleResId = R.string.house_details_myNote;
        config.navigateId = R.mipmap.icon_close_gray;
        config.isChangeStatusBarTextColor = true;
        config.statusBarBackgroundColorRes = R.color.colorWhite;
        return config;
    }


    @Override
    protected final void initView(Bundle savedInstanceState) {
        noteInput = (EditText) findViewById(R.id.noteInput);

        findViewById(R.id.toolbar_common_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isCollect) {
                    showDialogLoading();
                    // The text is read at tap time; on failure only the loading dialog is
                    // dismissed and the screen stays open so the user can retry.
                    HouseApi.editNote(0, houseId, noteInput.getText().toString(), new HttpListener() {
                        @Override
                        public void HttpFail(int requestCode) {
                            dismissLoading();
                        }


                        @Override
                        public void HttpSucceed(int requestCode, String response, Headers headers, Object data) {
                            dismissLoading();
                            ToastUtil.show(R.string.succeed);
                            Intent intent = new Intent();
                            // The input is re-read at success time, so the result carries the text
                            // as it is now, not the note passed in.
                            intent.putExtra("note", noteInput.getText().toString());
                            setResult(5, intent);
                            closeActivity();
                        }
                    });
                } else {
                    DialogFolderList dialog = DialogFolderList.newInstance(houseId, noteInput.getText().toString());
                    // A failed result from the dialog does nothing here, leaving the screen open
                    // with the input unchanged.
                    dialog.setListener((isSucceed, status, msg) -> {
                        if (isSucceed) {
                            ToastUtil.show(R.string.succeed);
                            Intent intent = new Intent();
                            intent.putExtra("note", noteInput.getText().toString());
                            setResult(5, intent);
                            closeActivity();
                        }
                    });

                    dialog.show(getSupportFragmentManager(), "dialogCollect");
                }
            }
        });
    }

    @Override
    public void closeActivity(){
        finish();
        closeActivityAnimVertical();
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        note = getIntent().getStringExtra("note");
        houseId = getIntent().getStringExtra("houseId");
        isCollect = getIntent().getBooleanExtra("isCollect", false);

        // An empty or missing note leaves the input as the layout defines it.
        if (!TextUtils.isEmpty(note)) {
            noteInput.setText(note);
        }
    }


    @Override
    protected final void initListener() {
        // The right toolbar text is set to the confirm string; its click handler is attached in
        // initView.
        setText(R.id.toolbar_common_tv_right, BaseApplication.getResString(R.string.confirm));
    }
}
