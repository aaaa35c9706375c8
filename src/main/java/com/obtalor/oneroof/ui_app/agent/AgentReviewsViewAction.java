/*
 * Forwards an RxJava Consumer emission to AgentReviewsView by actionId and ignores the value. Id 0
 * shows the rating tip, id 1 opens the review list, and any other id opens the publish-review
 * screen.
 */
package com.obtalor.oneroof.ui_app.agent;

import io.reactivex.functions.Consumer;

public final class AgentReviewsViewAction implements Consumer {

    public final int actionId;
    public final AgentReviewsView view;

    public AgentReviewsViewAction(AgentReviewsView agentReviewsView, int i) {
        this.actionId = i;
        this.view = agentReviewsView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            case 0:
                this.view.showRatingTip();
                return;
            case 1:
                this.view.openReviewList();
                return;
            default:
                this.view.openPublishReview();
                return;
        }
    }
}
