/*
 * Settings screen that shows locally stored push preferences as switches and works out Glide's
 * photo cache size on an io thread. When the user is logged in, it also loads a selectable list of
 * email configs and the user's per-topic email settings from the server. Save either stores only
 * the push switches, or first sends the selected email slugs and stores the push switches once
 * that succeeds. On destroy, each email topic switch that differs from the server snapshot is sent
 * back as its own request. initView must run before initData and initListener, because both use
 * the views it looks up.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomToastStyle;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.EmailConfigBean;
import com.obtalor.baseutils.bean.LoginBean;
import com.obtalor.baseutils.bean.VersionBean;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView;
import com.obtalor.baseutils.utils.APKVersionCodeUtils;
import com.obtalor.baseutils.utils.FileUtils;
import com.obtalor.baseutils.utils.ShSwitchView;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.dialog.DialogToast;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.folder.FolderList;
import com.obtalor.oneroof.ui_app.profile.adapter.EmailConfigAdapter;
import com.obtalor.oneroof.utils.PushUtils;
import com.obtalor.uikit.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_STATUS = 0;

    private TextView cacheSizeText;
    private ShSwitchView notificationSwitch, pushPropertySwitch, pushNewsSwitch, pushDisturbSwitch, bizEmailSwitch,
            pushSavedSearchSwitch, localInsightsSwitch, trackPropertiesSwitch, specialOffersSwitch, homeReminderSwitch,
            marketUpdatesSwitch, savedSearchesSwitch;
    private MyRecyclerView recyclerView;
    private TextView saveText;
    //缩略图的缓存大小
    private String cacheSize;
    /**
     * Starts with an empty list so it can be attached to the recycler in initListener before the
     * config request returns. Whether its data is empty decides if Save only stores push settings
     * or also sends email config.
     */
    private EmailConfigAdapter emailConfigAdapter = new EmailConfigAdapter(new ArrayList<>());
    /**
     * Server snapshot of user info, used in onDestroy as the baseline for detecting changed email
     * toggles. It stays null until getUserInfo succeeds, and in that case nothing is sent on
     * destroy.
     */
    private LoginBean loginBean;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.navigateId = R.mipmap.icon_close_gray;
        toolBarConfig.titleResId = R.string.main_profile_setting;
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        cacheSizeText = findViewById(R.id.tv_setting_cache_size);
        notificationSwitch = findViewById(R.id.notification_switch);
        pushPropertySwitch = findViewById(R.id.push_property_switch);
        pushNewsSwitch = findViewById(R.id.push_news_switch);
        pushDisturbSwitch = findViewById(R.id.push_disturb_switch);
        bizEmailSwitch = findViewById(R.id.biz_email_switch);
        localInsightsSwitch = findViewById(R.id.local_insights_switch);
        trackPropertiesSwitch = findViewById(R.id.track_properties_switch);
        specialOffersSwitch = findViewById(R.id.special_offers_switch);
        homeReminderSwitch = findViewById(R.id.open_home_reminder_switch);
        ShSwitchView emailSwitch = findViewById(R.id.setting_email_switch);
        marketUpdatesSwitch = findViewById(R.id.marketing_emails_switch);
        pushSavedSearchSwitch = findViewById(R.id.push_saved_search_switch);
        savedSearchesSwitch = findViewById(R.id.saved_searches_switch);
        recyclerView = findViewById(R.id.recyclerView);
        saveText = findViewById(R.id.toolbar_common_tv_right);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {

        // Logged-out users get no email config section and no request for it.
        if(!UserConfig.isLogin()) {
            setVisibility(R.id.email_config_layout, View.GONE);
        } else {
            UserApi.emailConfig(EmailConfigBean[].class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                }

                @Override
                public void HttpSucceed(int requestCode, String result, Headers resultHeaders, @Nullable Object data) {
                    // A null array leaves whatever data the adapter already held; the visibility
                    // check below then uses that data.
                    EmailConfigBean[] emailConfigBeanArray = (EmailConfigBean[]) data;
                    if (emailConfigBeanArray != null) {
                        emailConfigAdapter.setNewData(Arrays.asList(emailConfigBeanArray));
                    }
                    // The section is shown only when at least one config item exists, so an empty
                    // array from the server hides it just as being logged out does.
                    setVisibility(R.id.email_config_layout, emailConfigAdapter.getData().isEmpty() ?
                            View.GONE : View.VISIBLE);
                }
            });
        }

        // These switches reflect stored push preferences and are written back only when Save is
        // tapped.
        pushPropertySwitch.setOn(PushUtils.isOpenPushProperty());
        pushNewsSwitch.setOn(PushUtils.isOpenPushNews());
        pushDisturbSwitch.setOn(PushUtils.isOpenPushDisturb());
        pushSavedSearchSwitch.setOn(PushUtils.isOpenSavedSearch());
        //version
        String version = BaseApplication.getResString(R.string.setting_version) + APKVersionCodeUtils.getVerName(this);
        setText(R.id.tv_setting_version, version);

        if (UserConfig.isLogin()) {
            UserApi.getUserInfo(0, LoginBean.class, new HttpListener() {
                @Override
                public void HttpFail(int requestCode) {
                }

                @Override
                public void HttpSucceed(int requestCode, String result, Headers resultHeaders, Object data) {
                    // The raw response is cached as login data before the email switches are
                    // applied, so the cached login info matches what the screen shows.
                    UserConfig.updateLoginData(result);
                    loginBean = (LoginBean) data;
                    applyEmailSettings(loginBean);
                }
            });
        }
    }

    @Override
    protected final void initListener() {
        // The toolbar's right-hand text view doubles as the Save button.
        saveText.setText("Save");
        saveText.setTextColor(BaseApplication.getResColor(R.color.secondaryColor));
        notificationSwitch.setOnTouch(false);
        // This switch reflects the current system notification state rather than a stored
        // preference.
        notificationSwitch.setOn(PushUtils.areNotificationsEnabled());
        recyclerView.setVertical();
        recyclerView.setAdapter(emailConfigAdapter);
        // SettingActivityListener is also used as the biz-email switch listener and as the source
        // of the cache-size stream below.
        emailConfigAdapter.setOnItemClickListener(new SettingActivityListener(this));
        if(UserConfig.isLogin()) {
            // The biz-email switch reads the cached login bean, not the fresh user info requested
            // in initData.
            bizEmailSwitch.setOn(UserConfig.getLoginBean().isIs_receive_biz_email());
            findViewById(R.id.biz_email_lines).setVisibility(View.GONE);
            findViewById(R.id.biz_email_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.biz_email_lines).setVisibility(View.GONE);
            findViewById(R.id.biz_email_layout).setVisibility(View.GONE);
        }
        notificationSwitch.setOnClickListener(this);
        saveText.setOnClickListener(this);

        findViewById(R.id.tv_notification_settings).setOnClickListener(this);
        findViewById(R.id.tv_setting_cache).setOnClickListener(this);
        findViewById(R.id.tv_version_update).setOnClickListener(this);
        findViewById(R.id.tv_track_properties).setOnClickListener(this);
        findViewById(R.id.tv_track_suburb).setOnClickListener(this);
        findViewById(R.id.tv_saved_search).setOnClickListener(this);
        findViewById(R.id.tv_saved_search_settings).setOnClickListener(this);
        findViewById(R.id.tv_setting_favourite_folder).setOnClickListener(this);
        findViewById(R.id.email_config_reset_layout).setOnClickListener(this);

        bizEmailSwitch.setOnSwitchStateChangeListener(new SettingActivityListener(this));
        // The cache size is computed once here, and again through refreshCacheSize after a clear.
        loadCacheSize();
    }

    /**
     * 缓存大小
     */
    private void loadCacheSize() {
        // Work runs on an io thread and the result is delivered on the main thread, so the text
        // view is only touched from the main thread.
        Flowable.create(new SettingActivityListener(this), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())               //在io线程进行查询
                .observeOn(AndroidSchedulers.mainThread())  //在主线程显示结果
                .subscribe(getCacheSubscriber());
    }

    /**
     * Stores the size of Glide's photo cache directory on the activity before signalling. The
     * main-thread onComplete in getCacheSubscriber therefore reads the fresh value. The emitted 0
     * carries no data and only marks that the work is done.
     */
    static void computeCacheSize(SettingActivity activity, FlowableEmitter<Integer> emitter) {
        activity.cacheSize = FileUtils.getAutoFileOrFilesSize(Glide.getPhotoCacheDir(MyApplication.getInstance()));
        emitter.onNext(0);
        emitter.onComplete();
    }

    /**
     * Only onComplete does anything; a null or empty cacheSize is shown as blank text.
     */
    private Subscriber<Integer> getCacheSubscriber() {
        return new Subscriber<Integer>() {
            @Override
            public void onSubscribe(Subscription s) {
                // 设置请求数据个数不限
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Integer integer) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
                cacheSizeText.setText(TextUtils.isEmpty(cacheSize) ? "" : cacheSize);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_saved_search:
            case R.id.tv_saved_search_settings:
                // Opens the saved-search screen only when the login check passes; LoginActivity is
                // handed to the check for the logged-out case.
                if (UserConfig.isLogin(this, LoginActivity.class)) {
                    SavedSearchA.start(this);
                }
                break;
            case R.id.tv_notification_settings:
                // Opens the system settings only while notifications are disabled; when they are
                // enabled, a tap does nothing.
                if (!PushUtils.areNotificationsEnabled()) {
                    PushUtils.goToSetting();
                }
                break;
            case R.id.tv_setting_cache:
                // The disk cache is cleared only after confirmation. The clear runs on an io
                // thread, and ClearCacheSubscriber then clears the memory cache and refreshes the
                // size on the main thread.
                new AlertDialog.Builder(this)
                        .setTitle(BaseApplication.getResString(R.string.warn))
                        .setMessage(BaseApplication.getResString(R.string.setting_cache_content))
                        .setPositiveButton(BaseApplication.getResString(R.string.confirm),
                                (dialog, whichButton) -> {
                                    Flowable.create((FlowableEmitter<Integer> emitter) -> {
                                                // Glide's disk cache clear has to run off the main
                                                // thread, which is why this stream subscribes on io.
                                                Glide.get(MyApplication.getInstance()).clearDiskCache();
                                                emitter.onNext(0);
                                                emitter.onComplete();
                                            }, BackpressureStrategy.BUFFER)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ClearCacheSubscriber(SettingActivity.this));
                                }
                        )
                        .setNegativeButton(BaseApplication.getResString(R.string.cancel), null)
                        .show();
                break;

            case R.id.tv_version_update:    // 检查更新
                // The loading dialog shown here is dismissed in both callbacks, so it never stays
                // up after the request ends.
                showDialogLoading();
                UserApi.appUpdate(0, VersionBean.class, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers resultHeaders, Object data) {
                        VersionBean bean = (VersionBean) data;
                        // When isUpdate reports false, a DialogToast with the upData_newTips text
                        // is shown; the true case is left entirely to isUpdate.
                        if (!UrlsConfig.isUpdate(bean, SettingActivity.this)) {
                            DialogToast toast = new DialogToast(SettingActivity.this, R.string.upData_newTips);
                            toast.show();
                        }
                        dismissLoading();
                    }
                });
                break;
            // 收藏文件夹
            case R.id.tv_setting_favourite_folder:
                if (UserConfig.isLogin(this, LoginActivity.class)) {
                    FolderList.start(this);
                }
                break;
            case R.id.tv_track_properties:
                if (UserConfig.isLogin(this, LoginActivity.class)) {
                    TrackPlaces.Companion.start(this, "property");
                }
                break;
            case R.id.tv_track_suburb:
                if (UserConfig.isLogin(this, LoginActivity.class)) {
                    TrackPlaces.Companion.start(this, "suburb");
                }
                break;
            case R.id.toolbar_common_tv_right:
                if (emailConfigAdapter.getData().isEmpty()) {
                    // No email config has been loaded, so only the push preferences are stored.
                    PushUtils.setOpenPushProperty(pushPropertySwitch.isOn());
                    PushUtils.setOpenPushNews(pushNewsSwitch.isOn());
                    PushUtils.setOpenPushDisturb(pushDisturbSwitch.isOn());
                    PushUtils.setOpenSavedSearch(pushSavedSearchSwitch.isOn());
                    // Closes at once because there is no server call to wait for.
                    closeActivity();
                    break;
                }
                // Collects the slug of each selected item in adapter order. For example, items A
                // selected, B not and C selected give [A, C]. If none are selected, an empty list
                // is still sent.
                ArrayList<String> emailSlugs = new ArrayList<>();
                for (EmailConfigBean emailConfigBean : emailConfigAdapter.getData()) {
                    if (emailConfigBean.getSelected()) {
                        emailSlugs.add(emailConfigBean.getSlug());
                    }
                }

                showDialogLoading();
                UserApi.emailConfigUpdate(emailSlugs, new HttpListener() {
                    @Override
                    public void HttpFail(int requestCode) {
                        dismissLoading();
                    }

                    @Override
                    public void HttpSucceed(int requestCode, String result, Headers resultHeaders, @Nullable Object data) {
                        // Success toast drawn from the successful_toast layout at the top center
                        // of the screen.
                        ToastParams params = new ToastParams();
                        params.text = "Your communications preferences have been updated";
                        params.style = new CustomToastStyle(R.layout.successful_toast, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        Toaster.show(params);
                        // When the email config is sent, push preferences are persisted only after
                        // the update succeeds. On failure the screen stays open and the stored push settings
                        // are unchanged.
                        PushUtils.setOpenPushProperty(pushPropertySwitch.isOn());
                        PushUtils.setOpenPushNews(pushNewsSwitch.isOn());
                        PushUtils.setOpenPushDisturb(pushDisturbSwitch.isOn());
                        PushUtils.setOpenSavedSearch(pushSavedSearchSwitch.isOn());
                        // The dialog is dismissed and the screen closed only after the push
                        // settings are stored.
                        dismissLoading();
                        closeActivity();
                    }
                });

                break;
            case R.id.email_config_reset_layout:
                // Reset only clears the selections locally; nothing reaches the server until Save
                // is tapped.
                for (EmailConfigBean emailConfigBean : emailConfigAdapter.getData()) {
                    emailConfigBean.setSelected(false);
                }
                emailConfigAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 刷新缓存文件总大小
    void refreshCacheSize() {
        // Invoked by ClearCacheSubscriber after a clear; it reruns the same io-thread size
        // computation.
        loadCacheSize();
    }

    @Override
    protected final void onDestroy() {
        // Each of the six topics is compared with the snapshot, and only differing ones are sent,
        // each as a separate request with a null listener. For example, if local_insights was true
        // in the snapshot and the switch is now off, one call sends false for local_insights.
        if(UserConfig.isLogin()) {
            if(loginBean != null && loginBean.getEmail_setting() != null) {
                if(loginBean.getEmail_setting().isLocal_insights() !=
                        localInsightsSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "local_insights", localInsightsSwitch.isOn(), null);
                if(loginBean.getEmail_setting().isTrack_properties() !=
                        trackPropertiesSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "track_properties", trackPropertiesSwitch.isOn(), null);
                if(loginBean.getEmail_setting().isSpecial_offers() !=
                        specialOffersSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "special_offers", specialOffersSwitch.isOn(), null);
                if(loginBean.getEmail_setting().isOpen_home_reminder() !=
                        homeReminderSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "open_home_reminder", homeReminderSwitch.isOn(), null);
                if(loginBean.getEmail_setting().isProperty_market_updates() !=
                        marketUpdatesSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "property_market_updates", marketUpdatesSwitch.isOn(), null);
                if(loginBean.getEmail_setting().isSaved_searches() !=
                        savedSearchesSwitch.isOn())
                    UserApi.updateEmailNotificationEnable(0, "saved_searches", savedSearchesSwitch.isOn(), null);
            }
        }
        // Runs on every destroy, whether or not the user is logged in.
        MyApplication.getInstance().notifyPushTags();
        super.onDestroy();
    }

    @Override
    public void screenAnalyze() {
        super.screenAnalyze();
        // Records this screen under the profile section for analytics.
        AnalyzeUtils.logViewedScreen("profile","mobile notifications", "detail");
    }

    /**
     * The position must be a valid index into the adapter data. The call flips that item's
     * selection and redraws the whole list.
     */
    void toggleEmailConfig(int position) {
        EmailConfigBean emailConfigBean = emailConfigAdapter.getData().get(position);
        emailConfigBean.setSelected(!emailConfigBean.getSelected());
        emailConfigAdapter.notifyDataSetChanged();
    }

    /**
     * With a null bean or a null email_setting, the six switches keep their current state.
     */
    private void applyEmailSettings(LoginBean loginBean) {
        if(loginBean != null && loginBean.getEmail_setting() != null) {
            localInsightsSwitch.setOn(loginBean.getEmail_setting().isLocal_insights());
            trackPropertiesSwitch.setOn(loginBean.getEmail_setting().isTrack_properties());
            specialOffersSwitch.setOn(loginBean.getEmail_setting().isSpecial_offers());
            homeReminderSwitch.setOn(loginBean.getEmail_setting().isOpen_home_reminder());
            marketUpdatesSwitch.setOn(loginBean.getEmail_setting().isProperty_market_updates());
            savedSearchesSwitch.setOn(loginBean.getEmail_setting().isSaved_searches());
        }
    }

}
