/*
 * Abstract AlertDialog base whose subclasses supply a layout id and setup hooks. When the dialog
 * is created it sets that layout as content, then runs initViews, initData, initListeners and
 * loadData in that order, so views exist before data and listeners are bound, and loading starts
 * last. The setters find views by id in that layout with no null or type check, so each id must
 * exist and name a TextView.
 */
package com.obtalor.baseutils.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;

public abstract class BaseDialog extends AlertDialog {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        initListeners();
        loadData();
    }

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void loadData();

    protected abstract void initListeners();

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public void setText(@IdRes int id, CharSequence str) {
        TextView view = findViewById(id);
        view.setText(str);
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorId) {
        TextView view = findViewById(id);
        view.setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(@IdRes int id, @DrawableRes int d) {
        TextView view = findViewById(id);
        view.setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0);
    }

    public void setToolTitle(CharSequence str) {
        // Needs a view with id toolbar_common_title in the dialog's layout.
        setText(R.id.toolbar_common_title, str);
    }
}
