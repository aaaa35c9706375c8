/*
 * Shows a fixed 290 by 350 dp dialog and reports its closing to the caller through
 * OnDismissListener. newInstance stores the house id, and initListeners requires it: without one,
 * the dialog shows an error toast and closes at once. Both the save button and the close icon
 * simply dismiss.
 */
package com.obtalor.oneroof.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.listener.OnDismissListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

/**
 * 房源被track后弹出的弹出框
 */
public class DialogPropertyTrackSucceed extends BaseDialogFragment implements View.OnClickListener {


    public static DialogPropertyTrackSucceed newInstance(String houseId) {

        DialogPropertyTrackSucceed dialog = new DialogPropertyTrackSucceed();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(houseId)) {
            args.putString("houseId", houseId);
        }
        dialog.setArguments(args);
        return dialog;
    }

    private String houseId;
    private OnDismissListener dismissListener;
    private ImageView successIcon;

    /**
     * The listener is told before super.dismiss runs, on each call that reaches this override.
     */
    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_property_track_succeed_layout;
    }

    @Override
    protected final void initViews() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // Outside taps do not close this dialog; its buttons do.
        getDialog().setCanceledOnTouchOutside(false);
    }


    @Override
    protected final void initData(Bundle savedInstanceState) {
        successIcon = findView(R.id.iv_success_icon);
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        if (getArguments() != null) {
            houseId = getArguments().getString("houseId");
        }
        // houseId is only checked for presence here. An absent or empty id closes the dialog with
        // an error toast.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(R.string.tips_error);
            dismissDialog();
        }
    }

    @Override
    protected final void loadData() {
        findView(R.id.iv_colse).setOnClickListener(this);
        findView(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save:
                dismissDialog();
                break;

            case R.id.iv_colse:
                dismissDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Fixed size given in dp and converted to pixels, applied once the dialog window exists.
        int width = ScreenUtil.getPxByDp(290);
        int height = ScreenUtil.getPxByDp(350);
        getDialog().getWindow().setLayout(width, height);
    }

    public DialogPropertyTrackSucceed setListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

}
