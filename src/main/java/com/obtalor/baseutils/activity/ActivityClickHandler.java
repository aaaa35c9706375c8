/*
 * Click listener that closes its BaseActivity: each click cancels the activity's pending HTTP
 * requests, finishes it and then plays its close animation.
 */
package com.obtalor.baseutils.activity;

import android.view.View;

/**
 * BaseActivity共用的点击事件：取消请求并关闭页面
 */

public final class ActivityClickHandler implements View.OnClickListener {
    public final int mode;
    public final BaseActivity activity;

    public ActivityClickHandler(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same three steps, so the mode value does not change what a click
        // does.
        switch (mode) {
            case 0:
                activity.cancelHttpRequest();
                activity.finishActivity();
                activity.playCloseAnim();
                break;
            default:
                activity.cancelHttpRequest();
                activity.finishActivity();
                activity.playCloseAnim();
                break;
        }
    }
}
