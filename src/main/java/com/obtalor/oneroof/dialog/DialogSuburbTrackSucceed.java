/*
 * Confirms that a suburb is now being tracked, as a centred fragment dialog that a tap outside
 * cannot dismiss. newInstance stores the suburb name in the arguments. The base class's hooks then
 * style the window, fill the title and body from that name, wire the three buttons and log an
 * analytics event. Two buttons report a string to an optional OnStringBackListener set through the
 * chainable setListener, and every button closes the dialog.
 */
package com.obtalor.oneroof.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obtalor.baseutils.activity.BaseDialogFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

public class DialogSuburbTrackSucceed
        extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Keeping the name in the arguments Bundle, not a field, means it survives when the system
     * recreates the fragment.
     */
    public static DialogSuburbTrackSucceed newInstance(String suburbName) {
        DialogSuburbTrackSucceed fragment = new DialogSuburbTrackSucceed();
        Bundle args = new Bundle();
        args.putString("suburbName", suburbName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_suburb_track_succeed;
    }

    @Override
    protected final void initViews() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setWindowAnimations(R.style.popupAnimation);
            getDialog().getWindow().setGravity(Gravity.CENTER);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListeners(Bundle savedInstanceState) {
        // A missing or empty name leaves the layout's own title and body texts in place.
        String suburbName = null;
        if (getArguments() != null) suburbName = getArguments().getString("suburbName");
        if (!TextUtils.isEmpty(suburbName)) {
            setText(R.id.tv_title, "You are now tracking " + suburbName);
            setText(R.id.tv_content, "Discover more about " + suburbName);
        }
    }

    @Override
    protected final void loadData() {
        findView(R.id.btnHouse20).setOnClickListener(this);
        findView(R.id.btnProperty).setOnClickListener(this);
        findView(R.id.btnLater).setOnClickListener(this);
        AnalyzeUtils.logEvent("track_suburb_success");
    }

    /**
     * btnHouse20 reports "house" and btnProperty reports "property", each only when a listener is
     * set. btnLater just closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHouse20:
                if (listener != null) listener.onStringBack("house");
                dismissDialog();
                break;
            case R.id.btnProperty:
                if (listener != null) listener.onStringBack("property");
                dismissDialog();
                break;
            case R.id.btnLater:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Width is fixed at 290 dp converted to pixels, with height following the content. It
            // is applied in onStart behind the same null checks as initViews.
            int width = ScreenUtil.getPxByDp(290);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Optional; when left null, the two action buttons still dismiss without reporting anything.
     */
    private OnStringBackListener listener;

    public DialogSuburbTrackSucceed setListener(OnStringBackListener listener) {
        this.listener = listener;
        return this;
    }
}
