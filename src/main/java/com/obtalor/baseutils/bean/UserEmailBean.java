/*
 * Holds seven independent on/off email preference flags, each with an is-getter and a setter, and
 * no logic links them. Changing one flag never affects another, so a caller that wants every
 * preference cleared must call each setter. The class does not implement Serializable.
 */
package com.obtalor.baseutils.bean;

public class UserEmailBean {

    /**
     * Each flag is a primitive boolean, so a flag that was never set reads as false rather than as
     * unknown. A missing value and an explicit false cannot be told apart.
     */
    private boolean local_insights;
    private boolean marketing_emails;
    private boolean open_home_reminder;
    private boolean property_market_updates;
    private boolean saved_searches;
    private boolean special_offers;
    private boolean track_properties;

    public boolean isLocal_insights() {
        return local_insights;
    }

    public boolean isMarketing_emails() {
        return marketing_emails;
    }

    public boolean isOpen_home_reminder() {
        return open_home_reminder;
    }

    public boolean isProperty_market_updates() {
        return property_market_updates;
    }

    public boolean isSaved_searches() {
        return saved_searches;
    }

    public boolean isSpecial_offers() {
        return special_offers;
    }

    public boolean isTrack_properties() {
        return track_properties;
    }

    public void setLocal_insights(boolean local_insights) {
        this.local_insights = local_insights;
    }

    public void setMarketing_emails(boolean marketing_emails) {
        this.marketing_emails = marketing_emails;
    }

    public void setOpen_home_reminder(boolean open_home_reminder) {
        this.open_home_reminder = open_home_reminder;
    }

    public void setProperty_market_updates(boolean property_market_updates) {
        this.property_market_updates = property_market_updates;
    }

    public void setSaved_searches(boolean saved_searches) {
        this.saved_searches = saved_searches;
    }

    public void setSpecial_offers(boolean special_offers) {
        this.special_offers = special_offers;
    }

    public void setTrack_properties(boolean track_properties) {
        this.track_properties = track_properties;
    }
}
