/*
 * Shows one month of journey days as a seven-column grid, lets the user step by month or year, and
 * lets them pick a day that has data. The navigation buttons call changeMonth, which writes a
 * yyyyMM01 key into the shared yearMonth builder. loadJourneyData then requests that month, and
 * fillMonthData builds one bean per day, marks the days the response covers and passes the list to
 * setData. setData pads the front with blank beans so the first day lands in its weekday column,
 * then rebuilds the adapter. changeMonth must run before each request, because setData reuses
 * yearMonth for the title.
 */
package com.obtalor.oneroof.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.JourneyCalendarBean;
import com.obtalor.baseutils.dialog.DialogLoading;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.view.CalendarDateUtils;
import com.obtalor.uikit.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.Headers;

public class JourneyCalendarView extends FrameLayout implements View.OnClickListener {
    /**
     * Days currently shown: leading blank padding beans first, then one bean per day. changeMonth
     * and the item click index into it directly.
     */
    private ArrayList dataList = new ArrayList();
    /**
     * Holds the formatted month title after setData and the yyyyMM01 request key after
     * changeMonth. fillMonthData reads the key before setData overwrites it.
     */
    private StringBuilder yearMonth = new StringBuilder();

    private JourneyCalendarClickListener clickListener;
    private TextView monthTitle;
    private MyRecyclerView recyclerView;
    private DialogLoading loadingDialog;

    public JourneyCalendarView(Context context) {
        this(context, null);
    }

