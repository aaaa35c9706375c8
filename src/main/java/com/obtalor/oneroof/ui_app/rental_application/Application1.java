/*
 * Runs the first step of a rental application. It takes a house-details bean from the
 * "detailsBean" extra, shows a terms text whose two phrases open web pages, and has a button that
 * opens Application2. The requestBean field carries any earlier application forward. initData
 * fills it from the server when the house's application has status_id "2", and onActivityResult
 * replaces it with the bean Application2 returns under Application1.resultCode. Application2 can
 * also start this activity again with FLAG_ACTIVITY_CLEAR_TOP, and onNewIntent answers that by
 * posting a MessageEvent with code 19 and then finishing.
 */
package com.obtalor.oneroof.ui_app.rental_application;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.api.UserApi;
import com.obtalor.baseutils.bean.ApplicationRequestBean;
import com.obtalor.baseutils.bean.HouseDetailsBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.okhttp.UrlsConfig;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.ui_app.utils.WebActivity;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class Application1 extends BaseActivity implements View.OnClickListener {

    /**
     * Result code that Application2.finishActivity passes to setResult; onActivityResult only
     * accepts a returned bean when the incoming code equals this value.
     */
    public static final int resultCode = 4369;

    /**
     * Earlier application, either fetched in initData or returned by Application2. It stays null
     * for a first application, and then the button starts Application2 with only the house
     * details.
     */
    private ApplicationRequestBean requestBean;
    private HouseDetailsBean houseDetails;

    private ImageView closeButton;
    private TextView agreementText;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_application_1;
    }

    @Override
    protected final ToolBarConfig getToolBarConfig() {
        ToolBarConfig config = new ToolBarConfig();
        // No back arrow here; the right-hand toolbar image that initListener turns into a close
        // button is the way out of this step.
        config.isOpenBack = false;
        config.navigateId = 0;
        config.titleResId = R.string.house_rent_application_1;
        return config;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        agreementText = findViewById(R.id.activity_application_1_text);
        closeButton = findViewById(R.id.toolbar_common_img_right);
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Without house details there is no application to look up; initListener shows an error
        // and closes the screen in that case.
        if (houseDetails == null) return;
        // Get user application information
        if (houseDetails.getApplication() != null) {
            if (!TextUtils.isEmpty(houseDetails.getApplication().getStatus_id())) {
                // Details are fetched only for an application whose status_id is "2", the same
                // status value Application2 sends with every add or edit.
                if (houseDetails.getApplication().getStatus_id().equals("2")) {
                    showDialogLoading();
                    // On failure only the loading dialog is hidden, so requestBean keeps its
                    // earlier value, which may be null.
                    UserApi.getApplicationDetails(0, houseDetails.getApplication().getId(), ApplicationRequestBean.class, new HttpListener() {
                        @Override
                        public void HttpFail(int requestId) {
                            dismissLoading();
                        }

                        @Override
                        public void HttpSucceed(int i, String s, Headers headers, Object object) {
                            dismissLoading();
                            // Store relevant data
                            requestBean = (ApplicationRequestBean) object;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected final void initListener() {
        // Get page parameters
        houseDetails = (HouseDetailsBean) getIntent().getSerializableExtra("detailsBean");
        // A missing extra leaves nothing to apply for, so the screen shows an error toast and
        // closes before any span or click listener is set up.
        if (houseDetails == null) {
            ToastUtil.show(R.string.tips_error);
            finish();
            closeActivityAnim();
            return;
        }
        // Set a clickable terms of service and privacy policy
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod set above is what lets the ClickableSpans built below receive taps
        // inside the TextView.
        String agreementTextString = BaseApplication.getResString(R.string.house_rent_application_1_content);
        SpannableString spannableString = new SpannableString(agreementTextString);
        ClickableSpan userTermClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = UrlsConfig.URL_WAP("user-terms");
                WebActivity.start(Application1.this, url, null);
            }
        };
        // Each span covers the last occurrence of its phrase in the full content string, from the
        // found index to that index plus the phrase length. For example, a 16-character phrase
        // found at index 40 spans 40 to 56.
        int usterIndexStart = agreementTextString.lastIndexOf(BaseApplication.getResString(R.string.house_rent_application_1_content_1));
        int usterIndexEnd = agreementTextString.lastIndexOf(BaseApplication.getResString(R.string.house_rent_application_1_content_1));
        spannableString.setSpan(userTermClick, usterIndexStart, usterIndexEnd + BaseApplication.getResString(R.string.house_rent_application_1_content_1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = UrlsConfig.URL_WAP("privacy-policy");
                WebActivity.start(Application1.this, url, null);
            }
        };
        int privacyIndexStart = agreementTextString.lastIndexOf(BaseApplication.getResString(R.string.house_rent_application_1_content_2));
        int privacyIndexEnd = agreementTextString.lastIndexOf(BaseApplication.getResString(R.string.house_rent_application_1_content_2));
        spannableString.setSpan(privacyClick, privacyIndexStart, privacyIndexEnd + BaseApplication.getResString(R.string.house_rent_application_1_content_2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // toolbar
        closeButton.setImageResource(R.mipmap.icon_close_gray);
        // The right toolbar image is handled in onClick, which closes this step with the vertical
        // animation.
        closeButton.setOnClickListener(this);
        findViewById(R.id.activity_application_1_btn).setOnClickListener(this);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with Application1.resultCode and a non-null bean replaces requestBean; any
        // other result keeps the earlier bean.
        if (resultCode == Application1.resultCode) {
            if (data != null) {
                ApplicationRequestBean newRequestBean = (ApplicationRequestBean) data.getSerializableExtra("requestBean");
                if (newRequestBean != null) {
                    requestBean = newRequestBean;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_common_img_right:
                finish();
                closeActivityAnimVertical();
                break;
            case R.id.activity_application_1_btn:
                // Passing the bean lets Application2 prefill name and phone and choose an edit
                // over an add, because the bean already has an id.
                if (requestBean != null) {
                    // startActivity
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detailsBean", houseDetails);
                    bundle.putSerializable("requestBean", requestBean);
                    startActivityForResult(new Intent(this, Application2.class).putExtras(bundle), 0);
                    openActivityAnim();

                } else {
                    // startActivity
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detailsBean", houseDetails);
                    startActivityForResult(new Intent(this, Application2.class).putExtras(bundle), 0);
                    openActivityAnim();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Application2 starts this activity with CLEAR_TOP and SINGLE_TOP after a save-and-exit.
        // The event with code 19 is posted on the default EventBus before this step closes itself.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            MessageEvent<Object> msg = new MessageEvent<>();
            msg.setCode(19);
            EventBus.getDefault().post(msg);
            finish();
            closeActivityAnimVertical();
        }
    }


}
