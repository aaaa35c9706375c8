/*
 * Abstract base for screens built on Fragmentation's SupportFragment. It inflates the subclass
 * layout, then calls initViews, initListeners and initData in that order and finally
 * screenAnalyze, which also runs each time the fragment is shown again after being hidden. A
 * lazily created DialogLoading spinner, an in-layout progress view and the shared toolbar title
 * can be shown or set, and most view helpers quietly skip a zero id, a missing view or a
 * non-TextView. Requests tagged with the class name are cancelled on destroy and before removals,
 * and destroy and showChildFragment remove or replace fragments by tag in the activity's fragment
 * manager.
 */
package com.obtalor.baseutils.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private DialogLoading loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 yields no view; the framework then skips onViewCreated, so none of the
        // setup hooks run.
        int layoutId = getLayoutId();
        if (layoutId != 0 && inflater != null) {
            // Inflates against the container for its layout params but leaves attaching to the
            // fragment manager.
            return inflater.inflate(layoutId, container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound before initData, so handlers are in place when data loading begins.
        initViews(savedInstanceState);
        initListeners();
        initData(savedInstanceState);

        screenAnalyze();
    }

    /**
     * 获取layout id
     */
    protected abstract int getLayoutId();

    /**
     * 必须在layout完成后调用
     */
    protected abstract void initViews(Bundle saveInstanceState);

    /**
     * Empty hook subclasses override; runs at the end of onViewCreated and again whenever
     * onHiddenChanged reports the fragment shown.
     */
    public void screenAnalyze() {

    }

    /**
     * 加载数据
     */
    protected abstract void initData(Bundle saveInstanceState);

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();


    public final void dismissLoadingDialog() {
        // Does nothing if the spinner was never created or the fragment is detached.
        if (loadingDialog == null || getActivity() == null)
            return;

        loadingDialog.dismiss();
    }

    public final void showLoadingDialog() {
        if (getActivity() == null)
            return;

        // The spinner needs the activity as context; it is created once and reused for later
        // calls.
        if (loadingDialog == null)
            loadingDialog = new DialogLoading(getActivity());

        loadingDialog.showLoading();
    }

    public void cancelHttpRequest() {
        // Cancels every request tagged with the name built from this subclass's class name through
        // HouGardenHttpUtils.getClassName.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    /**
     * @des 按tag移除Fragment（带动画）
     */
    public void destroy(String tag) {
        destroy(tag, true);
    }

    public final <T extends View> T findView(@IdRes int id) {
        // Returns null, rather than throwing, when the view is not created or the id is missing;
        // the generic type is not checked.
        return getView() != null ? getView().findViewById(id) : null;
    }

    /**
     * Sets left and right margins to the same pixel value, e.g. margin 24 gives leftMargin 24 and
     * rightMargin 24; views whose params are not MarginLayoutParams are skipped, and
     * setLayoutParams is called again so the change triggers a new layout.
     */
    protected final void setHorizontalMargin (@IdRes int id, int margin) {
        View view = findView(id);
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        cancelHttpRequest();
        super.onDestroy();
    }

    /**
     * @des 获取某个控件的文字(TextView)
     * @call 有需要的调用吧
     */
    public String getViewText(@IdRes int id) {
        // Returns null for id 0 or a missing view; a found view that is not a TextView throws
        // ClassCastException.
        String str = null;
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null) {
            TextView view = getView().findViewById(id);
            str = view.getText().toString();
        }
        return str;
    }

    public int getVisibility(@IdRes int id) {
        // Id 0 or a missing view counts as GONE.
        int ret = View.GONE;
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null) {
            ret = getView().findViewById(id).getVisibility();
        }

        return ret;
    }

    public void hideLoading() {
        // Toggles the view with id progress in this layout, if present; showLoading is the
        // counterpart.
        if (getView() != null
                && getView().findViewById(R.id.progress) != null) {
            getView().findViewById(R.id.progress).setVisibility(View.GONE);
        }
    }

    public void hideSoftInput() {
        if (getActivity() == null
                || getActivity().getWindow() == null) {
            return;
        }

        // peekDecorView returns null before the window's decor exists; then there is no window
        // token and the keyboard is left alone.
        View d = getActivity().getWindow().peekDecorView();
        if (null != d) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(d.getWindowToken(), 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Visibility changes after the view is gone or the fragment is detached are ignored.
        if (getActivity() == null || getView() == null) {
            return;
        }

        if (!hidden) {
            //进入当前fragment 分析统计
            screenAnalyze();
        }
    }

    /**
     * Not a framework callback; false means the key was not handled, and subclasses override it to
     * consume keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Glide requests for this fragment pause when it leaves the foreground and resume in
        // onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    public void openActivityAnim() {
        if (getActivity() == null)
            return;

        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, so call this straight after starting the next screen.
        getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical() {
        if (getActivity() == null)
            return;

        getActivity().overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    public void setHintText(@IdRes int id, CharSequence str) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null) {
            TextView view = getView().findViewById(id);
            view.setHint(str);
        }
    }

    /**
     * @des les设置ImageView资源
     * @var id 控件id
     * @var resId 图片资源resId
     * @call 有需要的调用吧
     */
    public void setImageResource(@IdRes int id, @DrawableRes int resId) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null) {

            View view = findView(id);
            // Only ImageViews get the resource; other view types with the id are ignored.
            if (view instanceof ImageView) {
                ((ImageView)view).setImageResource(resId);
            }
        }
    }

    /**
     * @des les设置控件点击事件
     * @call 传入控件id 和 点击事件
     */
    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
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
        // Like the other TextView setters below, this skips id 0, a missing view and any view that
        // is not a TextView.
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setText(str);
        }
    }

    public void setTextColor(@IdRes int id, @ColorInt int color) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setTextColor(color);
        }
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorId) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setTextColor(BaseApplication.getResColor(colorId));
        }

    }

    /**
     * @des 设置文字左边的图
     * @var id 需要添加drawableLeft的控件id
     * @var d darwableLeft的资源id
     * @call 有需要的调用吧
     */
    public void setTextDrawableLeft(@IdRes int id, @DrawableRes int d) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0);
        }
    }

    public void setTextDrawableRight(@IdRes int id, @DrawableRes int d ) {
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, d, 0);
        }
    }

    public void setToolTitle(CharSequence str) {
        // Guards only a missing root: if the layout has no toolbar_common_title view this throws
        // NullPointerException.
        if (getView() == null){
            return;
        }
        TextView view = getView().findViewById(R.id.toolbar_common_title);
        view.setText(str);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are dropped silently.
        if (id != 0
                && getView() != null
                && getView().findViewById(id) != null
                && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            getView().findViewById(id).setVisibility(visibility);
        }
    }

    public void showChildFragment(BaseFragment fragment, String tag) {
        // Shows the fragment with the slide animation by default.
        showChildFragment(fragment, tag, true);
    }

    public void showLoading() {
        if (getView() != null
                && getView().findViewById(R.id.progress) != null) {
            getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * @des 按tag移除Fragment
     * @var animation 是否需要动画
     */
    public void destroy(String tag, boolean animation) {
        // These two steps act on this fragment and run even when no fragment with the tag exists
        // or the activity is gone.
        cancelHttpRequest();
        hideSoftInput();

        if (getActivity() == null) {
            return;
        }

        // Uses the activity's manager, not the child manager, so the tag is looked up among the
        // activity's fragments.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        Fragment tempFragment = fm.findFragmentByTag(tag);
        if (tempFragment == null) {
            return;
        }

        // With a remove, the exit animation layout_botton_out is the one that plays on the removed
        // fragment.
        if (animation) {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.layout_top_in, R.anim.layout_botton_out)
                    .remove(tempFragment)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .remove(tempFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void showChildFragment(BaseFragment fragment, String tag, boolean animation) {
        // First removes any fragment already holding this tag, without animation; this also
        // cancels this fragment's own requests and hides the keyboard.
        destroy(tag, false);

        // Requires an attached activity and a root view with an id: the new fragment replaces
        // whatever the activity's manager holds in the container with that id.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (animation) {
            fm.beginTransaction()
                    .setCustomAnimations(R.anim.layout_top_in, R.anim.layout_botton_out)
                    .replace(getView().getId(), fragment, tag)
                    .commitAllowingStateLoss();
        } else {
            fm.beginTransaction()
                    .replace(getView().getId(), fragment, tag)
                    .commitAllowingStateLoss();
        }
    }

    public void setToolTitle(int strRes) {
        if (getView() == null){
            return;
        }
        TextView view = getView().findViewById(R.id.toolbar_common_title);
        // Same as the CharSequence version but resolves the text with
        // BaseApplication.getResString.
        view.setText(BaseApplication.getResString(strRes));
    }

    public void setText(@IdRes int id, @StringRes int strRes) {
        if (id != 0 && getView() != null && getView().findViewById(id) != null && getView().findViewById(id) instanceof TextView) {
            TextView view = getView().findViewById(id);
            view.setText(BaseApplication.getResString(strRes));
        }
    }

    public void setText(View view, @IdRes int id, @StringRes int strRes) {
        // Works on any given view, such as one not inside this fragment's layout.
        if (view != null && id != 0 && view.findViewById(id) != null && view.findViewById(id) instanceof TextView) {
            TextView textView = view.findViewById(id);
            textView.setText(BaseApplication.getResString(strRes));
        }
    }

}
