/*
 * Lets the user name and save a search, choose an email alert frequency and optionally enter a
 * competition, then posts the search and records it locally. The constructor keeps the caller's
 * search bean, parameter map and listener. loadData prefills the name from the bean, and
 * initListeners builds the clickable terms text and wires up the buttons. The confirm branch of
 * onClick writes the name, time, alert and promo fields into that same map before sending it. On
 * success, the server id read from the JSON body is linked to the local search history and passed
 * to the listener, and the dialog closes.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braze.Braze;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.db.SearchAreaDb;
import com.obtalor.baseutils.db.SearchHistoryDbUtils;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.SuburbUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.oneroof.utils.PushUtils;
import com.obtalor.uikit.R;

import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class DialogSavedSearch extends BaseDialog implements View.OnClickListener, TextWatcher {

    private ImageView agreeIcon;
    private MainSearchBean searchBean;
    private DialogLoading loadingDialog;
    /**
     * This is the caller's own map, written into directly on confirm, so the added entries stay in
     * it after the dialog closes.
     */
    private Map<String, String> extraParams;
    private EditText searchNameEdit;
    private TextView descriptionText;
    private RadioButton dailyAlertRadio;
    private RadioButton instantAlertRadio;
    private CheckedTextView agreeCheck;
    private Context context;

    private OnStringBackListener listener;

    public DialogSavedSearch(Context context,
                             MainSearchBean searchBean,
                             Map<String, String> extraParams,
                             OnStringBackListener listener) {
        super(context);
        this.extraParams = extraParams;
        this.context = context;
        this.listener = listener;
        this.searchBean = searchBean;
    }

    @Override
    protected final int getLayoutId() { return R.layout.dialog_saved_search; }

    @Override
    protected final void initViews() {}

    @Override
    protected final void initData() {

        searchNameEdit = findViewById(R.id.et_saved_search_name);
        descriptionText = findViewById(R.id.tv_saved_search_description);
        agreeIcon = findViewById(R.id.iv_saved_search_agree_icon);
        agreeCheck = findViewById(R.id.ctv_saved_search_agree);
        RadioButton noAlertRadio = findViewById(R.id.rb_saved_search_no_alert);
        dailyAlertRadio = findViewById(R.id.rb_saved_search_daily_alert);
        instantAlertRadio = findViewById(R.id.rb_saved_search_instant_alert);

        int screenWidth = ScreenUtil.getScreenWidth();
        if (ScreenUtil.isPad()) {
            screenWidth = ScreenUtil.getPadDialogWidth();
        } else {
            // On a phone the dialog is 40 dp narrower than the screen; for example, a 1080 px
            // screen with getPxByDp(40) giving 120 yields 960 px.
            screenWidth = screenWidth - ScreenUtil.getPxByDp(40);
        }
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removes the window's default background so that only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected final void loadData() {
        searchNameEdit.addTextChangedListener(this);

        /* 可以用 searchType来区分不同的搜索类型！ */
        if (TextUtils.equals(searchBean.getSearchType(), "location")) {
            // For location searches the first list entry is cast to SearchAreaDb, so the list must
            // hold that type. Its label is used when it is non-empty, and the bean title is used
            // otherwise.
            if (searchBean.getList() != null && !searchBean.getList().isEmpty()
                    && !TextUtils.isEmpty(((SearchAreaDb) searchBean.getList().get(0)).getLabel())) {
                searchNameEdit.setText(((SearchAreaDb) searchBean.getList().get(0)).getLabel());
            } else {
                searchNameEdit.setText(searchBean.getTitle());
            }
        } else if (TextUtils.equals(searchBean.getSearchType(), "map")) {
            // A map search with drawn entries uses its title, while an empty or null list falls
            // back to the generic map-area string.
            if (searchBean.getList() != null && !searchBean.getList().isEmpty()) {
                searchNameEdit.setText(searchBean.getTitle());
            } else {
                searchNameEdit.setText(BaseApplication.getResString(R.string.house_list_map_area));
            }
        } else {
            searchNameEdit.setText(searchBean.getTitle());
        }

        descriptionText.setText(SuburbUtils.getContent(searchBean));
    }

    @Override
    protected final void initListeners() {
        // Without LinkMovementMethod the ClickableSpan below would not receive taps.
        agreeCheck.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString ss = new SpannableString("I would like to enter the “Save This Search competition\" and Yes, I accept the terms and conditions");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(context, "https://www.property-news.example/news/40216?ref=savesearchapp", null);
            }
        };
        // The text is 99 characters long, so the range 79 to 99 covers exactly the closing "terms
        // and conditions" and only those words open the web page.
        ss.setSpan(clickableSpan, 79, 99, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeCheck.setText(ss);

        // The icon goes through performClick on the check view, so tapping either one runs the
        // same toggle in onClick.
        agreeIcon.setOnClickListener(view -> clickAgreement());
        agreeCheck.setOnClickListener(this);
        findViewById(R.id.btn_saved_search_confirm).setOnClickListener(this);
        findViewById(R.id.iv_saved_search_delete).setOnClickListener(this);
        findViewById(R.id.iv_saved_search_dismiss).setOnClickListener(this);
        // Clearing ALT_FOCUSABLE_IM lets the name field bring up the soft keyboard inside the
        // dialog, and STATE_HIDDEN keeps the keyboard down until the field is tapped.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void clickAgreement() {
        agreeCheck.performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_saved_search_delete:
                searchNameEdit.setText(null);
                break;
            case R.id.iv_saved_search_dismiss:
                dismiss();
                break;
            case R.id.ctv_saved_search_agree:
                // CheckedTextView does not toggle itself on click, so the state is flipped here
                // and the icon is kept in step with it.
                agreeCheck.setChecked(!agreeCheck.isChecked());
                if (agreeCheck.isChecked()) {
                    agreeIcon.setImageResource(R.mipmap.icon_register_agreement_yes);
                } else {
                    agreeIcon.setImageResource(R.mipmap.icon_register_agreement_no);
                }
                break;
            case R.id.btn_saved_search_confirm:
                if (loadingDialog == null) {
                    loadingDialog = new DialogLoading(context);
                }
                loadingDialog.showLoading();
                String name = searchNameEdit.getText().toString();
                extraParams.put("name", name);
                // The same timestamp is written under both key spellings.
                extraParams.put("sort_time", DateUtils.getNowDate());
                extraParams.put("sortTime", DateUtils.getNowDate());

                // Alert codes are "2" for instant, "1" for daily and "0" when neither radio is
                // checked, the same codes DialogSavedSearchEdit reads back.
                if (instantAlertRadio.isChecked()) {
                    extraParams.put("emailAlert", "2");
                } else if (dailyAlertRadio.isChecked()) {
                    extraParams.put("emailAlert", "1");
                } else {
                    extraParams.put("emailAlert", "0");
                }

                /* 保存搜索，勾选 Yes, I accept the terms and conditions */
                if (agreeCheck.isChecked()) {
                    // Unchecking later does not remove these keys, because the same map is reused
                    // if confirm is pressed again after a failed request.
                    extraParams.put("source", "SpringPromo21Search");
                    extraParams.put("signupSource", "SpringPromo21Search");
                }

                /* 价格区间参数格式更正 */
                String price = extraParams.get("price");
                if (!TextUtils.isEmpty(price)) {
                    // Only a trailing encoded plus is decoded; for example, "1000000%2b" becomes
                    // "1000000+". A value without it is stored back unchanged, and an empty or
                    // missing price is left alone.
                    if (price.endsWith("%2b")) {
                        price = price.replace("%2b", "+");
                        extraParams.put("price", price);
                    } else {
                        extraParams.put("price", price);
                    }
                }

                HouseApi.addSearchHistory(0, extraParams, new HttpListener() {
                    @Override
                    public void HttpFail(int resultCode) {
                        // Only the loading indicator closes on failure; the dialog stays open with
                        // its inputs, so the user can confirm again.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void HttpSucceed(int resultCode, String resultString, Headers headers,
                                            Object HttpObject) {

                        // The success event is split by whether the competition box is still
                        // checked when the response arrives.
                        if (agreeCheck.isChecked()) {
                            AnalyzeUtils.logEvent("save_search_success_competition");
                        } else {
                            AnalyzeUtils.logEvent("save_search_success");
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        try {
                            // The response body must be a JSON object with an "id". If parsing
                            // fails, the exception is only printed, saveSearchHistory is skipped,
                            // the listener is not called and the dialog stays open.
                            JSONObject jsonObject = new JSONObject(resultString);
                            String dbId = jsonObject.getString("id");
                            saveSearchHistory(dbId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //向Braze事件
                        if (!PushUtils.areNotificationsEnabled()) {
                            Braze.getInstance(MyApplication.getInstance()).logCustomEvent("push_primer_android");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the delete icon's space, so the layout does not shift
        // while typing.
        if (TextUtils.isEmpty(searchNameEdit.getText())) {
            findViewById(R.id.iv_saved_search_delete).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.iv_saved_search_delete).setVisibility(View.VISIBLE);
        }
    }

    private void saveSearchHistory(String dbId) {
        // Links the bean's local database id to the id the server returned.
        SearchHistoryDbUtils.collectSearchHistory(searchBean.getDbId(), dbId, "1");
        if (listener != null) {
            listener.onStringBack(dbId);
        }
        // The dialog closes only after the history is stored and the listener has been called.
        dismiss();
    }
}
