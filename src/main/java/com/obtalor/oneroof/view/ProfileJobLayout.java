/*
 * Builds one editable job card inside a ScrollView. setData copies a UserProfileJobBean into the
 * fields, the start-date picker fills in a formatted date, and getData writes the fields back into
 * the same bean and always marks it as employed. The delete control is hidden at construction;
 * when clicked, it shrinks the card's height to zero and then removes the card from a LinearLayout
 * parent.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.obtalor.baseutils.bean.UserProfileJobBean;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.oneroof.dialog.DialogProfileBirth;
import com.obtalor.uikit.R;

public class ProfileJobLayout extends ScrollView implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    private EditText  companyName;
    private EditText  position;
    private TextView  startDate;
    private EditText  salary;
    /**
     * Holds the bean from setData, or one created lazily by getData. getData changes this object
     * in place.
     */
    private UserProfileJobBean          data;

    public ProfileJobLayout(final Context context) {
        this(context, null);
    }

    public ProfileJobLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileJobLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_profile_job, this, false);
        addView(inflate);
        // 10 dp in pixels, giving 10 dp margins at the sides and 20 dp above and below.
        final int padding = ScreenUtil.getPxByDp(10);
        final FrameLayout.LayoutParams layoutParams = (LayoutParams) inflate.getLayoutParams();
        layoutParams.setMargins(padding, padding * 2, padding, padding * 2);
        startDate = (TextView) findViewById(R.id.user_profile_job_start_date_text);
        companyName = (EditText) findViewById(R.id.user_profile_job_company_name_text);
        position = (EditText) findViewById(R.id.user_profile_job_position_text);
        salary = (EditText) findViewById(R.id.user_profile_job_icon_message_text);
        findViewById(R.id.user_profile_job_delete).setOnClickListener(this);
        findViewById(R.id.user_profile_job_start_date_view).setOnClickListener(this);
        // The delete control starts invisible, and nothing in this class shows it again.
        findViewById(R.id.user_profile_job_delete).setVisibility(INVISIBLE);
    }

    /**
     * Every call sets isEmployed to "1", whatever the fields hold, and copies each field's raw
     * text, so an empty field gives an empty string.
     */
    public UserProfileJobBean getData() {
        if (data == null) {
            data = new UserProfileJobBean();
        }
        data.setIsEmployed("1");
        data.setCompany_name(companyName.getText().toString());
        data.setPosition(position.getText().toString());
        data.setSalary(salary.getText().toString());
        // Parses the shown date with DateUtils.CDay, the pattern that setData and the picker use
        // to format it.
        data.setStart_date(DateUtils.ToUnixDate(startDate.getText().toString(),DateUtils.CDay));
        return data;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.user_profile_job_delete:
                final ViewParent parent = getParent();
                // The card can only be removed from a LinearLayout parent. With any other parent,
                // or none, the click has no effect.
                if (parent != null && parent instanceof LinearLayout) {
                    final LinearLayout parent1 = (LinearLayout) parent;
                    new ValueAnimator();
                    // The height runs from the measured height, for example 400 px, down to 0 over
                    // 500 ms. ProfileJobLayoutHeightListener is registered to receive each frame's
                    // value.
                    final ValueAnimator            heightAnim    = ValueAnimator.ofFloat(getMeasuredHeight(), 0);
                    heightAnim.addUpdateListener(new ProfileJobLayoutHeightListener(this, 0));
                    heightAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {}

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            // Removal happens only when the animation ends. Cancel leaves the card
                            // attached at its last height.
                            parent1.removeView(ProfileJobLayout.this);
                        }

                        @Override
                        public void onAnimationCancel(final Animator animation) {}

                        @Override
                        public void onAnimationRepeat(final Animator animation) {}
                    });
                    heightAnim.setDuration(500);
                    heightAnim.start();
                }
                break;
            case R.id.user_profile_job_start_date_view:
                new DialogProfileBirth(getContext(), new OnStringBackListener() {
                    @Override
                    public void onStringBack(final String string) {
                        // Reformats the picked string with CDay so that getData can parse it back.
                        startDate.setText(DateUtils.getRuleTime(string,DateUtils.CDay));
                    }
                }).show();
                break;
            default:
        }
    }

    public void setData(UserProfileJobBean data) {
        this.data = data;
        // A null bean clears the stored reference but leaves the text in the fields unchanged.
        if (data == null) return;
        startDate.setText(DateUtils.getRuleTime(data.getStart_date(),DateUtils.CDay));
        companyName.setText(data.getCompany_name());
        position.setText(data.getPosition());
        salary.setText(data.getSalary());
    }
}
