/*
 * Shows the journey dates in a JourneyCalendarView, filled from a "list" extra of
 * JourneyCalendarBean items. initView finds the view, gives it a click listener that does nothing,
 * and attaches JourneyCalendarCallbacks with code 0. initListener then reads the extra and passes
 * it to setData, so it relies on calendarView having been set in initView. A missing list shows an
 * error toast and closes the screen with the same vertical animation that playCloseAnim uses.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.JourneyCalendarBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.view.JourneyCalendarView;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * Journey 日期总页面
 */
public class JourneyCalendar extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as the code argument of JourneyCalendarCallbacks.
     */
    public static final int DEFAULT_VALUE = 0;

    /*===================================================DATA=======================================================*/
    // data for Activity
    private List<JourneyCalendarBean> journeyList;
    /*===================================================VIEW=======================================================*/

    // the view for calendar
    private JourneyCalendarView calendarView;

    /*===================================================FOR INTERFACE=============================================*/
    @Override
    protected final void playCloseAnim() {
        // Closing slides vertically; the missing-data path in initListener calls the same
        // animation directly.
        closeActivityAnimVertical();
    }

    @Override
    // 布局文件ID
    protected final int getLayoutId() {
        return R.layout.activity_profile_journey_calendar;
    }

    // tools bar configuration
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.titleResId = R.string.main_journey_date;
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    // 初始化View和相关的变量
    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {
        // the view for calendar
        calendarView = findViewById(R.id.activity_profile_journey_calendar_view);
        // 单击不做任何处理
        calendarView.setOnClickListener(this);
        // SavedSearchA registers the same callback class with code 1.
        calendarView.setJourneyCalendarClickListener(new JourneyCalendarCallbacks(this, DEFAULT_VALUE));
    } // end initView

    // 初始化 业务数据 相关
    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {

    } // end initData

    // 初始化监听器
    @Override
    protected final void initListener() {
        // get data
        List<JourneyCalendarBean> list = (List<JourneyCalendarBean>)
                getIntent().getSerializableExtra("list");
        // Without the list there is nothing to show, so the code shows a toast, finishes, and
        // returns before setData could receive null.
        if (list == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnimVertical();
            return;
        }
        // 交由 calendar view 处理
        journeyList = list;
        // journeyList keeps the same list object that is handed to the view.
        calendarView.setData(journeyList);

    } // end initListener


    // 单击不做任何操作
    @Override
    public void onClick(View v) {

    } // end onClick
} // end class JourneyCalendar
