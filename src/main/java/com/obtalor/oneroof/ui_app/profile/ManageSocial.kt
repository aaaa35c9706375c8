/*
 * Shows whether the user's profile is linked to a Google account and lets the user link or unlink
 * it from one action row. The profile comes from the "bean" intent extra. If that extra is
 * missing, getUserInfo fetches the profile, stores it and redraws the row through setUserData, and
 * a failed fetch closes the screen. A tap unbinds Google when the profile is linked. Otherwise it
 * launches Google sign-in, whose result passes from onActivityResult to handleGoogleResult and
 * then to UserApi.bindingGoogle. After each successful bind or unbind, the profile is fetched
 * again, so the row reflects the server's state.
 */
package com.obtalor.oneroof.ui_app.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.bean.FaceBookUserInfoBean
import com.obtalor.baseutils.bean.UserProfileBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.oneroof.dialog.DialogToast
import com.obtalor.uikit.R
import okhttp3.Headers

class ManageSocial : BaseActivity() {
    /**
     * Null until the extra or a fetch supplies it. The click handler treats null as not linked and
     * starts sign-in.
     */
    var bean: UserProfileBean? = null

    /**
     * Built on the first connect tap and reused afterwards. handleGoogleResult revokes its access
     * after each attempt.
     */
    private var googleClient: GoogleSignInClient? = null
    /**
     * Filled from the Google account fields in handleGoogleResult.
     */
    private var faceBookUser: FaceBookUserInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fack
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "Manage social accounts"
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.toolBarBackgroundColor = R.color.colorTransparent
        return config
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The nullable cast turns a missing extra into null rather than throwing.
        bean = intent.getSerializableExtra("bean") as UserProfileBean?
        if (bean == null) {
            getUserInfo()
        } else setUserData(bean!!)
    }

    override fun viewLoaded() {
        // The branch is chosen from the linked state of the profile held right now.
        debounceClick(findViewById<View>(R.id.item_profile_action)) {
            if (bean != null && bean!!.isGoogle()) {
                showDialogLoading()
                UserApi.unbindingGoogle(object : HttpListener {
                    // Loading is not dismissed here, because getUserInfo shows its own loading and
                    // dismisses it when the fetch finishes.
                    override fun HttpSucceed(code: Int, result: String?, headers: Headers?, bean: Any?) {
                        getUserInfo()
                    }

                    override fun HttpFail(code: Int) {
                        dismissLoading()
                    }

                })
            } else {
                if (googleClient == null) {
                    val signInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Scope("https://www.googleapis.com/auth/plus.me"))
                            .requestEmail()
                            .requestProfile()
                            .build()
                    googleClient = GoogleSignIn.getClient(this as Context, signInOptions)
                }
                // This loading stays up until handleGoogleResult dismisses it, or until the catch
                // in onActivityResult does.
                showDialogLoading()
                // Request code 0 is handled in onActivityResult
                startActivityForResult(googleClient!!.getSignInIntent(), 0)
            }
        }
    }

    /**
     * A linked profile shows disconnect labels, the Google account and a verify icon. An unlinked
     * one shows connect labels and clears both the account text and its left drawable.
     */
    fun setUserData(bean: UserProfileBean) {
        if (bean.isGoogle()) {
            setText(R.id.item_profile_action_tv, "Disconnect Google")
            setText(R.id.item_profile_action_status, "Disconnect")
            setText(R.id.item_profile_action_data, bean.google_account)
            setTextDrawableLeft(R.id.item_profile_action_data, R.mipmap.icon_email_verify)
        } else {
            setText(R.id.item_profile_action_tv, R.string.user_profile_google_connect)
            setText(R.id.item_profile_action_status, "Connect")
            setText(R.id.item_profile_action_data, null)
            setTextDrawableLeft(R.id.item_profile_action_data, 0)
        }
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            try {
                // If reading the result throws, the catch below dismisses the loading that was
                // shown before sign-in started.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                handleGoogleResult(task)
            } catch (e: Exception) {
                e.printStackTrace()
                dismissLoading()
            }
        }
    }

    private fun handleGoogleResult(task: Task<GoogleSignInAccount>?) {
        // The sign-in UI has returned, so loading is dismissed first. It is shown again below only
        // if a bind request is sent.
        dismissLoading()
        if (task != null) {
            try {
                if (task.isSuccessful) {
                    // getResult rethrows a failed sign-in as ApiException, which the catch below
                    // turns into the error toast. A null account returns at once, so no bind
                    // request is sent.
                    val account = task.getResult(ApiException::class.java) ?: return
                    faceBookUser = FaceBookUserInfoBean()
                    faceBookUser!!.setEmail(account.email)
                    faceBookUser!!.setFirst_name(account.givenName)
                    faceBookUser!!.setLast_name(account.familyName)
                    faceBookUser!!.setName(account.displayName)
                    // A missing photo becomes an empty string.
                    faceBookUser!!.setAvatar(if (account.photoUrl != null) account.photoUrl!!.toString() else "")

                    showDialogLoading()
                    // Only account.id is sent to bind. The copied profile fields stay on this
                    // screen.
                    UserApi.bindingGoogle(0, account.id, object : HttpListener {
                        override fun HttpSucceed(code: Int, result: String?, headers: Headers?, bean: Any?) {
                            getUserInfo()
                        }

                        override fun HttpFail(code: Int) {
                            dismissLoading()
                        }
                    })
                } else {
                    DialogToast(this, R.string.login_google_error).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                DialogToast(this, R.string.login_google_error).show()
            }
        }
        // Runs after the bind request is sent, without waiting for its reply, and also after the
        // error toasts.
        googleClient?.revokeAccess()
    }

    fun getUserInfo() {
        showDialogLoading()
        // The response is parsed as UserProfileBean and passed to HttpSucceed as its bean
        // argument.
        UserApi.getUserInfo(0, UserProfileBean::class.java, object : HttpListener {
            override fun HttpSucceed(code: Int, result: String?, headers: Headers?, bean: Any?) {
                dismissLoading()
                val param = bean as UserProfileBean?
                if (param != null) {
                    // The callback's own bean parameter shadows the field, so the field is reached
                    // through this@ManageSocial.
                    this@ManageSocial.bean = param
                    setUserData(param)
                } else {
                    // A null profile counts as a failure: the error toast is shown and the screen
                    // closes, as on HttpFail.
                    ToastUtil.show(R.string.tips_error)
                    closeActivity()
                }
            }

            override fun HttpFail(code: Int) {
                dismissLoading()
                ToastUtil.show(R.string.tips_error)
                closeActivity()

            }
        })
    }

    companion object {
        /**
         * A null context does nothing, and the bean extra is added only when present. Callers that
         * are BaseActivity also run its opening animation.
         */
        fun start(mContext: Context?, bean: UserProfileBean?) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, ManageSocial::class.java)
            if (bean != null) intent.putExtra("bean", bean)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                (mContext as BaseActivity).openActivityAnim()
            }
        }
    }
}
