/*
 * Abstract DialogFragment base that inflates a subclass layout, makes the dialog window background
 * transparent and then runs initViews, initData, loadData and initListeners in that order. Network
 * calls belong to the fragment through a tag built from its class name, which dismissDialog,
 * cancelHttpRequest and onDestroy all cancel. A lazily created DialogLoading spinner can be shown
 * and hidden, Glide loads pause and resume with the fragment, and the view helpers either skip
 * missing views or throw, depending on the method.
 */
package com.obtalor.baseutils.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Created on the first showLoadingDialog call and reused afterwards; stays null if loading was
     * never shown.
     */
    private DialogLoading loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the third argument has no effect and the root's XML layout
        // params are not applied.
        View view = inflater.inflate(getLayoutId(), null, true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 把Dialog背景设为透明
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }

        // initListeners runs after loadData here, so anything loadData does at once happens before
        // listeners are attached.
        initViews();
        initData(savedInstanceState);
        loadData();
        initListeners(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void loadData();

    protected abstract void initListeners(@Nullable Bundle savedInstanceState);

    public final void dismissDialog() {
        // Requests are cancelled before dismiss, using the tag built from this subclass's class
        // name, the same tag cancelHttpRequest and onDestroy use.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
        dismiss();
    }

    public final void showLoadingDialog() {
        // Without an attached activity there is no context for the spinner, so nothing is shown.
        if (getActivity() == null)
            return;

        if (loadingDialog == null)
            loadingDialog = new DialogLoading(getActivity());

        loadingDialog.showLoading();
    }

    public final void hideLoadingDialog() {
        if (loadingDialog == null || getActivity() == null)
            return;

        loadingDialog.dismiss();
    }

    public void cancelHttpRequest() {
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    /**
     * Unlike the guarded setters, this throws when the view is missing: for id 0x7f0a0012 the
     * message reads "view 0x7f0a0012 doesn't exist". The cast is unchecked, so asking for the
     * wrong view type fails with ClassCastException where the result is used.
     */
    protected final <T extends View> T findView(@IdRes int id) {
        View v = getView() != null ? getView().findViewById(id) : null;
        if (v == null) {
            throw new IllegalArgumentException("view 0x" + Integer.toHexString(id) + " doesn't exist");
        }

        return (T) v;
    }

    public String getToolTitle() {
        return getViewText(R.id.toolbar_common_title);
    }
    /**
     * @des 获取某个控件的文字(TextView)
     * @call 有需要的调用吧
     */
    public String getViewText(@IdRes int id) {
        // No null checks: throws NullPointerException if the view is not created yet or the id is
        // absent.
        TextView view = getView().findViewById(id);
        return view.getText().toString();
    }

    public int getVisibility(@IdRes int id) {
        // Id 0, no view and a missing id all answer GONE, so callers cannot tell a hidden view
        // from an absent one.
        int ret = View.GONE;
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null) {
            ret = getView().findViewById(id).getVisibility();
        }

        return ret;
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy so no tagged request outlives the fragment.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses Glide loads tied to this fragment while it is not in the foreground; onResume
        // resumes them.
        Glide.with(this).pauseRequests();

    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    public void setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView view = getView().findViewById(id);
        view.setImageResource(resId);
    }

    /**
     * @des les设置控件点击事件
     * @call 传入控件id 和 点击事件
     */
    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        // Silently does nothing for id 0, a missing view, a detached fragment or a null listener.
        if (id == 0
                || getView() == null
                || getView().findViewById(id) == null
                || getActivity() == null
                || listener == null) {
            return;
        }

        getView().findViewById(id).setOnClickListener(listener);
    }

    /**
     * @des les设置文字
     * @call 传入控件id 文字
     */
    public void setText(@IdRes int id, CharSequence str) {
        if (getView() == null
                || getView().findViewById(id) == null) {
            return;
        }

        TextView view = getView().findViewById(id);
        view.setText(str);
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorId) {
        // Like the next two setters, assumes the view is created and the id names a TextView.
        TextView view = getView().findViewById(id);
        view.setTextColor(BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(@IdRes int id, @DrawableRes int d) {
        TextView view = getView().findViewById(id);
        view.setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0);
    }

    public void setToolTitle(CharSequence str) {
        TextView view = getView().findViewById(R.id.toolbar_common_title);
        view.setText(str);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are ignored, as are id 0 and missing
        // views.
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && (visibility == View.VISIBLE
                || visibility == View.INVISIBLE
                || visibility == View.GONE)) {
            getView().findViewById(id).setVisibility(visibility);
        }
    }

    /**
     * @des 显示DialogFragment
     * @var tag id标记
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Every exception, from the reflection block or from the transaction, is printed and
        // swallowed, so show never throws; the inner catch lets the transaction still run when
        // reflection fails.
        try {
            try {
            Class dialogFragmentClass = DialogFragment.class;
            Object dialogFragment = dialogFragmentClass.getConstructor().newInstance();
            //去掉DialogFragment的dismissed标记
            Field mDismissed = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(dialogFragment, false);
            //去掉DialogFragment的shownByMe标记
            Field mShownByMe = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(dialogFragment, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //把beginTransaction()放在try中
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.add(this, tag);
            // commitAllowingStateLoss lets the add go through even after the host saved its state,
            // where commit would throw; the add can then be lost if that state is restored.
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setText(@IdRes int id, @StringRes int stringId) {
        TextView view = getView().findViewById(id);
        view.setText(BaseApplication.getResString(stringId));
    }

}
