/*
 * Builds the current-job card, which has two forms chosen by the employed-state text. The employed
 * form holds company, position, salary, start date and referencer details; the not-employed form
 * holds income source and income type. The employed-state dialog switches which view groups are
 * visible, setData picks the form from the bean's is_employed flag, and getData compares the
 * displayed state with the first applicationJobEmployed entry to decide which fields to fill.
 * getData writes the other form's fields as null, so the bean carries only the chosen form's data.
 * Dialogs fill the state, income and start date; every other field is typed.
 */
package com.obtalor.oneroof.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.view.ObservableScrollView;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

import java.util.Arrays;

public class ProfileJobLayoutCurrent extends ObservableScrollView implements View.OnClickListener {
    private EditText  companyName;
    private EditText  position;
    private TextView  startDate;
    private EditText  salary;
    private EditText  referencerName;
    private EditText  referencerInfo;
    private EditText  referencerPhone;
    private EditText  referencerEmail;
    /**
     * Free-text income source, sent only by the not-employed form.
     */
    private EditText  source;
    /**
     * Shows an entry of profileJonIncome, which getData maps back to a 1-based id.
     */
    private TextView  income;
    /**
     * Shows an entry of applicationJobEmployed. Index 0 means employed, and getData picks the form
     * from this text.
     */
    private TextView  employedState;
    /**
     * Holds the bean from setData, or one made lazily by getData; getData changes it in place.
     */
    private UserProfileJobBean data;

    public ProfileJobLayoutCurrent(final Context context) {
        this(context, null);
    }

