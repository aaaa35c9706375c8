/*
 * Asks for a password in a dialog and returns it through onFacebookLoginListener, together with
 * the mode flag the dialog was built with. The flag picks which controls show when the content
 * loads. In facebook mode the button row is hidden and the play text and forgot-password link
 * appear; otherwise the reverse holds. The login button checks the field, closes the dialog and
 * only then calls back.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.uikit.R;

public class DialogLoginThree extends BaseDialog {

    public static final int DEFAULT_STATE = 0;

    boolean facebookMode;
    private EditText passwordInput;
    private onFacebookLoginListener loginListener;

    public DialogLoginThree(@NonNull Context context, boolean facebookMode, onFacebookLoginListener loginListener) {
        super(context);
        this.loginListener = loginListener;
        this.facebookMode = facebookMode;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_login_three_layout;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData() {
        int screenWidth = ScreenUtil.getScreenWidth();
        // Tablets use the shared pad width, and phones use the screen width less 40 dp.
        getWindow().setLayout(ScreenUtil.isPad() ? ScreenUtil.getPadDialogWidth() : screenWidth - ScreenUtil.getPxByDp(40), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field work with the soft keyboard. The
        // hidden input state stops the keyboard from opening when the dialog first takes focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        passwordInput = findViewById(R.id.et_password);
    }

    @Override
    protected final void loadData() {
        if (facebookMode) {
            findViewById(R.id.ll_content_button).setVisibility(View.GONE);
            findViewById(R.id.tv_play).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_reminder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_content_button).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_play).setVisibility(View.GONE);
            findViewById(R.id.tv_reminder).setVisibility(View.GONE);
        }
    }

    @Override
    protected final void initListeners() {
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and keeps the dialog open. The text is read
                // again after dismiss so it can be passed to the listener.
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    ToastUtil.show(R.string.tips_input_password);
                    return;
                }
                dismiss();
                // The dialog has already closed here, even when no listener was given.
                if (loginListener == null) {
                    return;
                }
                loginListener.onBack(facebookMode, passwordInput.getText().toString());
            }
        });
        findViewById(R.id.tv_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    ForgotPass.start(getContext());
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the mode the dialog was created with and the typed password, which is never empty.
     */
    public interface onFacebookLoginListener {
        void onBack(boolean facebookMode, String password);
    }
}
