/*
 * Carries one customer's consent for each campaign channel as its own flag, so sms, notifications
 * and email are allowed or refused independently.
 */
package com.pelbedex.flexyandroid.model;

/**
 * A customer's consent to sms, notification and email campaigns.
 */
public class OptInOut extends Base {

    public Long customerId;
    public boolean isSmsCampaignAllowed;
    public boolean isNotificationCampaignAllowed;
    public boolean isEmailCampaignAllowed;

    /**
     * The flags follow the field order of sms, then notification, then email; swapping two
     * booleans still compiles but changes which channel is allowed.
     */
    public OptInOut(Long customerId, boolean isSmsCampaignAllowed, boolean isNotificationCampaignAllowed, boolean isEmailCampaignAllowed) {
        this.customerId = customerId;
        this.isSmsCampaignAllowed = isSmsCampaignAllowed;
        this.isNotificationCampaignAllowed = isNotificationCampaignAllowed;
        this.isEmailCampaignAllowed = isEmailCampaignAllowed;
    }
}
