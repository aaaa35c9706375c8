/*
 * Forwards an RxJava Consumer emission to PublishAgentReviewSucceed by actionId and ignores the
 * value. Id 0 calls goToHomeOrProperty, and every other id goes to the review screen.
 */
package com.obtalor.oneroof.ui_app.agent;

import io.reactivex.functions.Consumer;

public final class PublishAgentReviewSucceedAction implements Consumer {

    public final int actionId;
    public final PublishAgentReviewSucceed succeed;

    public PublishAgentReviewSucceedAction(PublishAgentReviewSucceed publishAgentReviewSucceed, int i) {
        this.actionId = i;
        this.succeed = publishAgentReviewSucceed;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.actionId) {
            case 0:
                this.succeed.goToHomeOrProperty();
                return;
            default:
                this.succeed.goToReview();
                return;
        }
    }
}
