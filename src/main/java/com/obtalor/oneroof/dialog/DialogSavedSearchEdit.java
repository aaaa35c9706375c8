/*
 * Edits an existing saved search's name and alert setting and sends the change to the server.
 * initData binds the name field and three alert radios and sizes the window. loadData fills these
 * views from the SavedSearchBean, or closes the dialog with an error toast when none was given,
 * and the confirm click sends the new name and alert code. After a successful response the
 * matching local history row is renamed, the dismiss listener is notified and the dialog closes;
 * after a failed response the dialog simply closes.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.SavedSearchBean;
import com.obtalor.baseutils.db.SearchHistoryDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.uikit.R;

import java.util.List;

import okhttp3.Headers;

public class DialogSavedSearchEdit extends BaseDialog implements View.OnClickListener {

    private EditText nameEdit;
    private SavedSearchBean savedSearch;
    private com.obtalor.baseutils.listener.OnDismissListener dismissListener;
    private RadioButton noAlertRadio;
    private RadioButton dailyAlertRadio;
    private RadioButton instantAlertRadio;
    private DialogLoading loadingDialog;

    public DialogSavedSearchEdit(Context context,
                                 SavedSearchBean savedSearch,
                                 com.obtalor.baseutils.listener.OnDismissListener dismissListener) {
        super(context);
        this.savedSearch = savedSearch;
        this.dismissListener = dismissListener;
    }

    @Override
    protected final int getLayoutId() { return R.layout.dialog_saved_search_edit; }

    @Override
    protected final void initViews() {}

    @Override
    protected final void initData() {

        nameEdit = findViewById(R.id.et_saved_search_name);
        noAlertRadio = findViewById(R.id.rb_saved_search_no_alert);
        dailyAlertRadio = findViewById(R.id.rb_saved_search_daily_alert);
        instantAlertRadio = findViewById(R.id.rb_saved_search_instant_alert);

        // The views are bound before this check, so loadData and initListeners can still use them
        // when there is no window to size.
        if (getWindow() == null) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth();
        if (ScreenUtil.isPad()) {
            screenWidth = ScreenUtil.getPadDialogWidth();
        } else {
            screenWidth = screenWidth - ScreenUtil.getPxByDp(40);
        }
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected final void loadData() {

        // A null bean would break every later read, so the dialog closes at once with an error
        // toast.
        if (savedSearch == null) {
            ToastUtil.show(R.string.tips_error);
            dismiss();
            return;
        }
        nameEdit.setText(savedSearch.getName());
        // "2" selects instant and "1" selects daily, and any other value, null included, selects
        // no alert. These are the same codes the confirm click sends.
        if (TextUtils.equals(savedSearch.getEmail_alert(), "2")) {
            instantAlertRadio.setChecked(true);
        } else if (TextUtils.equals(savedSearch.getEmail_alert(), "1")) {
            dailyAlertRadio.setChecked(true);
        } else {
            noAlertRadio.setChecked(true);
        }
    }

    @Override
    protected final void initListeners() {
        findViewById(R.id.btn_saved_search_confirm).setOnClickListener(this);
        findViewById(R.id.iv_saved_search_delete).setOnClickListener(this);
        findViewById(R.id.iv_saved_search_dismiss).setOnClickListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_saved_search_delete:
                nameEdit.setText(null);
                break;
            case R.id.iv_saved_search_dismiss:
                dismiss();
                break;
            case R.id.btn_saved_search_confirm:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(getContext());
                }
                loadingDialog.showLoading();
                // Starts at "0" so that the no-alert radio, or no checked radio at all, maps to
                // "0".
                String push = "0";
                if (instantAlertRadio.isChecked()) {
                    push = "2";
                } else if (dailyAlertRadio.isChecked()) {
                    push = "1";
                }
                // 保存搜索条件
                HouseApi.changeSearchHistoryPush(0, savedSearch.getId(), push, nameEdit.getText().toString(), new HttpListener() {
                    @Override
                    public void HttpFail(int resultCode) {
                        // Failure closes both the loader and the dialog without a message, and the
                        // dismiss listener is not called.
                        loadingDialog.dismiss();
                        dismiss();
                    }
                    @Override
                    public void HttpSucceed(int resultCode, String resultString, Headers headers,
                                            Object HttpObject) {
                        // The saved search's server id is passed in and matched against local
                        // rows, not the new name.
                        updateLocalSearchName(savedSearch.getId());
                        ToastUtil.show(R.string.succeed);
                        loadingDialog.dismiss();
                        // Called without a null check, so callers must always supply a dismiss
                        // listener.
                        dismissListener.onDismiss();
                        dismiss();
                    }
                });
                break;
        }
    }

    private void updateLocalSearchName(String name) {
        // The local rename runs only when AppHelpers.isInputEmpty(nameEdit) returns false.
        if (!com.google.firebase.AppHelpers.isInputEmpty(nameEdit)) {
            // -1 marks that no local row matched.
            long id = -1;
            List<SearchHistoryDb> dbs = SearchHistoryDbUtils.getSearchSavedDbs();
            for (SearchHistoryDb db: dbs) {
                if (db == null) {
                    continue;
                }
                // The first non-null row whose server id equals the argument wins.
                if (TextUtils.equals(db.getServerId(), name)) {
                    id = db.getId();
                    break;
                }
            }
            // With no matching local row, only the server copy has the new name.
            if (id == -1) {
                return;
            }
            SearchHistoryDbUtils.changeCollectSearchHistoryName(id, nameEdit.getText().toString());
        }
    }
}
