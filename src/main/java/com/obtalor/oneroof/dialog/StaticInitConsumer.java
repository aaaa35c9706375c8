package com.obtalor.oneroof.dialog;

import com.obtalor.oneroof.ui_app.agent.PublishAgentReview;
import com.obtalor.oneroof.ui_app.agent.PublishAgentReviewSucceed;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilterBusinesses;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilterProperty;
import com.obtalor.oneroof.view.PropertyTypeView;

import io.reactivex.functions.Consumer;

/**
 * mode selects one class: 0 to 5 map to the cases below, and any other value falls through to
 * PropertyTypeView. The emitted value is ignored.
 */
public final class StaticInitConsumer implements Consumer {

    public StaticInitConsumer(int i) {
        this.mode = i;
    }

    public final int mode;

    @Override
    public final void accept(Object o) {
        // Only touches each class's static state; the values read are unused.
        switch (mode) {
            case 0:
                // Under Java rules, reading a static field initializes its class on first use,
                // unless the field is a compile-time constant, which is inlined and triggers
                // nothing.
                int stable0 = PopBuilderFilter.stable;
                break;
            case 1:
                int stable1 = PopHousePlanFilter.stable;
                break;
            case 2:
                PublishAgentReview.Companion companion2 = PublishAgentReview.Companion;
                break;
            case 3:
                PublishAgentReviewSucceed.Companion companion3 = PublishAgentReviewSucceed.Companion;
                break;
            case 4:
                CommercialFilterBusinesses.Companion companion4 = CommercialFilterBusinesses.Companion;
                break;
            case 5:
                CommercialFilterProperty.Companion companion5 = CommercialFilterProperty.Companion;
                break;
            default:
                int stable6 = PropertyTypeView.stable;
                break;
        }
    }

}
