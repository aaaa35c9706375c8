/*
 * Shows village contact details from a HouseDetailsBean: up to two contacts with call and email
 * buttons, a picture that opens village_link in WebActivity, and an info-pack link. initView binds
 * the child views once and attaches debounced click handlers that read houseDetails only when
 * tapped, so they act on the bean from the latest setData. setData hides the whole view unless
 * type_id is "7". Otherwise it fills in the text, the picture and the visibility of each part from
 * the bean.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obtalor.baseutils.bean.HouseDetailsBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.oneroof.ui_app.agent.MailAgent
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R

class VillageOfficeView : BaseCustomConstraintView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int = R.layout.view_village_office

    private lateinit var picAgent: ImageView
    private lateinit var tvAgentName: TextView
    private lateinit var btnAgentCall: TextView
    private lateinit var btnAgentEmail: TextView
    private lateinit var tvAgentNameSecond: TextView
    private lateinit var btnAgentCallSecond: TextView
    private lateinit var btnAgentEmailSecond: TextView


    /**
     * Null until setData runs, so every click handler does nothing before then.
     */
    private var houseDetails: HouseDetailsBean? = null
    override fun initView(contentView: View) {
        picAgent = findViewById(R.id.pic_agent)!!
        btnAgentCall = findViewById(R.id.btn_agent_call)!!
        btnAgentEmail = findViewById(R.id.btn_agent_email)!!

        btnAgentCallSecond = findViewById(R.id.btn_agent_call_second)!!
        btnAgentEmailSecond = findViewById(R.id.btn_agent_email_second)!!
        tvAgentName = findViewById(R.id.tv_agent_name)!!
        tvAgentNameSecond = findViewById(R.id.tv_agent_name_second)!!

        picAgent.debounceClick {
            houseDetails?.let {
                WebActivity.start(context, it.village_link, null)
            }
        }
        btnAgentCall.debounceClick {
            houseDetails?.let {
                CallUtils.call(context, it.village_contact_phone)
            }
        }
        // Both email buttons open MailAgent with the same code, address and id, and differ only in
        // the contact email passed last.
        btnAgentEmail.debounceClick {
            houseDetails?.let {
                MailAgent.start(
                    context,
                    null,
                    "village",
                    it.code,
                    it.address,
                    null,
                    null,
                    null,
                    null,
                    it.id,
                    it.village_contact_email
                )
            }
        }
        btnAgentCallSecond.debounceClick {
            houseDetails?.let {
                CallUtils.call(context, it.village_second_contact_phone)
            }
        }
        btnAgentEmailSecond.debounceClick {
            houseDetails?.let {
                MailAgent.start(
                    context,
                    null,
                    "village",
                    it.code,
                    it.address,
                    null,
                    null,
                    null,
                    null,
                    it.id,
                    it.village_second_contact_email
                )
            }
        }

        val tvInfoPack: View = findViewById(R.id.tv_info_pack)!!
        // Any exception while parsing info_pack or starting the viewer, such as no app handling
        // the URI, is caught and shown as a generic error toast.
        tvInfoPack.debounceClick {
            houseDetails?.let {
                try {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(it.info_pack))
                    context.startActivity(intent)
                } catch (e: java.lang.Exception) {
                    com.obtalor.baseutils.print.ToastUtil.show(R.string.tips_error)
                }
            }
        }
    }

    fun setData(bean: HouseDetailsBean) {
        // The bean is stored before the type check, so houseDetails always reflects the latest
        // call, even when the view ends up hidden.
        houseDetails = bean
        val equals = TextUtils.equals(bean.type_id, "7")
        if (!equals) {
            visibility = GONE
            return
        }
        // The lateinit views are first read after loadView(), so they must be bound by the time it
        // returns; reading one that is unbound throws.
        loadView()
        visibility = VISIBLE
        // With no contact name the first name line falls back to "Get in touch"; the second name
        // line has no fallback and is hidden when empty instead.
        tvAgentName.text =
            if (TextUtils.isEmpty(bean.village_contact_name)) "Get in touch" else bean.village_contact_name
        // The button shows the first seven characters plus " ...", so "0211234567" becomes
        // "0211234 ...", while an empty number or one shorter than seven characters, such as
        // "12345", shows "Call".
        var showPhone =
            if (TextUtils.isEmpty(bean.village_contact_phone)) "Call" else (if (bean.village_contact_phone.length < 7) "Call" else
                bean.village_contact_phone.substring(0, 7) + " ...")

        btnAgentCall.text = showPhone

        tvAgentNameSecond.text = bean.village_second_contact_name

        showPhone =
            if (TextUtils.isEmpty(bean.village_second_contact_phone)) "Call" else (if (bean.village_second_contact_phone.length < 7) "Call" else
                bean.village_second_contact_phone.substring(0, 7) + " ...")

        btnAgentCallSecond.text = showPhone

        // A village logo takes priority; without one the first agent's icon is used, and with no
        // agents a null URL is passed to the loader.
        if (TextUtils.isEmpty(bean.village_logo_detail)) {
            GlideLoadUtils.getInstance().load(
                context,
                ImageUrlUtils.ImageUrlFormat(bean.getAgents().firstOrNull()?.icon, 320),
                picAgent
            )
        } else {
            GlideLoadUtils.getInstance().load(
                context,
                ImageUrlUtils.ImageUrlFormat(bean.village_logo_detail, 320),
                picAgent
            )
        }

        // Each button or label below is hidden when its own field is empty, independent of the
        // others, so a contact may show a call button without an email one.
        btnAgentCall.visibility = if (TextUtils.isEmpty(bean.village_contact_phone)) {
            GONE
        } else {
            VISIBLE
        }
        btnAgentEmail.visibility = if (TextUtils.isEmpty(bean.village_contact_email)) {
            GONE
        } else {
            VISIBLE
        }

        findViewById<View>(R.id.tv_agent_name_second)!!.visibility =
            if (TextUtils.isEmpty(bean.village_second_contact_name)) {
                GONE
            } else {
                VISIBLE
            }
        btnAgentCallSecond.visibility =
            if (TextUtils.isEmpty(bean.village_second_contact_phone)) {
                GONE
            } else {
                VISIBLE
            }
        btnAgentEmailSecond.visibility =
            if (TextUtils.isEmpty(bean.village_second_contact_email)) {
                GONE
            } else {
                VISIBLE
            }

        findViewById<View>(R.id.tv_info_pack)!!.visibility = if (TextUtils.isEmpty(bean.info_pack)) {
            GONE
        } else {
            VISIBLE
        }

    }
}
