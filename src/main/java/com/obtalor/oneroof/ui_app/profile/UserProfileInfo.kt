/*
 * Shows the user's profile screen and keeps its email, mobile, Facebook and LinkedIn rows in step
 * with a UserProfileBean. The bean comes from the launching intent or, when that is absent, from
 * UserApi.getUserInfo; in both cases setUserData draws the rows. Row taps go to
 * ProfileClickConsumer. A Facebook login started by toggleFacebook returns through
 * onActivityResult to the callback registered in initView; getLoginInfo then fetches the Graph
 * "me" object and bindFacebook posts the bind. Each successful bind or unbind ends in
 * getUserInfo(), which replaces bean and redraws, so bean tracks the last fetched state.
 */
package com.obtalor.oneroof.ui_app.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.linkedin.platform.LISessionManager
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.bean.FaceBookUserInfoBean
import com.obtalor.baseutils.bean.UserProfileBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.uikit.R
import okhttp3.Headers
import org.json.JSONObject

class UserProfileInfo : BaseActivity() {

    /**
     * Created in initView and passed every activity result. The safe call drops results while it
     * is still null.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Overwritten only when the Graph response is non-null; otherwise the value from an earlier
     * login, if any, is sent again.
     */
    private var facebookUserInfo: FaceBookUserInfoBean? = null
    /**
     * toggleFacebook() reads this to choose between unbind and bind. It is assigned in initData
     * and again by every getUserInfo(), so it follows the shown link state.
     */
    var bean: UserProfileBean? = null

