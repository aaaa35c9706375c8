package com.obtalor.oneroof.ui_app.agent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that sends an event to one of the AgentDetails handlers, chosen by actionId; the
 * emitted value is ignored. Ids 0 to 15 match the cases below. Any other id, including 16, shares
 * the agent.
 */
public final class AgentDetailsAction implements Consumer {

    public final int actionId;
    public final AgentDetails details;

    public AgentDetailsAction(AgentDetails agentDetails, int i) {
        this.actionId = i;
        this.details = agentDetails;
    }

    @Override
    public final void accept(Object obj) {
        AgentDetails agentDetails = this.details;
        switch (this.actionId) {
            case 0:
                AgentDetails.callAgentNumber(agentDetails);
                return;
            case 1:
                AgentDetails.viewPhoto(agentDetails);
                return;
            case 2:
                AgentDetails.clickRating(agentDetails);
                return;
            case 3:
                AgentDetails.clickEmail(agentDetails);
                return;
            case 4:
                AgentDetails.clickCall(agentDetails);
                return;
            case 5:
                AgentDetails.leaveReview(agentDetails);
                return;
            case 6:
                AgentDetails.openOffice(agentDetails);
                return;
            case 7:
                AgentDetails.clickOffice(agentDetails);
                return;
            case 8:
                AgentDetails.showAllTestimonials(agentDetails);
                return;
            case 9:
                AgentDetails.loadMoreHouses(agentDetails);
                return;
            case 10:
                AgentDetails.openLinkedin(agentDetails);
                return;
            case 11:
                AgentDetails.openTwitter(agentDetails);
                return;
            case 12:
                AgentDetails.openInstagram(agentDetails);
                return;
            case 13:
                AgentDetails.openFacebook(agentDetails);
                return;
            case 14:
                AgentDetails.clickEmailCopy(agentDetails);
                return;
            case 15:
                AgentDetails.mailAgent(agentDetails);
                return;
            default:
                AgentDetails.shareAgent(agentDetails);
                return;
        }
    }
}
