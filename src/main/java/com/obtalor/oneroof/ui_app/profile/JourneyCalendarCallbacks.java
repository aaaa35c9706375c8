/*
 * Bundles three callbacks for different host activities into one object: a calendar day pick, a
 * string result, and a divider-visibility check. Each callback casts the stored activity to the
 * class it serves. An instance must therefore be built with the host that matches the callback it
 * is registered for, or a ClassCastException is thrown.
 */
package com.obtalor.oneroof.ui_app.profile;

import androidx.recyclerview.widget.RecyclerView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.bean.MessageEvent;
import com.obtalor.baseutils.listener.OnStringBackListener;
import com.obtalor.baseutils.pulltorefresh.decoration.FlexibleDividerDecoration;
import com.obtalor.oneroof.view.JourneyCalendarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class JourneyCalendarCallbacks implements JourneyCalendarView.JourneyCalendarClickListener, OnStringBackListener, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Only onStringBack reads this: 1 targets SavedSearchA, and every other value targets
     * UserProfileEdit.
     */
    public final int type;
    public final BaseActivity activity;

    public JourneyCalendarCallbacks(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void click(List data) {
        JourneyCalendar act0 = (JourneyCalendar) activity;
        // Broadcast the selected days, then close the calendar
        MessageEvent event = new MessageEvent();
        // Receivers pick this event out by code 47.
        event.setCode(47);
        event.setData(data);
        EventBus.getDefault().post(event);
        act0.finish();
        act0.closeActivityAnimVertical();
    }

    @Override
    public void onStringBack(String value) {
        switch (type) {
            default:
                UserProfileEdit.setBirthText((UserProfileEdit) activity, value);
                break;
            case 1:
                SavedSearchA.clickEditButton((SavedSearchA) activity);
                break;
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Ignores type; the host must be a SavedSearchHouseList.
        return SavedSearchHouseList.isFullSpanItem((SavedSearchHouseList) activity, position, parent);
    }
}
