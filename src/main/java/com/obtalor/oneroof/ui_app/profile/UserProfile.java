/*
 * Profile screen of the logged-in user. initData shows the cached avatar and nickname at once.
 * Each onResume shows a loading dialog and requests user info with the activity itself as
 * listener, using request code 0. A successful response updates the cached login data and redraws
 * the avatar, gender icon and residence text. userProfile stays null until that response arrives
 * and is passed to the info, social and edit screens; log out clears the login and returns to the
 * main screen.
 */
package com.obtalor.oneroof.ui_app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braze.Braze;
import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.UserProfileBean;
import com.obtalor.baseutils.glide.GlideLoadUtils;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.baseutils.utils.DateUtils;
import com.obtalor.baseutils.utils.ImageUrlUtils;
import com.obtalor.oneroof.MyApplication;
import com.obtalor.oneroof.activity.MainActivity;
import com.obtalor.oneroof.ui_app.account.ChangePass;
import com.obtalor.uikit.R;

import okhttp3.Headers;

public class UserProfile extends BaseActivity implements View.OnClickListener, HttpListener {
    private TextView editButton;
    private ImageView avatarImage;
    /**
     * Null until the first code 0 response, so a tap before that hands null to the screens that
     * receive it.
     */
    private UserProfileBean userProfile;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * 功能：启动这个activity的Intent
     */
    public static void start(Context context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserProfile.class);
        context.startActivity(intent);
        // The opening animation is played only when the caller is a BaseActivity.
        if (context instanceof BaseActivity)
            ((BaseActivity) context).openActivityAnim();
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig toolBarConfig = new ToolBarConfig();
        toolBarConfig.isChangeStatusBarTextColor = true;
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite;
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite;
        toolBarConfig.toolBarBackgroundColor = R.color.colorTransparent;
        return toolBarConfig;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        editButton = findViewById(R.id.toolbar_common_tv_right);
        avatarImage = findViewById(R.id.img_user_avatar);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Values come from the cached login bean, so something is shown before the network
        // response arrives.
        if (TextUtils.isEmpty(UserConfig.getLoginBean().getAvatar())) {
            avatarImage.setImageResource(R.mipmap.pic_default_user_icon);
        } else {
            // The avatar URL is passed through ImageUrlFormat with 320 and loaded with the app's
            // default circle options.
            GlideLoadUtils.getInstance().load(this,
                    ImageUrlUtils.ImageUrlFormat(UserConfig.getLoginBean().getAvatar(), 320),
                    avatarImage, MyApplication.getInstance().getDefaultCircleOptions());
        }

        //nickname
        setText(R.id.tv_user_nikename, UserConfig.getLoginBean().getNickname());
    }

    @Override
    protected final void initListener() {
        editButton.setTextColor(BaseApplication.getResColor(R.color.secondaryColor));
        editButton.setText(BaseApplication.getResString(R.string.edit));

        findViewById(R.id.layout_log_out).setOnClickListener(this);
        findViewById(R.id.layout_user_profile_info).setOnClickListener(this);
        findViewById(R.id.layout_manage_social_accounts).setOnClickListener(this);
        findViewById(R.id.layout_change_password).setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_log_out:
                // Login data is cleared before the main screen is started.
                UserConfig.exitLogin();
                MainActivity.start(this);
                Braze.getInstance(MyApplication.getInstance()).logCustomEvent("app_logged_in_session");
                break;

            case R.id.layout_user_profile_info:
                UserProfileInfo.Companion.start(this, userProfile);
                break;

            case R.id.layout_manage_social_accounts:
                ManageSocial.Companion.start(this, userProfile);
                break;

            case R.id.layout_change_password:
                intent = new Intent(this, ChangePass.class);
                startActivity(intent);
                openActivityAnim();
                break;

            case R.id.toolbar_common_tv_right:
                Bundle bundle = new Bundle();
                // The edit screen receives the current profile under the key "bean", which may be
                // null.
                bundle.putSerializable("bean", userProfile);
                startActivity(new Intent(this, UserProfileEdit.class).putExtras(bundle));
                openActivityAnim();
                break;
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        dismissLoading();
    }

    @Override
    public void HttpSucceed(int requestCode, String result, Headers resultHeaders, Object data) {
        // Code 0 is the user-info request from onResume. Code 1 only dismisses loading and calls
        // onResume, which issues a new code 0 request.
        switch (requestCode)
        {
            default:
                break;
            case 0:
                userProfile = (UserProfileBean) data;

                // A null profile shows an error toast and closes the screen, and the loading
                // dialog is not dismissed here.
                if (userProfile == null) {
                    ToastUtil.show(R.string.tips_error);
                    finish();
                    closeActivityAnim();
                    return;
                }
                // The raw response becomes the cached login data, and the nickname below is read
                // back from that updated cache.
                UserConfig.updateLoginData(result);
                UserProfileBean bean = userProfile;
                if (bean != null) {

                    if (TextUtils.isEmpty(bean.getAvatar())) {
                        avatarImage.setImageResource(R.mipmap.pic_default_user_icon);
                    } else {
                        GlideLoadUtils.getInstance().load(this,
                                ImageUrlUtils.ImageUrlFormat(bean.getAvatar(), 320),
                                avatarImage, MyApplication.getInstance().getDefaultCircleOptions());
                    }

                    //nickname
                    setText(R.id.tv_user_nikename, UserConfig.getLoginBean().getNickname());
                    //gender
                    if (TextUtils.equals(bean.getGender_id(), "1")) {
                        // Gender id "1" shows the male icon here and "2" the female one below; any
                        // other value, including null, passes 0 to clear the drawable.
                        setTextDrawableRight(R.id.tv_user_nikename, R.mipmap.icon_profile_male);
                    } else if (TextUtils.equals(bean.getGender_id(), "2")) {
                        setTextDrawableRight(R.id.tv_user_nikename, R.mipmap.icon_profile_female);
                    } else {
                        setTextDrawableRight(R.id.tv_user_nikename, 0);
                    }
                    // Builds up to two lines: the suburb line, then the join-date line formatted
                    // as "MMM yyyy". The newline is added only when both are present, so a profile
                    // with only a create date gets a single line with no leading break.
                    StringBuilder residenceText = new StringBuilder();

                    //区域
                    if (!TextUtils.isEmpty(bean.getSuburb_name())) {
                        residenceText.append(BaseApplication.getResString(R.string.user_profile_residence_1))
                                .append(bean.getSuburb_name());
                    }
                    //创建时间
                    if (!TextUtils.isEmpty(bean.getCreate_at())) {
                        if (!TextUtils.isEmpty(residenceText)) {
                            residenceText.append("\n");
                        }
                        residenceText.append(BaseApplication.getResString(R.string.user_profile_residence_2))
                                .append(DateUtils.getRuleTime(bean.getCreate_at(), "MMM yyyy"));
                    }
                    // With neither suburb nor create date, the residence view is hidden instead of
                    // showing empty text.
                    if (TextUtils.isEmpty(residenceText)) {
                        findViewById(R.id.tv_user_residence).setVisibility(View.GONE);
                    } else {
                        setText(R.id.tv_user_residence, residenceText);
                        findViewById(R.id.tv_user_residence).setVisibility(View.VISIBLE);
                    }
                }
                dismissLoading();
                break;

            case 1:
                dismissLoading();
                onResume();
                break;
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Refetching on every resume makes edits made in the screens opened from here show up on
        // return.
        showDialogLoading();
        UserApi.getUserInfo(0, UserProfileBean.class, this);
    }
}
