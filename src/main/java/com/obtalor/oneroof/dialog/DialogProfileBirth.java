/*
 * Lets the user pick a birth date on three wheels, in a full-width sheet at the bottom of the
 * screen. loadData fills the month and year wheels and registers one change listener on both, so
 * each change rebuilds the day wheel. Saving joins the three wheel positions into a
 * "year/month/day" string, converts it with DateUtils.ToUnixDate and hands the result to
 * OnStringBackListener.
 */
package com.obtalor.oneroof.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseDialog;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.wheel.DateArrayAdapter;
import com.obtalor.baseutils.wheel.DateNumericAdapter;
import com.obtalor.baseutils.wheel.OnWheelChangedListener;
import com.obtalor.baseutils.wheel.WheelView;
import com.obtalor.uikit.R;

import java.util.Calendar;

public class DialogProfileBirth extends BaseDialog implements View.OnClickListener {
    private OnStringBackListener listener;
    private WheelView yearWheel;
    private Calendar calendar;
    private WheelView dayWheel;

    public DialogProfileBirth(Context context, OnStringBackListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_profile_birth_layout;
    }

    @Override
    protected final void initViews() {
        getWindow().setWindowAnimations(R.style.popupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        int width = ScreenUtil.getScreenWidth();
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected final void initData() {
        dayWheel = findViewById(R.id.day);
        yearWheel = findViewById(R.id.year);
        monthWheel = findViewById(R.id.month);
    }

    private WheelView monthWheel;
    /**
     * Lowest selectable year relative to the current one. Both the year adapter and the save
     * handler add it, so wheel index 0 is the current year minus 100 and the last index is the
     * current year.
     */
    private int minYearOffset = -100;

    @Override
    protected final void loadData() {
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshDays(getContext(), yearWheel, monthWheel, dayWheel);
            }

        };
        int curYear;
        int curMonth;
        calendar = Calendar.getInstance();
        curMonth = calendar.get(Calendar.MONTH);
        // Month
        monthWheel.setViewAdapter(new DateArrayAdapter(getContext(), BaseApplication.getResArrayString(R.array.month), curMonth));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(listener);

        // Year
        curYear = calendar.get(Calendar.YEAR);
        yearWheel.setViewAdapter(new DateNumericAdapter(getContext(), curYear + minYearOffset, curYear, 0));
        // With the offset above, index 70 is the current year minus 30.
        yearWheel.setCurrentItem(70);
        yearWheel.addChangingListener(listener);

        // Day
        refreshDays(getContext(), yearWheel, monthWheel, dayWheel);
        // Starts on today's day of the month, once refreshDays has sized the day adapter.
        dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);

    }

    @Override
    protected final void initListeners() {
        // The year wheel scales to the right and the day wheel to the left; the month wheel keeps
        // its default scale gravity.
        yearWheel.SetIsNeedScale(true);
        yearWheel.SetScaleGravity(WheelView.ScaleEnum.Right);
        dayWheel.SetIsNeedScale(true);
        dayWheel.SetScaleGravity(WheelView.ScaleEnum.Left);
        monthWheel.SetIsNeedScale(true);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Date.
                String checkedTime = (calendar.get(Calendar.YEAR) + minYearOffset + yearWheel.getCurrentItem()) + "/" + (monthWheel.getCurrentItem() + 1) + "/" + (dayWheel.getCurrentItem() + 1);
                if (listener != null) {
                    listener.onStringBack(DateUtils.ToUnixDate(checkedTime, "yyyy/MM/dd"));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void refreshDays(Context mcontext, WheelView curYear, WheelView curMonth, WheelView curDay) {
        populateDays(mcontext, curYear, curMonth, curDay);
    }

    /**
     * Rebuilds the day adapter to run from 1 to the length of the month picked on the month wheel,
     * then clamps the day selection into range. Day index 30 in a 28-day month becomes min(28, 31)
     * - 1 = 27, which is the 28th.
     */
    private static void populateDays(Context mcontext, WheelView curYear, WheelView curMonth, WheelView curDay) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DATE);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + curYear.getCurrentItem());
        calendar.set(Calendar.MONTH, curMonth.getCurrentItem());
        int maxDaysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericAdapter numericAdapter = new DateNumericAdapter(mcontext, 1, maxDaysCount,
                today - 1);
        curDay.setViewAdapter(numericAdapter);
        curDay.setCurrentItem(Math.min(maxDaysCount, curDay.getCurrentItem() + 1) - 1, true);
    }
}
