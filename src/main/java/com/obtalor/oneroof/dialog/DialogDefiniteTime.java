/*
 * Shows a bottom-anchored, full-width dialog whose ViewPager holds a date page (year, month and
 * day wheels) and a time page (hour and minute wheels). The left button cancels on the date page
 * and goes back on the time page. The right button moves on to the time page, and from there it
 * builds a date-time string from the wheel positions. That string is converted by
 * DateUtils.ToUnixDate, handed to the OnStringBackListener, and the dialog is dismissed. Changing
 * the year or month rebuilds the day wheel so its length matches that month. onCreate must run
 * before any click, because it sets up the calendar and all wheels that onClick reads.
 */
package com.obtalor.oneroof.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ScreenUtil;
import com.obtalor.baseutils.utils.ViewPagerCompat;
import com.obtalor.baseutils.wheel.DateArrayAdapter;
import com.obtalor.baseutils.wheel.DateNumericAdapter;
import com.obtalor.baseutils.wheel.OnWheelChangedListener;
import com.obtalor.baseutils.wheel.WheelView;
import com.obtalor.oneroof.adapter.MyViewPagerAdapter;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogDefiniteTime extends AlertDialog implements View.OnClickListener {
    private ViewPagerCompat viewPager;
    private TextView rightButton, leftButton;
    private Window window = null;
    private Context context;
    private View dateView, timeView;
    /**
     * Holds the two page views in pager order: index 0 is the date page and index 1 is the time
     * page, which is what the currentItem checks in onClick and onPageSelected rely on.
     */
    private ArrayList pageViews = new ArrayList();
    /**
     * Captured once in onCreate and later used only as the base year in onClick, so the confirmed
     * year is this year plus the year wheel's index.
     */
    private Calendar calendar;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private OnStringBackListener listener;

    public DialogDefiniteTime(Context context, OnStringBackListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Rebuilds the day wheel for the selected year and month and clamps the selected day to the
     * new length, e.g. the 31st (index 30) moving to a 28-day February becomes min(28, 31) = 28,
     * index 27.
     */
    private static void updateDays(Context mContext, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The day is set to 1 before the month changes: otherwise on the 31st, choosing February
        // would roll the lenient calendar into March and report 31 days.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year wheel only spans this year and the next, so its index is an offset: 0 is this
        // year and 1 is next year.
        calendar.set(Calendar.YEAR, year + yearWheel.getCurrentItem());

        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The third argument is today's zero-based day of month, taken from a fresh calendar
        // rather than from the selected year and month.
        dayWheel.setViewAdapter(new DateNumericAdapter(mContext, 1, maxDays, Calendar.getInstance().get(Calendar.DATE) - 1));
        int curDay = Math.min(maxDays, dayWheel.getCurrentItem() + 1);
        dayWheel.setCurrentItem(curDay - 1, true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The left button either closes the dialog from the date page or returns from the time
        // page to the date page.
        if (i == R.id.tv_left) {
            if (viewPager.getCurrentItem() == 0) {
                dismiss();
            } else {
                viewPager.setCurrentItem(0);
            }

        } else if (i == R.id.tv_right) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1);
            } else {
                // Months and days are zero-based wheel indices and get +1; hours and minutes
                // already equal their values because their arrays start at 0. E.g. base year 2024,
                // wheels 1/2/4/9/5 give "2025/3/5 9:5". No field is zero-padded.
                StringBuffer sb = new StringBuffer();
                int year = calendar.get(Calendar.YEAR);
                sb.append(year + yearWheel.getCurrentItem())
                        .append("/")
                        .append((monthWheel.getCurrentItem() + 1))
                        .append("/")
                        .append((dayWheel.getCurrentItem() + 1))
                        .append(" ")
                        .append(hourWheel.getCurrentItem())
                        .append(":")
                        .append(minuteWheel.getCurrentItem());
                String string = DateUtils.ToUnixDate(sb.toString(), "yyyy/MM/dd HH:mm");
                listener.onStringBack(string);
                dismiss();
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_defaulttime);

        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ScreenUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

        viewPager = findViewById(R.id.view_pager);
        rightButton = findViewById(R.id.tv_right);
        leftButton = findViewById(R.id.tv_left);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        // Swaps the button labels to match the page: cancel and next on the date page, back and
        // confirm on the time page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    leftButton.setText(BaseApplication.getResString(R.string.cancel));
                    rightButton.setText(BaseApplication.getResString(R.string.next));
                } else {
                    leftButton.setText(BaseApplication.getResString(R.string.last));
                    rightButton.setText(BaseApplication.getResString(R.string.confirm));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        dateView = LayoutInflater.from(context).inflate(R.layout.view_datepark, null);
        timeView = LayoutInflater.from(context).inflate(R.layout.view_timepark, null);
        pageViews.add(dateView);
        pageViews.add(timeView);
        viewPager.setAdapter(new MyViewPagerAdapter(pageViews));
        dayWheel = dateView.findViewById(R.id.day);
        yearWheel = dateView.findViewById(R.id.year);
        monthWheel = dateView.findViewById(R.id.month);
        yearWheel.SetIsNeedScale(true);
        yearWheel.SetScaleGravity(WheelView.ScaleEnum.Right);
        dayWheel.SetIsNeedScale(true);
        dayWheel.SetScaleGravity(WheelView.ScaleEnum.Left);
        monthWheel.SetIsNeedScale(true);

        // This local listener shadows the OnStringBackListener field only inside onCreate; onClick
        // still uses the field.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(context, yearWheel, monthWheel, dayWheel);
            }
        };

        // month
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it lines up directly with the index into the months
        // array.
        int curMonth = calendar.get(Calendar.MONTH);

        String months[] = new String[]{"01月", "02月", "03月", "04月",
                "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
        monthWheel.setViewAdapter(new DateArrayAdapter(context, months, curMonth));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.addChangingListener(listener);

        // year
        int curYear = calendar.get(Calendar.YEAR);
        // Offers only the current year and the next one; item 0 selects the current year.
        yearWheel.setViewAdapter(new DateNumericAdapter(context, curYear, curYear + 1, 0));
        yearWheel.setCurrentItem(0);
        yearWheel.addChangingListener(listener);

        // day
        updateDays(context, yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(calendar.get(Calendar.DATE) - 1);

        // hour
        hourWheel = timeView.findViewById(R.id.hour);
        minuteWheel = timeView.findViewById(R.id.min);
        hourWheel.SetIsNeedScale(true);
        hourWheel.SetScaleGravity(WheelView.ScaleEnum.Right);
        minuteWheel.SetIsNeedScale(true);
        minuteWheel.SetScaleGravity(WheelView.ScaleEnum.Left);
        String hours[] = new String[]{"0点", "1点", "2点", "3点", "4点",
                "5点", "6点", "7点", "8点", "9点", "10点", "11点", "12点",
                "13点", "14点", "15点", "16点", "17点", "18点", "19点", "20点",
                "21点", "22点", "23点"};
        // No current item is set for the hour or minute wheels here, so they start wherever
        // WheelView places them by default.
        hourWheel.setViewAdapter(new DateArrayAdapter(context, hours, 1));

        // minute
        String minutes[] = new String[]{"0分", "1分", "2分", "3分", "4分",
                "5分", "6分", "7分", "8分", "9分", "10分", "11分", "12分",
                "13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分",
                "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分",
                "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分",
                "37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分",
                "45分", "46分", "47分", "48分", "49分", "50分", "51分", "52分",
                "53分", "54分", "55分", "56分", "57分", "58分", "59分"};
        minuteWheel.setViewAdapter(new DateArrayAdapter(context, minutes, 1));
    }

}
