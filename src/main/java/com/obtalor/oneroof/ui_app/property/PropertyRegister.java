/*
 * RegisterStep subclass. initListener reads propertyId and trackType from the intent, the next
 * button submits a registration tagged "Track_Home", and onRegistered branches on trackType. An
 * empty trackType posts event code 61 and closes the screen. Otherwise propertyClaim runs: on
 * success it posts code 53 and shows DialogPropertyTrackSucceed, whose listener holds a
 * DialogCallback back to this screen, and on failure the screen closes.
 */
package com.obtalor.oneroof.ui_app.property;

import android.content.Context;
import android.text.TextUtils;

import com.obtalor.baseutils.api.HouseApi;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.okhttp.HttpListener;
import com.obtalor.baseutils.print.ToastUtil;
import com.obtalor.oneroof.dialog.DialogPropertyTrackSucceed;
import com.obtalor.oneroof.ui_app.account.RegisterStep;
import com.obtalor.uikit.R;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration step opened from a property action with an email that has no account yet. Once
 * registered it does what PropertyLogin does after sign-in: without a trackType it posts the
 * property id as event code 61; with one it claims the property.
 */
public class PropertyRegister extends RegisterStep {

    /**
     * Set in initListener, so both stay null until the listeners are wired. onRegistered depends
     * on that having happened.
     */
    private String propertyId;
    private String trackType;

    /** Target of the success dialog's dismiss listener: closes the screen that showed it. */
    static final class DialogCallback {
        final PropertyRegister activity;

        DialogCallback(PropertyRegister activity) {
            this.activity = activity;
        }
    }

    /**
     * A null context does nothing. The extras are added to the intent that RegisterStep.intent
     * builds.
     */
    public static void start(Context context, String email, String propertyId, boolean receiveBizEmail, String imageUrl, String trackType) {
        if (context == null) {
            return;
        }
        open(context, intent(context, PropertyRegister.class, email, receiveBizEmail)
                .putExtra("propertyId", propertyId).putExtra("imageUrl", imageUrl).putExtra("trackType", trackType));
    }

    static void onPrimaryClick(PropertyRegister register) {
        register.submit();
    }

    static void onSecondaryClick(PropertyRegister register) {
        register.closeActivity();
    }

    @Override
    protected final void initListener() {
        super.initListener();
        // Read here rather than in onRegistered, which only uses the stored fields.
        propertyId = getIntent().getStringExtra("propertyId");
        trackType = getIntent().getStringExtra("trackType");
        findViewById(R.id.nextButton).setOnClickListener(new PropertyClickListener(this, 0));
        findViewById(R.id.tvBack).setOnClickListener(new PropertyClickListener(this, 1));
    }

    @Override
    protected final void submit() {
        register("Track_Home");
    }

    @Override
    protected final void onRegistered() {
        // TextUtils.isEmpty treats null and "" the same way, so a missing extra also takes this
        // branch.
        if (TextUtils.isEmpty(trackType)) {
            dismissLoading();
            MessageEvent<String> event = new MessageEvent<>();
            // Subscribers receive the property id under code 61.
            event.setCode(61);
            event.setData(propertyId);
            EventBus.getDefault().post(event);
            closeActivity();
            return;
        }
        HouseApi.propertyClaim(propertyId, trackType, new HttpListener() {
            @Override
            public void HttpSucceed(int requestCode, String json, Headers headers, Object object) {
                ToastUtil.show(R.string.succeed);
                MessageEvent<String> event = new MessageEvent<>();
                // Code 53 is posted with the id before the dialog opens, so subscribers get it no
                // matter how the dialog ends.
                event.setCode(53);
                event.setData(propertyId);
                EventBus.getDefault().post(event);
                // The loading dialog is dismissed before the success dialog shows. The screen
                // stays open until that dialog's listener closes it.
                dismissLoading();
                DialogPropertyTrackSucceed.newInstance(propertyId)
                        .setListener(new CloseOrSearchListener(new DialogCallback(PropertyRegister.this), 2))
                        .show(getSupportFragmentManager(), "property_succeed");
            }

            @Override
            public void HttpFail(int requestCode) {
                // On failure no event is posted and the screen just closes.
                dismissLoading();
                closeActivity();
            }
        });
    }
}
