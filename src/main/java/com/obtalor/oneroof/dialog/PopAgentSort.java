/*
 * Shows a full-screen sort picker for agents and reports the chosen option through an
 * OnStringBackListener. initListeners looks up the four option views and points them at this
 * popup's onClick. That handler greys all four options, sends the chosen option's code to the
 * listener, dismisses the popup and colours the chosen option green. A tap on the backdrop view
 * only dismisses. The highlight stays on the last choice, so reopening the same instance shows
 * that choice.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BasePopupWindow;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.uikit.R;

/**
 * Agent目录排序选择弹窗
 */
public class PopAgentSort extends BasePopupWindow implements View.OnClickListener {

    /**
     * May be null; every callback made in onClick checks for this first.
     */
    private OnStringBackListener           listener;
    private TextView                       sortOptionAll, sortOptionZero, sortOptionOne, sortOptionTwo;

    public PopAgentSort(Context context, OnStringBackListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.pop_agents_sort;
    }

    @Override
    protected final void initViews() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent));
        setInputMethodMode(INPUT_METHOD_NEEDED);
    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initListeners() {
        // These fields are assigned only here, so onClick depends on initListeners having run on
        // the content view provided by the base class.
        sortOptionAll = getContentView().findViewById(R.id.sort_type_all);
        sortOptionZero = getContentView().findViewById(R.id.sort_type_zero);
        sortOptionOne = getContentView().findViewById(R.id.sort_type_one);
        sortOptionTwo = getContentView().findViewById(R.id.sort_type_two);

        sortOptionAll.setOnClickListener(this);
        sortOptionZero.setOnClickListener(this);
        sortOptionOne.setOnClickListener(this);
        sortOptionTwo.setOnClickListener(this);

        getContentView().findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Greying all four options first leaves exactly one green after a handled tap; a view id
        // outside the four cases leaves all of them grey.
        sortOptionAll.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        sortOptionZero.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        sortOptionOne.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        sortOptionTwo.setTextColor(BaseApplication.getResColor(R.color.colorGrayMore));
        switch (v.getId()) {
            // The codes sent are null for the all option and "0", "1" and "2" for the others. The
            // listener is called before dismiss, so it runs while the popup is still showing.
            case R.id.sort_type_all:
                if(listener != null){
                    listener.onStringBack(null);
                }
                dismiss();
                sortOptionAll.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
                break;
            case R.id.sort_type_one:
                if(listener != null){
                    listener.onStringBack("1");
                }
                dismiss();
                sortOptionOne.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
                break;
            case R.id.sort_type_zero:
                if(listener != null){
                    listener.onStringBack("0");
                }
                dismiss();
                sortOptionZero.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
                break;
            case R.id.sort_type_two:
                if(listener != null){
                    listener.onStringBack("2");
                }
                dismiss();
                sortOptionTwo.setTextColor(BaseApplication.getResColor(R.color.colorGreen));
                break;
        }
    }
}
