/*
 * Shows the profile tab: user name and avatar, an unread-message badge and a list of rows that
 * open account, enquiry, chat, tracking and website screens. The badge count comes in as a string
 * argument through newInstance and is parsed in initData, and the host activity can update it
 * later by calling onUnreadNumChanged. onResume rebuilds the name, avatar and subtitle on each
 * return, so a login or logout made on another screen appears when the tab comes back. Several
 * rows go on only when UserConfig.isLogin with LoginActivity returns true. A hidden server row
 * lets the base host be switched from a wheel dialog.
 */
package com.obtalor.oneroof.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseFragment;
import com.obtalor.baseutils.analyze.AnalyzeUtils;
import com.obtalor.baseutils.analyze.NeilsenUtils;
import com.obtalor.baseutils.dialog.DialogWheel;
import com.obtalor.baseutils.model.AwsServer;
import com.obtalor.baseutils.model.Dev2Server;
import com.obtalor.baseutils.model.DevServer;
import com.obtalor.baseutils.model.ProServer;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.baseutils.utils.ReminderSettings;
import com.obtalor.baseutils.view.StatusBar;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.ui_app.account.LoginActivity;
import com.obtalor.oneroof.ui_app.chat.ChatList;
import com.obtalor.oneroof.ui_app.profile.EmailEnquiry;
import com.obtalor.oneroof.ui_app.profile.JourneyActivity;
import com.obtalor.oneroof.ui_app.profile.SettingActivity;
import com.obtalor.oneroof.ui_app.profile.TrackPlaces;
import com.obtalor.oneroof.ui_app.profile.UserProfile;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.oneroof.ui_app.utils.WebsiteLaunchList;
import com.obtalor.oneroof.ui_app.utils.WebsiteListType;
import com.obtalor.oneroof.utils.SystemWebsiteLaunchHelper;
import com.obtalor.uikit.R;

public class MainProfile extends BaseFragment implements View.OnClickListener{

    private ImageView avatarView;
    private TextView unreadBadge;

