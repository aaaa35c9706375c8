/*
 * Handles a tap on one of the profile rows by branching on the action code fixed at construction.
 * Code 2 opens the email verification dialog, 1 opens the phone dialog, 0 runs a LinkedIn sign-in
 * and bind, and any other code hands off to UserProfileInfo.toggleFacebook. The LinkedIn path
 * chains three asynchronous steps: session init with basic-profile and email scopes, then a
 * profile GET, then UserApi.bindingThree with the returned id. A successful bind ends in
 * activity.getUserInfo(), which refreshes the screen; failures either show the error toast or only
 * hide the loading dialog.
 */
package com.obtalor.oneroof.ui_app.profile

import com.linkedin.platform.APIHelper
import com.linkedin.platform.LISessionManager
import com.linkedin.platform.errors.LIApiError
import com.linkedin.platform.errors.LIAuthError
import com.linkedin.platform.listeners.ApiListener
import com.linkedin.platform.listeners.ApiResponse
import com.linkedin.platform.listeners.AuthListener
import com.linkedin.platform.utils.Scope
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.oneroof.dialog.DialogVerifyEmail
import com.obtalor.oneroof.dialog.DialogVerifyPhone
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer
import okhttp3.Headers
import org.json.JSONObject

/**
 * One instance is built per row in initListener with a fixed action, so it receives every
 * debounced click for that row; the emitted value t is ignored.
 */
class ProfileClickConsumer(private val activity: UserProfileInfo, private val action: Int) :
    Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(t: Any) {
        // The else branch catches every code other than 0, 1 and 2, which is how the Facebook
        // row's code 3 reaches toggleFacebook.
        when (action) {
            2 -> {
                //邮箱
                DialogVerifyEmail(activity).show()
            }
            1 -> {
                //手机
                DialogVerifyPhone(activity).show()
            }
            0 -> {
                //Linkedin
                LISessionManager.getInstance(activity.applicationContext).init(
                        activity,
                        Scope.build(Scope.R_BASICPROFILE, Scope.R_EMAILADDRESS),
                        object : AuthListener {
                            // The profile GET is issued only after authentication succeeds, so it
                            // is sent with the session that init has just set up.
                            override fun onAuthSuccess() {
                                APIHelper.getInstance(activity.applicationContext).getRequest(
                                        activity,
                                        "https://api.linkedin.com/v1/people/~?format=json",
                                        object : ApiListener {
                                            override fun onApiSuccess(apiResponse: ApiResponse) {
                                                LogUtils.logTest("ResponseData：" + apiResponse.responseDataAsString)
                                                try {
                                                    // A body that is not JSON throws here, before the
                                                    // loading dialog appears. The catch dismisses any
                                                    // loading dialog and shows an error toast.
                                                    val jsonObject = JSONObject(apiResponse.responseDataAsString)
                                                    activity.showDialogLoading()
                                                    // If the JSON has no "id", getString throws into the
                                                    // catch below, and its dismissLoading hides the
                                                    // dialog that was just shown.
                                                    UserApi.bindingThree(0, "5", jsonObject.getString("id"), object : HttpListener {
                                                        // A failed bind only hides the loading dialog and
                                                        // shows no toast, unlike the other failure paths in
                                                        // this flow.
                                                        override fun HttpFail(flag: Int) {
                                                            activity.dismissLoading()
                                                        }

                                                        override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                                                            // Refetches the profile so that setUserData redraws
                                                            // the LinkedIn row in its linked state; getUserInfo
                                                            // shows the loading dialog again and dismisses it
                                                            // when its own request returns.
                                                            activity.getUserInfo()
                                                        }

                                                    })
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    activity.dismissLoading()
                                                    ToastUtil.show(R.string.tips_error)
                                                }
                                            }

                                            // No loading dialog is open at this point, because it
                                            // is only shown after the response parses, so this
                                            // branch just toasts and logs.
                                            override fun onApiError(liApiError: LIApiError) {
                                                ToastUtil.show(R.string.tips_error)
                                                LogUtils.logTest("liApiError：" + liApiError.message)
                                            }

                                        }
                                )
                            }

                            // When authentication fails the flow stops here and no profile request
                            // is made.
                            override fun onAuthError(error: LIAuthError) {
                                ToastUtil.show(R.string.tips_error)
                                LogUtils.logTest("failed：$error")
                            }
                        },
                        true
                )
            }
            else -> {
                //Facebook
                UserProfileInfo.toggleFacebook(activity)
            }
        }
    }
}
