/*
 * Shows the journey plan for one date inside the MainJourney fragment declared in the layout.
 * start() opens the screen and adds a "selectDay" extra only for a non-empty date. initView looks
 * up the fragment, and initData and initListener both do nothing when it is absent. With a date,
 * initData hands it straight to the fragment's getJourneyList. Without one, it fetches the journey
 * date list and passes the first entry's date, or null when the list is empty or the request
 * fails.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.JourneyCalendarBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.oneroof.fragment.MainJourney;
import com.obtalor.uikit.R;

import okhttp3.Headers;

/**
 * 显示Journey计划的页面
 * 查看Journey计划信息
 */
public class JourneyActivity extends BaseActivity {
    /**
     * Used as the request code for HouseApi.journeyList and as the second argument of the
     * toolbar's NavigationClickListener.
     */
    public static final int DEFAULT_VALUE = 0;

    /*===================================================VIEW=======================================================*/
    /**
     * 主要的UI
     */
    private MainJourney journeyFragment;

    /*===================================================INIT=============================================*/
    /**
     * 启动这个Activity
     * 没有指定日期时 显示第一个日期的信息
     *
     * @param context Context
     */
    public static void start(@Nullable Context context) {
        // Passing null adds no "selectDay" extra, so initData fetches the date list and shows the
        // first date.
        start(context, null);
    }


    // 布局文件ID
    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_journey;
    }

    // tools bar configuration
    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        return toolBarConfig;
    }

    // 初始化View和相关的变量
    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {
        // UI
        journeyFragment = (MainJourney) getSupportFragmentManager().findFragmentById(R.id.activity_profile_journey_fragment_journey);
    } // end initView

    // 初始化 业务数据 相关
    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {
        // This is read before the fragment check, and is null or empty when start() was called
        // without a date.
        String date = getIntent().getStringExtra("selectDay");
        if (journeyFragment == null) {
            return;
        }
        // 没有指定日期时 先请求Journey日期列表
        // 取第一个日期后，再展示Journey内容
        if (TextUtils.isEmpty(date)) {
            // The loading dialog opened here is dismissed in both callbacks before the fragment is
            // given its date.
            showDialogLoading();
            HouseApi.journeyList(DEFAULT_VALUE, null,
                    JourneyCalendarBean[].class, new HttpListener() {
                        @Override
                        public void HttpSucceed(int what, @NonNull String url, Headers headers, Object result) {
                            dismissLoading();
                            JourneyCalendarBean[] beans = (JourneyCalendarBean[]) result;
                            // A null result, an empty array or a null first element all fall back
                            // to null, so the fragment is called once whatever comes back. If two
                            // dates are returned, the first one's getDate_int is shown.
                            if (beans == null || beans.length == 0 || beans[0] == null) {
                                journeyFragment.getJourneyList(null);
                            } else {
                                // 展示第一个日期
                                journeyFragment.getJourneyList(beans[0].getDate_int());
                            }
                        }

                        @Override
                        public void HttpFail(int what) {
                            dismissLoading();
                            // A failed request also gives the fragment null rather than leaving it
                            // without any call.
                            journeyFragment.getJourneyList(null);
                        }
                    });
        } else {
            // A date from the intent skips the network request entirely.
            journeyFragment.getJourneyList(date);
        }
    } // end initData

    // 初始化监听器
    @Override
    protected final void initListener() {
        if (journeyFragment == null) {
            return;
        }
        // The back button is looked up in the whole screen, the fragment's view included.
        ImageView imageView = findViewById(R.id.toolbar_common_btn_left);
        imageView.setImageResource(R.mipmap.icon_back);

        // Clicks go to NavigationClickListener with this activity and code 0; SavedSearchA uses
        // the same class with code 1.
        imageView.setOnClickListener(new NavigationClickListener(this, DEFAULT_VALUE));
    } // end initListener

    // 支持埋点 打印screen
    @Override
    protected final void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from another screen logs the view again.
        AnalyzeUtils.logViewedScreen("profile", "open home planner", "detail");
    }


    /**
     * 启动这个Activity
     * 指定特定的日期
     *
     * @param context Context
     * @param date    日期
     */
    public static void start(@Nullable Context context, @Nullable String date) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JourneyActivity.class);
        // 是否固定了日期
        if (!TextUtils.isEmpty(date)) {
            // An empty string is treated like null, so no extra is written and the screen falls
            // back to the first date.
            intent.putExtra("selectDay", date);
        }
        context.startActivity(intent);
        // The opening animation only plays when the caller is a BaseActivity; other contexts just
        // start the activity.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivityAnim();
        }
    }


} // end class JourneyActivity
