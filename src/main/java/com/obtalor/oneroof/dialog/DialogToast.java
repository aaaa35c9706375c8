/*
 * Shows a message in a full-screen dialog on a colorVideoBg background, taking the text as either
 * a resource id or a string. BaseDialog drives the hooks: initData sizes the window, and
 * initListeners wires four views and writes the message into tv_delete. onClick closes the dialog
 * only for ll_content and back.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.uikit.R;

public class DialogToast extends BaseDialog implements View.OnClickListener {
    private String message;

    /**
     * Resolves the resource id to text straight away, so both constructors leave message ready for
     * initListeners.
     */
    public DialogToast(Context context, int messageId) {
        super(context);
        message = BaseApplication.getResString(messageId);
    }

    public DialogToast(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_toast;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final void initData() {
        getWindow().setBackgroundDrawableResource(R.color.colorVideoBg);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void initListeners() {
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_delete).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        setText(R.id.tv_delete, message);
    }

    @Override
    public void onClick(View v) {
        // tv_delete and ll_delete use this listener too but fall to default, so taps on them are
        // taken without closing the dialog.
        switch (v.getId()) {
            case R.id.ll_content:
            case R.id.back:
                dismiss();
                break;
            default:
                break;
        }
    }
}