    public ProfileJobLayoutCurrent(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileJobLayoutCurrent(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_profile_job_current, this, false);
        addView(inflate);
        // 10 dp in pixels, giving 10 dp side margins and 20 dp top and bottom margins.
        final int padding = ScreenUtil.getPxByDp(10);
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) inflate.getLayoutParams();
        layoutParams.setMargins(padding, padding * 2, padding, padding * 2);
        employedState = (TextView) findViewById(R.id.user_profile_job_employed_state_text);
        startDate = (TextView) findViewById(R.id.user_profile_job_start_date_text);
        companyName = (EditText) findViewById(R.id.user_profile_job_company_name_text);
        position = (EditText) findViewById(R.id.user_profile_job_position_text);
        salary = (EditText) findViewById(R.id.user_profile_job_icon_message_text);
        referencerName = (EditText) findViewById(R.id.user_profile_job_current_referencer_name_text);
        referencerPhone = (EditText) findViewById(R.id.user_profile_job_current_referencer_phone_text);
        referencerEmail = (EditText) findViewById(R.id.user_profile_job_current_referencer_email_text);
        referencerInfo = (EditText) findViewById(R.id.user_profile_job_current_referencer_info_text);
        source = (EditText) findViewById(R.id.user_profile_job_current_income_source_text);
        income = (TextView) findViewById(R.id.user_profile_job_current_income_text);
        // Only the start-date, employed-state and income rows open dialogs; the remaining fields
        // are plain text inputs.
        findViewById(R.id.user_profile_job_start_date_view).setOnClickListener(this);
        findViewById(R.id.user_profile_job_employed_state).setOnClickListener(this);
        findViewById(R.id.user_profile_job_current_income).setOnClickListener(this);
    }

    public UserProfileJobBean getData() {
        if (data == null) {
            data = new UserProfileJobBean();
        }
        // With no state chosen, the bean is returned untouched. Its item type and both forms'
        // fields keep their earlier values, or stay unset on a new bean.
        if (com.google.firebase.AppHelpers.isTextEmpty(employedState)) return data;
        // Item type 1 is set only after a state has been chosen.
        data.setItemType(1);
        // An exact text match against the first applicationJobEmployed entry selects the employed
        // form. Any other text, including text not in the array, falls to the not-employed branch.
        if (employedState.getText().toString().equals(BaseApplication.getResArrayString(R.array.applicationJobEmployed)[0])) {
            data.setIsEmployed("1");
            data.setIs_employed(true);
            data.setCompany_name(companyName.getText().toString());
            data.setPosition(position.getText().toString());
            data.setSalary(salary.getText().toString());
            data.setStart_date(DateUtils.ToUnixDate(startDate.getText().toString(), DateUtils.CDay));
            // Clears the income fields so that values from an earlier not-employed entry do not
            // stay in the same bean.
            data.setSource(null);
            data.setIncome(null);
            data.setIncome_id(null);
            data.setReferencer_email(referencerEmail.getText().toString());
            data.setReferencer_name(referencerName.getText().toString());
            data.setReferencer_phone(referencerPhone.getText().toString());
            data.setReferencer_info(referencerInfo.getText().toString());
        } else {
            data.setIsEmployed("0");
            data.setIs_employed(false);
            data.setSource(source.getText().toString());
            data.setIncome(income.getText().toString());
            // The income id is the 1-based position in profileJonIncome: the second entry gives
            // "2", and text not in the array gives -1 plus 1, which is "0".
            data.setIncome_id(String.valueOf(Arrays.asList(BaseApplication.getResArrayString(R.array.profileJonIncome)).indexOf(income.getText().toString())+1));
            // Nulls the job and referencer fields, the mirror of the employed branch.
            data.setCompany_name(null);
            data.setPosition(null);
            data.setSalary(null);
            data.setStart_date(null);
            data.setReferencer_email(null);
            data.setReferencer_name(null);
            data.setReferencer_phone(null);
            data.setReferencer_info(null);
        }
        return data;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.user_profile_job_start_date_view:
                new DialogProfileBirth(getContext(), new OnStringBackListener() {
                    @Override
                    public void onStringBack(final String string) {
                        // Reformats the picked string with CDay, the pattern getData parses.
                        startDate.setText(DateUtils.getRuleTime(string, DateUtils.CDay));
                    }
                }).show();
                break;
            case R.id.user_profile_job_current_income:
                new AlertDialog.Builder(getContext()).setTitle(R.string.user_profile_job_incomeSource)
                                                     .setItems(BaseApplication.getResArrayString(R.array.profileJonIncome),
                                                               new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(final DialogInterface dialog, final int which) {
                                                                       // Writes the array entry itself, so getData's
                                                                       // indexOf lookup can find it.
                                                                       income.setText(BaseApplication.getResArrayString(R.array.profileJonIncome)[which]);
                                                                   }
                                                               })
                                                     .show();
                break;
            case R.id.user_profile_job_employed_state:
                new AlertDialog.Builder(getContext()).setTitle(R.string.user_profile_job_current_state)
                                                     .setItems(BaseApplication.getResArrayString(R.array.applicationJobEmployed),
                                                               new DialogInterface.OnClickListener() {
                                                                   @Override
                                                                   public void onClick(final DialogInterface dialog, final int which) {
                                                                       employedState.setText(BaseApplication.getResArrayString(R.array.applicationJobEmployed)[which]);
                                                                       // Index 0, the employed entry, shows the job-state
                                                                       // group and both referencer groups and hides the
                                                                       // income group; any other index does the reverse.
                                                                       // This follows the same entry that getData branches
                                                                       // on.
                                                                       if (which == 0) {
                                                                           findViewById(R.id.user_profile_job_current_state_view).setVisibility(View.VISIBLE);
                                                                           findViewById(R.id.user_profile_job_current_referencer_info_view).setVisibility(View.VISIBLE);
                                                                           findViewById(R.id.user_profile_job_current_referencer_view).setVisibility(View.VISIBLE);
                                                                           findViewById(R.id.user_profile_job_current_income_view).setVisibility(View.GONE);
                                                                       } else {
                                                                           findViewById(R.id.user_profile_job_current_state_view).setVisibility(View.GONE);
                                                                           findViewById(R.id.user_profile_job_current_referencer_info_view).setVisibility(View.GONE);
                                                                           findViewById(R.id.user_profile_job_current_referencer_view).setVisibility(View.GONE);
                                                                           findViewById(R.id.user_profile_job_current_income_view).setVisibility(View.VISIBLE);
                                                                       }
                                                                   }
                                                               })
                                                     .show();
                break;
            default:
        }
    }

    public void setData(UserProfileJobBean data) {
        this.data = data;
        // A null bean leaves the fields and view visibilities as they were.
        if (data == null) return;

        // The form is chosen from is_employed, not isEmployed; getData writes both.
        if (data.is_employed()) {
            employedState.setText(BaseApplication.getResArrayString(R.array.applicationJobEmployed)[0]);
            startDate.setText(DateUtils.getRuleTime(data.getStart_date(), DateUtils.CDay));
            companyName.setText(data.getCompany_name());
            position.setText(data.getPosition());
            salary.setText(data.getSalary_value());
            referencerInfo.setText(data.getReferencer_info());
            referencerName.setText(data.getReferencer_name());
            referencerPhone.setText(data.getReferencer_phone());
            referencerEmail.setText(data.getReferencer_email());
            // These calls only switch the employed groups to VISIBLE. The income group is not
            // hidden here, so its visibility stays as the layout or an earlier dialog choice left
            // it.
            findViewById(R.id.user_profile_job_current_referencer_view).setVisibility(View.VISIBLE);
            findViewById(R.id.user_profile_job_current_referencer_info_view).setVisibility(View.VISIBLE);
            findViewById(R.id.user_profile_job_current_state_view).setVisibility(View.VISIBLE);
        } else {
            // Shows the second array entry for not-employed; getData treats any text other than
            // the first entry as not employed.
            employedState.setText(BaseApplication.getResArrayString(R.array.applicationJobEmployed)[1]);
            source.setText(data.getSource());
            income.setText(data.getIncome());
            // Only the income group is shown here. The employed groups are not hidden, so they
            // keep their earlier visibility.
            findViewById(R.id.user_profile_job_current_income_view).setVisibility(View.VISIBLE);
        }
    }
}
