/*
 * Registration step of the suburb tracking flow. start adds the suburb id and cover image to the
 * shared register intent, and submit registers under the "Track_Suburb" source. onRegistered hides
 * the loading dialog, posts event 57 with no data and closes with the activity's close animation.
 */
package com.obtalor.oneroof.ui_app.suburb_analyze;

import android.content.Context;

import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.oneroof.ui_app.account.RegisterStep;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration step opened when a signed-out user tracks a suburb with an email that has no
 * account yet. Once registered it posts event code 57, on which the suburb profile tracks the
 * suburb.
 */
public class SuburbTrackRegister extends RegisterStep {

    public static void start(Context context, String email, String suburbId, boolean receiveBizEmail, String imageUrl) {
        if (context == null) {
            return;
        }
        // Both extras are put even when null or empty, unlike SuburbTrackLogin.start, which skips
        // empty ones.
        open(context, intent(context, SuburbTrackRegister.class, email, receiveBizEmail).putExtra("suburbId", suburbId).putExtra("imageUrl", imageUrl));
    }

    @Override
    protected final void submit() {
        register("Track_Suburb");
    }

    @Override
    protected final void onRegistered() {
        dismissLoading();
        MessageEvent<Object> messageEvent = new MessageEvent<>();
        messageEvent.setCode(57);
        EventBus.getDefault().post(messageEvent);
        closeActivity();
    }
}
