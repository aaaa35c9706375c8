/*
 * Fragment holding an affordability form with household income, deposit, repayments, interest rate
 * and a loan term picked from a wheel dialog. Edits to income, repayments, interest rate, the term
 * and, when it is not locked, the deposit call onSearchTextChange. That method cancels any request
 * still running, sends the current values through HouseApi.affordabilitySearch and writes the
 * returned avm and a tips text to the screen. loadData fills the form from an AffordabilityBean,
 * and notifySearchBean copies the form and the last avm back into the beans. Both also pass
 * household income through ConfigManager.
 */
package com.obtalor.oneroof.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.AffordabilityBean;
import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ConfigManager;
import com.obtalor.baseutils.utils.PriceUtils;
import com.obtalor.baseutils.view.SearchEditText;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class AffordabilityFilterContent extends BaseFragment implements SearchEditText.OnSearchListener, TextWatcher {

    private SearchEditText householdIncomeInput, depositInput, repaymentsInput, interestRateInput;
    private TextView yearsView;
    /**
     * When true, the deposit field is disabled, its button and text are hidden, no deposit is sent
     * with a search, and deposit edits do not start a search.
     */
    private boolean depositLocked = false;
    /**
     * Last avm string from a successful search; notifySearchBean hands it to the MainSearchBean.
     */
    private String avm = null;
    private StringBuilder priceBuilder = new StringBuilder();
    /**
     * Label of the current wheel selection; it must match an entry of yearOptions for the index
     * lookup in the dialog callback.
     */
    private String selectedYears = "30 years";
    private String[] yearOptions = new String[]{"1 year", "2 years", "3 years", "4 years", "5 years", "6 years", "7 years", "8 years", "9 years", "10 years", "11 years", "12 years", "13 years", "14 years", "15 years", "16 years", "17 years", "18 years", "19 years", "20 years", "21 years", "22 years", "23 years", "24 years", "25 years", "26 years", "27 years", "28 years", "29 years", "30 years"};
    /**
     * Raw tips string before Html.fromHtml, kept so notifySearchBean can store it on the bean.
     */
    private String tips;

    @Override
    protected final int getLayoutId() {
        return R.layout.content_affordability_filter;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        yearsView = getView().findViewById(R.id.affordabilityDuration);
        householdIncomeInput = getView().findViewById(R.id.affordabilityHouseholdIncome);
        depositInput = getView().findViewById(R.id.affordabilityDeposit);
        repaymentsInput = getView().findViewById(R.id.affordabilityRepayments);
        interestRateInput = getView().findViewById(R.id.affordabilityInterest);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
    }

    @Override
    protected final void initListeners() {
        // Income and deposit share this watcher, and afterTextChanged reformats both fields
        // whichever one changed.
        householdIncomeInput.addTextChangedListener(this);
        depositInput.addTextChangedListener(this);
        // The deposit search listener is attached later, in loadData, and only when the deposit is
        // unlocked.
        householdIncomeInput.setOnSearchListener(this);
        repaymentsInput.setOnSearchListener(this);
        interestRateInput.setOnSearchListener(this);

        getView().findViewById(R.id.affordabilityYearButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogWheel(getActivity(), selectedYears, yearOptions, new OnStringBackListener() {
                    @Override
                    public void onStringBack(String yearSelected) {
                        selectedYears = yearSelected;
                        // The view shows the 1-based position, not the label: "30 years" is index
                        // 29, so the view shows "30". This number is what gets sent as the loan
                        // term.
                        yearsView.setText(String.valueOf(Arrays.asList(yearOptions).indexOf(selectedYears) + 1));
                        onSearchTextChange();
                    }
                }).show();
            }
        });
        getView().findViewById(R.id.affordabilityTip1Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "property-valuations" web page in WebActivity.
                WebActivity.start(getActivity(), UrlsConfig.URL_WAP("property-valuations"), null);
            }
        });
    }

    /**
     * A null searchBean leaves everything unchanged, including the lock flag. A null bean updates
     * the flag but not the fields or the deposit views.
     */
    public void loadData(MainSearchBean searchBean, AffordabilityBean bean, boolean isDepositLocked) {
        if (searchBean == null) {
            return;
        }
        this.depositLocked = isDepositLocked;

        if (bean != null) {
            // Empty bean values are skipped, so the field keeps whatever it already shows.
            if (!TextUtils.isEmpty(bean.getLoanLength())) {
                yearsView.setText(bean.getLoanLength());
            }

            if (!TextUtils.isEmpty(bean.getDepositAmount())) {
                // setText on income or deposit fires afterTextChanged, which may rewrite the text
                // with commas.
                depositInput.setText(bean.getDepositAmount());
            }

            if (!TextUtils.isEmpty(bean.getHouseholdIncome())) {
                householdIncomeInput.setText(bean.getHouseholdIncome());
            }

            if (!TextUtils.isEmpty(bean.getInterestRate())) {
                interestRateInput.setText(bean.getInterestRate());
            }

            if (!TextUtils.isEmpty(bean.getMortgageRepayments())) {
                repaymentsInput.setText(bean.getMortgageRepayments());
            }

            if (depositLocked) {
                depositInput.setEnabled(false);
                getView().findViewById(R.id.affordabilityDepositButton).setVisibility(View.GONE);
                getView().findViewById(R.id.affordabilityDepositText).setVisibility(View.GONE);
            } else {
                depositInput.setEnabled(true);
                getView().findViewById(R.id.affordabilityDepositButton).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.affordabilityDepositText).setVisibility(View.VISIBLE);
                depositInput.setOnSearchListener(this);
            }

            // Income the bean did not provide falls back to the value notifySearchBean last saved.
            if (TextUtils.isEmpty(householdIncomeInput.getText().toString())) {
                householdIncomeInput.setText(ConfigManager.getInstance().loadString("affordability_household_income"));
            }
        }
    }

    public void notifySearchBean(MainSearchBean searchBean, AffordabilityBean bean) {
        if (searchBean == null) {
            return;
        }
        // avm is copied even when bean is null. It is null until a search succeeds, after a
        // failed parse, or once income or repayments is cleared.
        searchBean.setAvm(avm);
        if (bean == null) {
            return;
        }
        bean.setLoanLength(yearsView.getText().toString());
        // Commas added by afterTextChanged are removed so the bean holds plain digits. Interest
        // rate and repayments are copied as typed.
        bean.setDepositAmount(depositInput.getText().toString().replaceAll(",", ""));
        bean.setHouseholdIncome(householdIncomeInput.getText().toString().replaceAll(",", ""));
        bean.setInterestRate(interestRateInput.getText().toString());
        bean.setMortgageRepayments(repaymentsInput.getText().toString());
        bean.setTips(tips);

        // Empty values are not saved, so a cleared field keeps the last stored value in
        // ConfigManager.
        if (!TextUtils.isEmpty(bean.getHouseholdIncome())) {
            ConfigManager.getInstance().putString("affordability_household_income", bean.getHouseholdIncome());
        }
        if (!TextUtils.isEmpty(bean.getDepositAmount())) {
            ConfigManager.getInstance().putString("affordability_deposit_amount", bean.getDepositAmount());
        }
    }

    @Override
    public void onSearchTextChange() {
        // Cancelling first means only the newest input can produce a response, so an older reply
        // cannot overwrite newer tips.
        cancelHttpRequest();
        // Income and repayments are both required; if either is empty, the result state is cleared
        // so notifySearchBean passes a null avm.
        if (TextUtils.isEmpty(householdIncomeInput.getText().toString()) || TextUtils.isEmpty(repaymentsInput.getText().toString())) {
            setText(R.id.affordabilityTips, null);
            avm = null;
            tips = null;
            return;
        }
        String income = householdIncomeInput.getText().toString().replaceAll(",", "");
        // An unlocked, empty deposit is sent as "0", while a locked deposit is sent as null. For
        // example, unlocked with "" sends "0", and locked with "5,000" sends null.
        String deposit = depositLocked ? null : depositInput.getText().toString().replaceAll(",", "");
        String repayments = repaymentsInput.getText().toString();
        String years = yearsView.getText().toString();
        String interestRate = interestRateInput.getText().toString();
        HouseApi.affordabilitySearch(0, income, TextUtils.isEmpty(deposit) && !depositLocked ? "0" : deposit, repayments, years, interestRate, null, new HttpListener() {
            @Override
            public void HttpSucceed(int code, String result, Headers h, Object o) {
                try {
                    JSONObject objectJson = new JSONObject(result);
                    priceBuilder.setLength(0);
                    // getString throws when avm is missing. The catch below then nulls avm and
                    // clears the tips view.
                    avm = objectJson.getString("avm");
                    priceBuilder.append("$").append(PriceUtils.addComma(avm));

                    if (!objectJson.isNull("deposit")) {
                        // A returned deposit is written into the field, which goes through comma
                        // formatting in afterTextChanged.
                        depositInput.setText(objectJson.getString("deposit"));
                    }

                    applyResponse(objectJson);

                } catch (Exception e) {
                    e.printStackTrace();
                    avm = null;
                    setText(R.id.affordabilityTips, null);
                }
            }

            @Override
            public void HttpFail(int code) {
                // On failure only the tips view is cleared; avm and tips keep their previous
                // values.
                setText(R.id.affordabilityTips, null);
            }
        });
    }

    // Builds the tips text from the search result; values below 50000 always show the first case.
    private void applyResponse(JSONObject objectJson) throws JSONException {
        if (!objectJson.isNull("deposit")) {
            // The term view holds the bare year count, so "1" picks the singular wording and every
            // other value picks the plural.
            if (TextUtils.equals(yearsView.getText().toString(), "1")) {
                tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_0_year);
            } else {
                tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_0_years);
            }
            // Fills the avm, rate and term placeholders. The rate is used as typed, and the term
            // is the number shown in the view.
            tips = tips.replace("{avm}", PriceUtils.addComma(objectJson.getString("avm")));
            tips = tips.replace("{rate}", interestRateInput.getText().toString());
            tips = tips.replace("{year}", yearsView.getText().toString());
        } else if (!objectJson.isNull("case") && TextUtils.equals(objectJson.getString("case"), "1")) {
            tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_1);
        } else if (!objectJson.isNull("case") && TextUtils.equals(objectJson.getString("case"), "2")) {
            tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_2);
            // Cases 2 and 3 need a borrow value. If it is missing, getString throws, and the
            // caller's catch clears the tips.
            tips = tips.replace("{borrow}", PriceUtils.addComma(objectJson.getString("borrow")));
        } else if (!objectJson.isNull("case") && TextUtils.equals(objectJson.getString("case"), "3")) {
            tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_3);
            tips = tips.replace("{borrow}", PriceUtils.addComma(objectJson.getString("borrow")));
        } else {
            tips = null;
        }
        setText(R.id.affordabilityTips, Html.fromHtml(tips));

        // This runs after the branch text is shown and replaces it. For example, with avm "45000"
        // the case 1 text is shown even when deposit or case 2 matched. A non-numeric avm throws
        // NumberFormatException, which the caller's catch handles.
        if (Long.parseLong(avm) < 50000) {
            tips = BaseApplication.getResString(R.string.tips_something_affordability_content_case_1);
            setText(R.id.affordabilityTips, Html.fromHtml(tips));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String incomeString = PriceUtils.addComma(householdIncomeInput.getText().toString().replaceAll(",", ""));
            // The field is set only when the text differs. The setText call fires this watcher
            // again, and the second pass finds equal text and stops, which prevents endless
            // recursion.
            if (!TextUtils.equals(incomeString, householdIncomeInput.getText().toString())) {
                householdIncomeInput.setText(incomeString);
                // Replacing the text would otherwise move the cursor, so it is placed at the end.
                householdIncomeInput.setSelection(incomeString.length());
            }

            String depositString = PriceUtils.addComma(depositInput.getText().toString().replaceAll(",", ""));
            if (!TextUtils.equals(depositString, depositInput.getText().toString())) {
                depositInput.setText(depositString);
                depositInput.setSelection(depositString.length());
            }
        } catch (Exception e) {
            // A failed reformat is logged, and both fields keep whatever text they had.
            e.printStackTrace();
        }
    }
}