    public JourneyCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JourneyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // The year buttons pass 1 and 3 and the month buttons pass 2 and 4. changeMonth treats any
        // code other than 2, 3 or 4 as one year back.
        switch (view.getId()) {
            case R.id.calendar_before_year:
                changeMonth(1);
                loadJourneyData();
                break;
            case R.id.calendar_next_year:
                changeMonth(3);
                loadJourneyData();
                break;
            case R.id.calendar_before_month:
                changeMonth(2);
                loadJourneyData();
                break;
            case R.id.calendar_next_month:
                changeMonth(4);
                loadJourneyData();
                break;
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search the newly inflated children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_journey_calendar, this, true);
        if (inflate != null) {
            monthTitle = inflate.findViewById(R.id.calendar_month);
            recyclerView = inflate.findViewById(R.id.calendar_recycler_view);
            // Seven columns, one per weekday, which matches the leading padding that setData
            // inserts.
            recyclerView.setGridLayout(7);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Taps on blank padding beans and on days without data are ignored, so only
                    // days marked by fillMonthData can be selected.
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    if (!((JourneyCalendarBean) dataList.get(position)).isHaveData()) {
                        return;
                    }
                    // Clearing every flag first keeps at most one day selected.
                    for (JourneyCalendarBean bean : (ArrayList<JourneyCalendarBean>) dataList) {
                        bean.setSelect(false);
                    }
                    ((JourneyCalendarBean) dataList.get(position)).setSelect(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (clickListener != null) {
                        // The listener gets only real days with their selection flags, because
                        // filterValidBeans strips the padding.
                        clickListener.click(filterValidBeans(dataList));
                    }
                }
            });
            inflate.findViewById(R.id.calendar_next_month).setOnClickListener(this);
            inflate.findViewById(R.id.calendar_before_month).setOnClickListener(this);
            inflate.findViewById(R.id.calendar_next_year).setOnClickListener(this);
            inflate.findViewById(R.id.calendar_before_year).setOnClickListener(this);
        }
    }

    /**
     * Expects a non-empty list of one month's days with dates as yyyyMMdd, as fillMonthData builds
     * it. Returns early when the grid is not yet inflated.
     */
    public void setData(List<JourneyCalendarBean> data) {
        if (data == null || recyclerView == null || dataList == null) {
            return;
        }
        dataList.clear();
        for (JourneyCalendarBean bean : data) {
            dataList.add(bean);
        }
        //设置月标题
        yearMonth.setLength(0);
        // The title comes from the first day, which is read before any padding is inserted at
        // index 0.
        monthTitle.setText(yearMonth.append(DateUtils.getRuleTime(((JourneyCalendarBean) dataList.get(0)).getDate_int(), "MMM yyyy")));
        //设置日事件空隙处理
        if (recyclerView != null) {
            String year = ((JourneyCalendarBean) dataList.get(dataList.size() / 2)).getDate().substring(0, 4);
            String month = ((JourneyCalendarBean) dataList.get(dataList.size() / 2)).getDate().substring(4, 6);

            // Day 0 of the month resolves to the last day of the previous month. Its DAY_OF_WEEK
            // (Sunday 1 to Saturday 7) minus one gives the number of blanks for a Monday-first
            // grid. For example, if the previous month ends on a Saturday, week is 7, and six
            // blanks push day 1, a Sunday, into the seventh column.
            int week = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, 0).get(GregorianCalendar.DAY_OF_WEEK);
            for (int i = 0; i < week - 1; i++) {
                dataList.add(i, new JourneyCalendarBean());
            }
        }
        //设置适配器
        recyclerView.setAdapter(new JourneyCalendarViewAdapter(dataList));
    }

    public void setJourneyCalendarClickListener(JourneyCalendarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Keeps beans whose date and date_int are both non-empty, which drops the blank padding beans.
     * Returns an empty list before inflation.
     */
    private ArrayList<JourneyCalendarBean> filterValidBeans(ArrayList list) {
        ArrayList temps = new ArrayList();
        if (list == null || recyclerView == null) {
            return temps;
        }
        for (JourneyCalendarBean bean : (ArrayList<JourneyCalendarBean>) list) {
            if (!TextUtils.isEmpty(bean.getDate_int()) && !TextUtils.isEmpty(bean.getDate())) {
                temps.add(bean);
            }
        }
        return temps;
    }

    /**
     * Needs setData to have filled dataList first. The middle bean is always a real day: with at
     * most six blanks before 28 to 31 days, the middle index, at least 14, falls past the padding.
     * Writes yyyyMM01 into yearMonth, where 4 is next month, 3 is next year and 2 is previous
     * month.
     */
    private void changeMonth(int position) {
        //获取中间日期(年-月)
        String year = ((JourneyCalendarBean) dataList.get(dataList.size() / 2)).getDate().substring(0, 4);
        String month = ((JourneyCalendarBean) dataList.get(dataList.size() / 2)).getDate().substring(4, 6);
        yearMonth.setLength(0);
        // December rolls over to month 01 of the next year. In the previous-month branch, January
        // likewise rolls back to 12 of the year before.
        if (position == 4) {
            //下月
            if (Integer.parseInt(month) == 12) {
                //12月 -> 1月
                yearMonth.append((Integer.parseInt(year) + 1) + "0101");
            } else {
                int spMonth = Integer.parseInt(month) + 1;
                // Single-digit months are zero-padded so the key stays eight characters; for
                // example, month 9 yields the year, then 09, then 01.
                if (spMonth < 10) {
                    yearMonth.append(year + "0" + spMonth + "01");
                } else {
                    yearMonth.append(year + spMonth + "01");
                }
            }
        } else if (position == 3) {
            // Year steps keep the same month and day 01.
            yearMonth.append((Integer.parseInt(year) + 1) + month + "01");
        } else if (position == 2) {
            //上月
            if (Integer.parseInt(month) == 1) {
                //1月 -> 12月
                yearMonth.append((Integer.parseInt(year) - 1) + "1201");
            } else {
                int spMonth = Integer.parseInt(month) - 1;
                if (spMonth < 10) {
                    yearMonth.append(year + "0" + spMonth + "01");
                } else {
                    yearMonth.append(year + spMonth + "01");
                }
            }
        } else {
            // Code 1, and any other unlisted code, steps back one year.
            yearMonth.append((Integer.parseInt(year) - 1) + month + "01");
        }
    }

    /**
     * Creates the loading dialog once and reuses it. The request sends whatever key changeMonth
     * last wrote into yearMonth.
     */
    private void loadJourneyData() {
        if (loadingDialog == null) {
            loadingDialog = new DialogLoading(getContext());
        }
        loadingDialog.showLoading();
        HouseApi.journeyList(0, yearMonth.toString(), JourneyCalendarBean[].class, new HttpListener() {
            @Override
            public void HttpSucceed(int what, String url, Headers responseHeaders, Object t) {
                JourneyCalendarBean[] response = (JourneyCalendarBean[]) t;
                // The grid is rebuilt before the dialog is dismissed.
                fillMonthData(response);
                loadingDialog.dismiss();
            }

            @Override
            public void HttpFail(int what) {
                // On failure only the dialog closes. dataList keeps the previous month, so the
                // next navigation still starts from the month on screen.
                loadingDialog.dismiss();
            }
        });
    }

    //填充这个月的天数
    private void fillMonthData(JourneyCalendarBean[] response) {
        // yearMonth must be read here, before setData at the end replaces its content with the
        // title.
        String year = JourneyCalendarView.this.yearMonth.substring(0, 4);
        String month = JourneyCalendarView.this.yearMonth.substring(4, 6);
        int monthDays = CalendarDateUtils.getDaysOfMonth(year, month);
        ArrayList<JourneyCalendarBean> beans = new ArrayList<>();
        StringBuilder temp = new StringBuilder();
        // Builds one bean per day from 1 to monthDays. Days below 10 get a leading zero so each
        // date is yyyyMMdd; for example, day 5 gives yyyyMM05.
        for (int i = 1; i <= monthDays; i++) {
            temp.setLength(0);
            temp.append(JourneyCalendarView.this.yearMonth.substring(0, 4));
            temp.append(JourneyCalendarView.this.yearMonth.substring(4, 6));
            if (i < 10) {
                temp.append("0");
            }
            temp.append(i);
            JourneyCalendarBean bean = new JourneyCalendarBean();
            bean.setDate(temp.toString());
            bean.setDate_int(DateUtils.ToUnixDate(bean.getDate(), "yyyyMMdd"));
            beans.add(bean);
        }
        //标记有数据的日期
        if (response != null && response.length != 0) {
            // Each day is compared with every response entry by exact date string, and a later
            // match overwrites the data of an earlier one.
            for (JourneyCalendarBean bean : beans) {
                if (bean == null) {
                    continue;
                }
                for (JourneyCalendarBean r : response) {
                    if (r == null) {
                        continue;
                    }
                    if (TextUtils.equals(r.getDate(), bean.getDate())) {
                        bean.setHaveData(true);
                        bean.setData(r.getData());
                    }
                }
            }
        }

        setData(beans);
    }

    /**
     * Receives all real days of the shown month after a tap, with only the tapped day selected.
     */
    public interface JourneyCalendarClickListener {
        public void click(List<JourneyCalendarBean> data);
    }

    private class JourneyCalendarViewAdapter extends BaseQuickAdapter<JourneyCalendarBean, BaseViewHolder> {

        public JourneyCalendarViewAdapter(@Nullable List<JourneyCalendarBean> data) {
            super(R.layout.layout_journey_calendar_item, data);
        }

        @Override
        protected final void convert(BaseViewHolder holder, JourneyCalendarBean item) {
            // Padding beans lack a date, so they render as empty cells.
            if (!TextUtils.isEmpty(item.getDate()) && !TextUtils.isEmpty(item.getDate_int())) {
                holder.setText(R.id.calendar_item_day, DateUtils.getRuleTime(item.getDate_int(), "dd"));
            } else {
                holder.setText(R.id.calendar_item_day, "");
            }

            // A selected day gets a green background and white text. Otherwise background color 0
            // clears it, and the text is colorGrayMore for days with data and colorGraySmall for
            // the rest.
            if (item.isSelect()) {
                holder.setBackgroundColor(R.id.calendar_item_day, BaseApplication.getResColor(R.color.colorGreen));
                holder.setTextColor(R.id.calendar_item_day, BaseApplication.getResColor(R.color.colorWhite));
            } else {
                holder.setBackgroundColor(R.id.calendar_item_day, 0);
                if (item.isHaveData()) {
                    holder.setTextColor(R.id.calendar_item_day, BaseApplication.getResColor(R.color.colorGrayMore));
                } else {
                    holder.setTextColor(R.id.calendar_item_day, BaseApplication.getResColor(R.color.colorGraySmall));
                }
            }
        }
    }
}
