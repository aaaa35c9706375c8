/*
 * A sign-up panel asks for an email address before an article or news hub is unlocked. setData
 * stores the source, a label and an optional article id, then calls loadView. initView fills the
 * title, body and button text from those fields and wires up the email validation, the close and
 * confirm clicks and the terms links. Confirming runs the companion's submitUuidRequest, which
 * posts the form. On success it saves the returned uuid, notifies the listener and clears the
 * panel. onResume clears the panel in the same way when the user is already logged in.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.bean.UuidBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.RemindConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserSetUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R
import okhttp3.Headers
import java.util.Locale

class UnlockLoginView : BaseCustomConstraintView {
    private var signupSource: String = ""
    private var signupSourceLast: String? = null
    private var articleId: String? = null
    private lateinit var titleView: TextView
    private lateinit var contentText: TextView
    private lateinit var confirmButton: TextView
    private lateinit var privacyPolicyView: TextView
    private lateinit var emailEdit: EditText
    private lateinit var receiveEmailCheckBox: CheckBox
    private var listener: (() -> Unit)? = null
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * The layout holding every view that initView looks up.
     */
    override fun getContentViewId(): Int = R.layout.view_unlock_login

    override fun initView(contentView: View) {
        titleView = findViewById(R.id.tv_title)!!
        contentText = findViewById(R.id.tv_content)!!
        confirmButton = findViewById(R.id.btn_confirm)!!
        privacyPolicyView = findViewById(R.id.tv_privacy_entry)!!
        emailEdit = findViewById<EditText>(R.id.edt_email)!!
        // This checkbox is found by an id from the OneSignal library's R class, not the uikit R
        // class used elsewhere.
        receiveEmailCheckBox = findViewById<CheckBox>(com.onesignal.R.id.checkbox)!!
        // Sources other than "article" and "hubpage" get an empty title and body, while the button
        // falls back to plain "Continue".
        titleView.text = when (this.signupSource) {
            "article" -> {
                "Unlock this free article"
            }
            "hubpage" -> {
                "Unlock this free news hub"
            }
            else -> {
                ""
            }
        }

        contentText.text = when (this.signupSource) {
            "article" -> {
                "This ${signupSourceLast?.lowercase(Locale.getDefault())} article is for registered OneRoof users. Sign up for free to read this article and much more, including receiving the latest property news, insights and inspiration direct to your inbox."
            }
            "hubpage" -> {
                "Articles in the ${signupSourceLast?.lowercase(Locale.getDefault())} Hub are for registered OneRoof users. Sign up for free to read these articles and receive the latest property news, insights and inspiration direct to your inbox. \u200B"
            }
            else -> {
                ""
            }
        }
        confirmButton.text = when (this.signupSource) {
            "article" -> {
                "Continue to article"
            }
            "hubpage" -> {
                "Continue to Hub"
            }
            else -> {
                "Continue"
            }
        }
        // Closing only removes the child views, so the listener is not called; a later onResume
        // then sees childCount 0 and does nothing.
        debounceClick(findViewById(R.id.ll_close), {
            removeAllViews()
        })
        debounceClick(confirmButton, {
            submitUuidRequest(this)
        })
        // Each edit re-checks the email, so the button enables as soon as the text qualifies.
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateConfirmState()
            }
        })

        // Runs once at setup so an empty field starts with the button disabled.
        updateConfirmState()
        //隐私协议点击
        privacyPolicyView.movementMethod = LinkMovementMethod.getInstance()
        // Each link span is placed by finding a sub-string resource inside login_options. For
        // example, if content were "Agree to Terms and Privacy" and login_options_1 were "Terms",
        // indexOf gives 9 and the span covers 9 to 14.
        val content = BaseApplication.getResString(R.string.login_options)
        val spanableInfo = SpannableString(content)
        val userTerms = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebActivity.start(context, UrlsConfig.URL_WAP("user-terms"), null)
            }
        }
        spanableInfo.setSpan(
            userTerms,
            content.indexOf(BaseApplication.getResString(R.string.login_options_1)),
            content.indexOf(BaseApplication.getResString(R.string.login_options_1)) + BaseApplication.getResString(
                R.string.login_options_1
            ).length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val userPrivacyPolicy = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebActivity.start(context, UrlsConfig.URL_WAP("privacy-policy"), null)
            }
        }
        spanableInfo.setSpan(
            userPrivacyPolicy,
            content.indexOf(BaseApplication.getResString(R.string.login_options_3)),
            content.indexOf(BaseApplication.getResString(R.string.login_options_3)) + BaseApplication.getResString(
                R.string.login_options_3
            ).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyPolicyView.text = spanableInfo
    }

    private fun updateConfirmState() {
        // The check only requires non-empty text containing "@", so "a@" already counts as valid.
        if (!TextUtils.isEmpty(emailEdit.text) && emailEdit.text.toString().contains("@")) {
            confirmButton.isClickable = true
            confirmButton.alpha = 1f
        } else {
            // Besides setting isClickable to false, the button is dimmed to 30% alpha to show it
            // is disabled.
            confirmButton.isClickable = false
            confirmButton.alpha = 0.3f
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // All three checks must pass. The childCount test keeps a panel that was already dismissed
        // from firing the listener again on a later resume.
        if (UserConfig.isLogin() && isLoaded() && childCount > 0) {
            listener?.invoke()
            removeAllViews()
        }
    }

    fun setData(
        signupSource: String,
        signupSourceLast: String?,
        articleId: String? = null
    ) {
        // initView reads signupSource and signupSourceLast, so all three fields are stored before
        // loadView runs.
        this.articleId = articleId
        this.signupSource = signupSource
        this.signupSourceLast = signupSourceLast
        loadView()
    }

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    companion object {
        /**
         * This takes the view as an argument and reads its private fields and listener directly.
         */
        fun submitUuidRequest(view: UnlockLoginView) {
            view.showDialogLoading()
            val params = mutableMapOf<String, String>()
            params["email"] = view.emailEdit.text.toString()
            params["isReceiveBizEmail"] =
                if (view.receiveEmailCheckBox.isChecked) "1" else "0"
            // Articles are tagged by id and hubs by label, not lowercased. For example, article id
            // 42 gives "article-42", and hub label "Rural" gives "hubpage-Rural".
            params["signupSource"] = if (view.signupSource == "article") {
                "${view.signupSource}-${view.articleId}"
            } else {
                "${view.signupSource}-${view.signupSourceLast}"
            }
            UserApi.uuidCreate(params, UuidBean::class.java, object : HttpListener {
                // On failure only the loading dialog is hidden; the panel stays so the user can
                // try again.
                override fun HttpFail(flag: Int) {
                    view.dismissDialogLoading()
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, json: Any?) {
                    view.dismissDialogLoading()
                    // The panel is recorded as shown before the uuid is handled. If json is not a
                    // UuidBean, the uuid update is skipped, but the listener and the clearing
                    // still run.
                    RemindConfig.updateShowUnlockLoginView()
                    (json as? UuidBean)?.let {
                        UserSetUtils.updateUUID(it.uuid)
                    }
                    view.listener?.invoke()
                    view.removeAllViews()
                }
            })
        }
    }

}
