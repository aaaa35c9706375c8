/*
 * Subclasses supply the layout id, the toolbar config and the init hooks. onCreate runs them
 * through onInit, then posts viewLoaded on the decor view so it runs after the pending layout, and
 * skips it if the screen is already closing. Toolbar views are found by fixed ids, so a layout's
 * own toolbar and the one addToolBar builds are styled by the same code. The back key and
 * closeActivity share one sequence: keyboard, request cancellation, finish, animation.
 */
package com.obtalor.baseutils.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.R;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.OkHttpUtils;

import okhttp3.Headers;

/**
 * The template of every screen. onCreate sets the layout, puts the toolbar described by
 * getToolBarConfig above it (unless the layout has its own toolbar views, or the config is null),
 * then runs initView, initListener and initData; viewLoaded runs once the first layout pass is
 * done. Requests tagged with this class's name are cancelled in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpListener {

    /**
     * Created by the first showDialogLoading and reused after that; onDestroy dismisses it before
     * the window goes away.
     */
    private DialogLoading loadingDialog;

    /**
     * The second line under the title of the toolbar this class adds; null otherwise.
     */
    private TextView subtitleView;

    protected abstract int getLayoutId();

    /**
     * The toolbar of this screen; null for none.
     */
    protected abstract ToolBarConfig getToolBarConfig();

    /**
     * Runs after the toolbar step, so toolbar views can already be found by id here.
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * Runs last in onInit, after initListener, so listeners are attached before any data arrives.
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Empty by default.
     */
    protected void initListener() {
    }

    /**
     * Runs after the first layout pass, when views have their sizes. Empty by default.
     */
    protected void viewLoaded() {
    }

    /**
     * Hook for screen statistics, run in onResume. Empty by default.
     */
    public void screenAnalyze() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInit runs inside onCreate, before viewLoaded is queued; an override that skips super
        // loses the layout, the toolbar and every init hook.
        onInit(savedInstanceState);
        // The check stops viewLoaded on a screen that was finished during init, for example one
        // that calls finish() in initData.
        getWindow().getDecorView().post(() -> {
            if (!isFinishing() && !isDestroyed()) {
                viewLoaded();
            }
        });
    }

    /**
     * Sets up the screen: layout, toolbar, then initView, initListener and initData. A layout id
     * of 0 sets no content.
     */
    protected void onInit(@Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Content is set before the toolbar step so initBackToolBar can find the layout's own
            // toolbar views.
            setContentView(layoutId);
        }
        initBackToolBar(savedInstanceState);
        initView(savedInstanceState);
        initListener();
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenAnalyze();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests and dismisses the dialog before super.onDestroy, while the dialog's
        // window still exists.
        cancelHttpRequest();
        dismissLoading();
        super.onDestroy();
    }

    //region toolbar

    /**
     * Applies getToolBarConfig: window and status bar colours, then the toolbar (title, back
     * button, close text). The back button and the close text cancel requests and close the
     * screen with playCloseAnim.
     */
    protected void initBackToolBar(@Nullable Bundle savedInstanceState) {
        ToolBarConfig config = getToolBarConfig();
        if (config == null) {
            // A null config skips everything below: no window background, no status bar change and
            // no toolbar.
            return;
        }
        if (config.backgroundDrawableResource != 0) {
            getWindow().setBackgroundDrawableResource(config.backgroundDrawableResource);
        }
        applyStatusBar(config);

        // A toolbar is added only when none of the three ids is present; a layout with any one of
        // them counts as having its own toolbar.
        if (findViewById(R.id.toolbar_common_title) == null
                && findViewById(R.id.toolbar_common_btn_left) == null
                && findViewById(R.id.toolbar_common_layout) == null) {
            addToolBar();
        }

        View toolbar = findViewById(R.id.toolbar_common_layout);
        if (toolbar != null) {
            // A background resource wins over a colour; when both are 0 the toolbar keeps the
            // added toolbar's white or the layout's own background.
            if (config.toolBarBackgroundRes != 0) {
                toolbar.setBackgroundResource(config.toolBarBackgroundRes);
            } else if (config.toolBarBackgroundColor != 0) {
                toolbar.setBackgroundColor(BaseApplication.getResColor(config.toolBarBackgroundColor));
            }
        }

        TextView title = findViewById(R.id.toolbar_common_title);
        if (title != null) {
            // Text wins over the resource id: with title "Map" and titleResId set, the toolbar
            // shows "Map".
            if (!TextUtils.isEmpty(config.title)) {
                title.setText(config.title);
            } else if (config.titleResId != 0) {
                title.setText(config.titleResId);
            }
            if (config.titleColorResId != 0) {
                title.setTextColor(BaseApplication.getResColor(config.titleColorResId));
            }
        }

        View back = findViewById(R.id.toolbar_common_btn_left);
        if (back != null) {
            if (config.isOpenBack) {
                back.setVisibility(View.VISIBLE);
                // A custom back icon is applied only when the back view is an ImageView and
                // navigateId is set.
                if (back instanceof ImageView && config.navigateId != 0) {
                    ((ImageView) back).setImageResource(config.navigateId);
                }
                back.setOnClickListener(new ActivityClickHandler(this, 0));
            } else {
                back.setVisibility(View.GONE);
            }
        }

        // With an empty closeText the right text is left in whatever state the layout or
        // addToolBar gave it.
        if (!TextUtils.isEmpty(config.closeText)) {
            View right = findViewById(R.id.toolbar_common_tv_right);
            if (right instanceof TextView) {
                ((TextView) right).setText(config.closeText);
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new ActivityClickHandler(this, 1));
            }
        }
    }

    private void applyStatusBar(ToolBarConfig config) {
        // Hidden takes priority over statusBarBackgroundColorRes. The layout flags let content
        // extend under the status bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
        // setStatusBarColor to take effect.
        if (config.isHiddenStatusBar) {
            // OR-ing into the current flags keeps the bits already set, including those from
            // earlier calls.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (config.statusBarBackgroundColorRes != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(BaseApplication.getResColor(config.statusBarBackgroundColorRes));
        }
        // The light status bar flag exists only from API 23 (M), so older devices keep their
        // default status bar text.
        if (config.isChangeStatusBarTextColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private int dp(float value) {
        // For example, dp(48) at density 3 is 144 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * Puts a toolbar (toolbar_common_layout: back button, centred title, right text and right
     * image, empty until the screen fills them) above the current content.
     */
    private void addToolBar() {
        // The content frame holds the layout set by setContentView; when it cannot be found,
        // nothing is added.
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        RelativeLayout toolbar = new RelativeLayout(this);
        toolbar.setId(R.id.toolbar_common_layout);
        // White by default; initBackToolBar can replace the background from the config afterwards.
        toolbar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite));

        ImageView back = new ImageView(this);
        back.setId(R.id.toolbar_common_btn_left);
        back.setScaleType(ImageView.ScaleType.CENTER);
        // 48 dp wide and as tall as the toolbar, which gives a square tap target at the start
        // edge.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        toolbar.addView(back, backParams);

        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setId(R.id.toolbar_common_title);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        titles.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subtitleView = new TextView(this);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.setTextColor(Color.DKGRAY);
        subtitleView.setVisibility(View.GONE);
        titles.addView(subtitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 56 dp side margins keep the centred title clear of the 48 dp buttons on either side.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        toolbar.addView(titles, titleParams);

        TextView right = new TextView(this);
        right.setId(R.id.toolbar_common_tv_right);
        right.setGravity(Gravity.CENTER);
        right.setPadding(dp(12), 0, dp(12), 0);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        toolbar.addView(right, rightParams);

        // The right image and the right text share the end edge and are drawn over each other; the
        // image is added later, so it is drawn on top.
        ImageView rightImage = new ImageView(this);
        rightImage.setId(R.id.toolbar_common_img_right);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        toolbar.addView(rightImage, imageParams);

        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        // The toolbar gets a fixed 48 dp height, and the moved content below takes the remaining
        // height through weight 1.
        wrapper.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // Children are always taken from index 0 because each removal shifts the rest down, and a
        // view has to leave its parent before addView accepts it.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            wrapper.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        content.addView(wrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setToolTitle(CharSequence title) {
        TextView view = findViewById(R.id.toolbar_common_title);
        if (view != null) {
            // Does nothing when there is no title view.
            view.setText(title);
        }
    }

    public void setToolTitle(@StringRes int title) {
        setToolTitle(BaseApplication.getResString(title));
    }

    /**
     * Shows a second line under the toolbar title (hidden when empty). Only the toolbar this class
     * adds has one; with the layout's own toolbar this does nothing.
     */
    public void setSubtitle(CharSequence subtitle) {
        if (subtitleView == null) {
            return;
        }
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * The toolbar title, or "" when there is none.
     */
    public String getToolTitle() {
        TextView view = findViewById(R.id.toolbar_common_title);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Sets the window background to the given colour, e.g. behind fragments that draw none.
     */
    public void setDefaultFragmentBackground(@ColorRes int colorRes) {
        // The resource is loaded as a drawable, so a colour resource becomes a plain colour
        // background.
        getWindow().setBackgroundDrawableResource(colorRes);
    }

    //endregion

    //region loading dialog

    /**
     * Shows the shared loading dialog, created on first use. Nothing is shown once finishing.
     */
    public void showDialogLoading() {
        // Showing a dialog on a finishing or destroyed activity fails at the window level, so such
        // calls are dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(this);
        }
        loadingDialog.showLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // Does nothing when the dialog was never created.
            loadingDialog.dismiss();
        }
    }

    //endregion

    //region open / close

    public void cancelHttpRequest() {
        // getClass() is the running subclass, so the tag follows the actual screen rather than
        // this base class.
        OkHttpUtils.getInstance().cancelTag(HouGardenHttpUtils.getClassName(getClass().getName()));
    }

    /**
     * How the screen goes away when closed through closeActivity or the back button; finish() by
     * default.
     */
    protected void finishActivity() {
        finish();
    }

    /**
     * The animation played when the screen closes; slides out to the right by default.
     */
    protected void playCloseAnim() {
        closeActivityAnim();
    }

    /**
     * Cancels this screen's requests, hides the keyboard and closes the screen with its close
     * animation.
     */
    public void closeActivity() {
        // The keyboard is hidden first, while the window still exists. The animation comes last
        // because overridePendingTransition has to follow finish to change the closing transition.
        hideSoftInput();
        cancelHttpRequest();
        finishActivity();
        playCloseAnim();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so these steps, the same as closeActivity's, replace the default
        // back handling, and finishActivity overrides apply here too.
        hideSoftInput();
        cancelHttpRequest();
        finishActivity();
        playCloseAnim();
    }

    public void openActivityAnim() {
        // Has to be called right after startActivity or finish to replace that transition.
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    public void openActivityAnimVertical() {
        overridePendingTransition(R.anim.layout_top_in, R.anim.unchanged);
    }

    public void closeActivityAnim() {
        overridePendingTransition(R.anim.unchanged, R.anim.umeng_fb_slide_out_from_right);
    }

    public void closeActivityAnimVertical() {
        overridePendingTransition(R.anim.unchanged, R.anim.layout_botton_out);
    }

    public void hideSoftInput() {
        // peekDecorView returns null instead of creating the decor view, so a screen without one
        // does nothing here.
        View view = getWindow() == null ? null : getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void showSoftInput(View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the input method may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    //endregion

    //region HttpListener

    /**
     * Empty by default; screens that send requests with themselves as the listener override it.
     */
    @Override
    public void HttpFail(int code) {
    }

    @Override
    public void HttpSucceed(int code, String response, Headers headers, @Nullable Object json) {
    }

    //endregion

    //region view helpers (each does nothing when the id is 0 or not in the layout)

    public void setText(@IdRes int id, CharSequence str) {
        // Any TextView subclass, such as Button or EditText, also matches.
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(str);
        }
    }

    public void setText(@IdRes int id, @StringRes int strRes) {
        setText(id, BaseApplication.getResString(strRes));
    }

    /**
     * Sets a string resource on a TextView inside the given view, e.g. an empty view that is not
     * in the layout.
     */
    public void setText(View view, @IdRes int id, @StringRes int strRes) {
        // A null view or an id of 0 does nothing.
        View target = view == null || id == 0 ? null : view.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setText(BaseApplication.getResString(strRes));
        }
    }

    /**
     * Sets the left and right margins of a view with MarginLayoutParams; others are left as they
     * are.
     */
    public void setHorizontalMargin(@IdRes int id, int margin) {
        View view = id == 0 ? null : findViewById(id);
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            // setLayoutParams is needed so the view is laid out again with the new margins.
            view.setLayoutParams(params);
        }
    }

    public void setHintText(@IdRes int id, CharSequence str) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setHint(str);
        }
    }

    /**
     * The text of a TextView, or null when there is none.
     */
    public String getViewText(@IdRes int id) {
        View view = id == 0 ? null : findViewById(id);
        // null rather than "" tells a missing view apart from an empty one.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    public void setTextColor(@IdRes int id, @ColorInt int color) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setTextColorRes(@IdRes int id, @ColorRes int colorId) {
        // The resource is turned into a colour int first, since setTextColor reads its argument as
        // a colour value, not a resource id.
        setTextColor(id, BaseApplication.getResColor(colorId));
    }

    public void setTextDrawableLeft(@IdRes int id, @DrawableRes int d) {
        View view = id == 0 ? null : findViewById(id);
        // Bounds come from the drawable's intrinsic size; the other three sides are cleared, which
        // removes any existing top, right or bottom drawable.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(d, 0, 0, 0);
        }
    }

    public void setTextDrawableRight(@IdRes int id, @DrawableRes int d) {
        View view = id == 0 ? null : findViewById(id);
        // As in the left variant, the other sides are cleared, including any left drawable.
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, d, 0);
        }
    }

    public void setImageResource(@IdRes int id, @DrawableRes int resId) {
        View view = id == 0 ? null : findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Only VISIBLE, INVISIBLE and GONE are applied.
     */
    public void setVisibility(@IdRes int id, int visibility) {
        View view = id == 0 ? null : findViewById(id);
        // Any other value is ignored, so 5 leaves the view unchanged.
        if (view != null && (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * GONE when the view is not there.
     */
    public int getVisibility(@IdRes int id) {
        View view = id == 0 ? null : findViewById(id);
        // A missing view reads as GONE, so callers can treat it as hidden.
        return view == null ? View.GONE : view.getVisibility();
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = id == 0 ? null : findViewById(id);
        // A null listener is skipped, so this cannot clear an existing listener.
        if (view != null && listener != null) {
            view.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        // Relies on a progress view in the layout; screens without one show nothing.
        setVisibility(R.id.progress, View.VISIBLE);
    }

    public void hideLoading() {
        setVisibility(R.id.progress, View.GONE);
    }

    //endregion
}