    companion object {

        /**
         * Puts the bean in the intent only when it is non-null; without it, initData falls back to
         * a network fetch. A null context makes the call do nothing, and the transition animation
         * runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?, bean: UserProfileBean?) {
            mContext?.run {
                val intent = Intent(this, UserProfileInfo::class.java)
                bean?.run {
                    intent.putExtra("bean", bean)
                }
                startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }

        /**
         * When the current bean says Facebook is linked, the account is unbound and the screen
         * refreshed. A null bean or an unlinked account falls through to a Facebook login with the
         * public_profile read permission.
         */
        fun toggleFacebook(target: UserProfileInfo) {
            target.bean?.run {
                if (isFacebook()) {
                    target.showDialogLoading()
                    UserApi.unbindingFacebook(object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            target.dismissLoading()
                        }

                        override fun HttpSucceed(
                            flag: Int,
                            data: String?,
                            headers: Headers?,
                            b: Any?
                        ) {
                            target.getUserInfo()
                        }

                    })
                    // This is a non-local return from toggleFacebook itself, out of the inline run
                    // block, so the login below is skipped after an unbind.
                    return
                }
            }
            val loginManager = LoginManager.getInstance()
            // Audience and behavior are set back to the values the manager already holds, so the
            // login runs with its current settings unchanged.
            loginManager.setDefaultAudience(loginManager.defaultAudience)
            loginManager.setLoginBehavior(loginManager.loginBehavior)
            loginManager.logInWithReadPermissions(target, listOf("public_profile"))
        }

        /**
         * Called from the Graph callback with the user id taken from the access token. The name
         * sent is the parsed name, or "-" when none is known. The loading dialog opened in
         * onSuccess is closed by HttpFail or by getUserInfo.
         */
        fun bindFacebook(userId: String, target: UserProfileInfo, json: JSONObject?) {
            LogUtils.logChat("object.toString():" + json)
            //解析对象
            if (json != null) {
                // The as? cast yields null when getBean returns some other type, which clears any
                // earlier value.
                target.facebookUserInfo =
                    HouGardenHttpUtils.getBean(json.toString(), FaceBookUserInfoBean::class.java) as? FaceBookUserInfoBean
            }

            UserApi.bindingFacebook(0, userId, target.facebookUserInfo?.name ?: "-", object : HttpListener {
                override fun HttpFail(flag: Int) {
                    target.dismissLoading()
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    target.getUserInfo()
                }

            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_profile_info
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().also {
            it.title = "Personal information"
            it.isChangeStatusBarTextColor = true
            it.backgroundDrawableResource = R.color.colorWhite
            it.statusBarBackgroundColorRes = R.color.colorWhite
            it.toolBarBackgroundColor = R.color.colorTransparent
        }
    }

    /**
     * Registers on the shared LoginManager singleton. The callback fires only after
     * callbackManager is handed the login result in onActivityResult.
     */
    override fun initView(savedInstanceState: Bundle?) {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            // The loading dialog opened here stays up through the Graph request and the bind,
            // until the bind's HttpFail or getUserInfo closes it.
            override fun onSuccess(result: LoginResult) {
                showDialogLoading()
                getLoginInfo(result.accessToken)
            }

            // On cancel the screen is left as it is; no loading dialog has been shown yet.
            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
                LogUtils.logChat("exception:" + exception.message)
                ToastUtil.show(R.string.tips_error)
                // Logging out clears the SDK session, so the next tap on the Facebook row starts a
                // fresh login.
                LoginManager.getInstance().logOut()
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The value is null when start() got no bean; the nullable cast means a missing extra does
        // not throw.
        bean = intent.getSerializableExtra("bean") as UserProfileBean?
        bean?.run {
            setUserData(this)
        } ?: run {
            // With no bean from the intent, the profile is fetched instead; that request closes
            // the screen if it fails.
            getUserInfo()
        }
    }

    override fun initListener() {
        // These codes must match the branches in ProfileClickConsumer.accept: 1 is phone, 2 is
        // email, 0 is LinkedIn, and 3 reaches Facebook through its else branch.
        findViewById<View>(R.id.ll_mobile_content)!!.debounceClick(ProfileClickConsumer(this, 1))
        findViewById<View>(R.id.ll_email_content)!!.debounceClick(ProfileClickConsumer(this, 2))
        findViewById<View>(R.id.ll_linkedin_content)!!.debounceClick(ProfileClickConsumer(this, 0))
        findViewById<View>(R.id.ll_facebook_content)!!.debounceClick(ProfileClickConsumer(this, 3))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both SDKs, because either the LinkedIn flow or the Facebook login
        // may have started the activity that returned.
        LISessionManager.getInstance(applicationContext)
            .onActivityResult(this, requestCode, resultCode, data);
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each of the four rows is set in both of its branches, so a redraw after a bind or unbind
     * fully replaces the earlier text, icons and visibility.
     */
    fun setUserData(bean: UserProfileBean) {
        if (bean.is_email_verified()) {
            findViewById<View>(R.id.tv_email_read)!!.visibility = View.GONE
            setTextDrawableLeft(R.id.tv_email_content, R.mipmap.icon_email_verify)
            setText(R.id.tv_email_content, bean.email)
            setText(R.id.tv_email_btn, R.string.edit)
        } else {
            findViewById<View>(R.id.tv_email_read)!!.visibility = View.VISIBLE
            setTextDrawableLeft(R.id.tv_email_content, 0)
            // An unverified email is shown only as hint text; the text is cleared next so that the
            // hint is visible.
            setHintText(R.id.tv_email_content, bean.email)
            setText(R.id.tv_email_content, null)
            setText(R.id.tv_email_btn, R.string.verify)
        }

        if (bean.is_mobile_verified()) {
            setTextDrawableLeft(R.id.tv_mobile_content, R.mipmap.icon_email_verify)
            setText(R.id.tv_mobile_content, bean.mobile_number)
            setText(R.id.tv_mobile_btn, R.string.edit)
        } else {
            setTextDrawableLeft(R.id.tv_mobile_content, 0)
            setText(R.id.tv_mobile_content, null)
            setText(R.id.tv_mobile_btn, R.string.verify)
        }

        if (bean.isFacebook()) {
            setText(R.id.tv_facebook_tips, R.string.user_profile_facebook_verify)
            setText(R.id.tv_facebook_btn, "Disconnect")
            setText(R.id.tv_facebook_content, bean.facebook_account)
            setTextDrawableLeft(R.id.tv_facebook_content, R.mipmap.icon_email_verify)
        } else {
            setText(R.id.tv_facebook_tips, R.string.user_profile_facebook_connect)
            setText(R.id.tv_facebook_btn, R.string.user_profile_facebook)
            setText(R.id.tv_facebook_content, null)
            setTextDrawableLeft(R.id.tv_facebook_content, 0)
        }

        // The LinkedIn row shows no account text. Its state shows only through the button's color
        // and text and through iv_linkedin, which is INVISIBLE rather than GONE so it keeps its
        // space.
        if (bean.isLinkedin()) {
            setTextColorRes(R.id.tv_linkedin_btn, R.color.colorGrayMore)
            setText(R.id.tv_linkedin_btn, R.string.user_profile_linked_verify)
            findViewById<View>(R.id.iv_linkedin)!!.visibility = View.VISIBLE
        } else {
            setTextColorRes(R.id.tv_linkedin_btn, R.color.secondaryColor)
            setText(R.id.tv_linkedin_btn, R.string.user_profile_linked)
            findViewById<View>(R.id.iv_linkedin)!!.visibility = View.INVISIBLE
        }
    }

    /**
     * The id that gets bound comes from the access token, not from the Graph JSON's id field.
     */
    fun getLoginInfo(accessToken: AccessToken) {
        val userId = accessToken.userId
        //设置需要返回的参数

        val request = GraphRequest.newMeRequest(accessToken) { json, _ ->
            bindFacebook(userId, this, json)
        }

        val parameters = Bundle()
        // Of the fields requested here, only name is read in this code, through
        // FaceBookUserInfoBean in bindFacebook.
        parameters.putString(
            "fields",
            "id,name,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name,email"
        )
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * A failed request or a null result toasts and closes the screen, since setUserData has
     * nothing to draw. On success the result replaces bean, so toggleFacebook and later calls see
     * the new link state.
     */
    fun getUserInfo() {
        showDialogLoading()
        UserApi.getUserInfo(0, UserProfileBean::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                dismissLoading()
                ToastUtil.show(R.string.tips_error)
                closeActivity()
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                dismissLoading()
                (b as UserProfileBean?)?.run {
                    bean = this
                    setUserData(this)
                } ?: run {
                    ToastUtil.show(R.string.tips_error)
                    closeActivity()
                }
            }
        })
    }
}
