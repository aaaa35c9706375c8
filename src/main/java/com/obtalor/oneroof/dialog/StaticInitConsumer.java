package com.obtalor.oneroof.dialog;

import com.obtalor.oneroof.ui_app.agent.PublishAgentReview;
import com.obtalor.oneroof.ui_app.agent.PublishAgentReviewSucceed;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilterBusinesses;
import com.obtalor.oneroof.ui_app.commercial.CommercialFilterProperty;

import io.reactivex.functions.Consumer;

/**
 * mode selects one class: 2 to 5 map to the cases below, and any other value does nothing. The
 * emitted value is ignored.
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
        }
    }

}
