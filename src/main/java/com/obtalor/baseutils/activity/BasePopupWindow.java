/*
 * Abstract PopupWindow base that inflates the subclass layout as its content and runs initViews,
 * initListeners and initData during construction. Helpers find, fill, show or hide views inside
 * that content, dim the host activity's window and cancel network requests tagged with this
 * class's name. On Android N and later, showAsDropDown first sizes the popup to reach from its
 * anchor to the bottom of the visible screen area.
 */
package com.obtalor.baseutils.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);

        // The hooks below run inside this superclass constructor, before subclass field
        // initializers and constructor bodies, so subclass fields still hold their default values
        // there.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are not applied.
        View contentLayout = inflater.inflate(getLayoutId(), null);
        setContentView(contentLayout);

        initViews();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected final <T extends View> T findView(@IdRes int id) {
        // Throws IllegalArgumentException naming the id in hex when the view is missing; the cast
        // is unchecked.
        View v = getContentView() != null ? getContentView().findViewById(id) : null;
        if (v == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        }

        return (T) v;
    }

    public void cancelHttpRequest() {
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    public void hideLoading() {
        // Expects content to be set, as it is in the constructor; only toggles the view with id
        // progress.
        if (getContentView().findViewById(R.id.progress) != null) {
            getContentView().findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    public void setBackgroundAlpha(float alpha) {
        // Only an Activity context has a window to dim; e.g. 0.5f half-dims the screen behind the
        // popup, and the value stays until set again.
        if (context != null && context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public void setText(@IdRes int id, CharSequence str) {
        // Skips id 0, missing views and non-TextViews.
        if (id != 0
                && getContentView() != null
                && getContentView().findViewById(id) != null
                && getContentView().findViewById(id) instanceof TextView) {
            TextView view = getContentView().findViewById(id);
            view.setText(str);
        }
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorId) {
        if (id != 0
                && getContentView() != null
                && getContentView().findViewById(id) != null
                && getContentView().findViewById(id) instanceof TextView) {
            TextView view = getContentView().findViewById(id);
            view.setTextColor(BaseApplication.getResColor(colorId));
        }

    }
    public void setVisibility(@IdRes int id, int visibility) {
        // Only VISIBLE, INVISIBLE and GONE are applied.
        if (id != 0
                && getContentView() != null
                && getContentView().findViewById(id) != null
                && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            getContentView().findViewById(id).setVisibility(visibility);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 高度设为锚点底部到窗口可见区域底部的距离
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            Rect outRect = new Rect();
            anchor.getWindowVisibleDisplayFrame(outRect);

            // For example, a visible frame bottom of 1920 and an anchor bottom of 600 give height
            // 1320; before Android N the height set earlier is kept.
            int h = outRect.bottom - rect.bottom;
            setHeight(h);
        }

        super.showAsDropDown(anchor);
    }

    public void showLoading() {
        if (getContentView().findViewById(R.id.progress) != null) {
            getContentView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }
    }

    public void setText(@IdRes int id, @StringRes int strRes) {
        if (id != 0 && getContentView() != null && getContentView().findViewById(id) != null && getContentView().findViewById(id) instanceof TextView) {
            TextView view = getContentView().findViewById(id);
            view.setText(BaseApplication.getResString(strRes));
        }
    }
}
