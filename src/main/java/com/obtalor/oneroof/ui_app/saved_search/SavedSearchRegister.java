/*
 * Registration step of the save-search flow. start packs the search bean and its filter map into
 * the intent, and submit registers under the "Save_Search" source. onRegistered then posts event
 * 55, carrying the map read back from the intent, and finishes.
 */
package com.obtalor.oneroof.ui_app.saved_search;

import android.content.Context;

import com.obtalor.baseutils.bean.MainSearchBean;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.oneroof.ui_app.account.RegisterStep;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration step opened when a signed-out user saves a search with an email that has no
 * account yet. Once registered it posts event code 55 with the search, as SavedSearchLogin does.
 */
public class SavedSearchRegister extends RegisterStep {

    public static void start(Context context, String email, MainSearchBean bean, Map<String, String> map, boolean receiveBizEmail) {
        if (context == null) {
            return;
        }
        // The map is cast to Serializable so it can go into the intent; onRegistered reads it back
        // under the same "map" key.
        open(context, intent(context, SavedSearchRegister.class, email, receiveBizEmail).putExtra("searchBean", bean).putExtra("map", (Serializable) map));
    }

    @Override
    protected final void submit() {
        register("Save_Search");
    }

    @Override
    protected final void onRegistered() {
        dismissLoading();
        MessageEvent<Object> messageEvent = new MessageEvent<>();
        messageEvent.setCode(55);
        // The event's data is the filter map only, taken from the intent extra.
        messageEvent.setData(getIntent().getSerializableExtra("map"));
        EventBus.getDefault().post(messageEvent);
        finish();
    }
}
