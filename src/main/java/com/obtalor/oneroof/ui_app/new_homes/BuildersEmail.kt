/*
 * Shows a screen for sending an enquiry to a builder or display home, then steers guest users to
 * login or registration. The start helper puts the id, type and brand into the Intent. initData
 * checks those extras and draws the brand header, and initListener prefills the form and wires the
 * send and checkbox clicks. Sending runs validateAndSubmit, then submitEnquiry posts the form
 * through HouseApi.addEnquiry. On success a logged-in user's screen closes, while a guest's email
 * goes through isRegister to choose MainAgentLogin or MainAgentRegister. The lateinit views must
 * be assigned in initView before initListener or submitEnquiry read them.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.api.UserApi
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.LogUtils
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.activity.enquiry.MainAgentLogin
import com.obtalor.oneroof.activity.enquiry.MainAgentRegister
import com.obtalor.oneroof.dialog.DialogCaptcha
import com.obtalor.oneroof.dialog.DialogToast
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.uikit.R
import okhttp3.Headers
import org.json.JSONObject

class BuildersEmail : BaseActivity() {
    /**
     * Defaults to "" so that a launch without an "id" extra fails the emptiness check in initData.
     */
    private var targetId: String = ""
    private var type: String = ""
    /**
     * Stays null when the "brand" extra is missing, and initData then rejects the launch.
     */
    private var brand: NewHomesBuildersBean.Brand? = null

    /**
     * Reading any of these lateinit views before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameInput: EditText
    lateinit var emailInput: EditText
    private lateinit var phoneInput: EditText
    lateinit var checkBox: CheckedTextView
    private lateinit var contentInput: EditText

    override fun getLayoutId(): Int = R.layout.activity_builders_email


    override fun getToolBarConfig(): ToolBarConfig {
        val config: ToolBarConfig = ToolBarConfig()
        config.title = "Get in Touch"
        config.navigateId = R.mipmap.icon_back
        config.isChangeStatusBarTextColor = true
        config.toolBarBackgroundColor = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        config.backgroundDrawableResource = R.color.colorGray_bg
        return config
    }


    override fun initView(savedInstanceState: Bundle?) {

        // The !! throws at once if the layout lacks one of these ids.
        nameInput = findViewById(R.id.nameInput)!!
        emailInput = findViewById(R.id.emailInput)!!
        phoneInput = findViewById(R.id.phoneInput)!!
        checkBox = findViewById(R.id.checkBox)!!
        contentInput = findViewById(R.id.contentInput)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        targetId = intent.getStringExtra("id") ?: targetId
        type = intent.getStringExtra("type") ?: type
        // The as? cast gives null for a missing extra or one of another type, so both cases fail
        // the check below.
        brand = intent.getSerializableExtra("brand") as? NewHomesBuildersBean.Brand
        // If the brand, id or type is missing, the screen shows a toast, finishes and returns, so
        // later code can rely on all three being present.
        if (brand == null || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
            return
        }

        brand?.let {
            setText(R.id.txt_title, it.name)
            setText(R.id.txt_address, it.address)
            setText(R.id.txt_phone, it.phone)
            GlideLoadUtils.getInstance()
                .load(this, ImageUrlUtils.ImageUrlFormat(it.logo, 640), findViewById<ImageView>(R.id.img_logo))
            // Color.parseColor throws on a malformed color string, and the catch keeps the screen
            // usable. Colors applied before the failing call remain, so an invalid bgColor still
            // leaves the three text colors set.
            try {
                setTextColor(R.id.txt_title, Color.parseColor(it.fontColor))
                setTextColor(R.id.txt_address, Color.parseColor(it.fontColor))
                setTextColor(R.id.txt_phone, Color.parseColor(it.fontColor))
                findViewById<View>(R.id.lin_head_bg)!!.setBackgroundColor(Color.parseColor(it.bgColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    override fun initListener() {
        val isLogin = UserConfig.isLogin()
        // The nickname is always copied, but email and phone are copied only when non-empty, so
        // blank stored values leave the fields untouched.
        if (isLogin) {
            nameInput.setText(UserConfig.getLoginBean().nickname)
            if (!TextUtils.isEmpty(UserConfig.getLoginBean().email)) {
                emailInput.setText(UserConfig.getLoginBean().email)
            }
            if (!TextUtils.isEmpty(UserConfig.getLoginBean().mobile_number)) {
                phoneInput.setText(UserConfig.getLoginBean().mobile_number)
            }
        }

        val send = findViewById<View>(R.id.sendTxt)!!

        send.debounceClick {
            validateAndSubmit()
        }

        // checkBox 事件
        checkBox.debounceClick {
            toggleCheckBox()
        }

    }

    /**
     * 验证输入并提交
     */
    fun validateAndSubmit() {
        // Name is checked before email, and the first empty one shows its dialog and stops; phone
        // and message are optional.
        if (com.google.firebase.AppHelpers.isInputEmpty(nameInput)) {
            DialogToast(this, R.string.agent_enquiry_name_blank).show()
            return
        }
        if (com.google.firebase.AppHelpers.isInputEmpty(emailInput)) {
            DialogToast(this, R.string.agent_enquiry_email_blank).show()
            return
        }
        // A null captcha means the request carries no "captcha" key.
        submitEnquiry(null)
    }

    /**
     * 切换 checkBox 状态
     */
    fun toggleCheckBox() {
        checkBox.isChecked = !checkBox.isChecked
    }

    fun submitEnquiry(captcha: String?) {


        showDialogLoading()
        val map = HashMap<String, String>()
        // Only TYPE_BUILDER maps to builderFranchiseId; any other type, including
        // TYPE_DISPLAY_HOME, maps to displayHomeId. For example, type "display_home" with id "42"
        // gives {displayHomeId=42, type=display_home, ...}.
        if (TextUtils.equals(type, TYPE_BUILDER)) {
            map["builderFranchiseId"] = targetId
        } else {
            map["displayHomeId"] = targetId
        }
        map["type"] = type
        map["name"] = nameInput.text.toString()
        map["email"] = emailInput.text.toString()
        // The checkbox state is sent as the string "1" or "0".
        map["isReceiveBizEmail"] = if (checkBox.isChecked) "1" else "0"

        // Optional fields are left out entirely when blank instead of being sent as empty strings.
        if (!TextUtils.isEmpty(phoneInput.text)) {
            map["phoneNumber"] = phoneInput.text.toString()
        }
        if (!TextUtils.isEmpty(contentInput.text)) {
            map["body"] = contentInput.text.toString()
        }
        if (!TextUtils.isEmpty(captcha)) {
            // The ?: "" only satisfies the nullable type, because the emptiness check above
            // already excludes null.
            map["captcha"] = captcha ?: ""
        }
        LogUtils.logChat("map:$map")

        // Both callbacks call dismissLoading, which pairs with the showDialogLoading call above.
        HouseApi.addEnquiry(0, map, object : HttpListener {
            override fun HttpFail(i: Int) {
                dismissLoading()
                // Only codes 459 and 458 get special handling; any other failure code just
                // dismisses the loading dialog with no message.
                if (i == 459) {
                    UserConfig.isLogin(this@BuildersEmail, LoginActivity::class.java)
                }
                if (i == 458) {
                    // The captcha dialog gets the current email text and a BuilderDetailsListener
                    // bound to this activity.
                    val dialogEnquiry =
                        DialogCaptcha(this@BuildersEmail, emailInput.text.toString(),
                            BuilderDetailsListener(this@BuildersEmail))
                    dialogEnquiry.show()
                }
            }

            override fun HttpSucceed(
                i: Int,
                data: String,
                headers: Headers,
                arrayList: Any?
            ) {
                dismissLoading()
                ToastUtil.show("Your enquiry has been sent, please wait for their reply.")
                // A guest stays on this screen until isRegister's lookup decides where to go next.
                if (UserConfig.isLogin()) {
                    finish()
                    closeActivityAnim()
                } else {
                    isRegister()

                }
            }
        })
    }

    /**
     * Checks whether the entered email is registered and opens login or registration accordingly.
     */
    private fun isRegister() {
        // The email is read again at this point, so edits made after tapping send change which
        // account is looked up.
        UserApi.loginFacebookEmailIsRegister(0, emailInput.text.toString(), null, object : HttpListener {
            override fun HttpFail(i: Int) {
                dismissLoading()
            }

            override fun HttpSucceed(
                i: Int,
                data: String,
                headers: Headers,
                arrayList: Any?
            ) {
                dismissLoading()
                // An empty response leaves the user on this screen with no feedback.
                if (TextUtils.isEmpty(data)) {
                    return
                }
                try {
                    // getBoolean throws if "registered" is absent or not a boolean, and the catch
                    // then skips both navigation and finish.
                    val registered = JSONObject(data).getBoolean("registered")
                    if (registered) {
                        MainAgentLogin.start(this@BuildersEmail, emailInput.text.toString(), null, null, false)
                    } else {
                        // The consent flag is forwarded in the same "1"/"0" form used for the
                        // enquiry.
                        MainAgentRegister.start(
                            this@BuildersEmail,
                            emailInput.text.toString(),
                            nameInput.text.toString(),
                            null,
                            null,
                            false,
                            if (checkBox.isChecked) "1" else "0"
                        )
                    }
                    // This runs only after one of the start calls returns, and unlike the other
                    // exit paths it has no closeActivityAnim.
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    companion object {
        /**
         * These are the type values that submitEnquiry compares against; only TYPE_BUILDER is
         * tested directly.
         */
        const val TYPE_BUILDER = "builder"
        const val TYPE_DISPLAY_HOME = "display_home"

        @Suppress("SameParameterValue")
        fun start(
            mContext: Context?,
            type: String,
            id: String,
            brand: NewHomesBuildersBean.Brand?
        ) {
            // A null context makes the call do nothing.
            if (mContext != null) {
                val intent = Intent(mContext, BuildersEmail::class.java)
                intent.putExtra("id", id)
                intent.putExtra("type", type)
                // Leaving out a null brand means initData will reject this launch.
                if (brand != null) {
                    intent.putExtra("brand", brand)
                }
                mContext.startActivity(intent)
                // The opening animation runs only when the caller is a BaseActivity.
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }

}