    /**
     * The unread count is passed as text; initData turns it into a number once the view exists.
     */
    public static MainProfile newInstance(String unread) {
        MainProfile profile = new MainProfile();
        Bundle args = new Bundle();
        args.putString("unread", unread);
        profile.setArguments(args);
        return profile;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.main_profile_layout;
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        avatarView = findView(R.id.main_profile_avatar);
        unreadBadge = findView(R.id.main_profile_badge);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            String unread = getArguments().getString("unread");
            if (!TextUtils.isEmpty(unread)) {
                // A value that is not a whole number, such as "3a", throws from parseInt and only
                // the stack trace is printed, leaving the badge as it was.
                try {
                    onUnreadNumChanged(Integer.parseInt(unread));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    protected final void initListeners() {
        ((StatusBar) findView(R.id.statusBar)).notifyHeight();
        setOnClickListener(R.id.main_profile_chat_layout, this);
        setOnClickListener(R.id.main_profile_agent_layout, this);
        setOnClickListener(R.id.main_profile_enquiries_layout, this);
        setOnClickListener(R.id.main_profile_setting_layout, this);
        setOnClickListener(R.id.main_profile_layout, this);
        setOnClickListener(R.id.main_profile_offers_layout, this);
        setOnClickListener(R.id.main_profile_about_layout, this);
        setOnClickListener(R.id.main_profile_journey_layout, this);
        setOnClickListener(R.id.main_profile_track_layout, this);
        setOnClickListener(R.id.main_profile_feedback_layout, this);
        setOnClickListener(R.id.main_profile_help_layout, this);
        setOnClickListener(R.id.main_profile_news_layout, this);
        // The server row gets its click listener but is hidden on the next line, so its dialog can
        // only open if another part of the program makes it visible.
        setOnClickListener(R.id.server_button, this);
        setVisibility(R.id.server_button, View.GONE);
        // The label shows the host currently returned by UrlsConfig, which the server dialog below
        // replaces.
        setText(R.id.server_label, UrlsConfig.getBaseServer().getBaseHost());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_profile_layout:
                // Each row guarded like this opens its screen only when the login check returns
                // true.
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    UserProfile.start(getActivity());
                }
                break;
            case R.id.main_profile_agent_layout:
                SystemWebsiteLaunchHelper.INSTANCE.launch(getActivity(), SystemWebsiteLaunchHelper.INSTANCE.createUrl("find-an-agent"));
                break;
            case R.id.main_profile_enquiries_layout:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    startActivity(new Intent(getActivity(), EmailEnquiry.class));
                    openActivityAnimVertical();
                }
                break;
            case R.id.main_profile_setting_layout:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                openActivityAnim();
                break;
            case R.id.main_profile_track_layout:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    TrackPlaces.Companion.start(getActivity(), null);
                }
                break;
            case R.id.main_profile_chat_layout:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    ChatList.start(getActivity());
                }
                break;
            case R.id.main_profile_offers_layout:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    // The screen view is logged before the web page opens, with "profile" as
                    // section and "detail" as page type.
                    AnalyzeUtils.logViewedScreen("profile", "email notifications", "detail");
                    WebActivity.start(getActivity(), "https://www.property-portal.example/profile/communications?from=app", null);
                }
                break;
            case R.id.main_profile_about_layout:
                // The row's own text is passed as the title of the list screen, so the two always
                // match.
                WebsiteLaunchList.Companion.start(getActivity(), WebsiteListType.AboutUs, getViewText(R.id.main_profile_about_layout));
                break;
            case R.id.main_profile_journey_layout:
                if (UserConfig.isLogin(getActivity(), LoginActivity.class)) {
                    JourneyActivity.start(getActivity());
                }
                break;
            case R.id.main_profile_feedback_layout:
                WebsiteLaunchList.Companion.start(getActivity(), WebsiteListType.OtherProperty, getViewText(R.id.main_profile_feedback_layout));
                break;
            case R.id.main_profile_help_layout:
                WebsiteLaunchList.Companion.start(getActivity(), WebsiteListType.InsightsAdvice, getViewText(R.id.main_profile_help_layout));
                break;
            case R.id.main_profile_news_layout:
                SystemWebsiteLaunchHelper.INSTANCE.launch(getActivity(), SystemWebsiteLaunchHelper.INSTANCE.createUrl("news"));
                break;
            case R.id.server_button:
                // Order of this array decides the wheel positions: 0 production, 1 and 2 the two
                // development hosts, 3 the AWS host.
                String[] baseServers = {ProServer.INSTANCE.getBaseHost(), DevServer.INSTANCE.getBaseHost(), Dev2Server.INSTANCE.getBaseHost(), AwsServer.INSTANCE.getBaseHost()};
                // The wheel starts on the current host; picking position 2, for example, puts the
                // second development host in the label and in UrlsConfig.
                DialogWheel dialogWheel = new DialogWheel(getActivity(), UrlsConfig.getBaseServer().getBaseHost(), baseServers, (position) -> {
                    setText(R.id.server_label, baseServers[position]);
                    UrlsConfig.setBaseServerHost(baseServers[position]);
                    // Clears the user ID set on Firebase Analytics after the host changes.
                    FirebaseAnalytics.getInstance(BaseApplication.getInstance()).setUserId(null);
                });
                dialogWheel.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the header follows login state changes made on
        // other screens.
        if (UserConfig.isLogin()) {
            setText(R.id.main_profile_name, UserConfig.getLoginBean().getNickname());
            setText(R.id.main_profile_login_content, BaseApplication.getResString(R.string.main_profile_login_content));
            // An empty avatar URL shows the default icon, since there is no image to load.
            if (TextUtils.isEmpty(UserConfig.getLoginBean().getAvatar())) {
				avatarView.setImageResource(R.mipmap.pic_default_user_icon);
			} else {
				// The avatar URL is formatted with a size argument of 320 and drawn with the app's
				// shared circle crop options.
				Glide.with(this)
						.load(ImageUrlUtils.ImageUrlFormat(UserConfig.getLoginBean().getAvatar(), 320))
						.apply(MyApplication.getInstance().getDefaultCircleOptions()).into(avatarView);
			}
        } else {
			avatarView.setImageResource(R.mipmap.pic_default_user_icon);
            setText(R.id.main_profile_login_content, BaseApplication.getResString(R.string.main_profile_no_login_content));
            setText(R.id.main_profile_name, BaseApplication.getResString(R.string.main_profile_no_login_title));
        }
    }

    public void onUnreadNumChanged(int unreadNum) {
        // The count can be pushed by the host before the view exists or after it is gone; in that
        // case the call does nothing.
        if (getActivity() == null || getView() == null)
            return;

        if (unreadBadge != null) {
            // Zero or a negative count hides the badge; the text is still set from
            // ReminderSettings.unreadMessageShowRule.
            unreadBadge.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
            unreadBadge.setText(String.valueOf(ReminderSettings.unreadMessageShowRule(unreadNum)));
        }
    }

    @Override
    public void screenAnalyze() {
        String screenName = getClass().getName();

        NeilsenUtils.INSTANCE.analyze(screenName);
        if (getActivity() != null){
            AnalyzeUtils.screen(getActivity(), screenName);
        }

        // Logged after the screen name, with "profile" as section and "homepage" as both page and
        // page type.
        AnalyzeUtils.logViewedScreen("profile", "homepage", "homepage");
    }
}
