/*
 * Sends an RxJava Consumer emission to one AgentDetails instance method chosen by actionId and
 * discards the emitted object. Each button stream on the details screen is wired with its own id
 * to this one reusable class. The mapping from id to action exists only in this switch, so the ids
 * used where instances are built must match this table.
 */
package com.obtalor.oneroof.ui_app.agent;

import io.reactivex.functions.Consumer;

public final class AgentDetailsAction implements Consumer {

    /**
     * Final and set once, so a given instance always triggers the same action.
     */
    public final int actionId;
    public final AgentDetails details;

    public AgentDetailsAction(AgentDetails agentDetails, int i) {
        this.actionId = i;
        this.details = agentDetails;
    }

    @Override
    public final void accept(Object obj) {
        AgentDetails agentDetails = this.details;
        // Ids 0 to 15 each select one action. Any other id, such as 16 or -1, reaches the default
        // branch and shares the agent.
        switch (this.actionId) {
            case 0:
                agentDetails.callAgentNumber();
                return;
            case 1:
                agentDetails.viewPhoto();
                return;
            case 2:
                agentDetails.clickRating();
                return;
            case 3:
                agentDetails.clickEmail();
                return;
            case 4:
                agentDetails.clickCall();
                return;
            case 5:
                agentDetails.leaveReview();
                return;
            case 6:
                agentDetails.openOffice();
                return;
            case 7:
                agentDetails.clickOffice();
                return;
            case 8:
                agentDetails.showAllTestimonials();
                return;
            case 9:
                agentDetails.loadMoreHouses();
                return;
            case 10:
                agentDetails.openLinkedin();
                return;
            case 11:
                agentDetails.openTwitter();
                return;
            case 12:
                agentDetails.openInstagram();
                return;
            case 13:
                agentDetails.openFacebook();
                return;
            case 14:
                agentDetails.clickEmailCopy();
                return;
            case 15:
                agentDetails.mailAgent();
                return;
            default:
                agentDetails.shareAgent();
                return;
        }
    }
}
